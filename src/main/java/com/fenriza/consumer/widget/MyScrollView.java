/*
 * Reports every scroll change plus a debounced stop. setScrollViewListener installs one change
 * listener that forwards each change and then re-arms a single Runnable. As a result, onScrollStop
 * fires once the scroll position has stayed unchanged for STOP_DELAY milliseconds.
 */
package com.fenriza.consumer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.peldetra.modulecommon.widget.CustomScrollView;

/**
 * 可以监听滚动和滚动停止的 ScrollView
 */
public class MyScrollView extends CustomScrollView {

    /**
     * 滚动位置多久不变算作停止（毫秒）
     */
    private static final int STOP_DELAY = 100;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(final ScrollViewListener scrollViewListener) {
        // One Runnable instance is made per setScrollViewListener call, so removeCallbacks below
        // cancels exactly the one that postDelayed queued.
        final Runnable stopRunnable = new Runnable() {
            @Override
            public void run() {
                scrollViewListener.onScrollStop(true);
            }
        };
        setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onChange(int l, int t, int oldl, int oldt) {
                scrollViewListener.onScrollChanged(MyScrollView.this, l, t, oldl, oldt);
                // 每次滚动重新计时，STOP_DELAY 内没有新的滚动即为停止
                removeCallbacks(stopRunnable);
                // With changes at 0, 40 and 90 ms, the first two pending stops are cancelled and
                // onScrollStop runs once, at 190 ms.
                postDelayed(stopRunnable, STOP_DELAY);
            }
        });
    }

    public interface ScrollViewListener {
        void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);

        /**
         * @param isStop 滚动已停止，总为 true
         */
        void onScrollStop(boolean isStop);
    }
}
