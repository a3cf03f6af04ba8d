package com.obmelia.cooks.widget.passworlddialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Entry for the six-digit trade password: six boxes that show "●" for each digit typed into one
 * EditText (the last child, one pixel wide and transparent). When the sixth digit is entered the
 * callback gets the password.
 */
public class PayPwdView extends LinearLayout {

    private static final int PWD_LENGTH = 6;
    private static final String MASK = "\u25CF";

    public interface InputCallBack {
        void onInputFinish(String result);
    }

    private final TextView[] mBoxes = new TextView[PWD_LENGTH];
    private EditText mEditText;
    private InputCallBack mInputCallBack;

    public PayPwdView(Context context) {
        super(context);
        init(context);
    }

    public PayPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PayPwdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int boxSize = dp(45);
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.WHITE);
        border.setStroke(dp(1), Color.parseColor("#CCCCCC"));
        setBackground(border);
        for (int i = 0; i < PWD_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setMinWidth(boxSize);
            box.setTextColor(Color.parseColor("#333333"));
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            GradientDrawable cell = new GradientDrawable();
            cell.setStroke(dp(1), Color.parseColor("#CCCCCC"));
            box.setBackground(cell);
            addView(box, new LayoutParams(0, boxSize, 1f));
            mBoxes[i] = box;
        }
        mEditText = new EditText(context);
        mEditText.setBackground(null);
        mEditText.setTextColor(Color.TRANSPARENT);
        mEditText.setCursorVisible(false);
        mEditText.setSingleLine(true);
        mEditText.setPadding(0, 0, 0, 0);
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        mEditText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Keeps the digits 0-9 only, also for text set in code.
                StringBuilder sb = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (c >= '0' && c <= '9') {
                        sb.append(c);
                    }
                }
                return sb.length() == end - start ? null : sb;
            }
        }, new InputFilter.LengthFilter(PWD_LENGTH)});
        addView(mEditText, new LayoutParams(1, boxSize));
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String pwd = s.toString();
                for (int i = 0; i < PWD_LENGTH; i++) {
                    mBoxes[i].setText(i < pwd.length() ? MASK : "");
                }
                if (pwd.length() == PWD_LENGTH && mInputCallBack != null) {
                    mInputCallBack.onInputFinish(pwd);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(mEditText, 0);
                }
            }
        });
    }

    public void setInputCallBack(InputCallBack inputCallBack) {
        mInputCallBack = inputCallBack;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
