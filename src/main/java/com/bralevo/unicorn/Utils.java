/*
 * Builds the user profile and display options for the Unicorn customer-service chat SDK and passes
 * them to it. chatToService reads the stored user-data JSON from preferences and parses it into
 * UserData with Gson. It assembles a JSON array string of key/value rows that mixes account fields
 * with device facts gathered by the private helpers (app version, free data-partition space, free
 * memory). It then registers that profile and the UI options with Unicorn. A single shared
 * instance is handed out through initUtils.
 */
package com.bralevo.unicorn;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.google.gson.Gson;
import com.bralevo.MainApplication;
import com.bralevo.PrefsUtils;
import com.bralevo.bean.UserData;
import com.bralevo.util.PreferencesUtils;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;

import org.json.JSONObject;

public class Utils {

    /**
     * Lazily created shared instance; initUtils is synchronized, so concurrent first calls still
     * end up with one object.
     */
    private static Utils utils;
    public static synchronized Utils initUtils(){
        if(utils == null){
            utils = new Utils();
        }

        return utils;
    }

    /**
     * The uuid becomes the chat user id. setUserInfo runs before updateOptions, and the options
     * carry the customization filled in while building the profile.
     */
    public void chatToService(Context mContext,String uuid){
        YSFOptions options = new YSFOptions();
        options.isPullMessageFromServer = true;
        UICustomization customization = new UICustomization();
        YSFUserInfo userInfo = new YSFUserInfo();
        userInfo.userId = uuid;
        String userDataJson = PreferencesUtils.getString(mContext, PreferencesUtils.UserDataMap);
        System.out.println("userData:"+userDataJson);

        // Only a null string selects the guest profile. Any other string, including an empty one,
        // goes to Gson for parsing.
        if (null!=userDataJson){
            Gson gson=new Gson();
            UserData userdata = gson.fromJson(userDataJson, UserData.class);
            // Only the nickname passes through escapeJson. String.valueOf turns a null nickname
            // into the text null before it is escaped.
            userInfo.data =" [" +
                    "{\"key\":\"real_name\", \"value\":\""+escapeJson(String.valueOf(userdata.getNickname()))+"\"},"+
                    "{\"key\":\"mobile_phone\",\"value\":\""+userdata.getPhone()+"\"},"+
                    "{\"key\":\"avatar\", \"value\": \""+userdata.getHeadImgUrl()+"\"},"+
                    "{\"index\":0, \"key\":\"integral\", \"label\":\"积分\",\"value\":\"" + userdata.getIntegral() + "\"},"+
                    "{\"key\":\"email\", \"hidden\":true},"+
                    "{\"index\":1, \"key\":\"softWareInfo\", \"label\":\"软件版本\",\"value\":\"" + getSoftWareInfo(mContext)+ "\"},"+
                    "{\"index\":2, \"key\":\"rnVersionCode\", \"label\":\"RN版本\",\"value\":\"" + MainApplication.getRnVersionCode() + "\"},"+
                    "{\"index\":3, \"key\":\"sysVersion\", \"label\":\"系统版本\",\"value\":\"" + Build.VERSION.RELEASE + "\"},"+
                    "{\"index\":4, \"key\":\"phoneBrand\", \"label\":\"手机品牌\",\"value\":\"" + Build.BRAND +"\"},"+
                    "{\"index\":5, \"key\":\"phoneModel\", \"label\":\"手机型号\",\"value\":\"" + Build.MODEL +"\"},"+
                    "{\"index\":6, \"key\":\"cpuInfo\", \"label\":\"CPU架构\",\"value\":\"" + Build.CPU_ABI+"/"+Build.CPU_ABI2 + "\"},"+
                    "{\"index\":7, \"key\":\"avaSpace\", \"label\":\"可用空间\",\"value\":\"" + getRomAvailableSize(mContext) + "\"},"+
                    "{\"index\":8, \"key\":\"avaMem\", \"label\":\"可用内存\",\"value\":\"" + upDateMemInfo(mContext) + "\"}"+
                    "]";
            // Only the logged-in branch sets the right-side avatar; the guest profile leaves it
            // unset.
            customization.rightAvatar=userdata.getHeadImgUrl();
        }else{
            // The guest profile names the user 游客 and has no phone, avatar or integral rows, so
            // its indexed rows start at 1.
            userInfo.data =" [" +
                    "{\"key\":\"real_name\", \"value\":\"游客\"},"+
                    "{\"key\":\"email\", \"hidden\":true},"+
                    "{\"index\":1, \"key\":\"softWareInfo\", \"label\":\"软件版本\",\"value\":\"" + getSoftWareInfo(mContext)+ "\"},"+
                    "{\"index\":2, \"key\":\"rnVersionCode\", \"label\":\"RN版本\",\"value\":\"" + MainApplication.getRnVersionCode() + "\"},"+
                    "{\"index\":3, \"key\":\"sysVersion\", \"label\":\"系统版本\",\"value\":\"" + Build.VERSION.RELEASE + "\"},"+
                    "{\"index\":4, \"key\":\"phoneBrand\", \"label\":\"手机品牌\",\"value\":\"" + Build.BRAND +"\"},"+
                    "{\"index\":5, \"key\":\"phoneModel\", \"label\":\"手机型号\",\"value\":\"" + Build.MODEL +"\"},"+
                    "{\"index\":6, \"key\":\"cpuInfo\", \"label\":\"CPU架构\",\"value\":\"" + Build.CPU_ABI+"/"+Build.CPU_ABI2 + "\"},"+
                    "{\"index\":7, \"key\":\"avaSpace\", \"label\":\"可用空间\",\"value\":\"" + getRomAvailableSize(mContext) + "\"},"+
                    "{\"index\":8, \"key\":\"avaMem\", \"label\":\"可用内存\",\"value\":\"" + upDateMemInfo(mContext) + "\"}"+
                    "]";
        }
        Unicorn.setUserInfo(userInfo);
        customization.titleCenter = true;
        options.uiCustomization = customization;
        Unicorn.updateOptions(options);
    }

    // 转义后可安全放入JSON字符串值中（不含两侧引号）
    private static String escapeJson(String value){
        // JSONObject.quote adds surrounding double quotes and escapes the content; the substring
        // strips those two quotes. For example, a"b becomes "a\"b" and then a\"b.
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * Returns "Android " plus the package versionName. Any exception yields null, which the
     * concatenation in chatToService writes as the text null.
     */
    private String getSoftWareInfo(Context mContext){
        try {
            String pkName = mContext.getPackageName();
            String versionName = mContext.getPackageManager().getPackageInfo(pkName, 0).versionName;
            return "Android " + versionName;
        } catch (Exception e) {
            return null;
        }
    }

    private String getRomAvailableSize(Context mContext){
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Block size and count are longs, so their product does not overflow on large partitions.
        // For example, 1,000,000 available blocks × 4096 bytes gives 4,096,000,000 bytes before
        // formatting.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return  Formatter.formatFileSize(mContext, availableBlocks * blockSize);
    }

    private String upDateMemInfo(Context mContext){
        // Reports ActivityManager's availMem figure, formatted as a readable size.
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return Formatter.formatFileSize(mContext, mi.availMem);
    }
}
