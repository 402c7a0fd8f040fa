/*
 * Stand-in for StateLayout (com.fingdo; not served by any registry): a small working replacement.
 * A FrameLayout around the screen's content (its XML children). By default the content shows;
 * showNoNetworkView()/showTimeoutView() hide it behind a state view built in code (a message and a
 * retry button that shows the content again and calls OnViewRefreshListener.refreshClick());
 * showContentView() brings the content back.
 */
package com.fingdo.statelayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StateLayout extends FrameLayout {

    public interface OnViewRefreshListener {
        /** The retry button of a state view was tapped. */
        void refreshClick();

        /** For a login state view; none of the states shown here has one, so it is not called. */
        void loginClick();
    }

    private OnViewRefreshListener mRefreshListener;
    private LinearLayout mStateView;
    private TextView mMessageView;

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshListener(OnViewRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void showContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == mStateView ? GONE : VISIBLE);
        }
    }

    public void showNoNetworkView() {
        showStateView("网络不可用，请检查网络设置");
    }

    public void showTimeoutView() {
        showStateView("请求超时，请稍后重试");
    }

    private void showStateView(String message) {
        if (mStateView == null) {
            buildStateView();
        }
        mMessageView.setText(message);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == mStateView ? VISIBLE : GONE);
        }
    }

    private void buildStateView() {
        Context context = getContext();
        mStateView = new LinearLayout(context);
        mStateView.setOrientation(LinearLayout.VERTICAL);
        mStateView.setGravity(Gravity.CENTER);
        mStateView.setBackgroundColor(Color.WHITE);
        mMessageView = new TextView(context);
        mMessageView.setTextColor(Color.parseColor("#666666"));
        mMessageView.setGravity(Gravity.CENTER);
        mStateView.addView(mMessageView);
        Button retry = new Button(context);
        retry.setText("点击重试");
        retry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The content comes back while it reloads; a new failure shows the state again.
                showContentView();
                mRefreshListener.refreshClick();
            }
        });
        mStateView.addView(retry);
        addView(mStateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
