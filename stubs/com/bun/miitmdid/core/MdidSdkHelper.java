// Stand-in for the MSA OAID SDK's MdidSdkHelper: answers as a device with no OAID provider (the listener
// hears an unsupported supplier with empty ids), unless a test's own call sets an OAID to report.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.pojo.IdSupplierImpl;

public class MdidSdkHelper {

    public static final int SDK_VERSION_CODE = 20230516;

    /** Result sent synchronously to the listener. */
    public static final int RESULT_OK_SYNC = 1008610;
    /** The certificate was not initialised or did not pass. */
    public static final int RESULT_CERT_ERROR = 1008616;

    private static boolean certInitialized;
    private static long globalTimeout;
    private static String oaid;

    /** A test's own call: report this OAID as supported (null: no provider again). */
    public static void setOaidForTest(String value) {
        oaid = value;
    }

    public static boolean InitCert(Context context, String pem) {
        certInitialized = pem != null && !pem.trim().isEmpty();
        return certInitialized;
    }

    public static void setGlobalTimeout(long timeoutMillis) {
        globalTimeout = timeoutMillis;
    }

    public static long getGlobalTimeout() {
        return globalTimeout;
    }

    public static int InitSdk(Context context, boolean logOn, boolean getOaid, boolean getVaid, boolean getAaid,
                              IIdentifierListener listener) {
        if (!certInitialized) {
            return RESULT_CERT_ERROR;
        }
        String value = oaid;
        listener.onSupport(value == null ? new IdSupplierImpl() : new IdSupplierImpl(true, getOaid ? value : ""));
        return RESULT_OK_SYNC;
    }
}
