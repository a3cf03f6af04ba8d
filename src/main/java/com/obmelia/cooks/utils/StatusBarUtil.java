/*
 * Switches the status bar to dark icons on API 23 and above and leaves older versions untouched.
 */
package com.obmelia.cooks.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * des：状态栏
 */
public class StatusBarUtil {

    private StatusBarUtil() {
    }

    /**
     * 状态栏深色图标（6.0 及以上）
     */
    public static void darkMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // The flag is ORed in, so other system UI flags already set on the decor view are
            // kept.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
