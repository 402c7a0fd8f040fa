/*
 * Image loading entry point; every call goes through one static GlideImageLoader, typed as
 * ImageCache.
 */
package com.peldetra.modulebase.utils.cache;

import android.content.Context;
import android.widget.ImageView;

/**
 * 图片加载入口，交给 GlideImageLoader
 */
public class Util {

    private static final ImageCache imageCache = new GlideImageLoader();

    public static void loadImage(Context context, String url, ImageView img) {
        imageCache.displayImage(context, url, img);
    }
}
