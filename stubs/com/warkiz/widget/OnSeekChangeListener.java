/*
 * Stand-in for IndicatorSeekBar 2.x (not served by any registry): a small working replacement.
 */
package com.warkiz.widget;

public interface OnSeekChangeListener {

    /** The value changed (by a drag or a tap on the track). */
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
