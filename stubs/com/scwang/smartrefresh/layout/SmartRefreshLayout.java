/*
 * Stand-in for SmartRefreshLayout 1.x (not served by any registry): a small working replacement.
 * A FrameLayout around one content child (from XML). Pulling down at the top of the content, or
 * autoRefresh(), shows the header and calls onRefresh; pulling up at the bottom shows the footer
 * and calls onLoadMore. The caller ends each with finishRefresh()/finishLoadMore(), which hide them.
 * Header and footer come from the creators the app sets before any layout is made.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.impl.ScrollBoundaryDeciderAdapter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private final RefreshHeader mRefreshHeader;
    private final RefreshFooter mRefreshFooter;
    private final ScrollBoundaryDeciderAdapter mBoundary = new ScrollBoundaryDeciderAdapter();
    private final int mTouchSlop;
    private final int mTriggerDistance;

    private OnRefreshListener mRefreshListener;
    private OnRefreshLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mNoMoreData;
    private float mDownY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeader = sHeaderCreator.createRefreshHeader(context, this);
        mRefreshFooter = sFooterCreator.createRefreshFooter(context, this);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after the content so they draw over it; hidden until a refresh or load runs.
        View header = mRefreshHeader.getView();
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        View footer = mRefreshFooter.getView();
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
    }

    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    public boolean autoRefresh() {
        if (mRefreshing || mLoading) {
            return false;
        }
        mRefreshing = true;
        mRefreshHeader.getView().setVisibility(VISIBLE);
        // Posted, so a listener set later in the same setup (init before widgetListener) is called.
        post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshing && mRefreshListener != null) {
                    mRefreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
        return true;
    }

    private void startLoadMore() {
        mLoading = true;
        mRefreshFooter.getView().setVisibility(VISIBLE);
        mLoadMoreListener.onLoadMore(this);
    }

    public void finishRefresh() {
        mRefreshing = false;
        mRefreshHeader.getView().setVisibility(GONE);
    }

    public void finishLoadMore() {
        mNoMoreData = false;
        mLoading = false;
        mRefreshFooter.getView().setVisibility(GONE);
    }

    /** Ends loading and keeps load-more off until the next finishLoadMore(). */
    public void finishLoadMoreWithNoMoreData() {
        mNoMoreData = true;
        mLoading = false;
        mRefreshFooter.getView().setVisibility(GONE);
    }

    /** The child from XML comes first; header and footer are added after it. */
    private boolean canPullDown() {
        return mEnableRefresh && !mRefreshing && !mLoading && mBoundary.canRefresh(getChildAt(0));
    }

    private boolean canPullUp() {
        return mEnableLoadMore && !mNoMoreData && !mRefreshing && !mLoading && mLoadMoreListener != null
                && mBoundary.canLoadMore(getChildAt(0));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - mDownY;
            return (dy > mTouchSlop && canPullDown()) || (-dy > mTouchSlop && canPullUp());
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - mDownY;
            if (dy > mTriggerDistance && canPullDown()) {
                autoRefresh();
            } else if (-dy > mTriggerDistance && canPullUp()) {
                startLoadMore();
            }
        }
        return true;
    }
}
