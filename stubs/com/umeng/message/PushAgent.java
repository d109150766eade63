// Stand-in for Umeng push's PushAgent: keeps what the app configures and answers as a device without
// the push service would (register fails), unless a test's own call sets a registration token.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.api.UPushRegisterCallback;

public class PushAgent {

    private static final String TAG = "PushAgent";
    private static PushAgent instance;
    private static String registrationResult;

    private final Context context;
    private int displayNotificationNumber;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;
    private String resourcePackageName;
    private Class<? extends UmengMessageService> pushIntentServiceClass;
    private String registrationId = "";

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /** A test's own call: the next register() succeeds with this token (null: it fails again). */
    public static void setRegistrationResult(String token) {
        registrationResult = token;
    }

    /** A test's own call: back to a fresh process (no agent, no registration). */
    public static synchronized void resetForTest() {
        instance = null;
        registrationResult = null;
    }

    public void setDisplayNotificationNumber(int number) {
        displayNotificationNumber = number;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public void onAppStart() {
        Log.i(TAG, "onAppStart: " + context.getPackageName());
    }

    public void setResourcePackageName(String packageName) {
        resourcePackageName = packageName;
    }

    public void register(UPushRegisterCallback callback) {
        String token = registrationResult;
        // The real agent registers with the push servers and calls back later. Here the callback
        // runs before register returns. It fails with "-1" unless setRegistrationResult gave a
        // token, and on success it overwrites registrationId.
        if (token == null) {
            Log.w(TAG, "register failed: push service unavailable on this device");
            callback.onFailure("-1", "push service unavailable on this device");
            return;
        }
        registrationId = token;
        callback.onSuccess(token);
    }

    public void setPushIntentServiceClass(Class<? extends UmengMessageService> serviceClass) {
        pushIntentServiceClass = serviceClass;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public int getDisplayNotificationNumber() {
        return displayNotificationNumber;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public String getResourcePackageName() {
        return resourcePackageName;
    }

    public Class<? extends UmengMessageService> getPushIntentServiceClass() {
        return pushIntentServiceClass;
    }
}
