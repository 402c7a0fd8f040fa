/*
 * Draws twelve round-capped spokes around the centre of its bounds and animates them by
 * rescheduling itself every FRAME_DURATION. Each run advances frame, which decides the darkest
 * spoke. start and stop control the rescheduling through running. setVisible stops the animation
 * while hidden and restarts it when shown again. The alpha from setAlpha scales every spoke's own
 * fade.
 */
package com.peldetra.modulecommon.utils.loading;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.peldetra.modulecommon.utils.ScreenUtil;

/**
 * iOS风格的菊花加载动画：12条辐条，颜色由深到浅依次转动
 */
public class IosLoadingDrawable extends Drawable implements Animatable, Runnable {

    private static final int LINE_COUNT = 12;
    /**
     * Milliseconds per frame, so one full turn takes 12 × 80 = 960 ms.
     */
    private static final long FRAME_DURATION = 80;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Intrinsic width and height, 30dp converted to pixels.
     */
    private final int size = ScreenUtil.dip2px(30);
    private int frame = 0;
    private boolean running = false;
    // 因不可见而停止，重新可见时继续
    private boolean resumeOnVisible = false;
    /**
     * Kept apart from the paint, because draw rewrites the paint's alpha for every spoke.
     */
    private int alpha = 255;

    public IosLoadingDrawable() {
        paint.setColor(Color.parseColor("#979799"));
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The radius is half the shorter side, so empty bounds draw nothing.
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        if (radius <= 0) {
            return;
        }
        // Example: 90px bounds give radius 45 and stroke 7.5.
        paint.setStrokeWidth(radius / 6);
        canvas.save();
        canvas.translate(bounds.centerX(), bounds.centerY());
        for (int i = 0; i < LINE_COUNT; i++) {
            // 当前帧的辐条最深，之后逐条变浅
            int index = (frame - i + LINE_COUNT) % LINE_COUNT;
            // Index 0 gives 255 and index 11 gives 255 − 2200/12 = 72 (integer division). The
            // result is then scaled by alpha, so 128 turns 255 into 128.
            paint.setAlpha((255 - index * 200 / LINE_COUNT) * alpha / 255);
            // The spoke runs from half the radius out to the radius less half the stroke, so the
            // round cap stays inside the bounds.
            canvas.drawLine(0, -radius * 0.5f, 0, -radius + paint.getStrokeWidth() / 2, paint);
            // Turns 30° per spoke. The save and restore around the loop undo the translation and
            // all twelve rotations.
            canvas.rotate(360f / LINE_COUNT);
        }
        canvas.restore();
    }

    @Override
    public void run() {
        frame = (frame + 1) % LINE_COUNT;
        invalidateSelf();
        // A run that arrives after stop redraws once but does not reschedule.
        if (running) {
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DURATION);
        }
    }

    @Override
    public void start() {
        // Ignoring a repeated start keeps a second schedule from doubling the speed.
        if (running) {
            return;
        }
        running = true;
        scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DURATION);
    }

    @Override
    public void stop() {
        running = false;
        // Cleared so that an explicit stop while hidden is not undone when the drawable becomes
        // visible.
        resumeOnVisible = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /**
     * 不可见时停止转动，重新可见时继续
     */
    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (!visible && running) {
            // stop() clears resumeOnVisible, so the flag must be set after the call.
            stop();
            resumeOnVisible = true;
        } else if (visible && resumeOnVisible) {
            resumeOnVisible = false;
            start();
        }
        return changed;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The spokes are partly transparent and leave the rest of the bounds empty.
        return PixelFormat.TRANSLUCENT;
    }
}
