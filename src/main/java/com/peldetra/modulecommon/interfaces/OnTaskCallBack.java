/*
 * Pairs a task that produces a value with the consumer of that value.
 */
package com.peldetra.modulecommon.interfaces;

/**
 * 后台任务回调：sendRequest在子线程执行，onResult收到其返回值
 */
public interface OnTaskCallBack<T> {

    T sendRequest();

    void onResult(T result);
}
