package com.peldetra.modulecommon.utils.glide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;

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

    private final CropType cropType;
    private final float ratio;
    private final int width;
    private final int height;
    private final int gravity;

    /**
     * @param cropType 裁剪方式
     * @param ratio    宽高比，如 1.615f
     * @param width    输出宽度，<=0时按原图计算
     * @param height   输出高度，<=0时按原图计算
     * @param gravity  裁剪位置：Gravity.TOP、Gravity.BOTTOM，其他值（如-1）居中
     */
    public CropTransformation(CropType cropType, float ratio, int width, int height, int gravity) {
        this.cropType = cropType;
        this.ratio = ratio;
        this.width = width;
        this.height = height;
        this.gravity = gravity;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();
        // 原图中要保留的区域
        int cropWidth = srcWidth;
        int cropHeight = srcHeight;
        if (ratio > 0) {
            if ((float) srcWidth / srcHeight > ratio) {
                cropWidth = Math.round(srcHeight * ratio);
            } else {
                cropHeight = Math.round(srcWidth / ratio);
            }
        }
        int left = (srcWidth - cropWidth) / 2;
        int top;
        if (gravity == Gravity.TOP) {
            top = 0;
        } else if (gravity == Gravity.BOTTOM) {
            top = srcHeight - cropHeight;
        } else {
            top = (srcHeight - cropHeight) / 2;
        }
        int outWidth = width > 0 ? width : cropWidth;
        int outHeight = height > 0 ? height : cropHeight;
        if (left == 0 && top == 0 && outWidth == srcWidth && outHeight == srcHeight) {
            return source;
        }
        Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = Bitmap.createBitmap(outWidth, outHeight, config);
        new Canvas(result).drawBitmap(source, new Rect(left, top, left + cropWidth, top + cropHeight),
                new Rect(0, 0, outWidth, outHeight), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    @Override
    public String key() {
        return "(cropType=" + cropType + ", ratio=" + ratio + ", width=" + width + ", height=" + height + ", gravity=" + gravity + ")";
    }
}
