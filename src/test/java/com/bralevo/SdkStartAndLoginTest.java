/*
 * Tests MyNativeModule.initUmeng and umengLogin as JavaScript calls them, using the module held by
 * a MainActivity from TestSupport.startMain. initUmeng is judged by the order of its log lines in
 * ShadowLog and by the state it leaves in the service classes, the verify helper and
 * MainApplication; a second call after a push registration result shows the device token being
 * stored and reported to JavaScript. umengLogin is judged on a 360 by 640 dp screen by the auth
 * page layout it sets, the resources it names and the token it hands back to the callback. Both
 * the service classes' statics and the app's statics outlive a test, so tearDown resets both.
 */
package com.bralevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;

import com.alipay.face.api.ZIMFacade;
import com.bralevo.umeng.UmengNotificationService;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableNativeMap;
import com.lzy.ninegrid.NineGridView;
import com.qiyukf.unicorn.api.Unicorn;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.view.UMAuthUIConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** initUmeng's start-up chain and the one-tap login page, as JavaScript calls them. */
@RunWith(RobolectricTestRunner.class)
public class SdkStartAndLoginTest {

    @After
    public void tearDown() {
        TestSupport.resetServices();
        TestSupport.reset();
    }

    @Test
    public void initUmengStartsTheServicesInTheirOrder() {
        // Sets the verify helper's carrier state before the activity starts; the second argument
        // is the token a login would answer, none here.
        UMVerifyHelper.setCarrierForTest(true, null);
        MainActivity activity = TestSupport.startMain().get();
        MyNativeModule module = TestSupport.module(activity);
        ReactContext context = TestSupport.reactContext(activity);
        WritableNativeMap user = new WritableNativeMap();
        user.putString("nickname", "Ann");
        // Saved before initUmeng so the customer-service user info it builds carries the nickname,
        // later found as the real_name entry "Ann".
        module.saveUserData(user);
        module.initUmeng();

        // Umeng common (the real library) initialised; the environment check, Getui's logger, the push agent, WeChat.
        assertTrue(UMConfigure.getInitStatus());
        // firstLog returns list indices, so comparing them compares the order in which the steps
        // logged.
        int envCheck = firstLog("<Je>", "checkEnvAvailable");
        int getui = firstLog("tag", "**************initialize");
        int register = firstLog("register", "");
        int weChat = firstLog("MicroMsg.PaySdk.WXFactory", "createWXAPI");
        assertTrue(envCheck < getui && getui < register && register < weChat);

        assertEquals(5000, module.umVerifyHelper.getPreLoginTimeout());
        assertEquals("YOUR_UMENG_AUTH_KEY", module.umVerifyHelper.getAuthSDKInfo());
        assertEquals(MyNativeModule.class, NineGridView.getImageLoader().getClass().getEnclosingClass());
        assertEquals(UmengNotificationService.class, PushAgent.getInstance(activity).getPushIntentServiceClass());
        // Without a registration result the token stays empty and the "deviceToken" event carries
        // "false".
        assertEquals("", MainApplication.deviceToken);
        assertEquals("false", lastData(context, "deviceToken"));
        assertEquals(MainApplication.getUserUUID(), Unicorn.getUserInfo().userId);
        assertTrue(Unicorn.getUserInfo().data.contains("{\"key\":\"real_name\", \"value\":\"Ann\"}"));
        assertNotNull(MyNativeModule.api);
        assertTrue(ZIMFacade.isInstalled());

        // Once a registration result exists, a second initUmeng stores it and the event turns to
        // "true".
        PushAgent.setRegistrationResult("device-token-1");
        module.initUmeng();
        assertEquals("device-token-1", MainApplication.deviceToken);
        assertEquals("true", lastData(context, "deviceToken"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void umengLoginConfiguresThePageAndAnswersTheToken() {
        UMVerifyHelper.setCarrierForTest(true, "login-token-1");
        MainActivity activity = TestSupport.startMain().get();
        MyNativeModule module = TestSupport.module(activity);
        module.initUmeng();
        TestSupport.JsCallback answer = new TestSupport.JsCallback();
        module.umengLogin("用户协议", "https://example.com/terms", "隐私政策", "https://example.com/privacy", answer);

        UMAuthUIConfig config = module.umVerifyHelper.getAuthUIConfig();
        // At w360dp-h640dp, 288 is 80% of the 360 dp width and 416 is 65% of the 640 dp height.
        assertEquals(288, config.getDialogWidth());
        assertEquals(416, config.getDialogHeight());
        assertEquals(112, config.getNumFieldOffsetY());
        assertEquals(144, config.getLogBtnOffsetY());
        assertEquals(216, config.getSwitchOffsetY());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, config.getScreenOrientation());
        assertEquals("https://example.com/terms", config.getAppPrivacyOneUrl());
        assertEquals("隐私政策", config.getAppPrivacyTwoName());
        Resources resources = activity.getResources();
        for (String drawable : new String[]{config.getNavReturnImgPath(), config.getLogoImgPath(),
                config.getLogBtnBackgroundPath(), config.getPageBackgroundPath()}) {
            // getIdentifier answers 0 for an unknown name, so each path must name a drawable in
            // the app's own package.
            assertNotEquals(drawable, 0, resources.getIdentifier(drawable, "drawable", "com.bralevo"));
        }
        assertNotEquals(0, resources.getIdentifier(config.getAuthPageActInEnterAnim(), "anim", "com.bralevo"));
        assertNotEquals(0, resources.getIdentifier(config.getAuthPageActInExitAnim(), "anim", "com.bralevo"));

        // The token given to setCarrierForTest comes back as the callback's first argument, and
        // the login page is quit afterwards.
        assertEquals("login-token-1", answer.last());
        assertTrue(module.umVerifyHelper.isLoginPageQuit());

        // With the carrier unavailable the page is still quit, but the callback is not called
        // again, so it keeps its single call.
        UMVerifyHelper.setCarrierForTest(false, null);
        module.umengLogin("用户协议", "https://example.com/terms", "隐私政策", "https://example.com/privacy", answer);
        assertTrue(module.umVerifyHelper.isLoginPageQuit());
        assertEquals(1, answer.calls.size());
    }

    /**
     * Index of the first log with this tag whose message starts with the prefix; an empty prefix
     * matches any message of the tag. A missing step throws instead of answering -1, which would
     * pass the order check.
     */
    private static int firstLog(String tag, String prefix) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (int i = 0; i < logs.size(); i++) {
            if (logs.get(i).tag.equals(tag) && logs.get(i).msg.startsWith(prefix)) {
                return i;
            }
        }
        throw new AssertionError("no log " + tag + ": " + prefix);
    }

    /**
     * Data of the last emitted event with this name, or null if none was emitted; later events
     * override earlier ones, so the result reflects the latest initUmeng call.
     */
    private static Object lastData(ReactContext context, String name) {
        Object data = null;
        for (ReactContext.Event event : context.getEmittedEvents()) {
            if (event.getName().equals(name)) {
                data = event.getData();
            }
        }
        return data;
    }
}
