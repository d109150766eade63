// Stand-in for the Qiyu/NIM SDK's StatusBarNotificationConfig: the (default) status bar notification settings.
package com.qiyukf.nimlib.sdk;

/**
 * Has none of the real configuration's fields for ringing, vibration or icons, so nothing here can
 * be set.
 */
public class StatusBarNotificationConfig {
}
