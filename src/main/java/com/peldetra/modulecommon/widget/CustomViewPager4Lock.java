/*
 * A ViewPager whose drag paging can be switched off with a flag, while setCurrentItem still
 * changes the page.
 */
package com.peldetra.modulecommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可锁定滑动的ViewPager：setPagingEnabled(false)时不能左右滑动，仍可setCurrentItem切换
 */
public class CustomViewPager4Lock extends ViewPager {

    private boolean pagingEnabled = true;

    public CustomViewPager4Lock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When paging is off, super is never called, so the pager never takes a drag away from its
        // children.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false when paging is off leaves the touch to the parent views.
        return pagingEnabled && super.onTouchEvent(ev);
    }
}
