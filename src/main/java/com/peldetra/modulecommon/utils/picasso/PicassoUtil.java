/*
 * Loads images into ImageViews with Picasso and treats an empty url as null. For rounded images it
 * adapts GlideUtil's crop-and-round BitmapTransformation list into Picasso Transformations.
 */
package com.peldetra.modulecommon.utils.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.peldetra.modulecommon.utils.glide.BitmapTransformation;
import com.peldetra.modulecommon.utils.glide.GlideUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

/**
 * Picasso加载图片
 */
public class PicassoUtil {

    public static void loadImage(Context context, String url, ImageView imageView) {
        // Picasso不接受空字符串，空地址按null处理（只清空图片）
        Picasso.with(context).load(TextUtils.isEmpty(url) ? null : url).into(imageView);
    }

    /**
     * 按宽高比裁剪并加圆角
     *
     * @param ratio 宽高比
     */
    public static void loadRoundImage(Context context, String url, ImageView imageView, float ratio) {
        // The transformations are applied in the order cropRoundTransformations returns them.
        List<Transformation> transformations = new ArrayList<>();
        for (BitmapTransformation transformation : GlideUtil.cropRoundTransformations(ratio)) {
            transformations.add(wrap(transformation));
        }
        Picasso.with(context).load(TextUtils.isEmpty(url) ? null : url).transform(transformations).into(imageView);
    }

    /**
     * 把BitmapTransformation转为Picasso的Transformation（Picasso要求回收被替换的原图）
     */
    private static Transformation wrap(final BitmapTransformation transformation) {
        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                // The source is recycled only when a new bitmap comes back. Recycling a source
                // that was returned unchanged would hand Picasso a dead bitmap.
                Bitmap result = transformation.transform(source);
                if (result != source) {
                    source.recycle();
                }
                return result;
            }

            @Override
            public String key() {
                // The class name is prefixed, so two transformation classes with equal key()
                // values still get separate cache entries.
                return transformation.getClass().getName() + transformation.key();
            }
        };
    }
}
