/*
 * Single no-argument callback fired when the loading page is tapped to retry.
 */
package com.peldetra.modulecommon.interfaces;

/**
 * 加载页点击重新加载回调
 */
public interface OnLoadPageClick {

    void onClick();
}
