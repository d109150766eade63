/*
 * Holds process-wide state that other classes read statically: the application instance, push ids,
 * quote snapshots, and the init data that SplashActivity fills in. attachBaseContext stores the
 * instance before onCreate runs, and every static helper here dereferences it, so calling one
 * earlier would hit a null instance. onCreate records one IPv6 address and starts the OAID lookup.
 * The package lookups return "" on NameNotFoundException instead of throwing.
 */
package com.bralevo;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.bralevo.bean.InitData;
import com.bralevo.bean.QueryQuoteMap;
import com.bralevo.oaid.DemoHelper;
import com.bralevo.patch.ApkUtils;
import com.bralevo.util.IOUtils;
import com.bralevo.util.PreferencesUtils;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class MainApplication extends Application {
    /**
     * Assigned once in attachBaseContext and never cleared.
     */
    private static MainApplication instance;

    public static String GT_CID = "";//个推clientId
    public static String rnBranch = "master";//RN包分支
    public static String ipv6 = "";
    public static String deviceToken = "";//友盟推送deviceToken
    public static QueryQuoteMap newResult;//最新行情
    public static QueryQuoteMap preResult;//上一次行情
    public static boolean isPushJs = false;//MainActivity是否在前台
    public static boolean isShowMJ = false;
    public static InitData initData;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set before anything loads Const, whose paths use the package name.
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Computed once per process at startup, so the value reflects the network at launch and is
        // not refreshed by this class.
        ipv6 = getIpv6Address();
        // The OAID that the MSA SDK reports is kept for getHttpConfig.
        new DemoHelper(new DemoHelper.AppIdsUpdater() {
            // onIdsValid and onFailValid ignore their results, so a failed lookup leaves any
            // previously stored OAID unchanged.
            @Override
            public void onIdsValid(String ids) {
            }

            @Override
            public void onFailValid() {
            }

            @Override
            public void onOAIDValid(String ids) {
                PreferencesUtils.putString(MainApplication.this, PreferencesUtils.OAID, ids);
            }
        }, "msaoaidsec").getDeviceIds(this);
    }

    public static MainApplication getInstance() {
        return instance;
    }

    public static int getVersionCode() {
        // Gives 0 when the package lookup fails.
        return ApkUtils.getVersionCode(instance, instance.getPackageName());
    }

    public static String getVersionName() {
        try {
            return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 渠道名：清单中的 UMENG_CHANNEL
     */
    public static String getChannelName() {
        try {
            ApplicationInfo info = instance.getPackageManager().getApplicationInfo(instance.getPackageName(), PackageManager.GET_META_DATA);
            // With no meta-data bundle the result is "". If the bundle lacks UMENG_CHANNEL,
            // String.valueOf turns the null into the text "null". A numeric channel value comes
            // back as its digits.
            return info.metaData == null ? "" : String.valueOf(info.metaData.get("UMENG_CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getUA() {
        // Returns the http.agent system property as is, which may be null if the property is
        // unset.
        return System.getProperty("http.agent");
    }

    public static String getAndroidID() {
        return Settings.Secure.getString(instance.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 设备唯一标识：先取偏好设置，再取文件，都没有则生成新的32位id并保存
     */
    public static String getUserUUID() {
        // The stored id is tried first and the file copy second. A new 32-character id is
        // generated and saved only when both are empty, so an existing id is reused from whichever
        // source still has it.
        String uuid = IOUtils.getUUID(instance);
        if (TextUtils.isEmpty(uuid)) {
            uuid = IOUtils.getUUIDFormFile(instance);
        }
        if (TextUtils.isEmpty(uuid)) {
            uuid = IOUtils.get32UUID();
            IOUtils.saveUUID(instance, uuid);
        }
        return uuid;
    }

    public static String getRnVersionCode() {
        // Falls back to "1" when no RN update version has been stored.
        return PreferencesUtils.getString(instance, PreferencesUtils.RnUpdateVersionQsy, "1");
    }

    private static String getIpv6Address() {
        try {
            // Returns the first IPv6 address that is neither loopback nor link-local, so ::1 and
            // fe80:: addresses are skipped. Which address wins depends on the order in which the
            // interfaces are enumerated.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet6Address && !address.isLoopbackAddress() && !address.isLinkLocalAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is printed, and the method falls through to return "".
            e.printStackTrace();
        }
        return "";
    }
}
