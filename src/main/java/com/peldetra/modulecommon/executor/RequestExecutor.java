/*
 * Lazily created singleton that wraps a cached thread pool and a Handler on the main looper. Plain
 * runnables go straight to the pool. For an OnTaskCallBack, sendRequest runs on a pool thread and
 * its return value is posted to the main thread, where onResult receives it.
 */
package com.peldetra.modulecommon.executor;

import android.os.Handler;
import android.os.Looper;

import com.peldetra.modulecommon.interfaces.OnTaskCallBack;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程池
 */
public class RequestExecutor {

    private static RequestExecutor requestExecutor = null;
    /**
     * A cached pool reuses idle threads and starts a new one whenever none is free, so tasks never
     * wait behind each other.
     */
    private final ExecutorService executorService = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized RequestExecutor getInstance() {
        if (requestExecutor == null) {
            requestExecutor = new RequestExecutor();
        }
        return requestExecutor;
    }

    /**
     * 在后台线程执行
     */
    public void addTask(Runnable runnable) {
        executorService.execute(runnable);
    }

    /**
     * sendRequest 在后台线程执行，onResult 回到主线程
     */
    public <T> void addTask(final OnTaskCallBack<T> callBack) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                final T result = callBack.sendRequest();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onResult(result);
                    }
                });
            }
        });
    }
}
