/*
 * Builds the loading placeholder shown by CustomLoadingPage: findViews hides the
 * CustomProgressView, starts an IosLoadingDrawable in the image view, tints both text views gray,
 * and posts a task that pads the progress container vertically.
 */
package com.peldetra.modulecommon.widget.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldetra.modulecommon.R;
import com.peldetra.modulecommon.baseclass.BaseViewGroup;
import com.peldetra.modulecommon.utils.ScreenUtil;
import com.peldetra.modulecommon.utils.loading.IosLoadingDrawable;
import com.peldetra.modulecommon.widget.CustomProgressView;

/**
 * 加载中的占位视图
 */
public class CustomLoadingView extends BaseViewGroup {
    private TextView txt_Progress;
    private TextView txt_point;

    public CustomLoadingView(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLoadingView(Context context) {
        super(context);
    }
    @Override
    public int getContentViewId() {
        return R.layout.view_progress_bar;
    }

    @Override
    public void findViews() {
        txt_Progress = findViewByIds(R.id.custom_dialog_txt_progress);
        txt_point = findViewByIds(R.id.txt_point);
        CustomProgressView progress_view = findViewByIds(R.id.progress_view);
        progress_view.setVisibility(GONE);
        ImageView imageView = findViewByIds(R.id.img);
        // A new drawable is created and started each time findViews runs; it animates in place of
        // the hidden progress view.
        IosLoadingDrawable drawable = new IosLoadingDrawable();
        imageView.setImageDrawable(drawable);
        drawable.start();
        txt_Progress.setTextColor(context.getResources().getColor(R.color.color_979799));
        txt_point.setTextColor(context.getResources().getColor(R.color.color_979799));

        // Deferred through post, so the padding is set when the queued task runs rather than
        // during findViews.
        viewParent.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout custom_view_progressbar = findViewByIds(R.id.custom_view_progressbar);
                // Pads top and bottom by a fifth of the screen height each; for example, a 1920 px
                // screen gives 384 px above and below.
                custom_view_progressbar.setPadding(0, ScreenUtil.getScreenHeightPx()/5, 0, ScreenUtil.getScreenHeightPx()/5);
            }
        });
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }
    @Override
    public void widgetListener() {

    }

    /**
     * 设置进度文字
     *
     * @param resource
     */
    public void setTxt(int resource) {
        // Ignored when called before findViews has assigned the text view.
        if (txt_Progress != null) {
            txt_Progress.setText(resource);
        }
    }
}
