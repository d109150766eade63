/*
 * Registers one native module and four chart view managers with React Native. The bridge calls
 * both methods when the package is added to the React instance, and each call builds new
 * instances.
 */
package com.bralevo;

import com.bralevo.uicomponents.LandScapeKLineManager;
import com.bralevo.uicomponents.LandScapeKLineManagerPopupWindow;
import com.bralevo.uicomponents.VerticalScreenKLineManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 原生模块（BridgeDataManager）与原生图表视图
 */
public class MyReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new MyNativeModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Only managers in this list can be rendered from JS. A chart view left out here cannot be
        // used by the JS side.
        List<ViewManager> viewManagers = new ArrayList<>();
        viewManagers.add(new LandScapeKLineManager());
        viewManagers.add(new LandScapeKLineManagerPopupWindow());
        viewManagers.add(new VerticalScreenKLineManager());
        viewManagers.add(new QuoteMarketLandSpaceRN());
        return viewManagers;
    }
}
