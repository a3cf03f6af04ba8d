package com.obmelia.cooks.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;

import com.obmelia.cooks.app.MyApplication;

/**
 * des：加载框、资源获取
 */
public class UIUtils {

    private static ProgressDialog mDialog;
    private static Activity mDialogActivity;

    private UIUtils() {
    }

    /**
     * Shows the one global loading dialog over the given Activity; if it is already showing there,
     * it stays the only one.
     */
    public static void showCompressDialog(Context context) {
        Activity activity = getActivity(context);
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (mDialog != null && mDialog.isShowing() && mDialogActivity == activity) {
            return;
        }
        dismissCompressDialog();
        mDialog = new ProgressDialog(activity);
        mDialog.setMessage("加载中...");
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialogActivity = activity;
        mDialog.show();
    }

    /**
     * Safe to call any number of times, with no dialog, or after its Activity has gone.
     */
    public static void dismissCompressDialog() {
        ProgressDialog dialog = mDialog;
        Activity activity = mDialogActivity;
        mDialog = null;
        mDialogActivity = null;
        if (dialog == null) {
            return;
        }
        try {
            if (dialog.isShowing() && (activity == null || !activity.isDestroyed())) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            // The window may already be gone with its Activity.
            e.printStackTrace();
        }
    }

    public static String getString(int resId) {
        return MyApplication.getmApplication().getContext().getString(resId);
    }

    /**
     * A dimension in pixels.
     */
    public static int getDimens(int resId) {
        return MyApplication.getmApplication().getContext().getResources().getDimensionPixelSize(resId);
    }

    private static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
