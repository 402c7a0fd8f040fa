package com.peldetra.modulecommon.utils.http.callback;

/**
 * 网络请求结果回调，在主线程执行；onResponse 收到原始响应文本
 *
 * @param <T> 子类解析出的结果类型（如 HttpRequestCallBack 的 onSuccess）
 */
public abstract class BaseRequestCallBack<T> {

    public abstract void onResponse(String string);

    public abstract void onFailure(Throwable throwable);
}
