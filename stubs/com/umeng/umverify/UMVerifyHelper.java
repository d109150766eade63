// Stand-in for Umeng one-tap login's UMVerifyHelper: answers as a device without a SIM or carrier network
// (every check and token request fails), unless a test's own call makes the carrier environment available.
package com.umeng.umverify;

import android.content.Context;
import android.util.Log;

import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.view.UMAuthUIConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class UMVerifyHelper {

    public static final int SERVICE_TYPE_AUTH = 1;
    public static final int SERVICE_TYPE_LOGIN = 2;

    static final String CODE_TOKEN_SUCCESS = "600000";
    static final String CODE_ENV_AVAILABLE = "600024";
    static final String CODE_NO_CARRIER = "600008";

    private static UMVerifyHelper instance;
    private static boolean carrierAvailable;
    private static String carrierToken;

    private UMTokenResultListener tokenListener;
    private UMPreLoginResultListener preLoginListener;
    private int preLoginTimeout;
    private UMAuthUIConfig authUIConfig;
    private String authSDKInfo;
    private boolean loginPageQuit;

    public static synchronized UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        if (instance == null) {
            instance = new UMVerifyHelper();
        }
        instance.tokenListener = listener;
        return instance;
    }

    /** A test's own call: whether a carrier network is there, and the token the login page returns. */
    public static void setCarrierForTest(boolean available, String token) {
        carrierAvailable = available;
        carrierToken = token;
    }

    public void setAuthSDKInfo(String info) {
        authSDKInfo = info;
    }

    public void checkEnvAvailable(int serviceType) {
        if (tokenListener == null) {
            return;
        }
        if (carrierAvailable) {
            tokenListener.onTokenSuccess(json(CODE_ENV_AVAILABLE, "environment available", null));
        } else {
            tokenListener.onTokenFailed(noCarrier());
        }
    }

    public void accelerateLoginPage(int timeout, UMPreLoginResultListener listener) {
        preLoginListener = listener;
        preLoginTimeout = timeout;
        if (carrierAvailable) {
            listener.onTokenSuccess("carrier");
        } else {
            listener.onTokenFailed("", noCarrier());
        }
    }

    public void releasePreLoginResultListener() {
        preLoginListener = null;
    }

    public void setAuthListener(UMTokenResultListener listener) {
        tokenListener = listener;
    }

    /**
     * The real call opens the carrier login page and reports the token only after the user
     * confirms on it. This stub shows no page and calls the listener before returning.
     */
    public void getLoginToken(Context context, int timeout) {
        loginPageQuit = false;
        if (tokenListener == null) {
            Log.w("UMVerifyHelper", "getLoginToken without a listener");
            return;
        }
        if (carrierAvailable) {
            tokenListener.onTokenSuccess(json(CODE_TOKEN_SUCCESS, "token obtained", carrierToken));
        } else {
            tokenListener.onTokenFailed(noCarrier());
        }
    }

    public void quitLoginPage() {
        // Only sets the flag. The real call closes the login page, which this stub never opens.
        loginPageQuit = true;
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void setAuthUIConfig(UMAuthUIConfig config) {
        authUIConfig = config;
    }

    public UMAuthUIConfig getAuthUIConfig() {
        return authUIConfig;
    }

    public boolean isLoginPageQuit() {
        return loginPageQuit;
    }

    /** The timeout of the last pre-fetch (accelerateLoginPage), 0 if none was asked for. */
    public int getPreLoginTimeout() {
        return preLoginTimeout;
    }

    public String getAuthSDKInfo() {
        return authSDKInfo;
    }

    private static String noCarrier() {
        return json(CODE_NO_CARRIER, "no SIM card or carrier network", null);
    }

    private static String json(String code, String msg, String token) {
        try {
            JSONObject o = new JSONObject().put("code", code).put("msg", msg);
            if (token != null) {
                o.put("token", token);
            }
            return o.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
