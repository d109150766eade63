/*
 * Checks DataParse's chart numbers against small series traced by hand. Minute prices go through
 * parseMinutes with a previous close; daily bars go through calculate, after which the
 * moving-average, Bollinger, EMA/MACD, KDJ and RSI lists are read by bar index. The helpers build
 * the JSON shape the parser reads and hand it to Gson, so each test names only prices. One
 * DataParse can be reused: the minutes test calls parseMinutes three times, and each call's range
 * replaces the one before.
 */
package com.bralevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bralevo.stockchart.bean.KLine;
import com.bralevo.stockchart.bean.TimeSharingPlan;
import com.bralevo.stockchart.util.DataParse;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chart views' data rules of stockchart/util/DataParse, on short series worked out by hand. */
@RunWith(RobolectricTestRunner.class)
public class DataParseTest {
    /**
     * Float tolerance for every assertEquals here; expected values such as 53.3333 are rounded to
     * four places.
     */
    private static final float D = 1e-4f;

    private static TimeSharingPlan minutes(String prices) {
        StringBuilder dates = new StringBuilder();
        // One time per price at minute i; the single-digit pattern keeps the times well-formed
        // only up to ten prices.
        for (int i = 0; i < prices.split(",").length; i++) {
            dates.append(i == 0 ? "" : ",").append("\"2026-12-15 09:0").append(i).append(":00\"");
        }
        // Prices go in as raw JSON numbers, so a -1 reaches the parser as a number, which the
        // first test uses as a gap.
        return new Gson().fromJson("{\"code\":200,\"data\":{\"open\":\"2026-12-15 09:00:00\",\"close\":\"2026-12-15 17:00:00\","
                + "\"dateList\":[" + dates + "],\"dataList\":[" + prices + "]}}", TimeSharingPlan.class);
    }

    /** Bars of [open, close, low, high]. */
    private static DataParse calculate(float[]... bars) {
        StringBuilder dates = new StringBuilder();
        StringBuilder data = new StringBuilder();
        for (int i = 0; i < bars.length; i++) {
            // Bars fall on consecutive days, so bar order matches date order.
            dates.append(i == 0 ? "" : ",").append("\"2026-12-").append(10 + i).append(" 00:00:00\"");
            // Written as [open, close, low, high], the order the parser takes from each dataList
            // entry.
            data.append(i == 0 ? "[" : ",[").append(bars[i][0]).append(',').append(bars[i][1]).append(',')
                    .append(bars[i][2]).append(',').append(bars[i][3]).append(']');
        }
        DataParse parse = new DataParse();
        parse.calculate(new Gson().fromJson("{\"code\":200,\"data\":{\"dateList\":[" + dates + "],\"dataList\":[" + data + "]}}",
                KLine.class));
        return parse;
    }

    /** Bars whose open, low and high all equal the close. */
    private static DataParse closes(float... closes) {
        float[][] bars = new float[closes.length][];
        for (int i = 0; i < closes.length; i++) {
            bars[i] = new float[]{closes[i], closes[i], closes[i], closes[i]};
        }
        return calculate(bars);
    }

    @Test
    public void minutesSkipGapsAndBoundTheRangeAroundThePreviousClose() {
        DataParse parse = new DataParse();
        // moves 1.0, then 1.2 (within the bound 1.3 x 1.0), then -2.0 (bound 1.3 x 2.0)
        parse.parseMinutes(minutes("11,-1,11.2,8"), 10f);
        // Three entries, with index 3 readable and index 1 null, show that results are kept by
        // minute index and the -1 minute leaves no entry.
        assertEquals(3, parse.getmDatas().size());
        assertNull(parse.getmDatas().get(1));
        assertEquals("2026-12-15 09:02:00", parse.getmDatas().get(2).time);
        assertEquals(1.2f, parse.getmDatas().get(2).cha, D);
        assertEquals(-0.2f, parse.getmDatas().get(3).percent, D);
        // The -2.0 move beats the bound 1.3, so the bound grows to 1.3 x 2.0 = 2.6: 10 - 2.6 = 7.4
        // and 10 + 2.6 = 12.6, or 26 % either way.
        assertEquals(7.4f, parse.getMin(), D);
        assertEquals(12.6f, parse.getMax(), D);
        assertEquals(0.26f, parse.getPercentMax(), D);
        assertEquals(-0.26f, parse.getPercentMin(), D);

        parse.parseMinutes(minutes("11,11.2"), 10f);
        // The 1.2 move stays within the first bound 1.3 x 1.0, so the top is 10 + 1.3.
        assertEquals(11.3f, parse.getMax(), D);

        // every minute at the previous close: 2 % either way
        parse.parseMinutes(minutes("10,-1,10"), 10f);
        assertEquals(9.8f, parse.getMin(), D);
        assertEquals(10.2f, parse.getMax(), D);
        assertEquals(0.02f, parse.getPercentMax(), D);
    }

