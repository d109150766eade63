/*
 * Drives the "VerticalScreenKLine" view manager through MyNativeModule, using quote history
 * written by writeQuotes and served by the stub server and live quotes pushed with freshQuotation.
 * One long test mounts the view at 480x800, checks the minute line and how live quotes extend or
 * redraw its last step, then cycles the K-line types checking candle counts and MA values and
 * labels. It then switches the indicator tabs, presses and releases on the BOLL chart, refreshes
 * the running day bar and drops the view. The static helpers read chart values and draw the view
 * onto a bitmap so the drawing code runs too.
 */
package com.bralevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevo.stockchart.MyCombinedChart;
import com.bralevo.stockchart.MyLineChart;
import com.facebook.react.uimanager.ViewManager;
import com.flyco.tablayout.CommonTabLayout;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/** The portrait chart view JavaScript mounts as "VerticalScreenKLine", driven through the bridge module. */
@RunWith(RobolectricTestRunner.class)
public class VerticalScreenKLineTest {
    /**
     * One live quote as JSON; String.format fills the first %s with the quote time and the second
     * with the price.
     */
    static final String QUOTE = "{\"XAUUSD\":{\"contract\":\"XAUUSD\",\"createDate\":\"%s\",\"high\":1932.5,\"low\":1871.25,"
            + "\"newDate\":\"2026-12-15\",\"open\":1898.75,\"preClose\":1900,\"productName\":\"黄金\",\"quote\":%s,"
            + "\"yQuote\":1900,\"priceSpace\":\"\",\"priceSpaceRate\":\"\",\"priceColor\":\"\",\"changePriceColor\":\"\",\"org\":\"gold\"}}";
    /**
     * At most two decimals with trailing zeros dropped, matching the labels the view shows.
     */
    private static final DecimalFormat LABEL = new DecimalFormat("#####.##");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    /**
     * Three bars on earlier days, then every minute of the session from 09:00 to 10:59 (the session opens at 09:00
     * and closes at 04:00 the next day); returns the closes in order.
     */
    static List<Float> writeQuotes(File dir) throws Exception {
        // The two header lines give the session's open and close, 19 hours apart, which is the
        // 1140 minute slots the minute chart expects.
        StringBuilder text = new StringBuilder("open 2026-12-15 09:00:00\nclose 2026-12-16 04:00:00\n");
        List<String> times = new ArrayList<>();
        times.add("2026-12-13 10:00");
        times.add("2026-12-14 10:00");
        times.add("2026-12-14 15:00");
        // m runs over 120 minutes: m = 0 is 09:00, m = 60 is 10:00 and m = 119 is 10:59.
        for (int m = 0; m < 120; m++) {
            times.add(String.format("2026-12-15 %02d:%02d", 9 + m / 60, m % 60));
        }
        List<Float> closes = new ArrayList<>();
        float open = 1900f;
        for (int i = 0; i < times.size(); i++) {
            // Closes follow a sine of amplitude 30 around 1900 plus (i % 4) tenths, rounded to
            // cents; i = 0 gives 1900.00 and i = 1 gives 1900 + 3.3265 + 0.1, so 1903.43.
            float close = Math.round((1900 + 30 * Math.sin(i / 9.0) + 0.1 * (i % 4)) * 100) / 100f;
            // Each line is time, open, close, low, high; every bar opens at the previous close,
            // with low 0.3 below and high 0.4 above the body.
            text.append(String.format("%s %.2f %.2f %.2f %.2f%n", times.get(i), open, close,
                    Math.min(open, close) - 0.3, Math.max(open, close) + 0.4));
            closes.add(close);
            open = close;
        }
        TestSupport.write(dir, "quotes/XAUUSD.txt", text.toString());
        return closes;
    }

