/*
 * Passes the context, any Glide-loadable model, the target view and the transformations straight
 * to GlideUtil.loadRoundImage, adding no logic.
 */
package com.peldetra.modulebase.utils;

import android.content.Context;
import android.widget.ImageView;

import com.peldetra.modulecommon.utils.glide.BitmapTransformation;
import com.peldetra.modulecommon.utils.glide.GlideUtil;

/**
 * Glide 加载 Drawable 等对象并做变换（如圆角），交给 GlideUtil
 */
public class GlideDrawableUtil {

    public static void loadRoundImage(Context context, Object drawable, ImageView imageView, BitmapTransformation[] transformations) {
        GlideUtil.loadRoundImage(context, drawable, imageView, transformations);
    }
}