    @Test
    public void movingAveragesAndBollingerBands() {
        DataParse parse = closes(1, 3, 5, 7, 9, 11);
        // below its period an average takes every bar so far
        assertEquals(3f, parse.getmaDatas().get(2).ma5, D);
        assertEquals(4f, parse.getmaDatas().get(3).ma60, D);
        // Bar 5 with period 5 averages 3, 5, 7, 9, 11 = 35 / 5; the ten-bar average still takes
        // all six bars, 36 / 6.
        assertEquals(7f, parse.getmaDatas().get(5).ma5, D);
        assertEquals(6f, parse.getmaDatas().get(5).ma10, D);
        assertEquals(36f, parse.getmaDatas().get(5).ma10Sum, D);
        // the middle band is MA20, the others 2 sample deviations (n - 1) away; one bar gives its close
        assertEquals(1f, parse.getBollDatas().get(0).up, D);
        assertEquals(1f, parse.getBollDatas().get(0).dn, D);
        // Bars 0 to 2 average 3; their sample variance is (4 + 0 + 4) / 2 = 4, so the outer bands
        // sit 2 x 2 = 4 away, at 7 and -1.
        assertEquals(3f, parse.getBollDatas().get(2).mb, D);
        assertEquals(7f, parse.getBollDatas().get(2).up, D);
        assertEquals(-1f, parse.getBollDatas().get(2).dn, D);
    }

    @Test
    public void exponentialAveragesAndMacd() {
        DataParse parse = closes(0, 351);
        // EMA12 and EMA26 weigh the new close 2/13 and 2/27; both start at the first close
        assertEquals(0f, parse.getemaDatas().get(0).ema1, D);
        // Both EMAs start at the first close, 0, so bar 1 gives 351 x 2/13 = 54 and 351 x 2/27 =
        // 26.
        assertEquals(54f, parse.getemaDatas().get(1).ema1, D);
        assertEquals(26f, parse.getemaDatas().get(1).ema2, D);
        // DIF = EMA12 - EMA26, DEA weighs DIF 2/10, MACD = 2 (DIF - DEA); all 0 on the first bar
        assertEquals(0f, parse.getMacdDatas().get(0).MACDs, D);
        // DIF = 54 - 26 = 28; DEA = 0 + 28 x 2/10 = 5.6; MACD = 2 x (28 - 5.6) = 44.8.
        assertEquals(28f, parse.getMacdDatas().get(1).DIFs, D);
        assertEquals(5.6f, parse.getMacdDatas().get(1).DEAs, D);
        assertEquals(44.8f, parse.getMacdDatas().get(1).MACDs, D);
    }

    @Test
    public void kdjOverTheLastNineBars() {
        float[][] bars = new float[10][];
        // Bar 0 spans 0 to 10, so its low and high stay in every window up to bar 8 and drop out
        // at bar 9.
        bars[0] = new float[]{5, 5, 0, 10};
        for (int i = 1; i < 10; i++) {
            bars[i] = new float[]{8, 8, 6, 10};
        }
        DataParse parse = calculate(bars);
        // RSV = (close - low) / (high - low) x 100; K and D start at the first RSV
        assertEquals(50f, parse.getKdjDatas().get(0).Ks, D);
        assertEquals(50f, parse.getKdjDatas().get(0).Js, D);
        // K = 2/3 K + 1/3 RSV, D = 2/3 D + 1/3 K, J = 3K - 2D
        assertEquals(80f, parse.getKdjDatas().get(1).rSV, D);
        // Bar 1: RSV (8 - 0) / 10 x 100 = 80; K = 2/3 x 50 + 1/3 x 80 = 60; D = 2/3 x 50 + 1/3 x
        // 60 = 53.33; J = 180 - 106.67 = 73.33.
        assertEquals(60f, parse.getKdjDatas().get(1).Ks, D);
        assertEquals(53.3333f, parse.getKdjDatas().get(1).Ds, D);
        assertEquals(73.3333f, parse.getKdjDatas().get(1).Js, D);
        // bar 9's window is bars 1 to 9: bar 0's low no longer counts
        assertEquals(6f, parse.getKdjDatas().get(9).low, D);
        // Window low 6 and high 10 give (8 - 6) / 4 x 100 = 50.
        assertEquals(50f, parse.getKdjDatas().get(9).rSV, D);

        // a flat window keeps the RSV before it (0 at the start)
        assertEquals(0f, calculate(new float[]{5, 5, 5, 5}).getKdjDatas().get(0).rSV, D);
    }

    @Test
    public void rsiOfTheLastFiveChanges() {
        DataParse parse = closes(10, 11, 12, 11, 12, 13, 13, 13, 13, 13, 13);
        // RSI1 needs 5 changes: 0 before bar 5; then rises / all moves x 100
        assertEquals(0f, parse.getRsiDatas().get(4).rsi1, D);
        // Bar 5 covers changes +1, +1, -1, +1, +1, so 4 rises of 5 moves give 80; bar 6 covers +1,
        // -1, +1, +1, 0, so 3 of 4 give 75.
        assertEquals(80f, parse.getRsiDatas().get(5).rsi1, D);
        assertEquals(75f, parse.getRsiDatas().get(6).rsi1, D);
        // five flat changes take the RSI of the bar before, back to a window that moved
        assertEquals(100f, parse.getRsiDatas().get(10).rsi1, D);
        // RSI2 and RSI3 start at bars 11 and 23
        assertEquals(0f, parse.getRsiDatas().get(10).rsi2, D);
    }
}
