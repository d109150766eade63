// Stand-in for React Native's DefaultHardwareBackBtnHandler: the activity's own back press, used when JavaScript does not take it.
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {

    void invokeDefaultOnBackPressed();
}
