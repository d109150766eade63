/*
 * Follows the WeChat sign-in, Alipay and face verification calls from MyNativeModule. WeChat
 * sign-in goes from the request intent the SDK sends, through a reply sent back on the SDK's
 * message channel, to WXEntryActivity and a "WeChatAuth" event for JavaScript. Alipay is called
 * unpaid and then paid, and each answer must come from a thread other than the main one. Face
 * verification reads the meta info and then the security answer, restoring ZIMFacade's test
 * response afterwards.
 */
package com.bralevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;

import com.alipay.face.api.ZIMFacade;
import com.alipay.sdk.app.PayTask;
import com.bralevo.wxapi.WXEntryActivity;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** WeChat sign-in, Alipay and face verification, as JavaScript calls them. */
@RunWith(RobolectricTestRunner.class)
public class WeChatAlipayFaceTest {
    /** The signing certificate the WeChat SDK checks the WeChat app against (taken from the SDK in the build). */
    private static final String WECHAT_CERT =
            "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b3009060355040613023836"
            + "31123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c"
            + "54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a30380603"
            + "55040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e74204365"
            + "6e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d343130313131313433"
            + "3933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713"
            + "085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e292043"
            + "6f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f752052657365617263"
            + "6820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a"
            + "864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d6"
            + "0cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8ba"
            + "d12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e9302"
            + "03010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce5458"
            + "42d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9"
            + "d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b8914"
            + "99";

    @After
    public void tearDown() {
        TestSupport.resetServices();
        TestSupport.reset();
    }

    @Test
    public void wechatSendsTheAuthRequestToTheWeChatAppWhoseAnswerReachesJavaScript() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers a WeChat package signed with WECHAT_CERT before the activity starts, so the
        // SDK finds the app it sends requests to.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        shadowOf(app.getPackageManager()).installPackage(weChat);
        MainActivity main = TestSupport.startMain().get();
        MyNativeModule module = TestSupport.module(main);
        module.initUmeng();
        module.wechat();

        // wechat() has already started the activity in the WeChat package by the time it returns.
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        assertEquals("weixin://sendreq?appid=YOUR_WECHAT_APP_ID", sent.getStringExtra("_mmessage_content"));
        // Parses the request back from the extras the SDK wrote, to check its scope and state.
        SendAuth.Req req = new SendAuth.Req(sent.getExtras());
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals("wechat_ho_openid", req.state);

        // WeChat answers through the SDK's own channel, to the app's entry activity.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "auth-code-1";
        resp.state = req.state;
        MMessageActV2.Args answer = new MMessageActV2.Args();
        // The reply is addressed to the app's own package, where the entry activity lives.
        answer.targetPkgName = "com.bralevo";
        answer.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        answer.bundle = new Bundle();
        resp.toBundle(answer.bundle);
        answer.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // This context reports WeChat's package name, so the message is sent as coming from
        // WeChat.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, answer);
        // The entry activity is built from the intent the channel started; handling the reply
        // finishes it.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get().isFinishing());
        ReadableMap auth = null;
        // Keeps the last "WeChatAuth" event; if none was emitted auth stays null and the reads
        // below throw.
        for (ReactContext.Event event : TestSupport.reactContext(main).getEmittedEvents()) {
            if (event.getName().equals("WeChatAuth")) {
                auth = (ReadableMap) event.getData();
            }
        }
        assertEquals(0, auth.getInt("errCode"));
        assertEquals("auth-code-1", auth.getString("code"));
        assertEquals("wechat_ho_openid", auth.getString("state"));
    }

    @Test
    public void startAlipayAnswersThePayResultFromItsOwnThread() throws Exception {
        MyNativeModule module = TestSupport.module(TestSupport.startMain().get());
        // Thread-safe lists, since the callback runs on another thread while the test polls.
        List<Object> results = new CopyOnWriteArrayList<>();
        List<Thread> threads = new CopyOnWriteArrayList<>();
        Callback callback = args -> {
            threads.add(Thread.currentThread());
            results.add(args[0]);
        };
        module.startAlipay("app_id=1&biz_content=order-1", callback);
        TestSupport.waitFor(() -> results.size() == 1);
        ReadableMap unpaid = (ReadableMap) results.get(0);
        // The unpaid answer carries 6001, an empty resultInfo and a non-empty memo.
        assertEquals("6001", unpaid.getString("resultStatus"));
        assertEquals("", unpaid.getString("resultInfo"));
        assertTrue(unpaid.getString("memo").length() > 0);
        // The callback must run on a thread other than the main looper's.
        assertNotSame(Looper.getMainLooper().getThread(), threads.get(0));

        // Switches PayTask to the paid path; the order string then comes back as order_info inside
        // the resultInfo JSON.
        PayTask.setPaidForTest(true);
        module.startAlipay("app_id=1&biz_content=order-1", callback);
        TestSupport.waitFor(() -> results.size() == 2);
        ReadableMap paid = (ReadableMap) results.get(1);
        assertEquals("9000", paid.getString("resultStatus"));
        assertEquals("app_id=1&biz_content=order-1", new JSONObject(paid.getString("resultInfo")).getString("order_info"));
    }

    @Test
    public void faceVerificationAnswersTheMetaInfoAndTheResponse() throws Exception {
        MyNativeModule module = TestSupport.module(TestSupport.startMain().get());
        TestSupport.JsCallback answer = new TestSupport.JsCallback();
        // getMetaInfos answers before returning, with a JSON string whose appName is the package
        // name.
        module.getMetaInfos(answer);
        assertEquals("com.bralevo", new JSONObject((String) answer.last()).getString("appName"));

        module.security("certify-1", answer);
        // With no test response set, security answers 1001; the whole answer is kept so the
        // finally block can put it back.
        Object[] absent = answer.calls.get(1);
        assertEquals(1001, absent[0]);
        // try/finally restores the saved response even when an assertion fails, so later tests
        // start from the same facade state.
        try {
            ZIMFacade.setResponseForTest(1000, "passed");
            module.security("certify-1", answer);
            assertEquals(1000, answer.calls.get(2)[0]);
            assertEquals("passed", answer.calls.get(2)[1]);
        } finally {
            ZIMFacade.setResponseForTest((Integer) absent[0], (String) absent[1]);
        }
    }
}
