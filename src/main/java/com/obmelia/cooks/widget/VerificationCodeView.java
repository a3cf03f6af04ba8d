/*
 * Keeps the code in a hidden EditText and mirrors it into six TextView boxes. init builds the
 * boxes and the EditText, then adds a TextWatcher whose afterTextChanged drives showCode and the
 * listener calls. The input type, the digit filter and the length filter are set again together
 * whenever the type changes. mCompleted records that a full code was reached once, and it gates
 * onChange.
 */
package com.obmelia.cooks.widget;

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
 * Six boxes showing a six-digit code. The digits are typed into one EditText (the last child, one
 * pixel wide and transparent); every change to its text redraws the boxes. Tapping the view moves
 * the focus to that EditText. The listener gets onComplete with the code when the sixth digit is
 * entered, and onChange on every later edit that leaves the code incomplete.
 */
public class VerificationCodeView extends LinearLayout {

    /**
     * One value sets the number of boxes, the length filter and the completion check, so changing
     * it changes all three.
     */
    private static final int CODE_LENGTH = 6;
    /**
     * Character shown in place of each digit in NUMBERPASSWORD mode.
     */
    private static final String MASK = "\u25CF";

    public enum VCInputType {
        NUMBER,
        NUMBERPASSWORD
    }

    public interface OnCodeFinishListener {
        void onComplete(String content);

        void onChange();
    }

    private final TextView[] mBoxes = new TextView[CODE_LENGTH];
    private EditText mEditText;
    private VCInputType mEtInputType = VCInputType.NUMBER;
    private OnCodeFinishListener mOnCodeFinishListener;
    /**
     * Set when the code first reaches six digits and never cleared, so edits before that point
     * notify nobody, and onChange fires only for edits after a completion.
     */
    private boolean mCompleted;

    public VerificationCodeView(Context context) {
        super(context);
        init(context);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VerificationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Sizes are converted from dp: at density 2, boxes are 90px high and margins are 8px.
        int boxSize = dp(45);
        int margin = dp(4);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setMinWidth(boxSize);
            box.setTextColor(Color.parseColor("#333333"));
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setStroke(dp(1), Color.parseColor("#CCCCCC"));
            box.setBackground(border);
            // Width 0 with weight 1 splits the row evenly among the six boxes; boxSize is their
            // minimum width and their fixed height.
            LayoutParams params = new LayoutParams(0, boxSize, 1f);
            params.setMargins(margin, 0, margin, 0);
            addView(box, params);
            mBoxes[i] = box;
        }
        mEditText = new EditText(context);
        mEditText.setBackground(null);
        // Transparent text, no background and no cursor keep the real input out of sight, and the
        // boxes show its content instead.
        mEditText.setTextColor(Color.TRANSPARENT);
        mEditText.setCursorVisible(false);
        mEditText.setSingleLine(true);
        mEditText.setPadding(0, 0, 0, 0);
        // One pixel wide, so it can still take focus and keyboard input while using almost no
        // room.
        addView(mEditText, new LayoutParams(1, boxSize));
        // Applies the default NUMBER type together with the digit and length filters.
        applyInputType();
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged sees the text after the filters have run, so the code here
                // holds at most six digits.
                onCodeChanged(s.toString());
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focusing the hidden EditText and opening the soft keyboard lets a tap anywhere
                // on the row start input.
                mEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(mEditText, 0);
                }
            }
        });
    }

    public void setmEtInputType(VCInputType type) {
        // A null type falls back to NUMBER.
        mEtInputType = type == null ? VCInputType.NUMBER : type;
        applyInputType();
        // Redraws the digits already typed, so they switch between plain and masked at once.
        showCode(mEditText.getText().toString());
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        mOnCodeFinishListener = listener;
    }

    private void applyInputType() {
        // Both variants use the number keyboard, and the password variation tells the input method
        // that the text is secret.
        if (mEtInputType == VCInputType.NUMBERPASSWORD) {
            mEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        } else {
            mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // setInputType replaces the key listener; the filters also hold for text set in code.
        mEditText.setFilters(new InputFilter[]{new DigitsFilter(), new InputFilter.LengthFilter(CODE_LENGTH)});
    }

    private void onCodeChanged(String code) {
        showCode(code);
        // Example: typing 1 to 6 calls onComplete("123456"); deleting a digit then calls onChange,
        // as does each later edit until six digits are back, which calls onComplete again.
        // mCompleted is set even when no listener is registered.
        if (code.length() == CODE_LENGTH) {
            mCompleted = true;
            if (mOnCodeFinishListener != null) {
                mOnCodeFinishListener.onComplete(code);
            }
        } else if (mCompleted && mOnCodeFinishListener != null) {
            mOnCodeFinishListener.onChange();
        }
    }

    private void showCode(String code) {
        for (int i = 0; i < CODE_LENGTH; i++) {
            if (i < code.length()) {
                // Box i shows the i-th digit or the mask, and boxes past the code's length are
                // emptied, so a delete clears the last filled box.
                mBoxes[i].setText(mEtInputType == VCInputType.NUMBERPASSWORD
                        ? MASK : String.valueOf(code.charAt(i)));
            } else {
                mBoxes[i].setText("");
            }
        }
    }

    private int dp(float value) {
        // Adding 0.5 before the int cast rounds to the nearest pixel.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Drops every character that is not a digit 0-9.
     */
    private static class DigitsFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Keeps only the ASCII digits of the inserted range source[start, end), so pasting
            // "12a3" gives "123".
            StringBuilder sb = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (c >= '0' && c <= '9') {
                    sb.append(c);
                }
            }
            // Returning null tells the framework to accept the insertion unchanged, while a
            // shorter builder replaces it.
            return sb.length() == end - start ? null : sb;
        }
    }
}
