package com.obmelia.cooks.widget;

import android.os.CountDownTimer;

/**
 * Count-down used by the SMS code buttons. onTick and onFinish stay abstract and run on the thread
 * that called start(), the main thread at the callers.
 */
public abstract class MyCountDownTimer extends CountDownTimer {

    public MyCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
