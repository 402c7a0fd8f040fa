/*
 * Generic one-method callback that delivers a single result of type T.
 */
package com.peldetra.modulecommon.interfaces;

/**
 * 通用结果回调
 */
public interface OnObjectCallBack<T> {

    void onResult(T data);
}
