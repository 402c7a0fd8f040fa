/*
 * A Button that darkens its background while pressed with a translucent black SRC_ATOP filter, and
 * removes the filter on release.
 */
package com.peldetra.modulecommon.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 按下时背景自动变暗的按钮
 */
public class AutoBgButton extends Button {

    /**
     * 0x33 is 51 of 255, so about 20% black drawn over the background.
     */
    private static final int PRESSED_COLOR = Color.parseColor("#33000000");

    public AutoBgButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // With no background, a press changes nothing.
        Drawable background = getBackground();
        if (background != null) {
            if (isPressed()) {
                // mutate stops the filter from darkening other views that share the same
                // background drawable.
                background.mutate().setColorFilter(PRESSED_COLOR, PorterDuff.Mode.SRC_ATOP);
            } else {
                background.mutate().clearColorFilter();
            }
        }
    }
}
