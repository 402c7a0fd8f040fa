/*
 * Lets a map be dragged inside a scrolling page. While a gesture is under way in this layout, it
 * tells the CustomScrollView given to setScrollView not to intercept touches, and it lifts that on
 * up or cancel. setScrollView has to be called before the first touch, because the field is used
 * on every intercepted event.
 */
package com.fenriza.consumer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.peldetra.modulecommon.widget.CustomScrollView;

/**
 * 地图外层容器：手指在地图上时，外层 ScrollView 不拦截触摸事件，地图可以拖动
 */
public class MapContainer extends RelativeLayout {

    private CustomScrollView scrollView;

    public MapContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollView(CustomScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 按下、移动时禁止外层拦截，抬起、取消时恢复
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            scrollView.requestDisallowInterceptTouchEvent(false);
        } else {
            scrollView.requestDisallowInterceptTouchEvent(true);
        }
        // Returning false never steals the gesture from the children, so the map keeps receiving
        // it.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every touch that reaches this layout directly stops the gesture from falling
        // through to the parents.
        return true;
    }
}
