// Stand-in for Umeng push's UmengMessageHandler: the base of the app's message handler. Without the push
// service no message arrives; a test may hand one in. The base posts the notification getNotification builds.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void dealWithNotificationMessage(Context context, UMessage msg) {
        Notification notification = getNotification(context, msg);
        // When getNotification gives null, the real handler still shows the SDK's default
        // notification. This stub posts nothing then.
        if (notification != null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(msg.getRaw().toString().hashCode(), notification);
        }
    }

    /** Null means no notification of the app's own style. */
    public Notification getNotification(Context context, UMessage msg) {
        return null;
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
