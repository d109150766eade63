/*
 * Reads and writes strings in one private SharedPreferences file. Helpers store a map as Gson JSON
 * and read it back as UserData, and a getter and setter pair handles the UUID. Every write uses
 * apply(), which updates the in-memory copy at once and saves to disk later, so a read in the same
 * process sees the new value immediately.
 */
package com.bralevo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralevo.bean.UserData;
import com.google.gson.Gson;

import java.util.HashMap;

public class PreferencesUtils {
    private static final String NAME = "preferences";

    /**
     * This is public and not final, so any code can reassign it at runtime.
     */
    public static String UpdatePackageName = "Ezreal";//应用名，用于升级标题

    public static final String UserDataMap = "UserDataMap";
    public static final String RnUpdateVersionQsy = "RnUpdateVersionQsy";//当前RN版本
    public static final String RnCurrentNewVersionQsy = "RnCurrentNewVersionQsy";//最新下载的RN版本
    public static final String JSBUNDLEMERGEMD5 = "JSBUNDLEMERGEMD5";//合并后bundle的md5
    public static final String OAID = "OAID";
    /**
     * Private, so the UUID is reached only through getUUID and putUUID.
     */
    private static final String UUID = "UUID";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // Returns null when the key has never been written or has been removed.
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    /**
     * 保存RN传来的用户信息，null 清除
     */
    public static void putHashMapData(Context context, String key, HashMap<String, Object> map) {
        if (map == null) {
            // Removing the key, rather than storing null, makes getHashMapData return null
            // afterwards.
            getPrefs(context).edit().remove(key).apply();
        } else {
            putString(context, key, new Gson().toJson(map));
        }
    }

    public static UserData getHashMapData(Context context, String key) {
        String json = getString(context, key);
        // The JSON is written from a HashMap but read as UserData, so Gson ignores any map keys
        // that match no UserData field.
        return json == null ? null : new Gson().fromJson(json, UserData.class);
    }

    public static String getUUID(Context context) {
        return getString(context, UUID);
    }

    public static void putUUID(Context context, String uuid) {
        putString(context, UUID, uuid);
    }
}
