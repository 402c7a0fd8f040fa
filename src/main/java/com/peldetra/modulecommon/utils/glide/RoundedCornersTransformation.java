/*
 * Draws the source bitmap through a shader into a new transparent bitmap of the same size. The
 * drawing is clipped to a rounded rectangle inset by the margin.
 */
package com.peldetra.modulecommon.utils.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * 圆角图片
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    private final int radius;
    private final int margin;

    /**
     * @param radius 圆角半径（px）
     * @param margin 图片四周留白（px）
     */
    public RoundedCornersTransformation(int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        // A new ARGB_8888 bitmap starts fully transparent, so the corners and the margin strip
        // stay see-through.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader maps the source at its own pixel coordinates, so a margin cuts off the image
        // edges instead of shrinking the image.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
        return result;
    }

    @Override
    public String key() {
        return "(radius=" + radius + ", margin=" + margin + ")";
    }
}
