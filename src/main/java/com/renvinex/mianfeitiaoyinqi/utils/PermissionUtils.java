package com.renvinex.mianfeitiaoyinqi.utils;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;

/** Asks for the microphone on behalf of the activity given last; its onRequestPermissionsResult gets the answer. */
public class PermissionUtils {
    private static Activity activity;

    public PermissionUtils(Activity activity) {
        PermissionUtils.activity = activity;
    }

    public static void needPermission(int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, requestCode);
    }
}
