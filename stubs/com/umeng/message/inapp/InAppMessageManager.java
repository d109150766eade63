// Stand-in for Umeng push's InAppMessageManager: no card is configured on this device, so
// showCardMessage shows nothing and never calls onClose.
package com.umeng.message.inapp;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class InAppMessageManager {

    private static InAppMessageManager instance;

    public static synchronized InAppMessageManager getInstance(Context context) {
        if (instance == null) {
            instance = new InAppMessageManager();
        }
        return instance;
    }

    public void showCardMessage(Activity activity, String label, IUmengInAppMsgCloseCallback callback) {
        Log.i("InAppMessageManager", "no card message for " + label);
    }
}
