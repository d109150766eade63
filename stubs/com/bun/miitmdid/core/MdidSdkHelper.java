// Stand-in for the MSA OAID SDK's MdidSdkHelper. Its certificate is a licence issued for the app, and none
// is held here: InitCert refuses every certificate, so InitSdk answers that the certificate did not pass.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {

    public static final int SDK_VERSION_CODE = 20230516;

    /** The certificate was not initialised or did not pass. */
    public static final int RESULT_CERT_ERROR = 1008616;

    private static long globalTimeout;

    /** The licence check stays in force: no certificate issued for this app is held, so every one is refused. */
    public static boolean InitCert(Context context, String pem) {
        return false;
    }

    public static void setGlobalTimeout(long timeoutMillis) {
        globalTimeout = timeoutMillis;
    }

    public static long getGlobalTimeout() {
        return globalTimeout;
    }

    public static int InitSdk(Context context, boolean logOn, boolean getOaid, boolean getVaid, boolean getAaid,
                              IIdentifierListener listener) {
        // Always this code, and the listener is never called; the SDK answers the listener with
        // the device's ids.
        return RESULT_CERT_ERROR;
    }
}
