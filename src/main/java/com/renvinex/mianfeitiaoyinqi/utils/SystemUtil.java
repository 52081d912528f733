/*
 * Sends debug messages to the Android log under one fixed tag.
 */
package com.renvinex.mianfeitiaoyinqi.utils;

import android.util.Log;

public class SystemUtil {
    public static void print(String message) {
        Log.d("SystemUtil", message);
    }
}
