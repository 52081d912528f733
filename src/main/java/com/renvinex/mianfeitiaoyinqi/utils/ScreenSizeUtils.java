/*
 * Reads the screen size from the system display metrics, which need no Context, and returns it as
 * a two-element width, height array.
 */
package com.renvinex.mianfeitiaoyinqi.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ScreenSizeUtils {
    /** {width, height} of the screen in pixels. */
    public static int[] getScreenSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
