// Stand-in for the Aliyun face-verification SDK's ZIMFacade. There is no face SDK or camera here, so
// verify answers a failure code with a reason, as on a device without them; a test's own call to
// setResponseForTest sets the code and reason. getMetaInfos builds the device meta info from Build.
package com.alipay.face.api;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class ZIMFacade {

    private static volatile boolean installed;
    private static volatile int responseCode = 1001;
    private static volatile String responseReason = "face verification is not available on this device";

    private final Context context;

    ZIMFacade(Context context) {
        this.context = context;
    }

    public static void install(Context context) {
        installed = true;
    }

    public static boolean isInstalled() {
        return installed;
    }

    /** Test hook: the code and reason that verify answers. */
    public static void setResponseForTest(int code, String reason) {
        responseCode = code;
        responseReason = reason;
    }

    public static String getMetaInfos(Context context) {
        JSONObject meta = new JSONObject();
        try {
            meta.put("deviceType", "android");
            meta.put("deviceBrand", Build.BRAND);
            meta.put("deviceManufacturer", Build.MANUFACTURER);
            meta.put("deviceModel", Build.MODEL);
            meta.put("osVersion", Build.VERSION.RELEASE);
            meta.put("sdkInt", Build.VERSION.SDK_INT);
            meta.put("appName", context.getPackageName());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return meta.toString();
    }

    public void verify(String certifyId, boolean useMsgBox, HashMap<String, String> params, ZIMCallback callback) {
        ZIMResponse response = new ZIMResponse();
        response.code = responseCode;
        response.reason = responseReason;
        // Answers at once, on the calling thread, with the stored code and ignores the callback's
        // return; the SDK instead opens its face-capture screen and answers after the user is
        // verified.
        callback.response(response);
    }
}
