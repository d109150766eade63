/*
 * Drives the bridge module's push, notification and customer-service methods and checks each
 * against the SDK classes and Robolectric shadows. The push registration result is set before the
 * activity starts, and initUmeng must run before the customer-service chat can open. The chat user
 * comes from MainApplication's UUID until saveUserData supplies an account. Unread-message counts
 * from the chat SDK reach JavaScript as "ServiceUnReadMsg" events on the React context. tearDown
 * resets the services too, so SDK state from one test does not reach the next.
 */
package com.bralevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;

import com.bralevo.umeng.UmengNotificationService;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableNativeMap;
import com.igexin.sdk.PushManager;
import com.qiyukf.unicorn.api.Unicorn;
import com.umeng.message.PushAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Push, notification settings and customer service, as JavaScript calls them. */
@RunWith(RobolectricTestRunner.class)
public class PushAndCustomerServiceTest {

    @After
    public void tearDown() {
        TestSupport.resetServices();
        TestSupport.reset();
    }

    @Test
    public void notificationCallsReachTheDeviceSettingAndGetui() throws Exception {
        // The token is set first, so the registration started by initUmeng has it to report to
        // getRegistrationId.
        PushAgent.setRegistrationResult("device-token-1");
        MyNativeModule module = TestSupport.module(TestSupport.startMain().get());
        module.initUmeng();
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        TestSupport.JsCallback answer = new TestSupport.JsCallback();

        shadowOf(notifications).setNotificationsEnabled(false);
        module.isNotificationsEnabled(answer);
        // isNotificationsEnabled answers with an int, 0 for off and 1 for on, rather than a
        // boolean.
        assertEquals(0, answer.last());
        shadowOf(notifications).setNotificationsEnabled(true);
        module.isNotificationsEnabled(answer);
        assertEquals(1, answer.last());

        module.goToOpenNotification();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals("com.bralevo", settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        module.goToAppCloseNotification();
        assertFalse(PushManager.getInstance().isPushTurnedOn());
        module.goToAppOpenNotification();
        assertTrue(PushManager.getInstance().isPushTurnedOn());

        module.getRegistrationId(answer);
        assertEquals("device-token-1", answer.last());
        // getServiceInfo throws when the service is not declared in the manifest, so this checks
        // that UmengNotificationService is registered.
        assertNotNull(app.getPackageManager().getServiceInfo(new ComponentName(app, UmengNotificationService.class), 0));
    }

    @Test
    public void chatToServiceRetriesTheSdkUntilInitUmengConfiguresItThenOpensTheServiceWithTheUser() {
        MainActivity activity = TestSupport.startMain().get();
        MyNativeModule module = TestSupport.module(activity);
        module.chatToService();
        module.chatToService();
        // Before initUmeng, the first two calls show nothing. Only the third shows the failure
        // toast, and no chat has been opened.
        assertEquals(0, ShadowToast.shownToastCount());
        module.chatToService();
        assertEquals("客服服务链接失败,请重新启动APP再尝试", ShadowToast.getTextOfLatestToast());
        assertNull(Unicorn.getLastOpenedTitle());

        module.initUmeng();
        module.chatToService();
        assertEquals("撩撩客服", Unicorn.getLastOpenedTitle());
        assertEquals(MainApplication.getUserUUID(), Unicorn.getUserInfo().userId);
        // Without saved user data, the chat identifies the device by its UUID and sends the fixed
        // real_name 游客.
        assertTrue(Unicorn.getUserInfo().data.contains("{\"key\":\"real_name\", \"value\":\"游客\"}"));

        WritableNativeMap user = new WritableNativeMap();
        user.putInt("id", 7);
        user.putString("nickname", "Ann");
        user.putString("phone", "13800000000");
        module.saveUserData(user);
        module.chatToService();
        // After saveUserData, the numeric id 7 becomes the string userId, and the nickname and
        // phone go into the data JSON.
        assertEquals("7", Unicorn.getUserInfo().userId);
        assertTrue(Unicorn.getUserInfo().data.contains("{\"key\":\"real_name\", \"value\":\"Ann\"}"));
        assertTrue(Unicorn.getUserInfo().data.contains("\"value\":\"13800000000\""));

        Unicorn.receiveMessagesForTest(2);
        Unicorn.receiveMessagesForTest(2);
        Unicorn.receiveMessagesForTest(0);
        List<Object> unread = new ArrayList<>();
        for (ReactContext.Event event : TestSupport.reactContext(activity).getEmittedEvents()) {
            if (event.getName().equals("ServiceUnReadMsg")) {
                unread.add(event.getData());
            }
        }
        // Counts 2, 2, 0 produce only the events 2 and 0: a count equal to the last one reported
        // is not sent again.
        assertEquals(List.of(2, 0), unread);

        module.logout();
        assertTrue(Unicorn.isLoggedOut());
    }
}
