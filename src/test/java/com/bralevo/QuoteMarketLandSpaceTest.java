/*
 * Mounts the view of the "QuoteMarketLandSpace" view manager inside MainActivity and drives it as
 * JavaScript would. freshQuotation supplies the quote, showAllScreenKline fills the header and
 * minute chart, and the radio groups switch K-line types and indicators. Quote data comes from
 * VerticalScreenKLineTest.writeQuotes, and the closes it returns give the expected last price of
 * every chart. The final press on the close button checks that the manager leaves EventBus.
 */
package com.bralevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.bralevo.stockchart.MyCombinedChart;
import com.bralevo.stockchart.MyLineChart;
import com.facebook.react.uimanager.ViewManager;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.highlight.Highlight;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.text.DecimalFormat;
import java.util.List;

/** The landscape quote view JavaScript mounts as "QuoteMarketLandSpace", driven through the bridge module. */
@RunWith(RobolectricTestRunner.class)
public class QuoteMarketLandSpaceTest {
    /**
     * At most two decimals, the form in which the MA10, DN and RSI12 labels are expected to read.
     */
    private static final DecimalFormat LABEL = new DecimalFormat("#####.##");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Kept in a field so tearDown can reach it.
     */
    private ViewManager manager;

    @After
    public void tearDown() {
        // The manager stays subscribed until the view's close button releases it; a failed test may not get there.
        if (manager != null && EventBus.getDefault().isRegistered(manager)) {
            EventBus.getDefault().unregister(manager);
        }
        TestSupport.reset();
    }

