/*
 * A ViewPager that sizes itself to its tallest attached page and, during each drag, decides
 * whether its parent may intercept touches. On ACTION_DOWN it stores the raw start point in deltaX
 * and deltaY, while downX and downY take the raw point of every event. Each ACTION_MOVE compares
 * vertical to horizontal travel from that start point. A caller's setLock(true) stops a steep drag
 * from handing the gesture back to the parent, and ACTION_UP or ACTION_CANCEL clears it, so the
 * lock lasts one gesture.
 */
package com.peldetra.modulecommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager4ScrollView extends ViewPager {

    float deltaX = 0;              // 用于判定滑动事件是上下滑动还是左右滑动的标志位
    float deltaY = 0;              // 用于判定滑动事件是上下滑动还是左右滑动的标志位
    float downX = 0;               // 用于判定滑动事件是上下滑动还是左右滑动的标志位
    float downY = 0;               // 用于判定滑动事件是上下滑动还是左右滑动的标志位
    private boolean isLock = false;

    public CustomViewPager4ScrollView(Context context) {
        super(context);
    }

    public CustomViewPager4ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 防止在viewPager的来回切换导致父组建的touchevent无法正常接受触摸事件
        if (getAdapter() != null && getAdapter().getCount() > 1) {
            downX = ev.getRawX();
            downY = ev.getRawY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN: // viewpager处理按下事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                    deltaX = ev.getRawX();
                    deltaY = ev.getRawY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Example: 100 px across and 150 px down gives 1.5, below 1.8, so the pager
                    // keeps the gesture; 200 px down gives 2.0 and the parent may take it. With no
                    // horizontal travel the quotient is infinite, or NaN when both are zero, and
                    // either case goes to the else branch.
                    if (Math.abs(downY - deltaY) / Math.abs(downX - deltaX) < 1.8) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        if (!isLock()) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    setLock(false);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    setLock(false);
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each attached page is measured with the pager's width and an unspecified height to
            // learn its natural height; the tallest becomes the exact pager height, and with no
            // children it is 0.
            child.measure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > height) height = h;
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }
}
