/*
 * Builds a default look in code unless the layout XML sets it: a StateListDrawable of three
 * rounded rectangles as the background, and white text. Each part is applied only when the
 * matching android:background or android:textColor attribute is absent. A button made in code,
 * with null attrs, gets both.
 */
package com.obmelia.cooks.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * Submit button whose look follows its enabled state: orange when enabled, darker orange while
 * pressed, grey when disabled, with white text. A background or text colour given in XML is kept.
 */
public class StateButton extends AppCompatButton {

    /**
     * Attributes are read by raw namespace and name, so a value set only through a style or theme
     * is not seen and is replaced.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public StateButton(Context context) {
        super(context);
        init(null);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public StateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "background") == null) {
            StateListDrawable background = new StateListDrawable();
            // StateListDrawable uses the first state set that matches, so order matters: disabled
            // is checked before pressed, which keeps a disabled button grey even while pressed,
            // and the empty set last catches every other state.
            background.addState(new int[]{-android.R.attr.state_enabled}, shape("#CCCCCC"));
            background.addState(new int[]{android.R.attr.state_pressed}, shape("#E07B00"));
            background.addState(new int[]{}, shape("#FF9500"));
            setBackground(background);
        }
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "textColor") == null) {
            setTextColor(Color.WHITE);
        }
    }

    private Drawable shape(String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(color));
        // The corner radius is 4dp in pixels, so at density 3 it is 12px.
        drawable.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        return drawable;
    }
}
