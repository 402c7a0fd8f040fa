/*
 * Overlays a thin horizontal progress bar on the WebView's top edge and drives it from page-load
 * progress. Both constructors build the bar, add it as a child and install the nested chrome
 * client, which shows, updates and hides the bar. onScrollChanged keeps the bar at the visible top
 * as the content scrolls. Installing a different chrome client stops these updates.
 */
package com.peldetra.modulecommon.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.peldetra.modulecommon.R;
import com.peldetra.modulecommon.utils.LogUtil;

public class CustomWebView extends WebView {
    /**
     * Each view owns its bar; the static WebChromeClient reaches it through the view it is given.
     */
    private ProgressBar progressbar;

    public CustomWebView(Context context) {
        super(context);
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // -1 is MATCH_PARENT, so the bar spans the full width, 3 px tall, at x 0, y 0.
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(-1, 3, 0, 0));
        Drawable drawable = context.getResources().getDrawable(R.drawable.progress_bar_states);
        progressbar.setProgressDrawable(drawable);
        addView(progressbar);
        setWebChromeClient(new WebChromeClient());
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(-1, 3, 0, 0));
        Drawable drawable = context.getResources().getDrawable(R.drawable.progress_bar_states);
        progressbar.setProgressDrawable(drawable);
        addView(progressbar);
        setWebChromeClient(new WebChromeClient());
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The cast relies on the AbsoluteLayout params set in the constructor; moving the bar to
        // the new scroll offset keeps it over the visible top edge instead of scrolling away with
        // the page.
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressbar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressbar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public static class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            LogUtil.i(newProgress + "..........");
            if (view instanceof CustomWebView) {
                ProgressBar progressbar = ((CustomWebView) view).progressbar;
                // At 100 the bar is hidden; any lower value, such as 10 when a new page starts
                // loading, makes it visible again and sets its progress.
                if (newProgress == 100) {
                    progressbar.setVisibility(GONE);
                } else {
                    if (progressbar.getVisibility() == GONE)
                        progressbar.setVisibility(VISIBLE);
                    progressbar.setProgress(newProgress);
                }
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
