package com.obmelia.cooks.widget.passworlddialog;

import android.content.Context;

import com.obmelia.cooks.widget.VerificationCodeView;

/**
 * Entry for the six-digit trade password: the code view with its digits masked. When the sixth
 * digit is entered the callback gets the password.
 */
public class PayPwdView extends VerificationCodeView {

    public interface InputCallBack {
        void onInputFinish(String result);
    }

    public PayPwdView(Context context) {
        super(context);
        setmEtInputType(VCInputType.NUMBERPASSWORD);
    }

    public void setInputCallBack(final InputCallBack inputCallBack) {
        setOnCodeFinishListener(new OnCodeFinishListener() {
            @Override
            public void onComplete(String content) {
                inputCallBack.onInputFinish(content);
            }

            @Override
            public void onChange() {
            }
        });
    }
}
