/*
 * Receives the index of the item that ends up selected once the wheel stops scrolling.
 */
package com.peldetra.modulebase.weight.loopview;

/**
 * 滚轮停止后选中项回调
 */
public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
