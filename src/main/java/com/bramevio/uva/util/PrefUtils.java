/*
 * Every read and write goes to one private preferences file named "config". Writers use commit, so
 * the value has been written by the time the call returns.
 */
package com.bramevio.uva.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置(SharedPreferences)读写
 */
public class PrefUtils {
    private static final String PREF_NAME = "config";

    private static SharedPreferences getPrefs(Context ctx) {
        return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context ctx, String key, String value) {
        // commit is synchronous and runs on the calling thread.
        getPrefs(ctx).edit().putString(key, value).commit();
    }

    public static String getString(Context ctx, String key) {
        // A missing key returns the empty-string default.
        return getString(ctx, key, "");
    }

    public static String getString(Context ctx, String key, String defValue) {
        return getPrefs(ctx).getString(key, defValue);
    }

    public static void putInt(Context ctx, String key, int value) {
        getPrefs(ctx).edit().putInt(key, value).commit();
    }

    public static int getInt(Context ctx, String key, int defValue) {
        return getPrefs(ctx).getInt(key, defValue);
    }
}
