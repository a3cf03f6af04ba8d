/*
 * Thin wrappers over Log.d; the one-argument form uses the Contents.LogTAG tag.
 */
package com.obmelia.cooks.utils.util;

import android.util.Log;

import com.obmelia.cooks.config.Contents;

/**
 * des：日志
 */
public class LogUtils {

    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null msg into the text "null" before it reaches Log.d.
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(Contents.LogTAG, String.valueOf(msg));
    }
}
