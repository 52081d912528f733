/*
 * Reads and writes booleans and strings by key in one private preferences file, fetched afresh
 * from the given Context on each call. Writes use apply, so the new value is readable at once
 * while the disk write runs in the background.
 */
package com.renvinex.mianfeitiaoyinqi.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings and login state, all in one preferences file. */
public class SharedPreferencesUtils {
    /**
     * Every accessor goes through here, so the file name "config" lives in one place; the tests
     * open the same name directly.
     */
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static boolean getBooleanData(Context context, String key, boolean defValue) {
        return preferences(context).getBoolean(key, defValue);
    }

    public static void saveBooleanData(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static String getStringData(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    public static void saveStringData(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }
}
