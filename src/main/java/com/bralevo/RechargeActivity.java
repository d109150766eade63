/*
 * Shows web content passed in the launching Intent inside a com.tencent.smtt WebView, with either
 * the "url" extra or raw markup in the "html" extra. onCreate finds the views, loads the content,
 * then applies settings, cache options and a chrome client that copies the page title into the
 * header. The WebViewClient sends links whose scheme starts with "alipay" to an outside app, and
 * offers a download page when no app can take them; http(s) links reload in place. Back, from the
 * key or the recharge_back view, steps through WebView history before finishing. Page scripts get
 * an object named injectedObject whose one exposed method clears the WebView cache.
 */
package com.bralevo;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.nio.charset.StandardCharsets;

public class RechargeActivity extends Activity {

    WebView webView;
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_activity);
        webView = (WebView) findViewById(R.id.webview);
        title= (TextView) findViewById(R.id.recharge_title);
        // If neither extra is present this finishes the activity, but finish() does not stop
        // onCreate, so the setup calls below still run on the views.
        loadWebView();
        settingWebView();
        setCaching();
        webChromeClient();

    }

    private void loadWebView() {

        String url=getIntent().getStringExtra("url");
        String html=getIntent().getStringExtra("html");
        // url wins when both extras are set; TextUtils.isEmpty treats a null extra and an empty
        // string alike.
        if(!TextUtils.isEmpty(url))
            webView.loadUrl(url);
        else if(!TextUtils.isEmpty(html))
            // Base64, so that "#", "%" and non-ASCII text are not read as a URL-encoded string.
            webView.loadData(Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING), "text/html; charset=utf-8", "base64");
        else {
            // The return skips installing the WebViewClient, since no page will be shown.
            finish();
            return;
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView webView, String s) {//支付宝客户端WebView
                final Activity context = RechargeActivity.this;

                // Such schemes are handed to Android as ACTION_VIEW intents; when no installed app
                // resolves the intent, startActivity throws and the catch shows a dialog offering
                // the download page instead.
                if (s.startsWith("alipays:") || s.startsWith("alipay")) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(s)));
                    } catch (Exception e) {
                        new AlertDialog.Builder(RechargeActivity.this)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        context.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                    // Returning true stops the WebView from trying to load a scheme it cannot
                    // render.
                    return true;
                }
                // Only http(s) links are reloaded in this WebView; any other scheme is neither
                // loaded nor opened, because true is returned below either way.
                if (s.startsWith("http") || s.startsWith("https")) {//处理http和https开头的url
                    webView.loadUrl(s);
                }
                return true;
            }


            @Override
            public void onPageFinished(WebView webView, String s) {
                isLoad = true;
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                isLoad = true;
                Log.i("ERR","webview err:code->"+i+",description->"+s);
            }
        });
    }

    private void settingWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);// 加载图片
        webSettings.setDefaultTextEncodingName("utf-8");
        // Page scripts see only the methods of MyJavascriptInterface that carry
        // @JavascriptInterface, under the name injectedObject.
        webView.addJavascriptInterface(new MyJavascriptInterface(this), "injectedObject");
    }

    private void setCaching() {
        // LOAD_NO_CACHE makes every load go to the network; DOM storage is switched on for pages
        // that use localStorage or sessionStorage.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
    }


    private void noCaching() {
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    /**
     * recharge_back walks back one history entry when there is one, otherwise it finishes;
     * recharge_close always finishes.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.recharge_back:
                if (webView.canGoBack())
                    webView.goBack();
                else
                    finish();
                break;
            case R.id.recharge_close:
                finish();
                break;
        }
    }

    boolean isLoad=false;

    private void webChromeClient() {

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, int i) {
                if (i < 100) {
                    String progress = i + "%";
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                // The latest title is kept in webViewTitle and shown in the header text view at
                // once.
                webViewTitle = s;
                title.setText(webViewTitle);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//重写浏览器物理返回键
        // When there is no history, finish() is called and the event still falls through to
        // super.onKeyDown.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        if (webView != null) {
            // A blank page is loaded and history cleared first, then the view is taken out of its
            // parent before destroy(), so the layout never holds a destroyed WebView. Nulling the
            // field makes a second pass skip this block.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }


    String webViewTitle;

    /**
     * An inner, non-static class, so that bridge methods can reach the activity's runOnUiThread
     * and its webView field.
     */
    class MyJavascriptInterface {

        private Context context;

        public MyJavascriptInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void clearCache() {
            // Page scripts call this on the JavaScript bridge thread; the WebView is used on the UI
            // thread. Passing true also removes cached files on disk, not just the in-memory cache.
            runOnUiThread(() -> webView.clearCache(true));
        }
    }
}
