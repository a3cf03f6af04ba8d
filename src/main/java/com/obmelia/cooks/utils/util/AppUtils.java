/*
 * Reads the installed app's versionCode from the PackageManager through the application Context.
 */
package com.obmelia.cooks.utils.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.obmelia.cooks.app.MyApplication;

/**
 * des：App 信息
 */
public class AppUtils {

    private AppUtils() {
    }

    /**
     * The installed app's versionCode, or -1 if it cannot be read.
     */
    public static int getAppVersionCode() {
        Context context = MyApplication.getmApplication().getContext();
        try {
            // Flags 0 asks only for the basic PackageInfo, which already holds versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }
}
