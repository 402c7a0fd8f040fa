package com.peldetra.modulebase.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.peldetra.modulecommon.utils.glide.BitmapTransformation;

/**
 * Glide 加载 Drawable 等对象并做变换（如圆角）
 */
public class GlideDrawableUtil {

    public static void loadRoundImage(Context context, Object drawable, ImageView imageView, BitmapTransformation[] transformations) {
        Glide.with(context).load(drawable)
                .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(transformations)))
                .into(imageView);
    }
}
