/*
 * Starts MainActivity through TestSupport and checks its React setup and the traffic it sends to
 * JavaScript, read back from the events emitted on the activity's ReactContext. It covers the root
 * view's module name, bundle and package list, the back key, messages posted on the default
 * EventBus, and the app going to the background and returning.
 */
package com.bralevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentCallbacks2;

import com.bralevo.util.VVEvents;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.shell.MainReactPackage;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    @Test
    public void startsTheReactApplicationWithEveryPackage() {
        MainActivity activity = TestSupport.startMain().get();
        ReactRootView root = activity.findViewById(R.id.fragment_container);
        ReactInstanceManager manager = root.getReactInstanceManager();
        assertEquals("Ezreal", root.getJSModuleName());
        assertEquals("assets://index.android.bundle", manager.getJSBundleFile());
        List<ReactPackage> packages = manager.getPackages();
        // Fifteen packages, with the core package first and the app's own MyReactPackage at index
        // 11; adding or reordering packages moves these positions.
        assertEquals(15, packages.size());
        assertTrue(packages.get(0) instanceof MainReactPackage);
        assertTrue(packages.get(11) instanceof MyReactPackage);
    }

    @Test
    public void backPressReachesTheReactHostAndThenTheActivity() {
        MainActivity activity = TestSupport.startMain().get();
        activity.onBackPressed();
        // The key reaches JavaScript as hardwareBackPress, and the activity still ends up
        // finishing.
        assertTrue(TestSupport.eventNames(TestSupport.reactContext(activity)).contains("hardwareBackPress"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pushMessagesAndBackgroundingReachJavaScript() {
        ActivityController<MainActivity> controller = TestSupport.startMain();
        MainActivity activity = controller.get();
        ReactContext context = TestSupport.reactContext(activity);

        VVEvents.SendMessageToRn message = new VVEvents.SendMessageToRn();
        message.map = new WritableNativeMap();
        message.map.putString("title", "hello");
        EventBus.getDefault().post(message);
        // The post is delivered synchronously, so the message's map is already the last event
        // without any waiting.
        ReactContext.Event last = context.getEmittedEvents().get(context.getEmittedEvents().size() - 1);
        assertEquals("GeTuiMsgNotification", last.getName());
        assertEquals(message.map, last.getData());

        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        controller.pause().stop().restart().start().resume();
        List<ReactContext.Event> events = context.getEmittedEvents();
        // Hiding the UI sends androidQuote true and coming back to the foreground sends false, in
        // that order, as the last two events.
        assertEquals("androidQuote", events.get(events.size() - 2).getName());
        assertEquals(true, events.get(events.size() - 2).getData());
        assertEquals("androidQuote", events.get(events.size() - 1).getName());
        assertEquals(false, events.get(events.size() - 1).getData());
    }
}
