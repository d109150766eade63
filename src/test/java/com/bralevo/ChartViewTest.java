/*
 * Robolectric tests of the chart views as React mounts and drives them. start() writes a session
 * header and bar rows into a temporary folder and serves it through TestSupport's server. It then
 * mounts the named view through its ViewManager at 1280×720 and feeds one quote. Bridge calls then
 * trigger asynchronous loads, so tests poll with TestSupport.waitFor before checking the
 * MPAndroidChart data sets, axes, labels and drawn text. tearDown drops any mounted view, so its
 * manager leaves EventBus before shared state is reset.
 */
package com.bralevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.bralevo.stockchart.MyCombinedChart;
import com.bralevo.stockchart.OrderLineChart;
import com.facebook.react.uimanager.ViewManager;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.text.DecimalFormat;

/** The chart views as the React app mounts them through their managers and steers them through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class ChartViewTest {
    /**
     * The session runs from 09:00 to 17:00, which is 8 hours or 480 minutes.
     */
    private static final String SESSION = "open 2026-12-15 09:00:00\nclose 2026-12-15 17:00:00\n";
    /**
     * Each row is a minute followed by open, close, low and high, e.g. 09:01 opens at 1.0500 and
     * closes at 1.0510; there is deliberately no 09:02 row.
     */
    private static final String MINUTES = "2026-12-15 09:00 1.0500 1.0500 1.0500 1.0500\n"
            + "2026-12-15 09:01 1.0500 1.0510 1.0500 1.0510\n"
            + "2026-12-15 09:03 1.0510 1.0490 1.0490 1.0510\n"
            + "2026-12-15 09:04 1.0490 1.0520 1.0490 1.0520\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File data;
    private ViewManager manager;
    private View view;

    @After
    public void tearDown() {
        // view is null when a test has already dropped it or when start failed before mounting.
        if (view != null) {
            manager.onDropViewInstance(view);
        }
        TestSupport.reset();
    }

    /** A quote of the snapshot as JavaScript sends it: previous close 1.0500. */
    private static String quote(String symbol, String price, String createDate) {
        return "{\"" + symbol + "\":{\"contract\":\"" + symbol + "\",\"createDate\":\"" + createDate + "\",\"high\":1.06,"
                + "\"low\":1.04,\"newDate\":\"2026-12-15\",\"open\":1.05,\"preClose\":1.05,\"productName\":\"x\","
                + "\"quote\":" + price + ",\"yQuote\":1.0500,\"priceSpace\":\"\",\"priceSpaceRate\":\"\",\"priceColor\":\"\","
                + "\"changePriceColor\":\"\",\"org\":\"ebuy\"}}";
    }

    private MyNativeModule start(String name, String bars) throws Exception {
        // A new folder is made on each call; tests later rewrite the same file to change what the
        // server returns.
        data = folder.newFolder();
        TestSupport.write(data, "quotes/EURUSD.txt", SESSION + bars);
        TestSupport.startServer(data);
        MainActivity activity = TestSupport.startMain().get();
        manager = TestSupport.viewManager(activity, name);
        view = TestSupport.mount(activity, manager, 1280, 720);
        MyNativeModule module = TestSupport.module(activity);
        // A tick at 09:04:30 falls in the last minute of MINUTES, so it agrees with the newest
        // loaded point.
        module.freshQuotation(quote("EURUSD", "1.0520", "2026-12-15 09:04:30"));
        return module;
    }

    @Test
    public void minuteViewLoadsTheMinuteLineAndItsAverage() throws Exception {
        MyNativeModule module = start("LandScapeKLine", MINUTES);
        module.refreshKLine("EURUSD", 0);
        OrderLineChart chart = view.findViewById(R.id.line_chart);
        // Loading is asynchronous, so the assertions wait until the chart has data.
        TestSupport.waitFor(() -> chart.getData() != null);

        LineData lines = chart.getData();
        assertEquals(View.VISIBLE, chart.getVisibility());
        // One x slot per session minute, so 09:04 sits at index 4.
        assertEquals(480, lines.getXValCount());
        // each minute after the first steps from the previous price; 09:02 has no price
        assertEquals("0:1.05 1:1.05 1:1.051 3:1.051 3:1.049 4:1.049 4:1.052", points(lines.getDataSetByIndex(0)));
        // The average line is a running mean of closes: at x 1 it is (1.05 + 1.051) / 2 = 1.0505,
        // at x 3 it is 3.15 / 3 = 1.05, and at x 4 it is 4.202 / 4 = 1.0505.
        assertEquals("0:1.05 1:1.05 1:1.0505 3:1.0505 3:1.05 4:1.05 4:1.0505", points(lines.getDataSetByIndex(1)));
        // the price axis spans the previous close +- 1.3 x the largest move, the percent axis the same in %
        assertEquals(1.0474f, chart.getAxisLeft().mAxisMinimum, 1e-5f);
        // Worked example: the largest move is 1.052 − 1.05 = 0.002, and times 1.3 that is 0.0026,
        // giving an axis from 1.0474 to 1.0526.
        assertEquals(1.0526f, chart.getAxisLeft().mAxisMaximum, 1e-5f);
        // 0.0026 / 1.05 ≈ 0.248%, which shows as ±0.25% at the ends, with 0.00% in the middle
        // label.
        assertEquals("-0.25%", chart.getAxisRight().getFormattedLabel(0));
        assertEquals("0.00%", chart.getAxisRight().getFormattedLabel(chart.getAxisRight().mEntryCount / 2));
        assertEquals("0.25%", chart.getAxisRight().getFormattedLabel(chart.getAxisRight().mEntryCount - 1));
        // the low and high labels: the newest point (1.052) is the highest
        Canvas canvas = new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888));
        // Drawing onto a shadow canvas records every text call in order, so the labels can be
        // searched as one joined string.
        chart.draw(canvas);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            texts.append('|').append(shadowOf(canvas).getDrawnTextEvent(i).text);
        }
        // The lowest price, 1.049, is drawn immediately before the highest, 1.052.
        assertTrue(texts.toString(), texts.toString().contains("|1.049|1.052"));
    }

    @Test
    public void eachKLineTypeLoadsItsBarsWithMovingAverages() throws Exception {
        // The bars span two days at uneven times, so each period type groups them differently.
        String[] times = {"12-14 09:00", "12-14 09:20", "12-14 10:10", "12-14 13:30", "12-15 09:00", "12-15 09:04",
                "12-15 09:07", "12-15 09:20", "12-15 09:35", "12-15 10:05", "12-15 14:00"};
        int[] closes = {11, 12, 10, 13, 14, 12, 15, 16, 14, 17, 18};
        StringBuilder bars = new StringBuilder();
        for (int i = 0; i < times.length; i++) {
            // Each row is written as open = close − 1, close, low = close − 2 and high = close +
            // 1, e.g. close 11 gives 10 11 9 12.
            bars.append("2026-").append(times[i]).append(' ').append(closes[i] - 1).append(' ').append(closes[i])
                    .append(' ').append(closes[i] - 2).append(' ').append(closes[i] + 1).append('\n');
        }
        MyNativeModule module = start("LandScapeKLine", bars.toString());
        MyCombinedChart chart = view.findViewById(R.id.combinedchart_ma);
        // type code -> closes of its periods (clock-aligned); the last period comes as the newest bar
        int[][] types = {{1, 11, 12, 10, 13, 14, 12, 15, 16, 14, 17, 18}, {2, 11, 12, 10, 13, 12, 15, 16, 14, 17, 18},
                {3, 11, 12, 10, 13, 15, 16, 14, 17, 18}, {4, 12, 10, 13, 16, 14, 17, 18}, {5, 12, 10, 13, 14, 17, 18},
                {6, 10, 13, 17, 18}, {9, 13, 18}};
        // For type 2, the 09:00 and 09:04 bars of the second day merge into one period that closes
        // at the later bar's 12, so the close of 14 drops out.
        for (int[] type : types) {
            module.refreshKLine("EURUSD", type[0]);
            int count = type.length - 1;
            // Waits for this type's candle count, because the previous type's data stays in the
            // chart until the new load arrives.
            TestSupport.waitFor(() -> chart.getData() != null && chart.getData().getCandleData().getDataSetByIndex(0).getEntryCount() == count);
            IDataSet<? extends Entry> candles = chart.getData().getCandleData().getDataSetByIndex(0);
            for (int i = 0; i < count; i++) {
                assertEquals("type " + type[0], type[i + 1], ((CandleEntry) candles.getEntryForIndex(i)).getClose(), 0f);
            }
            for (int set = 0; set < 4; set++) {
                // Each of the four MA lines has one point per bar, even where the window is longer
                // than the bars loaded.
                assertEquals(count, chart.getData().getLineData().getDataSetByIndex(set).getEntryCount());
            }
            assertEquals(View.VISIBLE, view.findViewById(R.id.ll_ma).getVisibility());
            // the labels show the averages of the last bar loaded before the newest one
            int[] n = {5, 10, 20, 60};
            int[] ids = {R.id.combined_ma5, R.id.combined_ma10, R.id.combined_ma20, R.id.combined_ma60};
            for (int k = 0; k < 4; k++) {
                double sum = 0;
                // type[i] is the close of bar i − 1, so i running from "from" to count − 1 covers
                // the bars before the newest, and a window longer than the data shrinks; for type
                // 1, MA5 = (12 + 15 + 16 + 14 + 17) / 5 = 14.8 and MA10 = 134 / 10 = 13.4.
                int from = Math.max(1, count - n[k]);
                for (int i = from; i < count; i++) {
                    sum += type[i];
                }
                // "#####.##" prints at most two decimals without trailing zeros, so 13.0 prints as
                // 13 and 14.8 as 14.8.
                String label = "MA" + n[k] + ":" + new DecimalFormat("#####.##").format(sum / (count - from));
                assertEquals("type " + type[0], label, ((TextView) view.findViewById(ids[k])).getText().toString());
            }
        }
    }

    @Test
    public void refreshQuoteUpdatesTheLastPointOrBar() throws Exception {
        updatesTheLastPointOrBar("LandScapeKLine");
    }

    @Test
    public void refreshQuoteUpdatesThePopupWindowsLastPointOrBar() throws Exception {
        updatesTheLastPointOrBar("LandScapeKLinePopupWindow");
    }

    private void updatesTheLastPointOrBar(String name) throws Exception {
        MyNativeModule module = start(name, MINUTES);
        refresh(module, name, 0);
        OrderLineChart line = view.findViewById(R.id.line_chart);
        TestSupport.waitFor(() -> line.getData() != null);
        // a tick at 09:05 redraws the last minute's step, one at 09:06 appends the next minute, a later one redraws it
        module.freshQuotation(quote("EURUSD", "1.0530", "2026-12-15 09:05:20"));
        // Only the final point changes, from 1.052 to 1.053 at x 4; there are still seven points.
        assertEquals("0:1.05 1:1.05 1:1.051 3:1.051 3:1.049 4:1.049 4:1.053", points(line.getData().getDataSetByIndex(0)));
        module.freshQuotation(quote("EURUSD", "1.0540", "2026-12-15 09:06:10"));
        // Two points are added at x 5: a flat step at the earlier 1.053 and then the new 1.054.
        assertEquals("0:1.05 1:1.05 1:1.051 3:1.051 3:1.049 4:1.049 4:1.053 5:1.053 5:1.054",
                points(line.getData().getDataSetByIndex(0)));
        module.freshQuotation(quote("EURUSD", "1.0535", "2026-12-15 09:06:40"));
        // A tick in the same minute replaces only the last value, 1.054 becoming 1.0535.
        assertEquals("0:1.05 1:1.05 1:1.051 3:1.051 3:1.049 4:1.049 4:1.053 5:1.053 5:1.0535",
                points(line.getData().getDataSetByIndex(0)));

        // five-minute bars: 09:00 and the running 09:05
        String bars = MINUTES + "2026-12-15 09:05 1.0520 1.0530 1.0520 1.0530\n";
        // Rewriting the file changes only what the next load fetches; data already in the chart
        // stays as it is.
        TestSupport.write(data, "quotes/EURUSD.txt", SESSION + bars);
        refresh(module, name, 2);
        MyCombinedChart chart = view.findViewById(R.id.combinedchart_ma);
        // The 09:00 to 09:04 rows form one five-minute bar and 09:05 forms the second.
        TestSupport.waitFor(() -> chart.getData() != null && candles(chart).getEntryCount() == 2);
        bars += "2026-12-15 09:07 1.0530 1.0550 1.0530 1.0550\n";
        TestSupport.write(data, "quotes/EURUSD.txt", SESSION + bars);
        // 09:07 lies inside the running 09:05 period, so the tick changes bar 2's close to 1.055
        // and the count stays at two.
        module.freshQuotation(quote("EURUSD", "1.0550", "2026-12-15 09:07:10"));
        TestSupport.waitFor(() -> ((CandleEntry) candles(chart).getEntryForIndex(1)).getClose() == 1.055f);
        assertKLine(chart, 2);
        bars += "2026-12-15 09:10 1.0550 1.0560 1.0550 1.0560\n";
        TestSupport.write(data, "quotes/EURUSD.txt", SESSION + bars);
        // 09:10 starts a new five-minute period, so a third bar appears with a close of 1.056.
        module.freshQuotation(quote("EURUSD", "1.0560", "2026-12-15 09:10:10"));
        TestSupport.waitFor(() -> candles(chart).getEntryCount() == 3);
        assertEquals(1.056f, ((CandleEntry) candles(chart).getEntryForIndex(2)).getClose(), 0f);
        assertKLine(chart, 3);
    }

    /** The view's own bridge call for a symbol and type. */
    private static void refresh(MyNativeModule module, String name, int type) {
        // LandScapeKLine is driven by refreshKLine and the popup window view by
        // refreshKLinePopupWindow.
        if (name.equals("LandScapeKLine")) {
            module.refreshKLine("EURUSD", type);
        } else {
            module.refreshKLinePopupWindow("EURUSD", type);
        }
    }

    private static IDataSet<? extends Entry> candles(MyCombinedChart chart) {
        return chart.getData().getCandleData().getDataSetByIndex(0);
    }

    /** As many bars, average points of each MA line and x labels. */
    private static void assertKLine(MyCombinedChart chart, int count) {
        assertEquals(count, candles(chart).getEntryCount());
        for (int set = 0; set < 4; set++) {
            assertEquals(count, chart.getData().getLineData().getDataSetByIndex(set).getEntryCount());
        }
        assertEquals(count, chart.getData().getXValCount());
    }

    @Test
    public void orderPushForTheShownSymbolShowsTheOrderReminder() throws Exception {
        MyNativeModule module = start("LandScapeKLinePopupWindow", MINUTES);
        module.refreshKLinePopupWindow("EURUSD", 0);
        OrderLineChart line = view.findViewById(R.id.line_chart);
        TestSupport.waitFor(() -> line.getData() != null);
        TextView remind = view.findViewById(R.id.tv_OrderRemind);
        // A push for a symbol other than the shown one leaves the reminder without any animation.
        module.orderPush("{\"userName\":\"Ann\",\"quotecode\":\"GBPUSD\",\"tradeType\":\"1\",\"money\":\"100\"}");
        assertNull(remind.getAnimation());
        module.orderPush("{\"userName\":\"Ann\",\"quotecode\":\"EURUSD\",\"tradeType\":\"1\",\"money\":\"100\"}");
        // the reminder takes its text when its fade starts, on the view's next drawing
        view.draw(new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888)));
        // For tradeType 1 the text is the user name, then 看涨, then the money amount, then 元.
        TestSupport.waitFor(() -> remind.getText().toString().equals("Ann看涨100元"));
        assertEquals(View.VISIBLE, remind.getVisibility());
    }

    @Test
    public void droppingTheViewUnregistersItFromEventBus() throws Exception {
        start("LandScapeKLine", MINUTES);
        // The ViewManager itself is the EventBus subscriber, registered when the view is mounted.
        assertTrue(EventBus.getDefault().isRegistered(manager));
        manager.onDropViewInstance(view);
        // Cleared so that tearDown does not drop the view a second time.
        view = null;
        assertFalse(EventBus.getDefault().isRegistered(manager));
    }

    private static String points(IDataSet<? extends Entry> set) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            // Each point is written as x:value, rounded to five decimals to hide float noise, e.g.
            // 1.0510000467 becomes 1.051.
            s.append(i == 0 ? "" : " ").append(e.getXIndex()).append(':').append(Math.round(e.getVal() * 100000) / 100000.0);
        }
        return s.toString();
    }
}
