/*
 * Judges whether a touch-down is a repeated tap by finding the visible, clickable view under the
 * raw touch point. A tap on the same view as last time uses a 2-second window. A tap with no view
 * found, near the last recorded point, also uses the 2-second window. Any other tap uses 300 ms.
 * The last time, view and coordinates are static and shared by every activity, and they are
 * updated separately, not as one unit.
 */
package com.peldetra.modulecommon.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import java.util.concurrent.atomic.AtomicLong;

/**
 * @description： 防止快速点击
 */

 public class Click {

    /**
     * Shared by both windows and starts at 0, so the first tap is compared against the time since
     * boot.
     */
    private static final AtomicLong lastClickTime = new AtomicLong(0);
    //点击间隔。处理快速误触
    private static final long MAX_CLICK_TIME_INTERVAL = 300;
    private static final long MAX_CLICK_TIME_INTERVAL_IDENTICAL = 2000;//2秒

    public static boolean isFastClick(Activity activity, MotionEvent event) {
        // Only ACTION_DOWN is judged, so moves and ups are never fast and never change the stored
        // state.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        View contentView = activity.getWindow().getDecorView();
        float eventRawX = event.getRawX();
        float eventRawY = event.getRawY();
        // The last coordinates are updated only on the no-view path, so these distances measure
        // from the last accepted tap that found no view.
        float moveDistanceX = Math.abs(eventRawX - lastRawX);
        float moveDistanceY = Math.abs(eventRawY - lastRawY);
        View clickView = findConsumeView((ViewGroup) contentView, eventRawX, eventRawY);
        if (clickView == null) {
            LogUtil.d("Click view is null.");
            // Either axis under 50 px is enough: taps at (100,100) then (300,120) differ by 20 px
            // in Y, so they count as short.
            if (moveDistanceX < 50 || moveDistanceY < 50) {
                LogUtil.d("Click distance is short.");
                boolean isFast = isFastClick(MAX_CLICK_TIME_INTERVAL_IDENTICAL);
                if (!isFast) {
                    lastRawX = eventRawX;
                    lastRawY = eventRawY;
                }
                return isFast;
            }
        } else {
            // Compared by identity; a new view instance at the same spot counts as different.
            if (lastFocusView == clickView) {
                LogUtil.d("Clicked identical view.");
                return isFastClick(MAX_CLICK_TIME_INTERVAL_IDENTICAL);
            }
        }
        LogUtil.d("Clicked different view.");
        // Also reached when no view was found and the tap is far away, in which case lastFocusView
        // becomes null.
        boolean isFast = isFastClick(MAX_CLICK_TIME_INTERVAL);
        if (!isFast) {
            lastFocusView = clickView;
        }
        return isFast;
    }

    /**
     * 判断快速点击
     *
     * @param preAll 判定为快速点击的时间间隔(毫秒)
     * @return 距上次点击的间隔小于preAll则返回true
     */
    private static boolean isFastClick(long preAll) {
        long currentClickTime = SystemClock.elapsedRealtime();
        long timeInterval = currentClickTime - lastClickTime.get();
        boolean isFastClick = timeInterval < preAll;
        // 注意到这里更新了"lastClickTime"
        lastClickTime.set(SystemClock.elapsedRealtime());
        LogUtil.d("isFastClick:" + isFastClick);
        return isFastClick;
    }


    //最后焦点
    private static volatile View lastFocusView;
    private static volatile float lastRawX;
    private static volatile float lastRawY;


    /**
     * 根据[rawX, rawY]位置获取可消耗触摸事件的view。这里主要是指ViewGroup类型的view。
     * 递归获取。后绘制的view会被最先返回。
     *
     * @param container 嵌套的页面ViewGroup
     * @param rawX      触摸的绝对X坐标
     * @param rawY      触摸的绝对Y坐标
     * @return 可消耗触摸事件的view。
     */
    private static View findConsumeView(ViewGroup container, float rawX, float rawY) {
        // Walks children from last to first, depth first, so a view drawn on top wins over views
        // beneath it.
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            View child = container.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                if (child instanceof ViewGroup) {
                    //递归查找
                    View consumeView = findConsumeView((ViewGroup) child, rawX, rawY);
                    if (consumeView != null) {
                        return consumeView;
                    }
                }
                //遇到View
                if (isInBounds(rawX, rawY, child)) {
                    return child;
                }
            }
        }
        //当没有找到可消耗事件的view时，返回传入的容器ViewGroup。
        if (isInBounds(rawX, rawY, container)) {
            return container;
        }
        return null;
    }

    /**
     * view是否在[rawX, rawY]范围内
     *
     * @param rawX 触摸的绝对X坐标
     * @param rawY 触摸的绝对Y坐标
     * @param view 待判断的view
     * @return view可见、设置了点击监听且在[rawX, rawY]范围内则返回true，否则返回false。
     */
    private static boolean isInBounds(float rawX, float rawY, View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        //view在整个屏幕中的位置
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Rect.contains excludes the right and bottom edges, and the raw coordinates are truncated
        // to int.
        Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        // Requiring a click listener means plain, non-clickable views under the finger are
        // skipped.
        return rect.contains((int) rawX, (int) rawY) && ViewCompat.hasOnClickListeners(view);
    }

}
