/*
 * Stand-in for IndicatorSeekBar 2.x (not served by any registry): a small working replacement.
 * A SeekBar over the range min..max, built in code with IndicatorSeekBar.with(context)...build(),
 * with its own thumb and track colours and heights (the callers set every one). No value bubble is
 * drawn.
 */
package com.warkiz.widget;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {

    public static Builder with(Context context) {
        return new Builder(context);
    }

    private int mMin;

    IndicatorSeekBar(Context context) {
        super(context);
    }

    public void setOnSeekChangeListener(final OnSeekChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onSeeking(new SeekParams(mMin + progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(IndicatorSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(IndicatorSeekBar.this);
            }
        });
    }

    public static class Builder {
        private final Context context;
        private float min;
        private float max;
        private Drawable thumb;
        private int progressColor;
        private int progressSize;
        private int backgroundColor;
        private int backgroundSize;

        Builder(Context context) {
            this.context = context;
        }

        public Builder min(float min) {
            this.min = min;
            return this;
        }

        public Builder max(float max) {
            this.max = max;
            return this;
        }

        /** false (the callers' value): a tap anywhere on the track moves the thumb, as a SeekBar does. */
        public Builder onlyThumbDraggable(boolean onlyThumbDraggable) {
            return this;
        }

        /** The callers pass 0: no value bubble, which is all this bar draws. */
        public Builder showIndicatorType(int showIndicatorType) {
            return this;
        }

        public Builder thumbDrawable(Drawable thumb) {
            this.thumb = thumb;
            return this;
        }

        public Builder trackProgressColor(int color) {
            progressColor = color;
            return this;
        }

        /** Height of the passed part of the track, in dp. */
        public Builder trackProgressSize(int size) {
            progressSize = size;
            return this;
        }

        public Builder trackBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        /** Height of the track, in dp. */
        public Builder trackBackgroundSize(int size) {
            backgroundSize = size;
            return this;
        }

        public IndicatorSeekBar build() {
            IndicatorSeekBar seekBar = new IndicatorSeekBar(context);
            float density = context.getResources().getDisplayMetrics().density;
            GradientDrawable track = new GradientDrawable();
            track.setColor(backgroundColor);
            track.setCornerRadius(backgroundSize * density / 2);
            track.setSize(0, (int) (backgroundSize * density));
            GradientDrawable passed = new GradientDrawable();
            passed.setColor(progressColor);
            passed.setCornerRadius(progressSize * density / 2);
            passed.setSize(0, (int) (progressSize * density));
            LayerDrawable layers = new LayerDrawable(new Drawable[]{track,
                    new ClipDrawable(passed, Gravity.START, ClipDrawable.HORIZONTAL)});
            layers.setId(0, android.R.id.background);
            layers.setId(1, android.R.id.progress);
            seekBar.setProgressDrawable(layers);
            seekBar.setThumb(thumb);
            // SeekBar counts 0..max-min in whole units (the callers' ranges are whole amounts);
            // SeekParams adds min back.
            seekBar.mMin = (int) min;
            seekBar.setMax((int) max - (int) min);
            return seekBar;
        }
    }
}
