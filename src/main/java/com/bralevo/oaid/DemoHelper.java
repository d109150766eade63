/*
 * Obtains OAID, VAID and AAID device identifiers through MdidSdkHelper and reports them to an
 * AppIdsUpdater. The constructor probes the CPU ABI and loads the native library, which sets
 * isArchSupport. getDeviceIds then loads a certificate from assets once, sets a timeout and starts
 * the SDK with this object as listener. Result codes that mean failure are turned into
 * onSupport(null), while the async and sync-success codes wait for the SDK's own callback.
 * onSupport formats the identifiers into text and forwards them. The static timestamps are shared
 * by all instances.
 */
package com.bralevo.oaid;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class DemoHelper implements IIdentifierListener {

    /**
     * Compared with the SDK's version code in the constructor, where a mismatch only logs a
     * warning.
     */
    public static final int HELPER_VERSION_CODE = 20230516;

    public final static String ASSET_FILE_NAME_CERT = "com.xibei.ord.cert.pem";
    /**
     * Both timestamps come from System.nanoTime, so they hold nanoseconds, not milliseconds; being
     * static, they reflect the latest run of any instance.
     */
    public static long startTimeMillis = 0;
    public static long endTimeMillis = 0;

    /**
     * Per instance, so a failed certificate load is retried on each getDeviceIds call until it
     * succeeds.
     */
    private boolean isCertInit = false;
    private boolean isArchSupport = false;
    /**
     * Public so callers can set it before getDeviceIds, which passes it to InitSdk as the SDK log
     * switch.
     */
    public boolean isSDKLogOn = true;
    private final AppIdsUpdater appIdsUpdater;


    public interface AppIdsUpdater {
        void onIdsValid(String ids);

        void onFailValid();

        void onOAIDValid(String ids);
    }

    public DemoHelper(AppIdsUpdater appIdsUpdater, String name) {
        // loadLibrary must run first, because it sets the isArchSupport that the version check and
        // onSupport read.
        loadLibrary(name);
        if (isArchSupport && MdidSdkHelper.SDK_VERSION_CODE != HELPER_VERSION_CODE) {
            Log.w(TAG, "SDK version not match.");
        }
        this.appIdsUpdater = appIdsUpdater;
    }


    public static final String TAG = "DemoHelper";

    public void getDeviceIds(Context cxt) {
        getDeviceIds(cxt, true, true, true);
        // Set when InitSdk returns; onSupport sets it again when the callback arrives.
        endTimeMillis = System.nanoTime();
    }

    /**
     * 获取设备标识Id
     *
     * @param cxt
     * @param isGetOaid  设置是否获取OAID
     * @param isGetVAID  设置是否获取VAID
     * @param isGetAAID  设置是否获取AAID
     */
    public void getDeviceIds(Context cxt, boolean isGetOaid, boolean isGetVAID, boolean isGetAAID) {
        int errCode = 0;
        if (!isCertInit) {
            try {
                //证书加载
                startTimeMillis = System.nanoTime();
                // Only Error subclasses are caught, so isCertInit stays false if InitCert throws
                // one.
                isCertInit = MdidSdkHelper.InitCert(cxt,
                        loadPemFromAssetFile(cxt, ASSET_FILE_NAME_CERT));
            } catch (Error e) {
                e.printStackTrace();
            }
            if (!isCertInit) {
                Log.w(TAG, "getDeviceIds: cert init failed");
            }
        }
        try {
            MdidSdkHelper.setGlobalTimeout(5000);
        } catch (Error error) {
            error.printStackTrace();
        }
        //初始化获取id方法
        try {
            // If InitSdk throws an Error, errCode stays 0, which reaches the unknown-code branch
            // and does not call onSupport.
            errCode = MdidSdkHelper.InitSdk(cxt, isSDKLogOn, isGetOaid,
                    isGetVAID, isGetAAID, this);
        } catch (Error error) {
            error.printStackTrace();
        } finally {
            Log.d(TAG, "Time Consume:" + (endTimeMillis - startTimeMillis));
        }

        // Failure codes call onSupport(null) directly, so the listener still receives onFailValid
        // even though the SDK will not call back.
        if (errCode == 1008616) {
            Log.w(TAG, "cert not init or check not pass");
            //证书有问题或加载失败，统一上报失败
            onSupport(null);
        } else if (errCode == 1008612) {
            Log.w(TAG, "device not supported");
            //设备不支持，统一上报失败
            onSupport(null);
        } else if (errCode == 1008613) {
            Log.w(TAG, "failed to load config file");
            //配置文件加载失败，统一上报失败
            onSupport(null);
        } else if (errCode == 1008611) {
            Log.w(TAG, "manufacturer not supported");
            //手机厂商不支持，统一上报失败
            onSupport(null);
        } else if (errCode == 1008614) {
            Log.i(TAG, "result delay (async)");
            //异步获取，以回调结果为准
        } else if (errCode == 1008615) {
            Log.w(TAG, "sdk call error");
            //代码层面异常，统一上报失败
            onSupport(null);
        } else if (errCode == 1008610) {
            Log.i(TAG, "result ok (sync)");
            //同步返回成功，结果由回调给出
        } else {
            // Unknown codes only log; no failure is reported to the listener from here.
            Log.w(TAG, "getDeviceIds: unknown code: " + errCode);
        }
    }

    /**
     * SDK回调，汇总设备标识并通知监听者
     *
     * @param supplier
     */
    @Override
    public void onSupport(IdSupplier supplier) {
        // A null supplier always means failure; onFailValid is sent first, and the method returns
        // before any identifiers are read.
        if (supplier == null) {
            if (appIdsUpdater != null) {
                appIdsUpdater.onFailValid();
            }
            Log.w(TAG, "onSupport: supplier is null");
            return;
        }
        if (appIdsUpdater == null) {
            Log.w(TAG, "onSupport: callbackListener is null");
            return;
        }
        String oaid = null;
        String vaid = null;
        String aaid = null;
        boolean isSupport = false;
        boolean limited = false;
        // On x86, or when the library failed to load, the supplier is never queried: the ids stay
        // null and the flags stay false, yet onIdsValid still fires.
        if (isArchSupport) {
            isSupport = supplier.isSupported();
            limited = supplier.isLimited();
            oaid = supplier.getOAID();
            vaid = supplier.getVAID();
            aaid = supplier.getAAID();
        }
        StringBuilder builder = new StringBuilder();
        // With an unsupported arch, for example, the text reads "support: false", "limit: false",
        // "Is arch Support: false", then "OAID: null", "VAID: null" and "AAID: null", one per
        // line.
        builder.append("support").append(": ").append(isSupport ? "true" : "false").append("\n")
                .append("limit").append(": ").append(limited ? "true" : "false").append("\n")
                .append("Is arch Support").append(": ").append(isArchSupport ? "true" : "false").append("\n")
                .append("OAID: ").append(oaid).append("\n")
                .append("VAID: ").append(vaid).append("\n")
                .append("AAID: ").append(aaid).append("\n");

        Log.d(TAG, "onSupport: ids: \n" + builder.toString());
        appIdsUpdater.onIdsValid(builder.toString());
        // Receives the raw OAID, which can be null.
        appIdsUpdater.onOAIDValid(oaid);
        endTimeMillis = System.nanoTime();
    }

    //用于加载assets中的证书
    public static String loadPemFromAssetFile(Context context, String assetFileName) {
        // Try-with-resources closes both the reader and the asset stream; the text is decoded with
        // the platform default charset.
        try (InputStream in = context.getAssets().open(assetFileName);
             BufferedReader bf = new BufferedReader(new InputStreamReader(in))) {
            String line;
            StringBuilder builder = new StringBuilder();
            while ((line = bf.readLine()) != null) {
                builder.append(line);
                // readLine strips line endings, so one '\n' is appended after each line and the
                // result always ends with a newline.
                builder.append('\n');
            }
            return builder.toString();
        } catch (IOException e) {
            Log.e(TAG, "loadPemFromAssetFile failed");
        }
        // On an IOException the empty string is returned, and getDeviceIds passes it to InitCert
        // unchanged.
        return "";
    }

    /**
     * 获取SDK调用耗时
     */
    public long getTimeConsume() {
        return endTimeMillis - startTimeMillis;
    }

    /**
     * 获取arch支持值
     */
    public boolean isArchSupport() {
        return isArchSupport;
    }

    /**
     * 非x86架构时加载so库文件，并返回abi信息
     */
    public String loadLibrary(String name) {
        try {
            // SystemProperties is not public API, so its get(key, default) method is reached by
            // reflection.
            Method get = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class, String.class);
            //read ro.product.cpu.abi
            String abi = (String) get.invoke(Class.forName("android.os.SystemProperties"), "ro.product.cpu.abi", "");
            // A plain substring test, so both "x86" and "x86_64" ABIs count as unsupported and
            // skip loading the library.
            if (abi.contains("x86")) {
                isArchSupport = false;
            } else {
                isArchSupport = true;
                System.loadLibrary(name);
            }
        } catch (Throwable error) {
            // Any failure, including a reflection error or a failed System.loadLibrary, marks the
            // arch as unsupported.
            isArchSupport = false;
        }
        if (!isArchSupport) {
            return "Arch: x86\n";
        }
        return "Arch: Not x86";
    }

}
