/*
 * Stand-in for SmartRefreshLayout 1.x (not served by any registry): a small working replacement.
 * The classic text footer: "正在加载..." while loading, then "加载完成" or "没有更多数据了" for the
 * finish duration.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends TextView implements RefreshFooter {

    private int mFinishDuration = 500;

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.parseColor("#666666"));
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
    }

    /** Title text size in dp. */
    public ClassicsFooter setTextSizeTitle(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        return this;
    }

    /** How long (ms) the footer stays after loading finishes; 0 hides it at once. */
    public ClassicsFooter setFinishDuration(int delay) {
        mFinishDuration = delay;
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStart() {
        setText("正在加载...");
    }

    @Override
    public int onFinish(boolean noMoreData) {
        setText(noMoreData ? "没有更多数据了" : "加载完成");
        return mFinishDuration;
    }
}
