/*
 * An ImageView that tints its image with translucent black while pressed and clears the tint on
 * release.
 */
package com.peldetra.modulecommon.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按下时图片自动变暗的ImageView
 */
public class AutoBgImageView extends ImageView {

    private static final int PRESSED_COLOR = Color.parseColor("#33000000");

    public AutoBgImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (isPressed()) {
            // This filters the image drawable only. SRC_ATOP keeps the tint to the image's opaque
            // pixels and leaves the background unchanged.
            setColorFilter(PRESSED_COLOR, PorterDuff.Mode.SRC_ATOP);
        } else {
            clearColorFilter();
        }
    }
}
