// Stand-in for AllenVersionChecker's DownloadBuilder: shows the dialog the app builds; its commit button
// downloads the update URL to a file in the cache folder in a background thread (plain HttpURLConnection),
// then hands the file to Android's installer through the app's FileProvider, as the app's own patch update
// does (ApkUtils.installApk); its cancel button dismisses it.
package com.allenliu.versionchecklib.v2.builder;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.bralevo.patch.ApkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadBuilder {

    private static final String TAG = "DownloadBuilder";

    private final UIData uiData;
    private boolean showNotification;
    private boolean showDownloadingDialog;
    private boolean showDownloadFailDialog;
    private CustomVersionDialogListener customVersionDialogListener;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    /**
     * Only stored: this stub shows no notification, downloading dialog or failure dialog, which
     * the library shows when these are set.
     */
    public DownloadBuilder setShowNotification(boolean show) {
        showNotification = show;
        return this;
    }

    public DownloadBuilder setShowDownloadingDialog(boolean show) {
        showDownloadingDialog = show;
        return this;
    }

    public DownloadBuilder setShowDownloadFailDialog(boolean show) {
        showDownloadFailDialog = show;
        return this;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        customVersionDialogListener = listener;
        return this;
    }

    public UIData getUiData() {
        return uiData;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public boolean isShowDownloadingDialog() {
        return showDownloadingDialog;
    }

    public boolean isShowDownloadFailDialog() {
        return showDownloadFailDialog;
    }

    public CustomVersionDialogListener getCustomVersionDialogListener() {
        return customVersionDialogListener;
    }

    public void executeMission(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showDialog(context);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> showDialog(context));
        }
    }

    private void showDialog(Context context) {
        if (customVersionDialogListener == null) {
            // Downloads straight away; the library instead shows its own built-in update dialog
            // when no custom one is given.
            download(context);
            return;
        }
        Dialog dialog = customVersionDialogListener.getCustomVersionDialog(context, uiData);
        View commit = findView(context, dialog, "versionchecklib_version_dialog_commit");
        if (commit != null) {
            commit.setOnClickListener(v -> {
                dialog.dismiss();
                download(context);
            });
        }
        View cancel = findView(context, dialog, "versionchecklib_version_dialog_cancel");
        if (cancel != null) {
            cancel.setOnClickListener(v -> dialog.dismiss());
        }
        AllenVersionChecker.getInstance().setLastDialog(dialog);
        dialog.show();
    }

    private static View findView(Context context, Dialog dialog, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id == 0 ? null : dialog.findViewById(id);
    }

    private void download(Context context) {
        File dir = context.getCacheDir();
        String url = uiData.getDownloadUrl();
        String name = url.substring(url.lastIndexOf('/') + 1).replaceAll("[?#].*", "");
        File file = new File(dir, name.isEmpty() ? "update.apk" : name);
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    connection.disconnect();
                }
                Log.i(TAG, "downloaded " + url + " to " + file);
                new Handler(Looper.getMainLooper()).post(() -> ApkUtils.installApk(context, file.getPath()));
            } catch (Exception e) {
                // Only logged, with no retry, whatever setShowDownloadFailDialog holds.
                Log.e(TAG, "download failed: " + url, e);
            }
        }, "version-download").start();
    }
}
