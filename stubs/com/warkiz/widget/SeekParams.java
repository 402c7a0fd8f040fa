/*
 * Stand-in for IndicatorSeekBar 2.x (not served by any registry): a small working replacement.
 * What a seek change reports.
 */
package com.warkiz.widget;

public class SeekParams {

    /** The current value, between the bar's min and max. */
    public int progress;

    SeekParams(int progress) {
        this.progress = progress;
    }
}
