/*
 * Scales each carousel page vertically by its distance from the centre. Scale falls linearly from
 * 1 at the centre to minScale one page away and stays at minScale beyond.
 */
package com.peldetra.modulecommon.widget.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class BannerTransFormer implements ViewPager.PageTransformer {
    private float minScale;

    public BannerTransFormer(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public void transformPage(View page, float position) {
        //position 代表 当前child 相对中心child的位置，越远离中心纵向缩放越小
        if (position < -1) {
            page.setScaleY(minScale);
        } else if (position < 0) {
            // With minScale 0.85, position -0.5 gives 1 + 0.15 × (-0.5) = 0.925, and position 0.5
            // gives the same on the other side.
            page.setScaleY(1 + (1 - minScale) * position);
        } else if (position <= 1) {
            page.setScaleY(1 - (1 - minScale) * position);
        } else {
            page.setScaleY(minScale);
        }
    }

}
