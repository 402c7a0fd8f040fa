/*
 * VideoView that takes whatever size its parent offers, ignoring the video's aspect ratio.
 */
package com.peldetra.modulebase.weight;

import android.content.Context;
import android.widget.VideoView;

/**
 * 铺满父布局的 VideoView（不按视频比例缩放）
 */
public class CustomVideoView extends VideoView {

    public CustomVideoView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 yields the spec size for EXACTLY and AT_MOST, and 0 when
        // UNSPECIFIED.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
