/*
 * Checks RechargeActivity end to end: an intent without extras closes it at once, an "html" extra
 * is loaded as base64 data, and the bridge module's startPay launches it with a url. The WebView's
 * shadow plays the page engine, so the test feeds it title callbacks, calls the JavaScript
 * interface from a worker thread and asks the WebViewClient to route http, tel and app-scheme
 * links. The test also covers the install dialog shown when no activity answers the app scheme,
 * and how the back and close buttons end the screen.
 */
package com.bralevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

/** The web page screen: X5's WebView runs on the system WebView here, whose engine the test plays. */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    @After
    public void tearDown() {
        // Destroys the MainActivity that startMain created for startPay and clears the app's
        // statics, so the next test starts from nothing.
        TestSupport.reset();
    }

    private static RechargeActivity start(Intent intent) {
        // setup runs create, start and resume, so the activity has read its intent and loaded its
        // page before any assertion.
        return Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
    }

    @Test
    public void startPayLoadsThePageWhichFollowsItsLinksAndSteps() throws InterruptedException {
        assertTrue(start(new Intent()).isFinishing());
        // The page comes whole, with its "%", "#" and Chinese text.
        RechargeActivity html = start(new Intent().putExtra("html", "<p>已充值 100% #1</p>"));
        ShadowWebView.LoadData loaded = shadowOf((WebView) html.webView.getView()).getLastLoadData();
        // Base64 keeps "%" and "#" from being read as escapes or a fragment by loadData; decoding
        // as UTF-8 shows the Chinese text arrives byte for byte.
        assertEquals("base64", loaded.encoding);
        assertEquals("<p>已充值 100% #1</p>", new String(Base64.decode(loaded.data, Base64.DEFAULT), StandardCharsets.UTF_8));

        // JavaScript's startPay opens the page with the pay url.
        TestSupport.module(TestSupport.startMain().get()).startPay("https://127.0.0.1/pay");
        Intent pay = shadowOf(html.getApplication()).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), pay.getComponent().getClassName());
        // Exactly FLAG_ACTIVITY_NEW_TASK and nothing else, the flag Android requires when an
        // activity is started outside an activity context.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, pay.getFlags());
        RechargeActivity activity = start(pay);
        WebView page = (WebView) activity.webView.getView();
        ShadowWebView engine = shadowOf(page);
        assertEquals("https://127.0.0.1/pay", engine.getLastLoadedUrl());
        engine.getWebChromeClient().onReceivedTitle(page, "Top up");
        assertEquals("Top up", ((TextView) activity.findViewById(R.id.recharge_title)).getText().toString());
        // The page's script clears the cache from the JavaScript bridge thread; the WebView does it on the UI thread.
        Thread bridge = new Thread(((RechargeActivity.MyJavascriptInterface) engine.getJavascriptInterface("injectedObject"))::clearCache);
        bridge.start();
        bridge.join();
        // Right after the thread ends the cache is still untouched: the call was only posted to
        // the main looper, which Robolectric runs when idle() is called.
        assertFalse(engine.wasClearCacheCalled());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(engine.wasClearCacheCalled() && engine.didClearCacheIncludeDiskFiles());

        WebViewClient client = engine.getWebViewClient();
        // An http link is loaded in the same WebView and reported as handled.
        assertTrue(client.shouldOverrideUrlLoading(page, "http://127.0.0.1/step2"));
        assertEquals("http://127.0.0.1/step2", engine.getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(page, "tel:10086"));
        // A tel: link is also reported as handled but loads nothing and starts nothing.
        assertEquals("http://127.0.0.1/step2", engine.getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(client.shouldOverrideUrlLoading(page, "alipays://platformapi/startapp?appId=1"));
        // With activity checks off, the app-scheme link starts an activity carrying the link as
        // its data even though nothing resolves it.
        assertEquals(Uri.parse("alipays://platformapi/startapp?appId=1"), shadowOf(activity).getNextStartedActivity().getData());

        // A device without the Alipay app (only a browser): the install dialog opens the download page.
        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://d.alipay.com")), browser);
        assertTrue(client.shouldOverrideUrlLoading(page, "alipays://platformapi/startapp?appId=1"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("未检测到支付宝客户端，请安装后重试。", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's click posts its work, so the looper must run before the started intent can
        // be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse("https://d.alipay.com"), shadowOf(activity).getNextStartedActivity().getData());

        // Back steps through the page history, then closes; close closes at once.
        engine.pushEntryToHistory("https://127.0.0.1/pay");
        engine.pushEntryToHistory("http://127.0.0.1/step2");
        // With two history entries, back goes one step back and the screen stays open.
        activity.findViewById(R.id.recharge_back).performClick();
        assertEquals("https://127.0.0.1/pay", page.getUrl());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.recharge_back).performClick();
        // At the first history entry back has nowhere to go and finishes the activity.
        assertTrue(activity.isFinishing());
        RechargeActivity other = start(new Intent().putExtra("url", "https://127.0.0.1/pay"));
        other.findViewById(R.id.recharge_close).performClick();
        // Close finishes at once without walking the history.
        assertTrue(other.isFinishing());
    }
}
