// Stand-in for AllenVersionChecker's entry point: hands out download builders and keeps the last builder
// handed out and the last dialog shown, for a test to read.
package com.allenliu.versionchecklib.v2;

import android.app.Dialog;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;

public class AllenVersionChecker {

    private static AllenVersionChecker instance;

    private volatile DownloadBuilder lastBuilder;
    private volatile Dialog lastDialog;

    public static synchronized AllenVersionChecker getInstance() {
        if (instance == null) {
            instance = new AllenVersionChecker();
        }
        return instance;
    }

    public DownloadBuilder downloadOnly(UIData uiData) {
        lastBuilder = new DownloadBuilder(uiData);
        return lastBuilder;
    }

    public DownloadBuilder getLastBuilder() {
        return lastBuilder;
    }

    public Dialog getLastDialog() {
        return lastDialog;
    }

    public void setLastDialog(Dialog dialog) {
        lastDialog = dialog;
    }
}
