/*
 * Shows short toasts from any thread: calls off the main thread are posted to
 * MyApplication.getHandler(), and show keeps one Toast, so each new toast cancels the one before
 * it.
 */
package com.obmelia.cooks.utils.util;

import android.os.Looper;
import android.widget.Toast;

import com.obmelia.cooks.app.MyApplication;

/**
 * des：Toast（全局 Context，非主线程时转到主线程）
 */
public class ToastUtils {

    private static Toast mToast;

    private ToastUtils() {
    }

    public static void showShort(final CharSequence text) {
        // A Toast must be made on a thread that has a Looper, so other threads post the call
        // instead of running it here.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(text);
        } else {
            MyApplication.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    show(text);
                }
            });
        }
    }

    public static void showShort(int resId) {
        // getText keeps any styling in the string resource; an unknown resId makes Resources
        // throw.
        showShort(MyApplication.getmApplication().getContext().getResources().getText(resId));
    }

    private static void show(CharSequence text) {
        // Only the latest toast stays on screen.
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(MyApplication.getmApplication().getContext(), text, Toast.LENGTH_SHORT);
        mToast.show();
    }
}
