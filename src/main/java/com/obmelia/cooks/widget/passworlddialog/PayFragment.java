/*
 * Builds its layout in code, stacking a fixed title, the argument text and a PayPwdView in a white
 * padded column. onCreateDialog removes the title bar and asks for the soft keyboard. The
 * PayPwdView's result goes through a wrapper to whatever callback the field holds at that moment.
 */
package com.obmelia.cooks.widget.passworlddialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dialog asking for the trade password. It shows the String argument "extra_content" (for example
 * "提现:¥ 100") above a PayPwdView and hands the six digits to the callback given with
 * setPaySuccessCallBack, which may be set before or after the views exist.
 */
public class PayFragment extends DialogFragment {

    /**
     * Argument key the caller stores the content string under; onCreateView reads it.
     */
    private static final String EXTRA_CONTENT = "extra_content";

    /**
     * Not saved with the fragment, so after the system recreates it the field is null until
     * setPaySuccessCallBack is called again, and input finished in between reaches no one.
     */
    private PayPwdView.InputCallBack mInputCallBack;

    /**
     * A public no-argument constructor lets the system recreate the fragment, so data must come
     * through setArguments.
     */
    public PayFragment() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestWindowFeature must run before the dialog's content is set, which is why it is
        // done here and not in onCreateView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window != null) {
            // Asks for the soft keyboard to be shown when the dialog window appears.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // 20dp in pixels serves as the outer padding and for the content margins: at density 3 it
        // is 60px, giving the content 30px above and 60px below.
        int padding = dp(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(context);
        title.setText("请输入交易密码");
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        root.addView(title, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView content = new TextView(context);
        Bundle args = getArguments();
        // A missing arguments Bundle or a missing key leaves the line empty.
        content.setText(args != null ? args.getString(EXTRA_CONTENT, "") : "");
        content.setGravity(Gravity.CENTER);
        content.setTextColor(Color.parseColor("#333333"));
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentParams.setMargins(0, padding / 2, 0, padding);
        root.addView(content, contentParams);

        PayPwdView payPwdView = new PayPwdView(context);
        // Looks the callback up when the password is complete, so a callback set after show()
        // is still used.
        payPwdView.setInputCallBack(new PayPwdView.InputCallBack() {
            @Override
            public void onInputFinish(String result) {
                if (mInputCallBack != null) {
                    mInputCallBack.onInputFinish(result);
                }
            }
        });
        root.addView(payPwdView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }

    public void setPaySuccessCallBack(PayPwdView.InputCallBack callBack) {
        // Only the latest callback is kept, and passing null stops results from being forwarded.
        mInputCallBack = callBack;
    }

    private static int dp(Context context, float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
