/*
 * Drives one chart view through the bridge as a program rather than a check, printing what it
 * loaded. The server is started before MainActivity so every request from the app reaches it, and
 * the quote is pushed before the first refreshKLine. Each refresh answers on another thread, so
 * the code runs the main looper until the chart in question holds data before reading it or
 * drawing it. The finally block always stops the server and destroys the activity, even when a
 * wait times out.
 */
package com.bralevo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.bralevo.stockchart.MyCombinedChart;
import com.bralevo.stockchart.OrderLineChart;
import com.facebook.react.uimanager.ViewManager;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import stubserver.StubServer;

/**
 * One chart view as the React app shows it, in Robolectric: MainActivity's React host mounts the
 * LandScapeKLine view through its manager, and the bridge's freshQuotation and refreshKLine drive it,
 * first as the minute view, then as five-minute K-lines. The quote server is the stand-in of
 * stubs/stubserver on stubs/data. Prints what the view loaded and writes its pictures to
 * target/start/LandScapeKLine-minute.png and target/start/LandScapeKLine-5min.png (1280 x 720 pixels at
 * a phone's density, xhdpi).
 * Run: mvn -q test -Dtest=StartChart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi")
public class StartChart {

    @Test
    public void start() throws Exception {
        // The data folder is given relative to the working directory, so the program must run from
        // the project root.
        StubServer server = TestSupport.startServer(new File("stubs/data"));
        try {
            MainActivity main = TestSupport.startMain().get();
            ViewManager manager = TestSupport.viewManager(main, "LandScapeKLine");
            View view = TestSupport.mount(main, manager, 1280, 720);
            System.out.println("== MainActivity mounted the view \"" + manager.getName() + "\" (1280 x 720)");
            MyNativeModule module = TestSupport.module(main);
            // The quote map is keyed by contract code, the same code the K-line requests name
            // afterwards.
            module.freshQuotation("{\"EURUSD\":{\"contract\":\"EURUSD\",\"createDate\":\"2026-12-15 13:00:05\",\"high\":1.0522,"
                    + "\"low\":1.0470,\"newDate\":\"2026-12-15\",\"open\":1.0500,\"preClose\":1.0500,\"productName\":\"欧元美元\","
                    + "\"quote\":1.0501,\"yQuote\":1.0500,\"priceSpace\":\"\",\"priceSpaceRate\":\"\",\"priceColor\":\"\","
                    + "\"changePriceColor\":\"\",\"org\":\"ebuy\"}}");

            module.refreshKLine("EURUSD", 0);
            OrderLineChart line = view.findViewById(R.id.line_chart);
            // The data comes from a server thread and is set on the main looper, so the looper
            // must run until it is there.
            TestSupport.waitFor(() -> line.getData() != null);
            IDataSet<? extends Entry> price = line.getData().getDataSetByIndex(0);
            IDataSet<? extends Entry> average = line.getData().getDataSetByIndex(1);
            System.out.println("-- refreshKLine(\"EURUSD\", 0): minute view from " + server.getUrl());
            System.out.println("   " + line.getData().getXValCount() + " minute slots, price line " + price.getEntryCount()
                    + " points up to minute " + last(price).getXIndex() + " at " + last(price).getVal()
                    + ", average line " + average.getEntryCount() + " points ending at " + last(average).getVal());
            // Axis labels run from index 0 to mEntryCount - 1, so these are the two ends of each
            // axis.
            System.out.println("   price axis " + line.getAxisLeft().getFormattedLabel(0) + " .. "
                    + line.getAxisLeft().getFormattedLabel(line.getAxisLeft().mEntryCount - 1) + ", percent axis "
                    + line.getAxisRight().getFormattedLabel(0) + " .. "
                    + line.getAxisRight().getFormattedLabel(line.getAxisRight().mEntryCount - 1));
            write(view, new File("target/start/LandScapeKLine-minute.png"));

            module.refreshKLine("EURUSD", 2);
            MyCombinedChart chart = view.findViewById(R.id.combinedchart_ma);
            // The condition also needs 48 x values, so the wait ends only once a data set of that
            // size is set, not at any earlier data.
            TestSupport.waitFor(() -> chart.getData() != null && chart.getData().getXValCount() == 48);
            IDataSet<? extends Entry> candles = chart.getData().getCandleData().getDataSetByIndex(0);
            // The last entry of the candle set, printed as the newest bar.
            CandleEntry bar = (CandleEntry) last(candles);
            System.out.println("-- refreshKLine(\"EURUSD\", 2): five-minute K-lines");
            System.out.println("   " + candles.getEntryCount() + " bars from " + chart.getData().getXVals().get(0) + ", newest open "
                    + bar.getOpen() + " high " + bar.getHigh() + " low " + bar.getLow() + " close " + bar.getClose());
            System.out.println("   " + text(view, R.id.combined_ma5) + "  " + text(view, R.id.combined_ma10) + "  "
                    + text(view, R.id.combined_ma20) + "  " + text(view, R.id.combined_ma60));
            write(view, new File("target/start/LandScapeKLine-5min.png"));
            // Lets the manager release the view before reset destroys the activity that holds it.
            manager.onDropViewInstance(view);
        } finally {
            TestSupport.reset();
        }
    }

    /**
     * Entry at index count - 1 of the set.
     */
    private static Entry last(IDataSet<? extends Entry> set) {
        return set.getEntryForIndex(set.getEntryCount() - 1);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void write(View view, File file) throws Exception {
        // The bitmap takes the laid-out size, 1280 by 720 from mount; a view that was never laid
        // out has zero size, which createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Creates target/start on the first run, without which FileOutputStream would fail.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file.getAbsolutePath());
    }
}
