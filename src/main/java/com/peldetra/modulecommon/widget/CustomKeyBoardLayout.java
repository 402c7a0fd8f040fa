/*
 * A RelativeLayout that tells a listener whether the soft keyboard is shown, judged by comparing
 * its new height with the previous one after each size change.
 */
package com.peldetra.modulecommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 通过布局高度变化判断软键盘显示/隐藏（窗口需adjustResize）
 */
public class CustomKeyBoardLayout extends RelativeLayout {

    public interface onSizeChangedListener {
        /**
         * @param isShow 软键盘是否显示
         */
        void onChanged(boolean isShow);
    }

    /**
     * Without a listener no callback is made, and setting a new one replaces the old one.
     */
    private onSizeChangedListener onSizeChangedListener;

    public CustomKeyBoardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangedListener(onSizeChangedListener onSizeChangedListener) {
        this.onSizeChangedListener = onSizeChangedListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 首次布局（oldh为0）和高度不变时不回调；变矮为键盘弹出，变高为键盘收起
        if (onSizeChangedListener != null && oldh != 0 && h != oldh) {
            // Example: oldh 1800 and h 1000 give true, and back again give false. Any height
            // change is reported, and width-only changes never are.
            onSizeChangedListener.onChanged(h < oldh);
        }
    }
}
