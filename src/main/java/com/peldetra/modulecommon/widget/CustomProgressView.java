/*
 * A ProgressBar subclass that adds nothing beyond the two-argument constructor used when inflating
 * from layout XML.
 */
package com.peldetra.modulecommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 加载进度（圆形转圈）
 */
public class CustomProgressView extends ProgressBar {

    public CustomProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
