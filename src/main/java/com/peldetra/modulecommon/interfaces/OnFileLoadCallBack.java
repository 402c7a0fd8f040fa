package com.peldetra.modulecommon.interfaces;

/**
 * 文件上传/下载进度回调
 */
public interface OnFileLoadCallBack {

    /**
     * @param progress 进度百分比 0-100
     * @param max      总大小
     * @param current  已完成大小
     */
    void ResultProgress(int progress, long max, long current);
}
