/*
 * Thin wrapper over the private "config" SharedPreferences file, for string values only.
 */
package com.bralevo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用配置（协议版本、用户信息等）
 */
public class PrefsUtils {
    private static final String NAME = "config";

    private static SharedPreferences getPrefs(Context ctx) {
        return ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context ctx, String key, String defValue) {
        return getPrefs(ctx).getString(key, defValue);
    }

    public static void putString(Context ctx, String key, String value) {
        // apply writes to disk asynchronously, but a getString right afterwards already sees the
        // new value in memory.
        getPrefs(ctx).edit().putString(key, value).apply();
    }
}
