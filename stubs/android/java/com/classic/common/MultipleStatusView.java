/* Stand-in for MultipleStatusView (com.classic.common.MultipleStatusView), written from this app's calls. */
package com.classic.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows either its XML children (the content) or one of the loading / empty / no-network views,
 * which are built in code. Tapping the empty or no-network view calls the retry listener.
 */
public class MultipleStatusView extends FrameLayout {

    private TextView mLoadingView;
    private TextView mEmptyView;
    private TextView mNoNetworkView;
    private View.OnClickListener mOnRetryClickListener;

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showContent();
    }

    public void setOnRetryClickListener(View.OnClickListener onRetryClickListener) {
        mOnRetryClickListener = onRetryClickListener;
    }

    public void showContent() {
        show(null);
    }

    public void showLoading() {
        if (mLoadingView == null) {
            mLoadingView = createStatusView("加载中...", false);
        }
        show(mLoadingView);
    }

    public void showEmpty() {
        if (mEmptyView == null) {
            mEmptyView = createStatusView("暂无数据", true);
        }
        show(mEmptyView);
    }

    public void showNoNetwork() {
        if (mNoNetworkView == null) {
            mNoNetworkView = createStatusView("网络异常，点击重试", true);
        }
        show(mNoNetworkView);
    }

    private TextView createStatusView(String text, boolean retry) {
        // Each status view in this stub is a plain TextView with fixed text and colours, added on
        // first show. The library inflates layouts that XML attributes can replace, and it also
        // has an error state.
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF999999);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setBackgroundColor(0xFFFFFFFF);
        if (retry) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnRetryClickListener != null) {
                        mOnRetryClickListener.onClick(v);
                    }
                }
            });
        }
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    private boolean isStatusView(View view) {
        return view == mLoadingView || view == mEmptyView || view == mNoNetworkView;
    }

    /** Shows statusView alone, or the content views when statusView is null. */
    private void show(View statusView) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isStatusView(child)) {
                child.setVisibility(child == statusView ? VISIBLE : GONE);
            } else {
                child.setVisibility(statusView == null ? VISIBLE : GONE);
            }
        }
    }
}
