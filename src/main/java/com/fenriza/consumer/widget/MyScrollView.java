package com.fenriza.consumer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可以监听滚动和滚动停止的 ScrollView
 */
public class MyScrollView extends ScrollView {

    /**
     * 滚动位置多久不变算作停止（毫秒）
     */
    private static final int STOP_DELAY = 100;

    private ScrollViewListener scrollViewListener;

    private final Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            if (scrollViewListener != null) {
                scrollViewListener.onScrollStop(true);
            }
        }
    };

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
            // 每次滚动重新计时，STOP_DELAY 内没有新的滚动即为停止
            removeCallbacks(stopRunnable);
            postDelayed(stopRunnable, STOP_DELAY);
        }
    }

    public interface ScrollViewListener {
        void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);

        /**
         * @param isStop 滚动已停止，总为 true
         */
        void onScrollStop(boolean isStop);
    }
}
