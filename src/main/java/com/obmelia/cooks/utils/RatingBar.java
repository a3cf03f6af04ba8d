/*
 * A custom view that draws five stars in a row and fills as many as the rating rounds to. The
 * rating is read once, from the android:rating attribute, and defaults to 5; there is no setter.
 * onMeasure asks for exactly enough room for five 16dp stars with 4dp gaps, plus padding. onDraw
 * rebuilds one shared Path for each star through buildStar. It paints a star amber when its index
 * is below the rounded rating and grey otherwise.
 */
package com.obmelia.cooks.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * des：星级（5颗星），评分取 XML 的 android:rating，默认 5
 */
public class RatingBar extends View {

    private static final int STAR_COUNT = 5;
    /**
     * Used to read the standard android:rating attribute without declaring a custom styleable.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private float mRating;
    private final float mStarSize;
    private final float mStarSpace;
    private final Paint mOnPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mOffPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStarPath = new Path();

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Worked size: at density 2 a star is 32px and a gap is 8px, so the desired width is
        // 5*32+4*8 = 192px plus padding.
        mStarSize = 16 * density;
        mStarSpace = 4 * density;
        mRating = attrs == null ? STAR_COUNT : attrs.getAttributeFloatValue(ANDROID_NS, "rating", STAR_COUNT);
        mOnPaint.setColor(Color.parseColor("#FFB400"));
        mOffPaint.setColor(Color.parseColor("#DDDDDD"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (STAR_COUNT * mStarSize + (STAR_COUNT - 1) * mStarSpace) + getPaddingLeft() + getPaddingRight();
        int height = (int) mStarSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // When the view is shorter than the star size, the stars shrink to fit while the gaps stay
        // fixed. Zero or negative space draws nothing.
        float size = Math.min(mStarSize, getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float top = getPaddingTop();
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + mStarSpace);
            buildStar(left + size / 2, top + size / 2, size / 2);
            // Math.round makes a rating of 3.5 light four stars and 3.4 light three. Ratings above
            // 5 light all five stars, and ratings of 0.49 or less light none.
            canvas.drawPath(mStarPath, i < Math.round(mRating) ? mOnPaint : mOffPaint);
        }
    }

    /**
     * A five-pointed star centred on (cx, cy).
     */
    private void buildStar(float cx, float cy, float radius) {
        float inner = radius * 0.4f;
        mStarPath.reset();
        for (int i = 0; i < 10; i++) {
            // Ten vertices 36° apart, starting straight up at -90°. Even indices are outer points
            // and odd ones are inner, so i=1 is an inner vertex at -54°.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? radius : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                mStarPath.moveTo(x, y);
            } else {
                mStarPath.lineTo(x, y);
            }
        }
        mStarPath.close();
    }
}
