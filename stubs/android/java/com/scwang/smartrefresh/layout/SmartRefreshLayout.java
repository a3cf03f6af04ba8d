/* Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), written from this app's calls. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Wraps one content view (its XML child). Pulling down while the content is at its top starts a
 * refresh (OnRefreshListener.onRefresh); pulling up while the content is at its end starts loading
 * more (OnLoadmoreListener.onLoadmore) unless setLoadmoreFinished(true) was called. autoRefresh()
 * and autoLoadmore() start them from code. The header/footer are shown until finishRefresh() /
 * finishLoadmore().
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int TRIGGER_DISTANCE_DP = 50;

    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private OnRefreshListener mOnRefreshListener;
    private OnLoadmoreListener mOnLoadmoreListener;
    private boolean mEnableHeaderTranslationContent = true;
    private boolean mLoadmoreFinished;
    private boolean mRefreshing;
    private boolean mLoading;

    private final int mTouchSlop;
    private final int mTriggerDistance;
    private float mDownY;
    /** 0: not dragging, 1: pulling down (refresh), -1: pulling up (load more). */
    private int mDragDirection;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (TRIGGER_DISTANCE_DP * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Headers/footers may also be given as XML children.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) child;
                placeIndicator(child, Gravity.TOP);
            } else if (child instanceof RefreshFooter && mRefreshFooter == null) {
                mRefreshFooter = (RefreshFooter) child;
                placeIndicator(child, Gravity.BOTTOM);
            }
        }
    }

    /** The wrapped content: the first child that is neither a header nor a footer. */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof RefreshHeader) && !(child instanceof RefreshFooter)) {
                return child;
            }
        }
        return null;
    }

    private void placeIndicator(View view, int gravity) {
        view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        view.setVisibility(GONE);
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        View view = header.getView();
        view.setVisibility(mRefreshing ? VISIBLE : GONE);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mRefreshFooter != null) {
            removeView(mRefreshFooter.getView());
        }
        mRefreshFooter = footer;
        View view = footer.getView();
        view.setVisibility(mLoading ? VISIBLE : GONE);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return this;
    }

    /** Whether the content moves down below the header while refreshing (default true). */
    public SmartRefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        mEnableHeaderTranslationContent = enabled;
        requestLayout();
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mOnLoadmoreListener = listener;
        return this;
    }

    /** Starts a refresh as a pull-down would; false when a refresh or load is already running. */
    public boolean autoRefresh() {
        if (mRefreshing || mLoading) {
            return false;
        }
        mRefreshing = true;
        // Here the header appears at once and the listener runs synchronously inside this call,
        // whereas the library first animates the header open and calls onRefresh afterwards.
        showIndicator(mRefreshHeader == null ? null : mRefreshHeader.getView(), true);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else {
            finishRefresh();
        }
        return true;
    }

    /**
     * Starts loading more as a pull-up at the end would; false when a refresh or load is already
     * running or setLoadmoreFinished(true) was called.
     */
    public boolean autoLoadmore() {
        if (mRefreshing || mLoading || mLoadmoreFinished) {
            return false;
        }
        mLoading = true;
        showIndicator(mRefreshFooter == null ? null : mRefreshFooter.getView(), true);
        if (mOnLoadmoreListener != null) {
            mOnLoadmoreListener.onLoadmore(this);
        } else {
            finishLoadmore();
        }
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        mRefreshing = false;
        // The header is hidden at once here, while the library animates it closed.
        showIndicator(mRefreshHeader == null ? null : mRefreshHeader.getView(), false);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        mLoading = false;
        showIndicator(mRefreshFooter == null ? null : mRefreshFooter.getView(), false);
        return this;
    }

    @Override
    public SmartRefreshLayout setLoadmoreFinished(boolean finished) {
        mLoadmoreFinished = finished;
        return this;
    }

    private void showIndicator(View view, boolean show) {
        if (view != null) {
            view.setVisibility(show ? VISIBLE : GONE);
            view.bringToFront();
        }
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View content = getContentView();
        if (content != null) {
            View header = mRefreshHeader == null ? null : mRefreshHeader.getView();
            boolean shift = mRefreshing && mEnableHeaderTranslationContent && header != null
                    && header.getVisibility() == VISIBLE;
            content.setTranslationY(shift ? header.getMeasuredHeight() : 0);
        }
    }

    // ---- touch: pull down at the top / pull up at the end ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                detectDrag(ev.getY() - mDownY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragDirection = 0;
                break;
            default:
                break;
        }
        return mDragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch (e.g. an empty list): keep the gesture.
                mDownY = ev.getY();
                mDragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragDirection == 0) {
                    detectDrag(ev.getY() - mDownY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - mDownY;
                if (mDragDirection == 0) {
                    detectDrag(dy);
                }
                // Nothing moves while the finger drags, and the refresh starts only on release
                // past a fixed 50 dp. The library pulls the content and header along with the
                // finger and triggers by the header's height.
                if (mDragDirection > 0 && dy >= mTriggerDistance) {
                    autoRefresh();
                } else if (mDragDirection < 0 && -dy >= mTriggerDistance) {
                    autoLoadmore();
                }
                mDragDirection = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragDirection = 0;
                return true;
            default:
                return true;
        }
    }

    private void detectDrag(float dy) {
        View content = getContentView();
        if (mRefreshing || mLoading || content == null) {
            return;
        }
        if (dy > mTouchSlop && !canScroll(content, -1)) {
            mDragDirection = 1;
        } else if (dy < -mTouchSlop && !mLoadmoreFinished && !canScroll(content, 1)) {
            mDragDirection = -1;
        }
    }

    /** Whether view or a visible view inside it can still scroll in direction (-1 up, 1 down). */
    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
