/*
 * Adapts Glide's bitmap transformation to a simpler contract, transform(Bitmap) plus a text key,
 * so the same subclasses serve both Glide and PicassoUtil. Glide's entry point delegates to the
 * one-argument transform. The disk cache key, equality and hash all come from the class name plus
 * key(), so two instances of a class with equal keys count as the same transformation.
 */
package com.peldetra.modulecommon.utils.glide;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

/**
 * 图片变换基类：Glide可直接使用；transform(Bitmap)/key() 也供 PicassoUtil 使用
 */
public abstract class BitmapTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {

    /**
     * 变换图片，返回新图或原图（不回收source）
     */
    public abstract Bitmap transform(Bitmap source);

    /**
     * 缓存key，参数不同的变换key须不同
     */
    public abstract String key();

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The size Glide requests and the bitmap pool play no part; the subclass alone decides the
        // output size.
        return transform(toTransform);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((getClass().getName() + key()).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && key().equals(((BitmapTransformation) o).key());
    }

    @Override
    public int hashCode() {
        return (getClass().getName() + key()).hashCode();
    }
}
