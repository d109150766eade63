// Stand-in for the Alipay app-pay SDK's PayTask. There is no Alipay app or payment service here, so
// payV2 answers as on a device without the Alipay app: unpaid, resultStatus "6001" (user cancelled).
// Only a test's own call to setPaidForTest(true) makes it answer paid ("9000").
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean paidForTest;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Test hook: when true, payV2 answers paid. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * Returns at once and ignores showLoading; the SDK's payV2 blocks while the user completes
     * payment.
     */
    public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (paidForTest) {
            result.put("resultStatus", "9000");
            result.put("memo", "");
            result.put("result", "{\"order_info\":" + JSONObject.quote(orderInfo) + ",\"success\":true}");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "user cancelled: no Alipay app on this device");
            result.put("result", "");
        }
        return result;
    }
}
