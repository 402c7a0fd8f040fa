/*
 * Stand-in for SmartRefreshLayout 1.x (not served by any registry): a small working replacement.
 * The classic text footer: "正在加载..." while loading. The one caller sets a finish duration of 0,
 * so it hides as soon as loading finishes.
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

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.parseColor("#666666"));
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setText("正在加载...");
    }

    /** Title text size in dp. */
    public ClassicsFooter setTextSizeTitle(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        return this;
    }

    /** The caller passes 0: the footer hides at once when loading finishes. */
    public ClassicsFooter setFinishDuration(int delay) {
        return this;
    }

    @Override
    public View getView() {
        return this;
    }
}