    @Test
    public void showsTheProductItsMinutesAndKLinesWithLinkedHighlights() throws Exception {
        List<Float> closes = VerticalScreenKLineTest.writeQuotes(folder.getRoot());
        TestSupport.startServer(folder.getRoot());
        MainActivity activity = TestSupport.startMain().get();
        MyNativeModule module = TestSupport.module(activity);
        module.freshQuotation(String.format(VerticalScreenKLineTest.QUOTE, "2026-12-15 10:59:30", "1912.25"));
        manager = TestSupport.viewManager(activity, "QuoteMarketLandSpace");
        // Mounted at 800 by 480, so the charts have a laid-out size for touch coordinates and
        // drawing.
        RelativeLayout view = TestSupport.mount(activity, manager, 800, 480);

        // The QuoteMarketRN event: the product's figures, then its minute view.
        module.showAllScreenKline("XAUUSD");
        assertEquals("黄金", VerticalScreenKLineTest.text(view, R.id.tv_ProductName));
        assertEquals("1912.25", VerticalScreenKLineTest.text(view, R.id.tv_CurrentPrice));
        assertEquals("+12", VerticalScreenKLineTest.text(view, R.id.tv_UpDown));
        // 1912.25 against preClose 1900 is a rise of 12.25, and 12.25 / 1900 = 0.64%.
        assertEquals("+0.64%", VerticalScreenKLineTest.text(view, R.id.tv_UpDownPercent));
        assertEquals("今开：1898.75", VerticalScreenKLineTest.text(view, R.id.tv_open));
        assertEquals("最高：1932.5", VerticalScreenKLineTest.text(view, R.id.tv_high));
        assertEquals("昨收：1900", VerticalScreenKLineTest.text(view, R.id.tv_preClose));
        assertEquals("最低：1871.25", VerticalScreenKLineTest.text(view, R.id.tv_low));
        MyLineChart minute = view.findViewById(R.id.line_chart);
        TestSupport.waitFor(() -> minute.getVisibility() == View.VISIBLE);
        assertEquals(19 * 60, minute.getLineData().getXValCount());
        // The minute line's point at index 119, the 120th minute, holds the last value in closes.
        assertEquals(closes.get(closes.size() - 1), minute.getLineData().getDataSetByIndex(0).getEntryForXIndex(119).getVal(), 1e-3);
        assertEquals(2, minute.getLineData().getDataSets().size());
        VerticalScreenKLineTest.draw(view);

        // The K-line radio group: each type's closed bars, then the latest (running) bar fetched after them.
        RadioGroup types = view.findViewById(R.id.rg_KlineChoose);
        int[] buttons = {R.id.rb_OneMinute, R.id.rb_FiveMinutes, R.id.rb_FifteenMinutes, R.id.rb_ThirtyMinutes,
                R.id.rb_AnHour, R.id.rb_FourHours, R.id.rb_ADay};
        // These are the expected candle counts for each button in order, from one minute to one
        // day, for the data writeQuotes wrote. Each count includes the running bar.
        int[] bars = {123, 27, 11, 7, 5, 4, 3};
        MyCombinedChart ma = view.findViewById(R.id.combinedchart);
        View charts = view.findViewById(R.id.combined_ll);
        for (int i = 0; i < buttons.length; i++) {
            int count = bars[i];
            types.check(buttons[i]);
            // Waiting on the exact count as well as on visibility keeps the check from passing on
            // the previous type's data.
            TestSupport.waitFor(() -> charts.getVisibility() == View.VISIBLE && ma.getData() != null
                    && ma.getData().getXValCount() == count);
            assertEquals(View.INVISIBLE, minute.getVisibility());
            // Whichever type is chosen, the last candle closes at the last value in closes.
            assertEquals(closes.get(closes.size() - 1),
                    ma.getData().getCandleData().getDataSetByIndex(0).getEntryForXIndex(count - 1).getClose(), 1e-3);
            // The MA10 label is expected to show data set 1 at the bar before the running one,
            // index count - 2.
            assertEquals("MA10:" + LABEL.format(VerticalScreenKLineTest.value(ma, 1, count - 2)),
                    VerticalScreenKLineTest.text(view, R.id.combined_ma10));
            VerticalScreenKLineTest.draw(view);
        }

        // A live quote within the running day moves its bar; each MA line keeps one point a bar.
        TestSupport.write(folder.getRoot(), "quotes/XAUUSD.txt", TestSupport.read(folder.getRoot(), "quotes/XAUUSD.txt")
                + "2026-12-15 11:00 1913.00 1915.00 1912.70 1915.40\n");
        module.freshQuotation(String.format(VerticalScreenKLineTest.QUOTE, "2026-12-15 11:00:10", "1915"));
        TestSupport.waitFor(() -> ma.getData().getCandleData().getDataSetByIndex(0).getEntryForXIndex(2).getClose() == 1915f);
        assertEquals(3, ma.getData().getLineData().getDataSetByIndex(0).getEntryCount());
        // Moving the running bar must not add points, so MA sets 0 and 3 still hold 3.
        assertEquals(3, ma.getData().getLineData().getDataSetByIndex(3).getEntryCount());

        // The indicator radio groups.
        ((RadioGroup) view.findViewById(R.id.rg_IndicatorsMEB)).check(R.id.rb_EMA);
        VerticalScreenKLineTest.assertVisible(view, R.id.ll_ema, R.id.ll_ma, R.id.ll_boll);
        ((RadioGroup) view.findViewById(R.id.rg_IndicatorsMEB)).check(R.id.rb_BOLL);
        VerticalScreenKLineTest.assertVisible(view, R.id.ll_boll, R.id.ll_ma, R.id.ll_ema);
        ((RadioGroup) view.findViewById(R.id.rg_IndicatorsMKR)).check(R.id.rb_KDJ);
        VerticalScreenKLineTest.assertVisible(view, R.id.ll_kdj, R.id.ll_macd, R.id.ll_rsi);
        ((RadioGroup) view.findViewById(R.id.rg_IndicatorsMKR)).check(R.id.rb_RSI);
        VerticalScreenKLineTest.assertVisible(view, R.id.ll_rsi, R.id.ll_macd, R.id.ll_kdj);
        VerticalScreenKLineTest.draw(view);

        // Holding a finger on the RSI chart highlights the same bar on the three price charts, with its labels.
        CombinedChart rsi = view.findViewById(R.id.rsiCombinedChart);
        MyCombinedChart boll = view.findViewById(R.id.combinedchart_boll);
        // This is the middle of the RSI content area. The bar under it is read before the press,
        // so the comparison does not depend on how press maps the point.
        float x = rsi.getViewPortHandler().contentLeft() + rsi.getViewPortHandler().contentWidth() / 2;
        float y = rsi.getViewPortHandler().contentTop() + rsi.getViewPortHandler().contentHeight() / 2;
        int bar = rsi.getHighlightByTouchPoint(x, y).getXIndex();
        // The finger is held down rather than released, so the highlight stays in place while the
        // labels are read; release follows after drawing.
        TestSupport.press(rsi, x, y);
        for (CombinedChart chart : new CombinedChart[] {ma, view.findViewById(R.id.combinedchart_ema), boll}) {
            assertEquals(bar, ((Highlight[]) ReflectionHelpers.getField(chart, "mIndicesToHighlight"))[0].getXIndex());
        }
        // DN reads data set 2 of the BOLL chart and RSI12 reads data set 1 of the RSI chart, both
        // at the pressed bar.
        assertEquals("DN:" + LABEL.format(VerticalScreenKLineTest.value(boll, 2, bar)), VerticalScreenKLineTest.text(view, R.id.combined_dn));
        assertEquals("RSI12:" + LABEL.format(VerticalScreenKLineTest.value(rsi, 1, bar)), VerticalScreenKLineTest.text(view, R.id.combined_rsi2));
        VerticalScreenKLineTest.draw(view);
        TestSupport.release(rsi, x, y);

        // Back to the minute view.
        types.check(R.id.rb_TimeSharing);
        TestSupport.waitFor(() -> minute.getVisibility() == View.VISIBLE);
        // Choosing time sharing hides the K-line container again.
        assertEquals(View.INVISIBLE, charts.getVisibility());
        VerticalScreenKLineTest.draw(view);

        // The close button releases the view: it hears no more quote events.
        view.findViewById(R.id.iv_close).performClick();
        assertFalse(EventBus.getDefault().isRegistered(manager));
    }
}
