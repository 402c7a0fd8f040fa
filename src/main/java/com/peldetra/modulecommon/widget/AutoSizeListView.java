/*
 * Measures the list with an almost unlimited AT_MOST height so every row is laid out at once. Each
 * size change goes to a listener set through setOnSizeChangListener before the base ListView
 * reacts.
 */
package com.peldetra.modulecommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 自定义ListView，根据内容自适应高度
 */
public class AutoSizeListView extends ListView {

    public AutoSizeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AutoSizeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSizeListView(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The listener stays null until set and is called with the new and old sizes before super,
        // so it sees the change first.
        if (listener != null) {
            listener.onChange(w, h, oldw, oldh);
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the height spec is replaced; the parent's width spec is kept, so the list still
        // fills or wraps horizontally as its parent asks.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    private OnSizeChangeListener listener;

    public void setOnSizeChangListener(OnSizeChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSizeChangeListener {
        void onChange(int w, int h, int oldw, int oldh);
    }

}
