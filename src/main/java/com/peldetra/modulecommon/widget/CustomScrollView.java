/*
 * A ScrollView that passes every scroll position change to one listener; the listener callback
 * needs no API 23 method.
 */
package com.peldetra.modulecommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动的ScrollView（API 23以下也可用）
 */
public class CustomScrollView extends ScrollView {

    public interface OnScrollChangeListener {
        void onChange(int l, int t, int oldl, int oldt);
    }

    /**
     * Only one listener is held; setting another replaces it, and null stops the callbacks.
     */
    private OnScrollChangeListener onScrollChangeListener;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangeListener != null) {
            // Called after super, with the new x and y first and then the old ones, all in pixels.
            onScrollChangeListener.onChange(l, t, oldl, oldt);
        }
    }
}
