/*
 * Bridges React Native, under the JS name BridgeDataManager, to native Android services: saved
 * login data, request parameters, quote snapshots, push, customer chat, one-tap login, face
 * verification, payment, images, fingerprint checks and patch updates. Most methods are
 * @ReactMethod entries. Each answers JS through a Callback, a DeviceEventEmitter event or an
 * EventBus post that native screens receive. Quote and push state is shared through static fields
 * of MainApplication (newResult, preResult, deviceToken) and through preferences; freshQuotation
 * fills the snapshots that getQutaionData and showAllScreenKline read. initUmeng has to run before
 * umengLogin, wechat, chatToService and the ZIMFacade methods, because it creates umVerifyHelper,
 * mUIConfig and the static api, and it installs the SDKs that those methods call.
 */
package com.bralevo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.alipay.face.api.ZIMCallback;
import com.alipay.face.api.ZIMFacade;
import com.alipay.face.api.ZIMFacadeBuilder;
import com.alipay.face.api.ZIMResponse;
import com.alipay.sdk.app.PayTask;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.igexin.sdk.IUserLoggerInterface;
import com.igexin.sdk.PushManager;
import com.bralevo.api.JeApi;
import com.bralevo.apputil.AppMarketUtils;
import com.bralevo.bean.HttpResult;
import com.bralevo.bean.Info;
import com.bralevo.bean.InitData;
import com.bralevo.bean.NewVersion;
import com.bralevo.bean.OrderPushData;
import com.bralevo.bean.QueryQuoteMap;
import com.bralevo.bean.UserData;
import com.bralevo.config.Config;
import com.bralevo.patch.ApkUtils;
import com.bralevo.patch.Contants;
import com.bralevo.patch.DownLoadUtils;
import com.bralevo.umeng.UmengNotificationService;
import com.bralevo.unicorn.Utils;
import com.bralevo.util.BsEncryption;
import com.bralevo.util.BsPatch;
import com.bralevo.util.DialogPortConfig;
import com.bralevo.util.NetReqObserver;
import com.bralevo.util.PayResult;
import com.bralevo.util.PreferencesUtils;
import com.bralevo.util.RetrofitUtil;
import com.bralevo.util.VVEvents;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.ImagePreviewActivity;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.model.UMTokenRet;
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;
import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Per-bridge state lives here: the fingerprint helper, the one-tap login helpers, the pending
 * permission check and the unread-count listener. Quote snapshots and the push token are kept in
 * MainApplication statics instead, so they outlive this instance.
 */
public class MyNativeModule extends ReactContextBaseJavaModule {
    private static final String TAG = "<Je>";
    /**
     * Both this field and mContext hold the ReactApplicationContext given to the constructor;
     * compressedImage is the method that reads this one.
     */
    private ReactApplicationContext reactApplicationContext;
    private ReactApplicationContext mContext;
    private FingerprintIdentify mFingerprintIdentify;
    /**
     * Counts calls to chatToService that found the chat SDK uninitialised; from the third such
     * call on, each one also shows a toast.
     */
    private int initCount = 0;
    /**
     * The single request code shared by getReadWritePermission and getReadWritePermissionServer,
     * so onRequestPermissionsResult cannot tell the two apart and simply runs whichever check is
     * pending.
     */
    private int REQUEST_PERMISSION = 0;
    private int REQUEST_RECORD_AUDIO_PERMISSION = 0;
    private final int SDK_PAY_FLAG = 3;
    String testUmengLoginKey = "YOUR_UMENG_TEST_AUTH_KEY";
    String umengLoginKey = "YOUR_UMENG_AUTH_KEY";

    /**
     * Percent pattern: DecimalFormat multiplies by 100 and keeps at most two decimals, so a ratio
     * of 0.05 prints as "5%" and 0.0537 prints as "5.37%".
     */
    private DecimalFormat priceSpaceRateFormat;
    /**
     * Keeps at most two decimals and drops trailing zeros, so 50000.0 prints as "50000" and 45.5
     * stays "45.5".
     */
    private DecimalFormat priceSpaceFormat;
    /**
     * Holds the listener from the latest umengLogin call; each call replaces it and registers it
     * with setAuthListener.
     */
    UMTokenResultListener mTokenListener;
    /**
     * Keeps the environment-check listener that sdkInit passed to UMVerifyHelper.getInstance.
     */
    private UMTokenResultListener mCheckListener;
    /**
     * Assigned in initUmeng and then replaced in sdkInit; umengLogin and accelerateLoginPage
     * dereference it, so they need initUmeng to have run.
     */
    UMVerifyHelper umVerifyHelper;
    /**
     * Built in initUmeng from umVerifyHelper; umengLogin configures the authorisation page through
     * it.
     */
    DialogPortConfig mUIConfig;

