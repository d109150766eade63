// Stand-in for Getui's PushManager: reads and opens the app's notification setting through Android, keeps
// the push on/off switch, and has no push service behind it on this device.
package com.igexin.sdk;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class PushManager {

    private static PushManager instance;

    private boolean pushOn = true;
    private boolean initialized;
    private String packageName;
    private IUserLoggerInterface logger;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public boolean areNotificationsEnabled(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager.areNotificationsEnabled();
    }

    public void openNotification(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Only flips the flag here; Getui's turnOnPush starts the push service.
     */
    public void turnOnPush(Context context) {
        pushOn = true;
    }

    /**
     * Only flips the flag; Getui's turnOffPush stops the push service.
     */
    public void turnOffPush(Context context) {
        pushOn = false;
    }

    public boolean isPushTurnedOn() {
        return pushOn;
    }

    /**
     * Only records and logs; Getui's initialize starts its push service.
     */
    public void initialize(Context context) {
        initialized = true;
        packageName = context.getPackageName();
        log("initialize " + packageName + ": push service unavailable on this device");
    }

    /** The logger also hears about an initialize that came before it. */
    public void setDebugLogger(Context context, IUserLoggerInterface logger) {
        this.logger = logger;
        if (initialized) {
            log("initialized " + packageName + ": push service unavailable on this device");
        }
    }

    private void log(String message) {
        if (logger != null) {
            logger.log(message);
        }
    }
}
