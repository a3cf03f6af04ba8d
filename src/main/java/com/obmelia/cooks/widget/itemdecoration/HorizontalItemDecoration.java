/*
 * Reserves a gap on the right of each item except the last and fills it with a solid colour.
 * getItemOffsets reserves the space and onDraw paints a rectangle into it. Both decide through
 * hasGapAfter, so the reserved and the painted gaps always match. Size and colour come from the
 * Builder and are fixed once build runs.
 */
package com.obmelia.cooks.widget.itemdecoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gap of size pixels to the right of every item but the last one of a horizontal list, painted
 * in color. Built with new HorizontalItemDecoration.Builder().color(c).size(px).build().
 */
public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Gap width in pixels; onDraw skips painting when it is zero or less.
     */
    private final int mSize;
    private final Paint mPaint;

    private HorizontalItemDecoration(Builder builder) {
        mSize = builder.mSize;
        mPaint = new Paint();
        mPaint.setColor(builder.mColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasGapAfter(view, parent, state)) {
            // Only the right edge gets space, and the other three sides stay zero.
            outRect.set(0, 0, mSize, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mSize <= 0) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (!hasGapAfter(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts past the child's right edge and margin and follows translationX, so the gap
            // moves with animated items: with right 200, margin 0, translation 0 and size 10, it
            // covers x from 200 to 210.
            int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
            int right = left + mSize;
            c.drawRect(left, child.getTop(), right, child.getBottom(), mPaint);
        }
    }

    private boolean hasGapAfter(View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position get no gap, and neither does the last position,
        // itemCount - 1, so with 5 items positions 0 to 3 get one.
        return position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1;
    }

    public static class Builder {
        /**
         * Both default to 0: a transparent colour and no gap when they are not set.
         */
        private int mColor;
        private int mSize;

        public Builder() {
        }

        public Builder color(int color) {
            mColor = color;
            return this;
        }

        public Builder size(int size) {
            mSize = size;
            return this;
        }

        public HorizontalItemDecoration build() {
            return new HorizontalItemDecoration(this);
        }
    }
}
