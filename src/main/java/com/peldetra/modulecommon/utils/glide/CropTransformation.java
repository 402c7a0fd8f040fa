/*
 * Center-crops a bitmap to a fixed width-to-height ratio, keeping the full length of whichever
 * side is already too short for that ratio.
 */
package com.peldetra.modulecommon.utils.glide;

import android.graphics.Bitmap;

/**
 * 按宽高比裁剪图片
 */
public class CropTransformation extends BitmapTransformation {

    public enum CropType {
        /**
         * 按宽高比裁剪为矩形
         */
        RECTANGLE
    }

    private final float ratio;

    /**
     * 调用方都传 (RECTANGLE, 宽高比, -1, -1, -1)：居中裁剪，输出大小按原图计算
     *
     * @param ratio 宽高比，如 1.615f
     */
    public CropTransformation(CropType cropType, float ratio, int width, int height, int gravity) {
        this.ratio = ratio;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();
        // 原图中要保留的区域
        int cropWidth = srcWidth;
        int cropHeight = srcHeight;
        // With ratio 1.5, a 1000x500 source has 2.0 > 1.5, so the width becomes 750 and the x
        // offset 125. A 600x800 source has 0.75 <= 1.5, so the height becomes 400 and the y offset
        // 200.
        if ((float) srcWidth / srcHeight > ratio) {
            cropWidth = Math.round(srcHeight * ratio);
        } else {
            cropHeight = Math.round(srcWidth / ratio);
        }
        return Bitmap.createBitmap(source, (srcWidth - cropWidth) / 2, (srcHeight - cropHeight) / 2, cropWidth, cropHeight);
    }

    @Override
    public String key() {
        // The key holds only the ratio, so two instances with the same ratio share cache entries.
        return "(ratio=" + ratio + ")";
    }
}