    static void draw(View view) {
        // Drawing into a bitmap the view's size requires a laid-out view, since createBitmap
        // rejects a zero width or height.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showsMinutesEveryKLineWithItsIndicatorsAndLiveQuotes() throws Exception {
        List<Float> closes = writeQuotes(folder.getRoot());
        float lastClose = closes.get(closes.size() - 1);
        TestSupport.startServer(folder.getRoot());
        MainActivity activity = TestSupport.startMain().get();
        MyNativeModule module = TestSupport.module(activity);
        // This quote falls in the last minute of the history; the minute line below still ends on
        // that minute's close from the history.
        module.freshQuotation(String.format(QUOTE, "2026-12-15 10:59:30", "1910.5"));
        ViewManager manager = TestSupport.viewManager(activity, "VerticalScreenKLine");
        RelativeLayout view = TestSupport.mount(activity, manager, 480, 800);

        // The minute view: a slot a minute from 09:00 to 04:00, the price line (10:59 in slot 119) and its average.
        module.refreshVSKLine("XAUUSD", 0);
        MyLineChart minute = view.findViewById(R.id.line_chart);
        TestSupport.waitFor(() -> minute.getVisibility() == View.VISIBLE);
        // 19 hours × 60 = 1140 slots.
        assertEquals(19 * 60, minute.getLineData().getXValCount());
        assertEquals(2, minute.getLineData().getDataSets().size());
        ILineDataSet price = minute.getLineData().getDataSetByIndex(0);
        Entry latest = price.getEntryForIndex(price.getEntryCount() - 1);
        // 10:59 is 119 minutes after the 09:00 open.
        assertEquals(119, latest.getXIndex());
        assertEquals(lastClose, latest.getVal(), 1e-3);
        draw(view);

        // A quote at 11:05 steps the line up to it in slot 124.
        module.freshQuotation(String.format(QUOTE, "2026-12-15 11:05:10", "1912.25"));
        Entry added = price.getEntryForIndex(price.getEntryCount() - 1);
        assertEquals(124, added.getXIndex());
        assertEquals(1912.25f, added.getVal(), 1e-3);
        // A later quote in that minute redraws its step from the same start.
        int points = price.getEntryCount();
        module.freshQuotation(String.format(QUOTE, "2026-12-15 11:05:40", "1913"));
        assertEquals(points, price.getEntryCount());
        // The point before the last still holds the history's last close, so the step is redrawn
        // from there.
        assertEquals(lastClose, price.getEntryForIndex(points - 2).getVal(), 1e-3);
        assertEquals(1913f, price.getEntryForIndex(points - 1).getVal(), 1e-3);
        draw(view);

        // Each K-line type: its closed bars, then the latest (running) bar fetched after them; MA over the candles,
        // its labels for the last bar loaded.
        int[] types = {1, 2, 3, 4, 5, 6, 9};
        int[] bars = {123, 27, 11, 7, 5, 4, 3};
        MyCombinedChart ma = view.findViewById(R.id.combinedchart);
        View charts = view.findViewById(R.id.combined_ll);
        for (int i = 0; i < types.length; i++) {
            int count = bars[i];
            module.refreshVSKLine("XAUUSD", types[i]);
            // The previous type's chart stays visible while the next loads, so the wait also
            // requires the new bar count before anything is read.
            TestSupport.waitFor(() -> charts.getVisibility() == View.VISIBLE && ma.getData() != null
                    && ma.getData().getXValCount() == count);
            IDataSet<CandleEntry> candles = ma.getData().getCandleData().getDataSetByIndex(0);
            assertEquals(count, candles.getEntryCount());
            // The last bar is the running one, fetched after the closed bars, and it ends at the
            // latest history close.
            assertEquals(lastClose, candles.getEntryForXIndex(count - 1).getClose(), 1e-3);
            // count - 1 is the running bar, so count - 2 is the last closed bar, the one the
            // labels describe.
            int bar = count - 2;
            float sum = 0;
            // Averages up to five closes ending at bar, fewer near the start: for the day type,
            // bar = 1 averages closes 0 and 1 and divides by 2.
            for (int k = Math.max(0, bar - 4); k <= bar; k++) {
                sum += candles.getEntryForXIndex(k).getClose();
            }
            assertEquals(sum / Math.min(5, bar + 1), value(ma, 0, bar), 1e-2);
            assertEquals("MA5:" + LABEL.format(value(ma, 0, bar)), text(view, R.id.combined_ma5));
            // Line data set 3 of this chart is read as MA60, set 0 as MA5.
            assertEquals("MA60:" + LABEL.format(value(ma, 3, bar)), text(view, R.id.combined_ma60));
            draw(view);
        }

        // The tabs: EMA or BOLL on the main chart, MACD, KDJ or RSI below, with their labels (day bars: the second is
        // the last one the K-line request returned).
        ViewGroup meb = (ViewGroup) ((CommonTabLayout) view.findViewById(R.id.commontablayout_MEB)).getChildAt(0);
        ViewGroup mkr = (ViewGroup) ((CommonTabLayout) view.findViewById(R.id.commontablayout_MKR)).getChildAt(0);
        // The loop ends on the day type, 3 bars, so index 1 is the last closed bar.
        int last = 1;
        MyCombinedChart ema = view.findViewById(R.id.combinedchart_ema);
        MyCombinedChart boll = view.findViewById(R.id.combinedchart_boll);
        CombinedChart macd = view.findViewById(R.id.macdCombinedChart);
        CombinedChart kdj = view.findViewById(R.id.kdjCombinedChart);
        CombinedChart rsi = view.findViewById(R.id.rsiCombinedChart);
        meb.getChildAt(1).performClick();
        assertVisible(view, R.id.ll_ema, R.id.ll_ma, R.id.ll_boll);
        assertEquals("EMA26:" + LABEL.format(value(ema, 1, last)), text(view, R.id.combined_ema2));
        meb.getChildAt(2).performClick();
        assertVisible(view, R.id.ll_boll, R.id.ll_ma, R.id.ll_ema);
        assertEquals("UP:" + LABEL.format(value(boll, 0, last)), text(view, R.id.combined_up));
        // MACD is still the lower chart shown, so its label is checked before the MKR tabs change
        // it.
        assertEquals("DIF:" + LABEL.format(value(macd, 0, last)), text(view, R.id.combined_dif));
        mkr.getChildAt(1).performClick();
        assertVisible(view, R.id.ll_kdj, R.id.ll_macd, R.id.ll_rsi);
        assertEquals("K:" + LABEL.format(value(kdj, 0, last)), text(view, R.id.combined_k));
        mkr.getChildAt(2).performClick();
        assertVisible(view, R.id.ll_rsi, R.id.ll_macd, R.id.ll_kdj);
        assertEquals("RSI24:" + LABEL.format(value(rsi, 2, last)), text(view, R.id.combined_rsi3));
        draw(view);

        // Holding a finger on a bar of the BOLL chart highlights it on the charts below and shows its labels; on
        // release the labels show the last bar in view.
        float x = boll.getViewPortHandler().contentLeft() + boll.getViewPortHandler().contentWidth() / 2;
        float y = boll.getViewPortHandler().contentTop() + boll.getViewPortHandler().contentHeight() / 2;
        // The chart itself maps the point to a bar, so the test does not depend on bar width.
        int touched = boll.getHighlightByTouchPoint(x, y).getXIndex();
        TestSupport.press(boll, x, y);
        assertEquals("MB:" + LABEL.format(value(boll, 1, touched)), text(view, R.id.combined_mb));
        assertEquals("RSI6:" + LABEL.format(value(rsi, 0, touched)), text(view, R.id.combined_rsi1));
        // The highlighted index is read by reflection from the chart's mIndicesToHighlight field,
        // showing the press reached the RSI chart too.
        assertEquals(touched, ((Highlight[]) ReflectionHelpers.getField(rsi, "mIndicesToHighlight"))[0].getXIndex());
        draw(view);
        TestSupport.release(boll, x, y);
        // On release the MB label shows bar 2 with up to four decimals, so it is compared with a
        // four-place format rather than LABEL.
        assertEquals("MB:" + new DecimalFormat("#####.####").format(value(boll, 1, 2)), text(view, R.id.combined_mb));

        // A quote while the day K-line shows: the latest bar is fetched again and follows the close of 11:00.
        TestSupport.write(folder.getRoot(), "quotes/XAUUSD.txt", TestSupport.read(folder.getRoot(), "quotes/XAUUSD.txt")
                + "2026-12-15 11:00 1920.00 1941.50 1919.80 1942.00\n");
        module.freshQuotation(String.format(QUOTE, "2026-12-15 11:00:20", "1941.5"));
        TestSupport.waitFor(() -> Math.abs(ma.getData().getCandleData().getDataSetByIndex(0).getEntryForXIndex(2).getClose() - 1941.5f) < 1e-3);
        draw(view);

        // Dropping the view must leave the manager unregistered from EventBus.
        manager.onDropViewInstance(view);
        assertFalse(EventBus.getDefault().isRegistered(manager));
    }

    static float value(CombinedChart chart, int dataSet, int xIndex) {
        // Reads one point of one of the chart's line data sets by x index; MA, EMA, BOLL and
        // indicator values all come through here.
        return chart.getData().getLineData().getDataSetByIndex(dataSet).getEntryForXIndex(xIndex).getVal();
    }

    static void assertVisible(View view, int shown, int hidden1, int hidden2) {
        // The shown panel must be VISIBLE and the two others INVISIBLE, not GONE.
        assertEquals(View.VISIBLE, view.findViewById(shown).getVisibility());
        assertEquals(View.INVISIBLE, view.findViewById(hidden1).getVisibility());
        assertEquals(View.INVISIBLE, view.findViewById(hidden2).getVisibility());
    }
}
