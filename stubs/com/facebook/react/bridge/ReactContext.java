// Stand-in for React Native's ReactContext: a ContextWrapper that hands out the current activity, the native
// modules by class and the device event emitter; each emitted event is logged and kept in getEmittedEvents().
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {
    private final List<NativeModule> nativeModules = new ArrayList<>();
    private final List<Event> emittedEvents = new CopyOnWriteArrayList<>();
    private final DeviceEventManagerModule.RCTDeviceEventEmitter eventEmitter =
            new DeviceEventManagerModule.RCTDeviceEventEmitter() {
                @Override
                public void emit(String eventName, Object data) {
                    Log.d("RCTDeviceEventEmitter", eventName + ": " + data);
                    emittedEvents.add(new Event(eventName, data));
                }
            };
    private Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    /** Takes the native modules the packages created; stands in for the real initializeWithInstance. */
    public void initializeWithModules(List<NativeModule> modules) {
        nativeModules.addAll(modules);
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
    }

    /**
     * Only clears the activity: no lifecycle listeners exist here, while React Native's
     * onHostResume and onHostDestroy notify registered listeners.
     */
    public void onHostDestroy() {
        currentActivity = null;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        for (NativeModule module : nativeModules) {
            if (nativeModuleInterface.isInstance(module)) {
                return nativeModuleInterface.cast(module);
            }
        }
        return null;
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        if (jsInterface == DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
            return jsInterface.cast(eventEmitter);
        }
        // Only the device event emitter is served; React Native hands out a proxy for any
        // JavaScript module interface.
        throw new IllegalArgumentException("No JavaScript module " + jsInterface.getName());
    }

    public List<Event> getEmittedEvents() {
        return emittedEvents;
    }

    /** One event sent to JavaScript through RCTDeviceEventEmitter.emit. */
    public static final class Event {
        private final String name;
        private final Object data;

        public Event(String name, Object data) {
            this.name = name;
            this.data = data;
        }

        public String getName() {
            return name;
        }

        public Object getData() {
            return data;
        }

        @Override
        public String toString() {
            return name + "=" + data;
        }
    }
}
