// Stand-in for the Qiyu customer-service SDK's Unicorn entry point. The SDK keeps its state in statics.
// No customer-service server is reachable; initSdk() initialises the SDK once config() has given it the
// app's configuration, and leaves it uninitialised before. openServiceActivity records what would be
// opened and starts nothing; receiveMessagesForTest plays the server telling of unread messages.
package com.qiyukf.unicorn.api;

import android.content.Context;

import com.qiyukf.nimlib.sdk.RequestCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Unicorn {

    private static final List<UnreadCountChangeListener> listeners = new CopyOnWriteArrayList<>();
    private static boolean configured;
    private static boolean initialised;
    private static YSFOptions options;
    private static YSFUserInfo user;
    private static boolean loggedOut;
    private static String lastTitle;
    private static ConsultSource lastSource;

    public static synchronized boolean isInit() {
        return initialised;
    }

    public static synchronized void config(Context context, String appKey, YSFOptions ysfOptions, UnicornImageLoader imageLoader) {
        configured = true;
        options = ysfOptions;
    }

    public static synchronized void initSdk() {
        if (configured) {
            initialised = true;
        }
    }

    public static synchronized void updateOptions(YSFOptions newOptions) {
        options = newOptions;
    }

    public static boolean setUserInfo(YSFUserInfo userInfo) {
        synchronized (Unicorn.class) {
            user = userInfo;
            loggedOut = false;
        }
        return true;
    }

    public static void setUserInfo(YSFUserInfo userInfo, RequestCallback<Void> callback) {
        setUserInfo(userInfo);
        if (callback != null) {
            // The real SDK calls this callback after the server answers. Here onSuccess always
            // runs before setUserInfo returns, and onFailed and onException are never called.
            callback.onSuccess(null);
        }
    }

    public static synchronized void openServiceActivity(Context context, String title, ConsultSource source) {
        lastTitle = title;
        lastSource = source;
    }

    public static synchronized void logout() {
        user = null;
        loggedOut = true;
    }

    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean register) {
        if (!register) {
            listeners.remove(listener);
        } else if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Test hook: new messages arrived; every listener hears the new unread count. */
    public static void receiveMessagesForTest(int unread) {
        for (UnreadCountChangeListener listener : listeners) {
            listener.onUnreadCountChange(unread);
        }
    }

    /** Test hook: back to the state of a fresh process. */
    public static synchronized void resetForTest() {
        listeners.clear();
        configured = false;
        initialised = false;
        options = null;
        user = null;
        loggedOut = false;
        lastTitle = null;
        lastSource = null;
    }

    public static synchronized YSFOptions getOptions() {
        return options;
    }

    public static synchronized YSFUserInfo getUserInfo() {
        return user;
    }

    public static synchronized boolean isLoggedOut() {
        return loggedOut;
    }

    public static synchronized String getLastOpenedTitle() {
        return lastTitle;
    }

    public static synchronized ConsultSource getLastOpenedSource() {
        return lastSource;
    }
}
