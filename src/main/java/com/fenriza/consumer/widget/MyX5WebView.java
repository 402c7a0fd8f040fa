/*
 * Adds a thin loading bar to the top of the X5WebView. The bar is created hidden in the
 * constructor, and setShowProgress only switches its visibility, so callers decide when loading
 * starts and ends.
 */
package com.fenriza.consumer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.peldetra.modulebase.utils.X5WebView;
import com.peldetra.modulecommon.utils.ScreenUtil;

/**
 * X5 网页，顶部带一条加载进度条
 */
public class MyX5WebView extends X5WebView {

    private ProgressBar progressBar;

    public MyX5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // progressBarStyleHorizontal gives a flat bar rather than the default spinner.
        // Indeterminate mode lets it animate without progress values.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
        // Full width, 3 dp high, with Gravity.TOP, so the bar lies along the top edge over the
        // page content.
        addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                ScreenUtil.dip2px(3), Gravity.TOP));
    }

    /**
     * 显示或隐藏加载进度条
     */
    public void setShowProgress(boolean showProgress) {
        progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
    }
}
