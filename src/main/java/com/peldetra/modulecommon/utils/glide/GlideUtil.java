/*
 * Static entry points that load images into an ImageView with Glide, optionally through a chain of
 * this package's bitmap transformations. The ratio overload builds the crop-then-round chain from
 * cropRoundTransformations and passes it to the array overload. That overload wraps the whole
 * chain in one MultiTransformation.
 */
package com.peldetra.modulecommon.utils.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.peldetra.modulecommon.utils.ScreenUtil;

/**
 * Glide加载图片
 */
public class GlideUtil {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImage(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    /**
     * 按宽高比裁剪并加圆角
     *
     * @param ratio 宽高比，如 390 / 168F
     */
    public static void loadRoundImage(Context context, String url, ImageView imageView, float ratio) {
        loadRoundImage(context, url, imageView, cropRoundTransformations(ratio));
    }

    /**
     * 按给定的变换依次处理后显示
     *
     * @param model 图片地址或 Drawable 等 Glide 能加载的对象
     */
    public static void loadRoundImage(Context context, Object model, ImageView imageView, BitmapTransformation[] transformations) {
        // MultiTransformation applies the array in order, so the crop runs first and the corners
        // are rounded on the cropped bitmap.
        Glide.with(context).load(model)
                .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(transformations)))
                .into(imageView);
    }

    /**
     * 按宽高比裁剪并加2dp圆角的变换（PicassoUtil 也用）
     */
    public static BitmapTransformation[] cropRoundTransformations(float ratio) {
        return new BitmapTransformation[]{
                new CropTransformation(CropTransformation.CropType.RECTANGLE, ratio, -1, -1, -1),
                new RoundedCornersTransformation(ScreenUtil.dip2px(2), 0)
        };
    }
}
