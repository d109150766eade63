/*
 * Starts QuoteMarketLandSpaceAty directly with the intent its onCreate reads, serves quote files
 * the test writes, and pushes live quotes through MyNativeModule.freshQuotation. The first test
 * follows the screen from its header and minute chart through 5-minute K-lines, indicator switches
 * and a long-press highlight, to the close button. The second replaces the RxJava IO scheduler so
 * the screen can be closed between two queued requests. Every expected price is computed with
 * p(i), the same formula the files are written with.
 */
package com.bralevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import java.text.DecimalFormat;
import java.time.Duration;

/** The landscape quote screen, which nothing in the app starts: started by the intent that its onCreate reads, on the stand-in quote server. */
@RunWith(RobolectricTestRunner.class)
public class QuoteMarketLandSpaceAtyTest {
    /**
     * QUOTE takes two %s, the time of day in createDate and the quote price. Open and preClose are
     * fixed at 1.0450, high at 1.0600 and low at 1.0400, the figures the header assertions check.
     */
    private static final String QUOTE = "{\"EURUSD\":{\"contract\":\"EURUSD\",\"createDate\":\"2026-12-15 %s:00\",\"high\":1.0600,"
            + "\"low\":1.0400,\"newDate\":\"2026-12-15\",\"open\":1.0450,\"preClose\":1.0450,\"productName\":\"欧元美元\","
            + "\"quote\":%s,\"yQuote\":1.0450,\"priceSpace\":\"\",\"priceSpaceRate\":\"\",\"priceColor\":\"\",\"changePriceColor\":\"\",\"org\":\"ebuy\"}}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        RxJavaHooks.reset();
        TestSupport.reset();
    }

    /** Price at minute i of the session (bar i opens at p(i) and closes at p(i + 1)). */
    private static float p(int i) {
        // A slow sine around 1.05 with amplitude 0.002, rounded to four decimals: p(0) is 1.0500
        // and p(1) is 1.0502, so neighbouring prices differ and candles have bodies.
        return Math.round((1.05 + 0.002 * Math.sin(i / 9.0)) * 10000) / 10000f;
    }

    private static String bar(int i) {
        // One line per minute from 09:00 (bar 149 is 11:29): open p(i), close p(i + 1), low 0.0003
        // under the body, high 0.0003 over it. bar(0) reads 09:00 1.0500 1.0502 1.0497 1.0505.
        return String.format("2026-12-15 %02d:%02d %.4f %.4f %.4f %.4f%n", 9 + i / 60, i % 60, p(i), p(i + 1),
                Math.min(p(i), p(i + 1)) - 0.0003, Math.max(p(i), p(i + 1)) + 0.0003);
    }

    @Test
    public void showsTheProductItsChartsAndLiveQuotes() throws Exception {
        // The session runs from 09:00 to 04:00 the next day, which gives 19 hours and so the 19 *
        // 60 minute slots.
        StringBuilder quotes = new StringBuilder("open 2026-12-15 09:00:00\nclose 2026-12-16 04:00:00\n");
        for (int i = 0; i < 150; i++) {
            quotes.append(bar(i));
        }
        TestSupport.write(folder.getRoot(), "quotes/EURUSD.txt", quotes.toString());
        TestSupport.startServer(folder.getRoot());
        MyNativeModule module = TestSupport.module(TestSupport.startMain().get());
        // A price of 1.0510 against preClose 1.0450 is a rise of 0.0060, which the header shows as
        // +60 and as 0.0060 / 1.045 = +0.57%.
        module.freshQuotation(String.format(QUOTE, "11:29", "1.0510"));

        ActivityController<QuoteMarketLandSpaceAty> controller = Robolectric.buildActivity(QuoteMarketLandSpaceAty.class, intent()).setup();
        QuoteMarketLandSpaceAty aty = controller.get();
        assertEquals("欧元美元", aty.tvProductName.getText().toString());
        assertEquals("1.051", aty.tvCurrentPrice.getText().toString());
        assertEquals("+60", aty.tvUpDown.getText().toString());
        assertEquals("+0.57%", aty.tvUpDownPercent.getText().toString());
        assertEquals("今开：1.045 昨收：1.045 最高：1.06 最低：1.04", aty.tvOpen.getText() + " " + aty.tvPreClose.getText()
                + " " + aty.tvHigh.getText() + " " + aty.tvLow.getText());

        // The minute view: the session's prices from the server and their average, drawn.
        TestSupport.waitFor(() -> aty.lineChart.getVisibility() == View.VISIBLE);
        LineData minutes = aty.lineChart.getLineData();
        assertEquals(19 * 60, minutes.getXValCount());
        // 150 server bars give points 0 to 149. Point 149 holds the close of bar 149, which is
        // p(150), and the second data set is the average line.
        assertEquals(150, minutes.getDataSetByIndex(0).getEntryCount());
        assertEquals(p(150), minutes.getDataSetByIndex(0).getEntryForXIndex(149).getVal(), 1e-6);
        assertEquals(2, minutes.getDataSets().size());
        draw(aty);

        // A live quote moves the header and adds the minute's point.
        module.freshQuotation(String.format(QUOTE, "11:31", "1.0530"));
        assertEquals("1.053", aty.tvCurrentPrice.getText().toString());
        assertEquals("+80", aty.tvUpDown.getText().toString());
        assertEquals(1.053f, minutes.getDataSetByIndex(0).getEntryForXIndex(150).getVal(), 1e-6);

        // 5-minute K-lines: the server's 29 closed bars, then its newest (running) bar appended as the live one.
        aty.findViewById(R.id.rb_FiveMinutes).performClick();
        TestSupport.waitFor(() -> aty.combinedchart.getData() != null && aty.combinedchart.getData().getXValCount() == 30);
        assertEquals(View.VISIBLE, aty.combinedLL.getVisibility());
        CandleEntry first = ((CombinedData) aty.combinedchart.getData()).getCandleData().getDataSetByIndex(0).getEntryForXIndex(0);
        assertEquals(p(0), first.getOpen(), 1e-6);
        // The first 5-minute candle spans bars 0 to 4, so it opens at p(0) and closes at bar 4's
        // close, p(5); 150 minutes make 30 candles.
        assertEquals(p(5), first.getClose(), 1e-6);
        assertEquals(30, aty.rsiCombinedChart.getData().getXValCount());
        draw(aty);

        aty.findViewById(R.id.rb_BOLL).performClick();
        aty.findViewById(R.id.rb_KDJ).performClick();
        assertEquals(View.VISIBLE, aty.llBoll.getVisibility());
        assertEquals(View.INVISIBLE, aty.llMa.getVisibility());
        assertEquals(View.VISIBLE, aty.llKdj.getVisibility());
        // Choosing BOLL hides the MA row and choosing KDJ hides the MACD row, so the two groups
        // switch independently.
        assertEquals(View.INVISIBLE, aty.llMacd.getVisibility());

        // A long press on the KDJ chart highlights that bar on the price charts and shows its figures.
        int x = aty.kdjCombinedChart.getHighestVisibleXIndex() - 2;
        float[] point = {x, 0f};
        aty.kdjCombinedChart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(point);
        long now = SystemClock.uptimeMillis();
        aty.kdjCombinedChart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point[0], aty.kdjCombinedChart.getHeight() / 2f, 0));
        // Only a down event is sent, and idling one second of main-looper time lets the long-press
        // timeout fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(x, highlighted(aty.combinedchart));
        assertEquals(x, highlighted(aty.combinedchartema));
        assertEquals(x, highlighted(aty.combinedchartboll));
        float k = ((CombinedData) aty.kdjCombinedChart.getData()).getLineData().getDataSetByIndex(0).getEntryForXIndex(x).getVal();
        assertEquals("K:" + new DecimalFormat("#####.####").format(k), aty.combinedk.getText().toString());
        draw(aty);

        // Live quotes on the K-lines: the server's newest bar opens a new period, then moves within it.
        TestSupport.write(folder.getRoot(), "quotes/EURUSD.txt", quotes + bar(150));
        // bar(150) is minute 11:30, the first minute of a new 5-minute period, so this quote adds
        // a 31st candle closing at p(151).
        module.freshQuotation(String.format(QUOTE, "11:30", "1.0520"));
        TestSupport.waitFor(() -> aty.combinedchart.getData().getXValCount() == 31);
        assertEquals(p(151), lastClose(aty), 1e-6);
        TestSupport.write(folder.getRoot(), "quotes/EURUSD.txt", quotes + bar(150) + bar(151));
        module.freshQuotation(String.format(QUOTE, "11:31", "1.0530"));
        // bar(151) at 11:31 falls in the same period, so the last candle's close moves to p(152)
        // while the count stays at 31.
        TestSupport.waitFor(() -> lastClose(aty) == p(152));
        assertEquals(31, aty.combinedchart.getData().getXValCount());
        LineData ma = ((CombinedData) aty.combinedchart.getData()).getLineData();
        assertEquals(31, ma.getDataSetByIndex(0).getEntryCount());
        assertEquals(31, ma.getDataSetByIndex(3).getEntryCount());

        aty.findViewById(R.id.iv_close).performClick();
        assertTrue(aty.isFinishing());
        controller.pause().stop().destroy();
        // Destroying the activity unregisters it from EventBus, clears combinedchart and removes
        // the close button's listener.
        assertFalse(EventBus.getDefault().isRegistered(aty));
        assertNull(aty.combinedchart);
        assertFalse(aty.findViewById(R.id.iv_close).hasOnClickListeners());
    }

    @Test
    public void closedWhileTheAverageLineLoadsLeavesItsReplyUnread() throws Exception {
        TestSupport.write(folder.getRoot(), "quotes/EURUSD.txt", "open 2026-12-15 09:00:00\nclose 2026-12-16 04:00:00\n" + bar(0));
        TestSupport.startServer(folder.getRoot());
        // Requests wait until the test lets them run.
        TestScheduler requests = new TestScheduler();
        // Only the IO scheduler is replaced, and main-thread delivery still goes through the
        // looper, so each trigger is followed by an idle.
        RxJavaHooks.setOnIOScheduler(scheduler -> requests);
        ActivityController<QuoteMarketLandSpaceAty> controller = Robolectric.buildActivity(QuoteMarketLandSpaceAty.class, intent()).setup();
        // The first trigger runs the minute-price request, and the idle delivers its reply to the
        // screen.
        requests.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
        // The minute prices have come, the average line is on its way: the screen closes.
        controller.pause().stop().destroy();
        // This trigger releases the average-line reply after destroy, so the test passes only if
        // handling it throws nothing and lineChart stays null.
        requests.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().lineChart);
    }

    private static Intent intent() {
        // The extras mirror QUOTE's figures (price 1.0510, open and preClose 1.0450, high 1.0600,
        // low 1.0400), so the header starts out matching it.
        return new Intent().putExtra("symbol", "EURUSD").putExtra("quote", "1.0510").putExtra("open", "1.0450")
                .putExtra("preClose", "1.0450").putExtra("high", "1.0600").putExtra("low", "1.0400")
                .putExtra("newDate", "2026-12-15 11:29:00").putExtra("contractName", "欧元美元").putExtra("org", "ebuy");
    }

    private static float lastClose(QuoteMarketLandSpaceAty aty) {
        CombinedData data = (CombinedData) aty.combinedchart.getData();
        // The last candle sits at getXValCount() - 1, so this follows the running bar as candles
        // are added.
        return data.getCandleData().getDataSetByIndex(0).getEntryForXIndex(data.getXValCount() - 1).getClose();
    }

    private static int highlighted(Chart<?> chart) {
        // mIndicesToHighlight is a private field of the chart library's Chart. Null means nothing
        // is highlighted and gives -1, which fails the equality check instead of throwing.
        Highlight[] highlights = ReflectionHelpers.getField(chart, "mIndicesToHighlight");
        return highlights == null ? -1 : highlights[0].getXIndex();
    }

    /** Draws the screen as Android does on each frame (the chart renderers run). */
    private static void draw(QuoteMarketLandSpaceAty aty) {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = aty.getWindow().getDecorView();
        // The bitmap takes the laid-out decor view's size, so every chart renderer draws its whole
        // area.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
