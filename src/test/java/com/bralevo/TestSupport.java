/*
 * Helpers shared by the tests, with two pieces of static state: the running stub server and the
 * MainActivity controllers that startMain built. A test starts the server before any activity that
 * makes requests, starts MainActivity before asking for its module, React context or view
 * managers, and calls reset in @After or finally to undo both along with the app's statics.
 * waitFor runs Robolectric's paused main looper in a loop, since work posted from request threads
 * only runs when the looper is idled. The touch, event and AsyncTask helpers build on the same
 * looper.
 */
package com.bralevo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.core.content.FileProvider;

import com.bralevo.bean.NewVersion;
import com.bralevo.util.RetrofitUtil;
import com.bralevo.util.VVEvents;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Shared by the tests: the stub server on a data folder of the test's own, and waiting on the main looper. */
final class TestSupport {
    private TestSupport() {
    }

    /**
     * The server of the running test, so reset can stop it; null when none is running.
     */
    private static StubServer server;

    /** Starts the stub server on a data folder and points the app's setting at it; {@link #reset()} stops it. */
    static StubServer startServer(File dataDir) throws Exception {
        server = StubServer.start(dataDir, 0);
        // The app reads its server address from this system property; reset clears it again.
        System.setProperty(RetrofitUtil.SERVER, server.getUrl());
        return server;
    }

    static void write(File dataDir, String path, String text) throws Exception {
        File file = new File(dataDir, path);
        // Creates parent folders so a path with subfolders can be written.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten-second deadline; the 20 ms sleeps between idles give request threads time to post
        // their answers.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles before each check, so work already posted satisfies the condition without any
            // sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked only after the condition, so a condition met at the last moment still
            // passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    static Intent waitForStart(Activity activity) throws InterruptedException {
        // A one-element array because the lambda cannot assign a local; getNextStartedActivity
        // removes the intent it answers, so the found one must be kept.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Every controller from startMain, so reset can take down each activity.
     */
    private static final List<ActivityController<MainActivity>> started = new ArrayList<>();

    /** MainActivity set up as Android starts it; {@link #reset()} destroys it again. */
    static ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        return controller;
    }

    /** The bridge module that MainActivity's React host holds, as JavaScript reaches it. */
    static MyNativeModule module(MainActivity activity) {
        return reactContext(activity).getNativeModule(MyNativeModule.class);
    }

    /**
     * Ends what a test started: its activities (and their EventBus registrations), sticky events, snapshots, server,
     * and the FileProvider roots read in its own folders.
     */
    static void reset() {
        for (ActivityController<MainActivity> controller : started) {
            // Activities a test destroyed itself are skipped, so each is taken down only once.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        started.clear();
        // EventBus.getDefault is process-wide, so sticky events would reach the next test's
        // subscribers.
        EventBus.getDefault().removeAllStickyEvents();
        // These MainApplication statics outlive the activities and would carry data into the next
        // test.
        MainApplication.newResult = null;
        MainApplication.preResult = null;
        MainApplication.initData = null;
        System.clearProperty(RetrofitUtil.SERVER);
        if (server != null) {
            server.stop();
            server = null;
        }
        try {
            // FileProvider keeps its path roots per authority in the static map sCache; clearing
            // it makes the next test's folders be read afresh. A missing field fails loudly.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Collects what the app posts on EventBus. */
    public static class Posted {
        /**
         * Each event is kept in the order the bus delivered it, whatever its type.
         */
        public final List<Object> events = new ArrayList<>();

        @Subscribe
        public void onQuote(VVEvents.RefreshQuote event) {
            events.add(event);
        }

        @Subscribe
        public void onOrder(VVEvents.OrderPush event) {
            events.add(event);
        }

        @Subscribe
        public void onNewVersion(NewVersion event) {
            events.add(event);
        }
    }

    /** A JavaScript callback: keeps the arguments of each call. */
    static class JsCallback implements Callback {
        final List<Object[]> calls = new ArrayList<>();

        @Override
        public void invoke(Object... args) {
            calls.add(args);
        }

        Object last() {
            // First argument of the latest call; throws when the callback was never called.
            return calls.get(calls.size() - 1)[0];
        }
    }

    static ReactContext reactContext(MainActivity activity) {
        ReactRootView root = activity.findViewById(R.id.fragment_container);
        // The React context of MainActivity's root view.
        return root.getReactInstanceManager().getCurrentReactContext();
    }

    /** The names of the events emitted to JavaScript so far. */
    static List<String> eventNames(ReactContext context) {
        List<String> names = new ArrayList<>();
        for (ReactContext.Event event : context.getEmittedEvents()) {
            names.add(event.getName());
        }
        return names;
    }

    /** Puts the service stand-ins back as on a device that lacks the services (a fresh process). */
    static void resetServices() {
        com.umeng.message.PushAgent.resetForTest();
        com.umeng.umverify.UMVerifyHelper.setCarrierForTest(false, null);
        com.qiyukf.unicorn.api.Unicorn.resetForTest();
        com.alipay.sdk.app.PayTask.setPaidForTest(false);
        MainApplication.deviceToken = "";
    }

    /** The view manager of this name that MainActivity's React host holds. */
    static ViewManager viewManager(MainActivity activity, String name) {
        // The host's context is a ReactApplicationContext, which getOrCreateViewManagers needs.
        ReactApplicationContext context = (ReactApplicationContext) reactContext(activity);
        ReactRootView root = activity.findViewById(R.id.fragment_container);
        for (ViewManager manager : root.getReactInstanceManager().getOrCreateViewManagers(context)) {
            if (manager.getName().equals(name)) {
                return manager;
            }
        }
        throw new AssertionError("no view manager " + name);
    }

    /** Mounts a view as the React app does: made by its manager, added to the root view at width x height px, laid out. */
    @SuppressWarnings("unchecked")
    static <T extends View> T mount(MainActivity activity, ViewManager manager, int width, int height) {
        ReactRootView root = activity.findViewById(R.id.fragment_container);
        View view = manager.createView(new ThemedReactContext((ReactApplicationContext) reactContext(activity), activity));
        root.addView(view, new FrameLayout.LayoutParams(width, height));
        // EXACTLY specs make the view take precisely width by height, and layout at the origin
        // sets the size that getWidth and getHeight answer.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        return (T) view;
    }

    /** Presses (x, y) in the view's own coordinates and holds until a long press is recognised. */
    static void press(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advances the paused looper's clock 100 ms past the long-press timeout, so the long-press
        // callback posted on the down event runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
    }

    static void release(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Lifts at the given point with no move events in between.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    static String read(File dataDir, String path) throws Exception {
        return new String(Files.readAllBytes(new File(dataDir, path).toPath()), StandardCharsets.UTF_8);
    }

    /** Waits until the AsyncTasks started so far have finished, their onPostExecute included. */
    static void finishAsyncTasks() throws InterruptedException {
        // SERIAL_EXECUTOR runs tasks one after another, so the marker is done only after every
        // earlier task; the final idle then runs the onPostExecute they posted to the main looper.
        FutureTask<Void> marker = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(marker);
        waitFor(marker::isDone);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
