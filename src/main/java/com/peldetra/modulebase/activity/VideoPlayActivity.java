/*
 * Plays video in a CustomVideoView that is built in code and added to the view_parent container,
 * under a translucent title bar with a back button; nothing is read from the Bundle.
 */
package com.peldetra.modulebase.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.peldetra.modulebase.R;
import com.peldetra.modulebase.weight.CustomVideoView;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.widget.TitleView;

public class VideoPlayActivity extends BaseActivity {

    private TitleView titleview;
    private CustomVideoView videoView;

    @Override
    public void setStatusBarColorAndAlpha(int color, int alpha) {
        // Always uses a transparent status bar, whatever color is requested.
        super.setStatusBarColorAndAlpha(R.color.transparent, alpha);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_video_play;
    }

    @Override
    public void findViews() {
        titleview = findViewByIds(R.id.title_view);
        LinearLayout view_parent = findViewByIds(R.id.view_parent);
        // Built with the activity context and added in code rather than declared in the layout.
        videoView = new CustomVideoView(activity);
        view_parent.addView(videoView);
        titleview.setTranslucentStatus();
    }

    @Override
    public void init(Bundle bundle) {
        titleview.setTitle(getString(R.string.activity_video_play));
    }

    @Override
    public void widgetListener() {
        titleview.setLeftBtnImg();
    }

}