    /**
     * The fingerprint helper is created and initialised once per module, so startIdentify,
     * cancelIdentify and resumeIdentify all act on the same session; exceptions that the helper
     * catches internally are only logged.
     */
    public MyNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
        reactApplicationContext = reactContext;
        priceSpaceRateFormat = new DecimalFormat("###.##%");
        priceSpaceFormat = new DecimalFormat("####.##");
        mFingerprintIdentify = new FingerprintIdentify(reactContext);
        mFingerprintIdentify.setSupportAndroidL(true);
        mFingerprintIdentify.setExceptionListener(new BaseFingerprint.ExceptionListener() {
            @Override
            public void onCatchException(Throwable exception) {
                Log.i(TAG, exception.getMessage());
            }
        });
        mFingerprintIdentify.init();
    }

    /**
     * Progress hook that DownLoadUtils.download calls during the patch download; ApkUpdateTask
     * forwards each value to JS as an "update" event.
     */
    public interface JSCallback {
        public void setValue(double progress);
    }

    @ReactMethod
    public void refreshKLine(String mSymbol, int type) {
        // postSticky keeps the last event in EventBus, so a chart screen that registers after this
        // call still gets the symbol and type.
        VVEvents.RefreshKLine event = new VVEvents.RefreshKLine();
        event.mSymbol = mSymbol;
        event.type = type;
        EventBus.getDefault().postSticky(event);
    }

    @ReactMethod
    public void refreshKLinePopupWindow(String mSymbol, int type) {

        // Same sticky delivery as refreshKLine, but for the subscriber of RefreshKLinePopupWindow
        // events.
        VVEvents.RefreshKLinePopupWindow event = new VVEvents.RefreshKLinePopupWindow();
        event.mSymbol = mSymbol;
        event.type = type;
        EventBus.getDefault().postSticky(event);
    }

    @ReactMethod
    public void getPackageName(Callback callback) {
        // Answers with the same constant that getVersionInfo puts in front of the update dialog
        // title, not with the Android package id.
        callback.invoke(PreferencesUtils.UpdatePackageName);
    }

    @ReactMethod
    public void refreshVSKLine(String mSymbol, int type) {

        // Sticky post like refreshKLine, with its own event type, so only subscribers of
        // RefreshVSKLine receive it.
        VVEvents.RefreshVSKLine event = new VVEvents.RefreshVSKLine();
        event.mSymbol = mSymbol;
        event.type = type;
        EventBus.getDefault().postSticky(event);
    }

    @ReactMethod
    public void saveUserData(ReadableMap data) {
        // Maps that come from the bridge arrive as ReadableNativeMap, so the cast holds; toHashMap
        // turns nested values into plain Java objects before they are saved under UserDataMap,
        // which getUserData and chatToService read back.
        HashMap<String, Object> hashMap = ((ReadableNativeMap) data).toHashMap();
        PreferencesUtils.putHashMapData(mContext, PreferencesUtils.UserDataMap, hashMap);
        Log.d(TAG, "saveUserData: 用户登录后打开App都会回调这个方法");
    }

    @ReactMethod
    public void userdidLogout() {
        // Writing null under the same key is how logout clears the saved user; getUserData then
        // finds nothing and chatToService treats the caller as a guest.
        PreferencesUtils.putHashMapData(mContext, PreferencesUtils.UserDataMap, null);
    }

    @ReactMethod
    public void getUserData(Callback callback) {
        UserData userData = PreferencesUtils.getHashMapData(mContext, PreferencesUtils.UserDataMap);
        // With no saved user the method returns without invoking the callback, so JS gets no
        // answer at all in that case.
        if (userData == null) return;
        WritableMap userMap = new WritableNativeMap();
        userMap.putString("token", userData.getToken());
        userMap.putString("nickname", userData.getNickname());
        userMap.putString("wangYiYunAccid", userData.getWangYiYunAccid());
        userMap.putString("phone", userData.getPhone());
        userMap.putString("code", userData.getCode());
        userMap.putString("wangYiYunToken", userData.getWangYiYunToken());
        // Integral, id, grade and sex are sent as ints and the two flags as booleans; everything
        // else goes out as strings, null included.
        userMap.putInt("topIntegral", userData.getTopIntegral());
        userMap.putInt("integral", userData.getIntegral());
        userMap.putInt("id", userData.getId());
        userMap.putInt("grade", userData.getGrade());
        userMap.putInt("sex", userData.getSex());
        userMap.putBoolean("firstLogin", userData.isFirstLogin());
        userMap.putBoolean("sign", userData.isSign());
        userMap.putString("birthday", userData.getBirthday());
        userMap.putString("easemobId", userData.getEasemobId());
        userMap.putString("headImgUrl", userData.getHeadImgUrl());
        callback.invoke(userMap);
        Log.d(TAG, "getUserData: 用户登录后打开App都会回调这个方法");
    }

    @ReactMethod
    public synchronized void getHttpConfig(Callback callback) {
        WritableMap httpPramsData = new WritableNativeMap();
        // The client id is added only once it is non-empty, so early calls may leave gtClientId
        // out.
        if (!TextUtils.isEmpty(MainApplication.GT_CID))
            httpPramsData.putString("gtClientId", MainApplication.GT_CID);
        httpPramsData.putInt("versionCode", MainApplication.getVersionCode());
        httpPramsData.putString("version", MainApplication.getVersionName());
        // Falls back to "1" when no RN bundle version has been stored yet.
        httpPramsData.putString("rnVersionCode", PreferencesUtils.getString(mContext, PreferencesUtils.RnUpdateVersionQsy, "1"));
        httpPramsData.putString("os", "android");
        httpPramsData.putString("channel", MainApplication.getChannelName());
        httpPramsData.putString("rnBranch", MainApplication.rnBranch);
        httpPramsData.putString("ipv6", MainApplication.ipv6);
        httpPramsData.putString("ua", MainApplication.getUA());
        // Keys are added only when they have a value; JS must treat androidId, deviceToken,
        // machine, imei and oaid as optional.
        if (MainApplication.getAndroidID() != null)
            httpPramsData.putString("androidId", MainApplication.getAndroidID());
        if (!TextUtils.isEmpty(MainApplication.deviceToken)) {
            httpPramsData.putString("deviceToken", MainApplication.deviceToken);

        }
        String saveVerCode = PrefsUtils.getString(mContext, Config.AGREE_WITH, null);
        // The saved agreement value is compared with the installed version code as text, so an
        // agreement counts only for the app version it was given under.
        String newVerCode = String.valueOf(ApkUtils.getVersionCode(mContext, mContext.getPackageName()));

        // Example: saved "120" with installed code 120 adds machine and imei; after an upgrade to
        // 121 both are left out until the user agrees again.
        if (!TextUtils.isEmpty(saveVerCode) && saveVerCode.equals(newVerCode)) {
            //同意隐私协议
            //此处获取系统信息
            Log.i(TAG, "用户同意协议，此处获取系统信息");
            httpPramsData.putString("machine", MainApplication.getUserUUID());
            httpPramsData.putString("imei", getIMEI());
        }

        String oaid = PreferencesUtils.getString(MainApplication.getInstance(), PreferencesUtils.OAID, "");
        // Both branches invoke the callback exactly once; the only difference is whether the oaid
        // key is present.
        if (TextUtils.isEmpty(oaid)) {
            callback.invoke(httpPramsData);
        } else {
            httpPramsData.putString("oaid", oaid);
            callback.invoke(httpPramsData);
        }

    }

    @SuppressLint("MissingPermission")
    public String getIMEI() {
        TelephonyManager tm;
        String deviceId = null;
        try {
            tm = ((TelephonyManager) MainApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE));
            deviceId = tm.getDeviceId();
            // Folds a null and an empty id into the same "" result.
            if (deviceId == null || (deviceId != null && deviceId.length() == 0)) {
                deviceId = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }


    /**
     * Blocking synchronous method: it runs on the JS thread and its return value goes straight
     * back to the JS caller, with no callback.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String orderEncrypt(String encrypt) {
        try {
            String encryptJson = BsEncryption.encrypt(encrypt);
            if (!TextUtils.isEmpty(encryptJson))
                return encryptJson;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
        // JS receives null when encryption throws any of the listed exceptions or yields an empty
        // string.
        return null;
    }

    /**
     * Called from initUmeng; until then the static api is null and wechat() cannot send.
     */
    private void regToWx() {
        //通过WXAPIFactory工厂获取IWXApI的示例
        api = WXAPIFactory.createWXAPI(mContext, APP_ID, true);
        //将应用的appId注册到微信
        api.registerApp(APP_ID);
        Log.i(TAG, "registered with WeChat");
    }

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Static, so other classes can reach the same registered instance; it stays null until regToWx
     * has run.
     */
    public static IWXAPI api;

    @ReactMethod
    public void wechat() {
        // The auth request goes out through the static api set in regToWx. The result arrives in
        // wxapi.WXEntryActivity, which passes it to JS as "WeChatAuth".
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state string is sent with the request and echoed back in the auth response.
        req.state = "wechat_ho_openid";
        api.sendReq(req);
    }

    @ReactMethod
    public void updateApp(
            String version,
            String url,
            int size) {
        // The same NewVersion object is posted to EventBus and handed to the patch download, so
        // subscribers see the url that updata is about to fetch.
        NewVersion newVersion = new NewVersion();
        newVersion.setVersion(version);
        newVersion.setUrl(url);

        // A plain post, not sticky, so only subscribers registered at this moment receive it.
        EventBus.getDefault().post(newVersion);
        updata(newVersion, size);
    }

    @ReactMethod
    public void market() {
        AppMarketUtils.gotoMarket(mContext);
    }

    @ReactMethod
    public void getQutaionData(Callback callback) {
        // Both snapshots must hold data; if either is missing or empty the callback is never
        // invoked.
        if (MainApplication.newResult == null || MainApplication.newResult.getData() == null || MainApplication.newResult.getData().size() <= 0)
            return;
        if (MainApplication.preResult == null || MainApplication.preResult.getData() == null || MainApplication.preResult.getData().size() <= 0)
            return;
        WritableMap dataMap = new WritableNativeMap();

        for (String key : MainApplication.newResult.getData().keySet()) {
            WritableMap writableMap = new WritableNativeMap();
            // Spread is (quote - yQuote) * 10000; with quote 105 and yQuote 100 that is 50000,
            // printed "50000".
            String priceSpace = priceSpaceFormat.format((MainApplication.newResult.getData().get(key).getQuote() - MainApplication.newResult.getData().get(key).getyQuote()) * 10000);
            // Rate is the difference over yQuote; for 105 against 100 it is 0.05, printed "5%".
            String priceSpaceRate = priceSpaceRateFormat.format((MainApplication.newResult.getData().get(key).getQuote() - MainApplication.newResult.getData().get(key).getyQuote()) / MainApplication.newResult.getData().get(key).getyQuote());
            String priceColor;
            String changePriceColor;

            // Colour against yesterday's close: green below it, red above it and dark grey when
            // the two are equal.
            if (MainApplication.newResult.getData().get(key).getQuote() < MainApplication.newResult.getData().get(key).getyQuote()) {//昨收盘》现价 绿色
                priceColor = "#2eba80";
            } else {
                if (MainApplication.newResult.getData().get(key).getQuote() > MainApplication.newResult.getData().get(key).getyQuote()) {//昨收盘《现价 红色
                    priceColor = "#ff4e56";
                } else {
                    priceColor = "#333333";
                }
            }

            // The tick colour compares the current quote with the previous snapshot, not with
            // yesterday's close. A key that preResult lacks (a new product) gets "#ffffff".
            if (MainApplication.preResult.getData().get(key) != null && MainApplication.newResult.getData().get(key).getQuote() > MainApplication.preResult.getData().get(key).getQuote()) {//现价》旧现价 红色
                changePriceColor = "#ff4e56";
            } else {
                if (MainApplication.preResult.getData().get(key) != null && MainApplication.newResult.getData().get(key).getQuote() < MainApplication.preResult.getData().get(key).getQuote()) {//现价《旧现价 绿色
                    changePriceColor = "#2eba80";
                } else {//其他
                    changePriceColor = "#ffffff";
                }
            }

            // These setters write into the Info objects stored in MainApplication.newResult, so
            // the computed fields persist in the shared snapshot and not only in the map sent to
            // JS.
            MainApplication.newResult.getData().get(key).setPriceSpace(priceSpace);
            MainApplication.newResult.getData().get(key).setPriceSpaceRate(priceSpaceRate);
            MainApplication.newResult.getData().get(key).setPriceColor(priceColor);
            MainApplication.newResult.getData().get(key).setChangePriceColor(changePriceColor);
            writableMap.putString("createDate", MainApplication.newResult.getData().get(key).getCreateDate());
            writableMap.putString("high", String.valueOf(MainApplication.newResult.getData().get(key).getHigh()));
            writableMap.putString("low", String.valueOf(MainApplication.newResult.getData().get(key).getLow()));
            writableMap.putString("newDate", MainApplication.newResult.getData().get(key).getNewDate());
            writableMap.putString("open", String.valueOf(MainApplication.newResult.getData().get(key).getOpen()));
            writableMap.putString("preClose", String.valueOf(MainApplication.newResult.getData().get(key).getPreClose()));
            writableMap.putString("quote", String.valueOf(MainApplication.newResult.getData().get(key).getQuote()));
            writableMap.putString("yQuote", String.valueOf(MainApplication.newResult.getData().get(key).getyQuote()));
            writableMap.putString("contract", MainApplication.newResult.getData().get(key).getContract());
            writableMap.putString("closeDate", MainApplication.newResult.getData().get(key).getCloseDate());
            writableMap.putString("openDate", MainApplication.newResult.getData().get(key).getOpenDate());
            writableMap.putString("org", MainApplication.newResult.getData().get(key).getOrg());
            writableMap.putString("productName", MainApplication.newResult.getData().get(key).getProductName());
            writableMap.putString("priceSpace", MainApplication.newResult.getData().get(key).getPriceSpace());
            writableMap.putString("priceSpaceRate", MainApplication.newResult.getData().get(key).getPriceSpaceRate());
            writableMap.putString("priceColor", MainApplication.newResult.getData().get(key).getPriceColor());
            writableMap.putString("changePriceColor", MainApplication.newResult.getData().get(key).getChangePriceColor());
            // The answer is keyed by the same symbols as newResult, each value a map of strings.
            dataMap.putMap(key, writableMap);
        }
        callback.invoke(dataMap);
    }

    @ReactMethod
    public void showAllScreenKline(String simbol) {
        // Posts only for a symbol present in the current snapshot, so the full-screen chart never
        // opens for an unknown product.
        if (MainApplication.newResult == null || MainApplication.newResult.getData() == null || MainApplication.newResult.getData().get(simbol) == null) {
            return;
        }
        VVEvents.QuoteMarketRN marketRN = new VVEvents.QuoteMarketRN();
        marketRN.mSymbol = simbol;
        EventBus.getDefault().postSticky(marketRN);
    }

    @ReactMethod
    public void chatToService() {
        // When the chat SDK is not ready, this call only retries initialisation and returns; the
        // user must trigger chatToService again to open the chat.
        if (Unicorn.isInit() == false) {
            Unicorn.initSdk();
            initCount++;
            if (initCount >= 3) {
                Toast.makeText(mContext, "客服服务链接失败,请重新启动APP再尝试", Toast.LENGTH_LONG).show();
            }
            return;
        }

        ConsultSource source = new ConsultSource("http://www.baidu.com", "Android", "custom information string");

        // The saved user is read as a raw JSON string and parsed with Gson, so a guest (nothing
        // saved) takes the else branch.
        String userDataJson = PreferencesUtils.getString(mContext, PreferencesUtils.UserDataMap);
        System.out.println("hasUserData:" + (userDataJson != null));
        YSFOptions ysfOptions = new YSFOptions();

        // 个性化设置
        UICustomization uiCustomization = new UICustomization();

        YSFUserInfo userInfo = new YSFUserInfo();
        if (userDataJson != null) {
            Gson gson = new Gson();
            UserData userData = gson.fromJson(userDataJson, UserData.class);
            userInfo.userId = userData.getId() + "";
            // JSONObject.quote escapes the nickname and adds its own surrounding quotes, which is
            // why the string here has no \" around it.
            userInfo.data = " [{\"key\":\"real_name\", \"value\":" + JSONObject.quote(userData.getNickname()) + "},"
                    + "{\"key\":\"mobile_phone\",\"value\":\"" + userData.getPhone() + "\"},"
                    + "{\"key\":\"avatar\", \"value\": \"" + userData.getHeadImgUrl() + "\"},"
                    + "{\"index\":0, \"key\":\"integral\", \"label\":\"积分\",\"value\":\"" + userData.getIntegral() + "\"},"
                    + "{\"key\":\"email\", \"hidden\":true},"

                    + "{\"index\":1, \"key\":\"softWareInfo\", \"label\":\"软件版本\",\"value\":\"" + getSoftWareInfo() + "\"},"
                    + "{\"index\":2, \"key\":\"rnVersionCode\", \"label\":\"RN版本\",\"value\":\"" + MainApplication.getRnVersionCode() + "\"},"
                    + "{\"index\":3, \"key\":\"sysVersion\", \"label\":\"系统版本\",\"value\":\"" + Build.VERSION.RELEASE + "\"},"
                    + "{\"index\":4, \"key\":\"phoneBrand\", \"label\":\"手机品牌\",\"value\":\"" + Build.BRAND + "\"},"
                    + "{\"index\":5, \"key\":\"phoneModel\", \"label\":\"手机型号\",\"value\":\"" + Build.MODEL + "\"},"
                    + "{\"index\":6, \"key\":\"cpuInfo\", \"label\":\"CPU架构\",\"value\":\"" + Build.CPU_ABI + "/" + Build.CPU_ABI2 + "\"},"
                    + "{\"index\":7, \"key\":\"avaSpace\", \"label\":\"可用空间\",\"value\":\"" + getRomAvailableSize() + "\"},"
                    + "{\"index\":8, \"key\":\"avaMem\", \"label\":\"可用内存\",\"value\":\"" + upDateMemInfo() + "\"}]";
            // The signed-in user's avatar is also shown on their own messages.
            uiCustomization.rightAvatar = userData.getHeadImgUrl();
        } else {
            // Guests are identified by the device UUID, so the same device keeps one chat identity
            // across launches.
            userInfo.userId = MainApplication.getUserUUID();
            String userName = "游客";
            userInfo.data = " [{\"key\":\"real_name\", \"value\":\"" + userName + "\"},"
                    + "{\"key\":\"email\", \"hidden\":true},"
                    + "{\"index\":1, \"key\":\"softWareInfo\", \"label\":\"软件版本\",\"value\":\"" + getSoftWareInfo() + "\"},"
                    + "{\"index\":2, \"key\":\"rnVersionCode\", \"label\":\"RN版本\",\"value\":\"" + MainApplication.getRnVersionCode() + "\"},"
                    + "{\"index\":3, \"key\":\"sysVersion\", \"label\":\"系统版本\",\"value\":\"" + Build.VERSION.RELEASE + "\"},"
                    + "{\"index\":4, \"key\":\"phoneBrand\", \"label\":\"手机品牌\",\"value\":\"" + Build.BRAND + "\"},"
                    + "{\"index\":5, \"key\":\"phoneModel\", \"label\":\"手机型号\",\"value\":\"" + Build.MODEL + "\"},"
                    + "{\"index\":6, \"key\":\"cpuInfo\", \"label\":\"CPU架构\",\"value\":\"" + Build.CPU_ABI + "/" + Build.CPU_ABI2 + "\"},"
                    + "{\"index\":7, \"key\":\"avaSpace\", \"label\":\"可用空间\",\"value\":\"" + getRomAvailableSize() + "\"},"
                    + "{\"index\":8, \"key\":\"avaMem\", \"label\":\"可用内存\",\"value\":\"" + upDateMemInfo() + "\"}]";
        }

        uiCustomization.titleCenter = true;

        ysfOptions.uiCustomization = uiCustomization;


        // Options are applied before setUserInfo, so the activity opened in onSuccess already uses
        // titleCenter and the avatar.
        Unicorn.updateOptions(ysfOptions);


        //注册消息监听事件
        setServiceUnReadMsgListener();

        // The chat screen opens only after the user info is accepted; onFailed and onException do
        // nothing, so on failure no screen appears.
        Unicorn.setUserInfo(userInfo, new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                Activity activity = mContext.getCurrentActivity();
                Unicorn.openServiceActivity(
                        activity,
                        "撩撩客服",
                        source
                );
            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {

            }
        });

    }

    // The check that answers the pending permission request, run once the user has answered it.
    private Runnable permissionCheck;

    /** MainActivity passes on the user's answer to a permission request made here. */
    public void onRequestPermissionsResult(int requestCode) {
        // A request answered after its check was consumed, or an answer with another code, is
        // ignored.
        if (requestCode == REQUEST_PERMISSION && permissionCheck != null) {
            Runnable check = permissionCheck;
            // The field is cleared before running, so a repeated result cannot invoke the same
            // one-shot JS callback twice, and a check that starts a new request can store its own.
            permissionCheck = null;
            check.run();
        }
    }

    @ReactMethod
    public void getReadWritePermission(Callback callback) {


        // The callback reports "success" or "error" from the check made once the user has answered
        // the request.
        permissionCheck = () -> isPermission(callback);
        // Only one check can be pending: a second request before the user answers replaces it, and
        // the first callback is then never invoked.
        ActivityCompat.requestPermissions(this.getCurrentActivity(), new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
    }

    @ReactMethod
    public void isPermission(Callback callback) {
        // Reads the grant state at call time, so it can also be called directly to ask without
        // prompting.
        int permission = mContext.getPackageManager().checkPermission(Manifest.permission.CAMERA, mContext.getPackageName());
        boolean cameraPermission = permission == PackageManager.PERMISSION_GRANTED;
        if (cameraPermission) {
            callback.invoke("success");
        } else {
            callback.invoke("error");
        }
    }

    @ReactMethod
    public void getReadWritePermissionServer(Callback callback) {
        // Same flow as getReadWritePermission, but the pending check needs both permissions.
        permissionCheck = () -> isPermissionServer(callback);
        ActivityCompat.requestPermissions(this.getCurrentActivity(), new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
        }, REQUEST_PERMISSION);
    }

    @ReactMethod
    public void isPermissionServer(Callback callback) {
        int permission = mContext.getPackageManager().checkPermission(Manifest.permission.CAMERA, mContext.getPackageName());
        boolean cameraPermission = permission == PackageManager.PERMISSION_GRANTED;
        int recordPermission = mContext.getPackageManager().checkPermission(Manifest.permission.RECORD_AUDIO, mContext.getPackageName());
        boolean audioPermission = recordPermission == PackageManager.PERMISSION_GRANTED;
        // "success" needs both camera and audio granted; if either is denied JS gets "error".
        if (cameraPermission && audioPermission) {
            callback.invoke("success");
        } else {
            callback.invoke("error");
        }
    }


    /**
     * Reads the UMENG_CHANNEL manifest meta-data; returns "" when it is absent or when metaData is
     * null and the lookup throws.
     */
    public String getChannelName() {
        String channelName = "";
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = mContext.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(mContext.getPackageName(),
                    PackageManager.GET_META_DATA);
            Object value = applicationInfo.metaData.get("UMENG_CHANNEL");
            if (value != null) {
                channelName = value.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelName;
    }

    @ReactMethod
    public void isNotificationsEnabled(Callback callback) {
        // 通知开关是否打开 true 已打开 false 未打开
        if (!PushManager.getInstance().areNotificationsEnabled(mContext)) {
            callback.invoke(0);
        } else {
            callback.invoke(1);
        }
    }

    @ReactMethod
    public void goToOpenNotification() {
        PushManager.getInstance().openNotification(mContext);
    }

    @ReactMethod
    public void goToAppOpenNotification() {
        PushManager.getInstance().turnOnPush(mContext);
    }

    @ReactMethod
    public void goToAppCloseNotification() {
        PushManager.getInstance().turnOffPush(mContext);
    }


    @ReactMethod
    public void initUmeng() {
        // The channel passed here comes from the manifest meta-data, so statistics are split by
        // the build's channel.
        UMConfigure.init(mContext, "YOUR_UMENG_APP_KEY", getChannelName(), UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
        // This listener only logs; sdkInit replaces umVerifyHelper with an instance created with
        // its own listener.
        umVerifyHelper = UMVerifyHelper.getInstance(mContext, new UMTokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                Log.e("init", "onTokenSuccess: " + s);
            }

            @Override
            public void onTokenFailed(String s) {
                Log.e("init", "onTokenFailed: " + s);
            }
        });
        umVerifyHelper.setAuthSDKInfo(umengLoginKey);
        // sdkInit must come before the DialogPortConfig is built, because it replaces
        // umVerifyHelper and the dialog config should wrap that instance.
        sdkInit();
        mUIConfig = new DialogPortConfig(mContext, umVerifyHelper);
        // Installs the Picasso-based loader that NineGridView uses to draw grid and preview
        // images, including the preview opened by goBigPicture.
        NineGridView.setImageLoader(new PicassoImageLoader());
        PushManager.getInstance().initialize(mContext);
        PushManager.getInstance().setDebugLogger(mContext, new IUserLoggerInterface() {
            @Override
            public void log(String s) {
                Log.i("tag", "**************" + s);
            }
        });
        pushAgent();
        // Chat SDK setup: config, then initSdk; chatToService checks Unicorn.isInit and retries
        // initSdk on its own if this did not complete.
        Unicorn.config(mContext, "YOUR_QIYU_APP_KEY", options(), null);
        Unicorn.initSdk();
        Utils.initUtils().chatToService(mContext, MainApplication.getUserUUID());
        // Registers the WeChat api that wechat() sends its auth request through.
        regToWx();

        // Installs the face-verification SDK that getMetaInfos and security rely on.
        ZIMFacade.install(mContext);

    }

    private void notification() {
        // Builds a popup asking the user to turn notifications on; the confirm button opens the
        // notification settings and the close button records "isShowNotification" = "1" in
        // preferences before dismissing.
        RejustPermissionPop rejustPermissionPop = new RejustPermissionPop(mContext.getCurrentActivity());
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_Determine:
                        PushManager.getInstance().openNotification(mContext);
                        rejustPermissionPop.dismiss();
                        break;
                    case R.id.tv_close:
                        PrefsUtils.putString(mContext, "isShowNotification", "1");
                        rejustPermissionPop.dismiss();
                        break;
                }
            }
        };
        rejustPermissionPop.tv_Determine.setOnClickListener(onClickListener);
        rejustPermissionPop.tv_close.setOnClickListener(onClickListener);
        rejustPermissionPop.tv_content.setText("通知权限未开启，是否立即前往开启通知权限？");
        rejustPermissionPop.showPopupWindow();
    }

    /**
     * 检查一键登录环境，可用时预取号。
     */
    public void sdkInit() {
        // Checks whether one-tap login is available; for the result code 600024 it starts a
        // pre-fetch with a 5000 timeout, and other codes are only logged.
        UMTokenResultListener tokenListener = new UMTokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                try {
                    Log.i(TAG, "checkEnvAvailable：" + s);
                    UMTokenRet ret = UMTokenRet.fromJson(s);
                    String code = ret.getCode();
                    if ("600024".equals(code)) {
                        accelerateLoginPage(5000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                Log.e(TAG, "checkEnvAvailable：" + s);
            }
        };
        mCheckListener = tokenListener;
        umVerifyHelper = UMVerifyHelper.getInstance(mContext, tokenListener);
        umVerifyHelper.checkEnvAvailable(UMVerifyHelper.SERVICE_TYPE_LOGIN);
    }

    public void accelerateLoginPage(int timeout) {
        // Both outcomes release the pre-login listener, so the helper stops holding this one-shot
        // listener after its single result.
        umVerifyHelper.accelerateLoginPage(timeout, new UMPreLoginResultListener() {
            @Override
            public void onTokenSuccess(final String vendor) {
                Log.e(TAG, "预取号成功: " + vendor);
                umVerifyHelper.releasePreLoginResultListener();
            }

            @Override
            public void onTokenFailed(final String vendor, final String ret) {
                Log.e(TAG, "预取号失败：, " + ret);
                umVerifyHelper.releasePreLoginResultListener();
            }
        });
    }

    @ReactMethod
    public void umengLogin(String privacyOneName, String privacyOneUrl, String privacyTwoName, String privacyTwoUrl, final Callback callback) {
        //配置授权页
        mUIConfig.configAuthPage(privacyOneName, privacyOneUrl, privacyTwoName, privacyTwoUrl);
        // Code 600000 is the only path that sends anything to JS: the token goes to the callback
        // and the login page closes. On failure the page closes and JS receives nothing.
        UMTokenResultListener tokenListener = new UMTokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                try {
                    UMTokenRet tokenRet = UMTokenRet.fromJson(s);
                    String code = tokenRet.getCode();
                    if ("600001".equals(code)) {//唤起授权页成功返回
                        Log.i("TAG", "唤起授权页成功：" + s);
                    }
                    if ("600000".equals(code)) {//获取token成功返回
                        Log.i("TAG", "获取token成功");
                        String token = tokenRet.getToken();
                        // callback is checked for null because the bridge may pass no function; a
                        // React Native callback can be invoked only once, and this is its only
                        // call.
                        if (callback != null) {
                            callback.invoke(token);
                        }
                        umVerifyHelper.quitLoginPage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onTokenFailed(String s) {
                Log.e(TAG, "获取token失败：" + s);
                umVerifyHelper.quitLoginPage();
                try {
                    String code = UMTokenRet.fromJson(s).getCode();
                    if ("700000".equals(code)) { //用户取消返回
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mTokenListener = tokenListener;

        // setAuthListener replaces the listener of any earlier umengLogin call, so only the latest
        // caller gets a token.
        umVerifyHelper.setAuthListener(mTokenListener);
        umVerifyHelper.getLoginToken(mContext, 5000);
        Log.e(TAG, "正在唤起授权页");
    }

    @ReactMethod
    public void getMetaInfos(Callback callback) {
        // Returns the SDK's metadata string unchanged; it depends on ZIMFacade.install having run
        // in initUmeng.
        String metaInfos = ZIMFacade.getMetaInfos(mContext);
        callback.invoke(metaInfos);
    }

    @ReactMethod
    public void security(String verificationToken, final Callback callback) {
        ZIMFacade zimFacade = ZIMFacadeBuilder.create(mContext);
        HashMap<String, String> configMap = new HashMap<>();
        // Extra options for the verification screen: video recording on, progress ring drawn in
        // red.
        configMap.put("ext_params_key_use_video", "true");
        configMap.put("ext_params_key_face_progress_color", "#FF0000");

        zimFacade.verify(verificationToken, true, configMap, new ZIMCallback() {
            @Override
            public boolean response(final ZIMResponse response) {
                // JS receives the SDK's response code and reason as two separate arguments.
                callback.invoke(response.code, response.reason);
                return true;
            }
        });
    }


    /**
     * Each handler calls its super method first and then only logs, so the SDK's default display
     * and click behaviour is kept.
     */
    private void pushSetting(Context mContext) {
        PushAgent pushAgent = PushAgent.getInstance(mContext);
        pushAgent.setDisplayNotificationNumber(0);
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                super.dealWithNotificationMessage(context, msg);
                Log.i(TAG, "notification receiver:" + msg.getRaw().toString());
            }

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                return super.getNotification(context, msg);
            }

            @Override
            public void dealWithCustomMessage(Context context, UMessage msg) {
                super.dealWithCustomMessage(context, msg);
                Log.i(TAG, "custom receiver:" + msg.getRaw().toString());
            }
        };

        pushAgent.setMessageHandler(messageHandler);

        UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler() {
            @Override
            public void openActivity(Context context, UMessage msg) {
                super.openActivity(context, msg);

                Log.i(TAG, "click openActivity: " + msg.getRaw().toString());
            }

            @Override
            public void launchApp(final Context context, UMessage msg) {
                super.launchApp(context, msg);

                Log.i(TAG, "click launchApp: " + msg.getRaw().toString());
            }

            @Override
            public void dismissNotification(Context context, UMessage msg) {
                super.dismissNotification(context, msg);

                Log.i(TAG, "click dismissNotification: " + msg.getRaw().toString());
            }
        };
        pushAgent.setNotificationClickHandler(clickHandler);
    }

    private void pushAgent() {
        //推送服务初始化执行
        PushAgent pushAgent = PushAgent.getInstance(mContext);
        // onAppStart runs before registration and before the handlers are set, as part of
        // start-up.
        pushAgent.onAppStart();

        pushAgent.setResourcePackageName("com.bralevo");
        pushSetting(mContext);
        pushAgent.setDisplayNotificationNumber(0);

        // Registration is asynchronous; JS hears of the result through a "deviceToken" event
        // carrying the text "true" or "false", not the token itself, and reads the value through
        // getHttpConfig or getRegistrationId.
        pushAgent.register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                MainApplication.deviceToken = deviceToken;
                MyNativeModule.this.getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("deviceToken", "true");

                Log.i("register", deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                //注册失败会返回错误信息
                MyNativeModule.this.getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("deviceToken", "false");

                Log.e("register", "注册失败：-------->  s:" + s +
                        ",s1:" + s1);
            }
        });

        //使用完全自定义处理
        pushAgent.setPushIntentServiceClass(UmengNotificationService.class);

        Log.i("register", "**********" + pushAgent.getRegistrationId());

        // Set at once with whatever id the agent already holds; a later onSuccess overwrites it
        // with the fresh token.
        MainApplication.deviceToken = pushAgent.getRegistrationId();
    }


    /**
     * Chat SDK options with a default status-bar notification config and nothing else changed.
     */
    private YSFOptions options() {
        YSFOptions options = new YSFOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        return options;
    }


    /**
     * Reads /proc/<pid>/cmdline, whose entries are separated by NUL characters; trim strips
     * control characters at both ends, including a trailing NUL. Returns null when the file cannot
     * be read.
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns "Android " plus the version name, for example "Android 1.2.3", or null on failure,
     * which the chat JSON then shows as the text null.
     */
    private String getSoftWareInfo() {
        try {
            // 获取本应用的版本名称
            String packageName = mContext.getPackageName();
            PackageInfo info = mContext.getPackageManager().getPackageInfo(packageName, 0);
            return "Android " + info.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Free space is block size times available blocks on the data partition; 4096-byte blocks with
     * 1,000,000 free give 4,096,000,000 bytes before Formatter turns them into a readable size.
     */
    private String getRomAvailableSize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return Formatter.formatFileSize(mContext, blockSize * availableBlocks);
    }

    /**
     * Reports the memory the system considers available right now, formatted the same way as the
     * storage size.
     */
    public String upDateMemInfo() {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return Formatter.formatFileSize(mContext, mi.availMem);
    }

    @ReactMethod
    public void logout() {
        Unicorn.logout();
    }


    /**
     * Last unread count sent to JS; starting at 0 means an initial count of 0 is never emitted.
     */
    private int mCount = 0;
    private UnreadCountChangeListener mUnreadListener;

    @ReactMethod
    public void setServiceUnReadMsgListener() {
        // The listener of an earlier call is removed, so that listeners do not pile up.
        if (mUnreadListener != null) {
            // Passing false unregisters the earlier listener before a new one is added.
            Unicorn.addUnreadCountChangeListener(mUnreadListener, false);
        }
        mUnreadListener = new UnreadCountChangeListener() {
            @Override
            public void onUnreadCountChange(int count) {
                System.out.println("unreadCount:" + count);
                // Emits only when the count changes, so repeated reports of the same number do not
                // flood JS with "ServiceUnReadMsg" events.
                if (mCount == count) return;
                mCount = count;
                mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("ServiceUnReadMsg", count);
            }
        };
        Unicorn.addUnreadCountChangeListener(mUnreadListener, true);
    }

    @ReactMethod
    public void exitApp() {
        // Finishes only the current activity; the process and its services keep running.
        if (mContext != null && mContext.getCurrentActivity() != null) {
            mContext.getCurrentActivity().finish();
        }
    }

    @Override
    public String getName() {
        // The name JS uses to reach this module through NativeModules.
        return "BridgeDataManager";
    }

    @ReactMethod
    public void getRegistrationId(final Callback callback) {
        PushAgent pushAgent = PushAgent.getInstance(mContext);
        // Reads the same id that pushAgent stores into MainApplication.deviceToken.
        String registrationId = pushAgent.getRegistrationId();
        callback.invoke(registrationId);
    }


    @ReactMethod
    public void freshQuotation(String js) {
        Gson gson = new Gson();
        // Gson parses into nested maps and turns every JSON number into a Double, so each numeric
        // field goes through toString and Float.valueOf.
        Map<String, Object> companyMap = gson.fromJson(js, HashMap.class);

        Map<String, Info> infoMap = new HashMap<>();
        Set<String> ks = companyMap.keySet();
        QueryQuoteMap resultQuotatin = new QueryQuoteMap();
        resultQuotatin.setCode(200);
        resultQuotatin.setMsg("请求成功");
        for (String s : ks) {
            Info info = new Info();
            // An entry missing any of these keys throws a NullPointerException; it is caught and
            // that entry alone is left out of infoMap.
            try {
                info.setContract(((Map) companyMap.get(s)).get("contract").toString());
                info.setCreateDate(((Map) companyMap.get(s)).get("createDate").toString());
                info.setHigh(Float.valueOf(((Map) companyMap.get(s)).get("high").toString()));
                info.setLow(Float.valueOf(((Map) companyMap.get(s)).get("low").toString()));
                info.setNewDate(((Map) companyMap.get(s)).get("newDate").toString());
                info.setOpen(Float.valueOf(((Map) companyMap.get(s)).get("open").toString()));
                info.setPreClose(Float.valueOf(((Map) companyMap.get(s)).get("preClose").toString()));
                info.setProductName(((Map) companyMap.get(s)).get("productName").toString());
                info.setQuote(Float.valueOf(((Map) companyMap.get(s)).get("quote").toString()));
                info.setyQuote(Float.valueOf(((Map) companyMap.get(s)).get("yQuote").toString()));
                info.setPriceSpace(((Map) companyMap.get(s)).get("priceSpace").toString());
                info.setPriceSpaceRate(((Map) companyMap.get(s)).get("priceSpaceRate").toString());
                info.setPriceColor(((Map) companyMap.get(s)).get("priceColor").toString());
                info.setChangePriceColor(((Map) companyMap.get(s)).get("changePriceColor").toString());
                info.setOrg(((Map) companyMap.get(s)).get("org").toString());
                infoMap.put(s, info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Merge rule: existing entries are kept and incoming ones replace them by key. Example:
        // newResult holds A and B, js holds B and C, so the posted data is A old, B new, C new.
        if (MainApplication.newResult != null && MainApplication.newResult.getData() != null) {
            Map<String, Info> mapAll = new HashMap<>();
            for (String key : MainApplication.newResult.getData().keySet()) {
                mapAll.put(key, MainApplication.newResult.getData().get(key));
            }
            Set<String> kss = infoMap.keySet();
            for (String key : kss) {
                mapAll.put(key, infoMap.get(key));
            }
            resultQuotatin.setData(mapAll);
            // The merged result is only posted on EventBus; MainApplication.newResult is not
            // reassigned here.
            EventBus.getDefault().post(resultQuotatin);
        } else {
            resultQuotatin.setData(infoMap);
            // On the first snapshot both fields point to the same object, so every tick colour in
            // the next getQutaionData is "#ffffff".
            MainApplication.newResult = resultQuotatin;
            MainApplication.preResult = resultQuotatin;
        }


    }

    @ReactMethod
    public void goBigPicture(ReadableArray path, int selectIndex) {
        // An empty array opens nothing.
        if (path.size() > 0) {
            ArrayList<ImageInfo> imageList = new ArrayList<>();
            for (int i = 0; i < path.size(); i++) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setThumbnailUrl(path.getString(i));
                // The same URL serves as thumbnail and full image, so the preview loads each
                // picture once.
                imageInfo.setBigImageUrl(path.getString(i));
                imageList.add(imageInfo);
            }

            Intent intent = new Intent(this.mContext, ImagePreviewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(ImagePreviewActivity.IMAGE_INFO, imageList);
            bundle.putInt(ImagePreviewActivity.CURRENT_ITEM, selectIndex);
            intent.putExtras(bundle);
            // Starting an activity from the application context rather than an activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }


    @ReactMethod
    public void compressedImage(String path, final Integer size) {
        Log.i("Response = ", path);

        String realPath = path.split("file://")[1];
        String cutName = new File(path).getName();
        // Pattern.quote makes the dot in the file name match literally instead of any character.
        String targetDir = realPath.split(Pattern.quote(cutName))[0];

        // size goes to Luban's ignoreBy as the threshold under which an image is left
        // uncompressed; the result reaches JS only through the "FileNameNotification" event.
        Luban.with(reactApplicationContext)
                .load(realPath)
                .ignoreBy(size)
                .setTargetDir(targetDir)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and GIF files are excluded from compression.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        Log.i("MyMessAge:", file.getPath());
                        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("FileNameNotification", "file://" + file.getAbsolutePath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("FileNameNotification", "error");
                    }
                }).launch();
    }


    @ReactMethod
    public void startAlipay(final String orderInfo, final Callback callback) {
        // payV2 blocks until the payment finishes, so it runs on a new thread and the callback is
        // invoked from that thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // Uses the activity current when the thread starts; the payment UI is shown over
                // it.
                PayTask alipay = new PayTask(mContext.getCurrentActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);

                PayResult payResult = new PayResult(result);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                String memo = payResult.getMemo();
                WritableMap obj = new WritableNativeMap();
                obj.putString("resultInfo", resultInfo);
                obj.putString("resultStatus", resultStatus);
                obj.putString("memo", memo);
                callback.invoke(obj);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    @ReactMethod
    public void startPay(String payUrl) {
        // Opens RechargeActivity with the URL as the "url" extra; it needs the new-task flag
        // because mContext is not an activity.
        Intent intent = new Intent(mContext, RechargeActivity.class);
        intent.putExtra("url", payUrl);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @ReactMethod
    public void startUPPPay(final String tn, final String mode) {
    }

    private String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            // Asks the content resolver for the file path column of the first row; the cursor is
            // closed in finally even if the lookup throws.
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @ReactMethod
    public void gotoPhone(String phoneNumber) {
        // ACTION_DIAL only fills in the dialer and places no call, so no call permission is
        // needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        //跳转到拨号界面，同时传递电话号码
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @ReactMethod
    public void orderPush(String obj) {
        Gson gson = new Gson();
        OrderPushData orderPushData = gson.fromJson(obj, OrderPushData.class);
        // Posts only when the order has a user name and MainApplication.isPushJs is set; otherwise
        // the data is dropped.
        if (!TextUtils.isEmpty(orderPushData.getUserName()) && MainApplication.isPushJs) {
            VVEvents.OrderPush orderPush = new VVEvents.OrderPush();
            orderPush.orderPushData = orderPushData;
            EventBus.getDefault().post(orderPush);
        }
    }

    @ReactMethod
    public void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * 查询版本号
     */
    @ReactMethod
    public void selectVersion(Callback callback) {
        // JS receives the installed version code as a number.
        callback.invoke(ApkUtils.getVersionCode(mContext, mContext.getPackageName()));
    }

    /**
     * 重启应用
     */
    @ReactMethod
    public void reload() {
        Intent intent = new Intent(mContext, SplashActivity.class);
        // FLAG_IMMUTABLE is required for PendingIntents from Android 12 on.
        PendingIntent restartIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager mgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // The alarm lives outside this process, so SplashActivity still launches about 100 ms
        // after the kill below.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartIntent); // 100毫秒后重启应用

        // Killing the process ends the running app at once; the restart depends on the alarm set
        // above.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    //true  // 启动应用 false  // 更新应用
    @ReactMethod
    public void getVersionInfo(final Callback callback) {
        // JS receives false when an update download was started and true when the app should go on
        // launching; errors also answer true, so a failed check never blocks start-up.
        RetrofitUtil.newObserver(JeApi.Wrapper.getGaiLunInit(), new NetReqObserver<HttpResult<InitData>>() {
            @Override
            public void onSuccess(HttpResult<InitData> httpResult) {

                Log.i("/api/v2/app/init:", httpResult.toString());

                if (httpResult.getCode() == 200) {

                    InitData initData = httpResult.getData();
                    String saveVerCode = PrefsUtils.getString(mContext, Config.AGREE_WITH, null);
                    String newVerCode = String.valueOf(ApkUtils.getVersionCode(mContext, mContext.getPackageName()));

                    // Without the privacy agreement for the current version, the callback is never
                    // invoked.
                    if (!TextUtils.isEmpty(saveVerCode) && saveVerCode.equals(newVerCode)) {
                        String newVersion = initData.getNewVersion();
                        int newVersionInt = Integer.parseInt(newVersion);

                        // A three-digit code such as "123" is shown as "1.2.3" in the dialog
                        // title, and 123 is compared with the installed version code.
                        String versionCodeFormat = newVersion.substring(0, 1) + "." + newVersion.substring(1, 2) + "." + newVersion.substring(2, 3);

                        UIData uiData = UIData.create();
                        uiData.setTitle(PreferencesUtils.UpdatePackageName + " V" + versionCodeFormat + "版震撼来袭!");
                        uiData.setDownloadUrl(initData.getNewVersionUrl());
                        uiData.setContent(initData.getNewVersionMessage());

                        if (MainApplication.getVersionCode() < newVersionInt) {

                            DownloadBuilder downloadBuilder = AllenVersionChecker
                                    .getInstance()
                                    .downloadOnly(uiData);
                            downloadBuilder.setShowNotification(true);
                            downloadBuilder.setShowDownloadingDialog(false);
                            downloadBuilder.setShowDownloadFailDialog(true);
                            // Single-button dialog without forced update; the download itself runs
                            // through the version checker with a notification shown.
                            downloadBuilder.setCustomVersionDialogListener(createCustomDialogOne(false));
                            downloadBuilder.executeMission(mContext);
                            callback.invoke(false);
                        } else {
                            callback.invoke(true);
                        }
                    }
                } else {
                    // Non-200 answers go through the same error path, which answers true.
                    _onError(new Error(httpResult.getMsg()));
                }
            }

            @Override
            public void _onError(Throwable t) {
                super._onError(t);
                callback.invoke(true);
            }
        });
    }

    /**
     * 自定义版本更新弹窗-单按钮
     */
    private CustomVersionDialogListener createCustomDialogOne(boolean forceUpdate) {
        // The server content carries the two characters backslash-n for line breaks; replace turns
        // them into real newlines before display.
        return (context, versionBundle) -> {
            BaseDialog baseDialog = new BaseDialog(context, R.style.BaseDialog, R.layout.custom_dialog_one_layout, forceUpdate);
            TextView textView = baseDialog.findViewById(R.id.tv_msg);
            textView.setText(versionBundle.getContent().replace("\\n", "\n"));
            // The dialog cannot be closed by tapping outside it, so the user has to use its
            // buttons.
            baseDialog.setCanceledOnTouchOutside(false);
            return baseDialog;
        };
    }

    /**
     * 自定义版本更新弹窗-双按钮
     */
    private CustomVersionDialogListener createCustomDialogTwo(boolean forceUpdate) {
        // Same as createCustomDialogOne, but built with the two-button layout.
        return (context, versionBundle) -> {
            BaseDialog baseDialog = new BaseDialog(context, R.style.BaseDialog, R.layout.custom_dialog_two_layout, forceUpdate);
            TextView textView = baseDialog.findViewById(R.id.tv_msg);
            textView.setText(versionBundle.getContent().replace("\\n", "\n"));
            baseDialog.setCanceledOnTouchOutside(false);
            return baseDialog;
        };
    }

    @ReactMethod
    public void startIdentify(Callback callback) {
        // JS receives "0" when there is no fingerprint hardware and "1" when no fingerprint is
        // enrolled. Identification allows up to 3 attempts; JS receives "2" on a match and "3" when
        // identification fails. A no-match with attempts left sends nothing.
        if (mFingerprintIdentify.isHardwareEnable() == false) {
            //通知不支持指纹
            callback.invoke("0");
        } else if (mFingerprintIdentify.isRegisteredFingerprint() == false) {
            //通知录入指纹
            callback.invoke("1");
        } else {
            //开始指纹识别
            mFingerprintIdentify.startIdentify(3, new BaseFingerprint.IdentifyListener() {
                @Override
                public void onSucceed() {
                    callback.invoke("2");
                }

                @Override
                public void onNotMatch(int availableTimes) {
                }

                @Override
                public void onFailed(boolean isDeviceLocked) {
                    callback.invoke("3");
                }

                @Override
                public void onStartFailedByDeviceLocked() {
                    callback.invoke("3");
                }
            });
        }
    }

    @ReactMethod
    public void cancelIdentify() {
        // Stops the running identification; no result is sent to JS.
        mFingerprintIdentify.cancelIdentify();
    }

    @ReactMethod
    public void resumeIdentify() {
        // Resumes the identification session kept by the shared helper, without resetting the
        // attempt count.
        mFingerprintIdentify.resumeIdentify();
    }

    private void initOaid() {
    }

    private boolean isApp(String type) {
        return false;
    }

    /**
     * When false at the end of a download, onPostExecute skips the install; it is set back to true
     * then and again at the start of each download.
     */
    boolean isUpdate = true;

    @ReactMethod
    public void setUpdate(boolean type) {
        // JS can set false during a download so that a finished patch is not installed.
        this.isUpdate = type;
    }

    private void updata(NewVersion version, int totalLength) {

        isUpdate = true;
        // Runs the download, merge and signature check in the background; the install happens on
        // the main thread in onPostExecute.
        new ApkUpdateTask(version, totalLength).execute();

    }

    /**
     * Downloads a binary patch, applies it to the installed APK to produce a new APK at
     * Contants.NEW_APK_PATH, checks its signature and installs it.
     */
    class ApkUpdateTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Handler on the main looper, so toasts can be shown from doInBackground's worker thread.
         */
        Handler mainHandler = new Handler(Looper.getMainLooper());
        private int size;
        private NewVersion version;

        public ApkUpdateTask(NewVersion version, int size) {
            super();
            this.size = size;
            this.version = version;

        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Log.d(TAG, "开始下载 。。。");
            // Each progress value is emitted to JS as an "update" event while the download runs.
            File srcfile = DownLoadUtils.download(mContext, version.getUrl(), size, new JSCallback() {
                @Override
                public void setValue(double progress) {
                    MyNativeModule.this.getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("update", progress);
                }
            });
            Log.d(TAG, "下载完成 。。。");
            // The installed APK is the base that the patch is applied to.
            String pathOldTemp = mContext.getPackageResourcePath();
            String pathNewTemp = Contants.NEW_APK_PATH;
            int code = -1;
            if (srcfile != null && pathOldTemp != null) {
                String pathPatchTemp = srcfile.getAbsolutePath();
                Log.d(TAG, "开始合并");
                // Only a return code of 0 counts as a successful merge; -1 stays when the download
                // or base path is missing.
                code = BsPatch.patch(pathOldTemp, pathNewTemp, pathPatchTemp);
                Log.d(TAG, "开始完成");
            }
            if (code == 0) {
                // A merged APK is installed only if its package name and signatures match the
                // running app.
                return hasSameSignature(pathNewTemp);
            } else {
                return false;
            }
        }

        /**
         * 校验合并后的apk与当前安装的应用包名及签名一致
         */
        private boolean hasSameSignature(String apkPath) {
            // Rejects the APK when either package info is missing, the package name differs or the
            // archive carries no signatures.
            try {
                PackageManager pm = mContext.getPackageManager();
                PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
                PackageInfo installedInfo = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
                if (archiveInfo == null || installedInfo == null) return false;
                if (!mContext.getPackageName().equals(archiveInfo.packageName)) return false;
                Signature[] archiveSignatures = archiveInfo.signatures;
                Signature[] installedSignatures = installedInfo.signatures;
                if (archiveSignatures == null || installedSignatures == null || archiveSignatures.length == 0) return false;
                // Arrays.equals compares the signature arrays element by element and in order, so
                // both must list the same signatures in the same order.
                return Arrays.equals(archiveSignatures, installedSignatures);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * 主线程中的toast
         */
        private void toastOnMainThread(final String msg) {
            // Toast has to be shown from the main thread, so the call is posted to mainHandler.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // onPostExecute runs on the main thread. Installs only after a verified merge while
            // isUpdate is still true; otherwise it sets isUpdate back to true for the next update.
            if (result && isUpdate) {
                Log.d(TAG, "合并成功 开始安装新apk");
                ApkUtils.installApk(mContext, Contants.NEW_APK_PATH);
            } else {
                isUpdate = true;
            }
        }
    }

    private class PicassoImageLoader implements NineGridView.ImageLoader {
        @Override
        public void onDisplayImage(Context context, ImageView imageView, String url) {
            // The same drawable stands in while loading and after a load error.
            Picasso.with(context).load(url)
                    .placeholder(R.drawable.em_default_image).error(R.drawable.em_default_image)
                    .into(imageView);
        }

        @Override
        public Bitmap getCacheImage(String url) {
            // Returns no cached bitmap, so NineGridView always loads through onDisplayImage.
            return null;
        }
    }

}
