// Stand-in for React Native's ReactInstanceManager: keeps what it was built with, creates the React context
// (native modules and view managers from every package) and passes lifecycle and back presses on. No JavaScript runs.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    private final Application application;
    private final String jsMainModulePath;
    private final String jsBundleFile;
    /**
     * Only stored: no dev support manager is built from it, unlike React Native, which starts one
     * when it is true.
     */
    private final boolean useDeveloperSupport;
    private final List<ReactPackage> packages;
    private Activity currentActivity;
    private LifecycleState lifecycleState;
    private DefaultHardwareBackBtnHandler backBtnHandler;
    private ReactApplicationContext currentReactContext;
    private List<ViewManager> viewManagers;

    ReactInstanceManager(Application application, Activity currentActivity, String jsMainModulePath,
                         String jsBundleFile, boolean useDeveloperSupport, LifecycleState lifecycleState,
                         List<ReactPackage> packages) {
        this.application = application;
        this.currentActivity = currentActivity;
        this.jsMainModulePath = jsMainModulePath;
        this.jsBundleFile = jsBundleFile;
        this.useDeveloperSupport = useDeveloperSupport;
        this.lifecycleState = lifecycleState;
        this.packages = new ArrayList<>(packages);
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public String getJSBundleFile() {
        return jsBundleFile;
    }

    public String getJSMainModulePath() {
        return jsMainModulePath;
    }

    public List<ReactPackage> getPackages() {
        return packages;
    }

    public LifecycleState getLifecycleState() {
        return lifecycleState;
    }

    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    /** Creates the React context once, as the real host does when JavaScript starts (here at once, on this thread). */
    public void createReactContextInBackground() {
        // A second call does nothing here; React Native asserts this is called only once and
        // expects recreateReactContextInBackground afterwards.
        if (currentReactContext != null) {
            return;
        }
        ReactApplicationContext context = new ReactApplicationContext(application);
        context.onHostResume(currentActivity);
        List<NativeModule> modules = new ArrayList<>();
        for (ReactPackage reactPackage : packages) {
            modules.addAll(reactPackage.createNativeModules(context));
        }
        context.initializeWithModules(modules);
        currentReactContext = context;
        getOrCreateViewManagers(context);
    }

    public List<ViewManager> getOrCreateViewManagers(ReactApplicationContext context) {
        if (viewManagers == null) {
            viewManagers = new ArrayList<>();
            for (ReactPackage reactPackage : packages) {
                viewManagers.addAll(reactPackage.createViewManagers(context));
            }
        }
        return viewManagers;
    }

    /** JavaScript is told of the press; with no JavaScript to handle it, it goes back to the activity. */
    public void onBackPressed() {
        if (currentReactContext != null) {
            currentReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("hardwareBackPress", null);
        }
        if (backBtnHandler != null) {
            backBtnHandler.invokeDefaultOnBackPressed();
        }
    }

    /** Without developer support (and no dev server here) there is no dialog to show. */
    public void showDevOptionsDialog() {
    }

    /** No module registers for activity results, so there is no one to pass them to. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        backBtnHandler = defaultBackButtonImpl;
        currentActivity = activity;
        lifecycleState = LifecycleState.RESUMED;
        if (currentReactContext != null) {
            currentReactContext.onHostResume(activity);
        }
    }

    public void onHostPause(Activity activity) {
        // The React context is not told of the pause, unlike React Native, which passes it on to
        // the context's lifecycle listeners.
        backBtnHandler = null;
        lifecycleState = LifecycleState.BEFORE_RESUME;
    }

    public void onHostDestroy(Activity activity) {
        if (activity == currentActivity) {
            currentActivity = null;
            lifecycleState = LifecycleState.BEFORE_CREATE;
            if (currentReactContext != null) {
                currentReactContext.onHostDestroy();
            }
        }
    }
}
