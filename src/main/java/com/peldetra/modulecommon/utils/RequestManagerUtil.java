/*
 * Keeps a process-wide map from request tags to running request handles, so a screen can cancel
 * everything it started. Network code adds a handle under a tag from BaseHttpUtil.getTag and
 * removes it when the request is done. cancelAll matches tags by their class-name prefix and stops
 * each matching handle in the way its type allows.
 */
package com.peldetra.modulecommon.utils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.disposables.Disposable;
import okhttp3.Call;

/**
 * 网络请求管理：按tag记录正在执行的请求，页面销毁时取消该页面的请求
 * 请求句柄可以是 Thread（中断）、Disposable（dispose）或 okhttp3.Call（cancel）
 */
public class RequestManagerUtil {

    private static RequestManagerUtil instance;
    private final Map<String, Object> requestMap = new ConcurrentHashMap<>();

    public static RequestManagerUtil getRequestManager() {
        if (instance == null) {
            synchronized (RequestManagerUtil.class) {
                if (instance == null) {
                    instance = new RequestManagerUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 记录请求
     */
    public void add(String tag, Object request) {
        // A second add under the same tag replaces the earlier handle without cancelling it.
        requestMap.put(tag, request);
    }

    /**
     * 请求结束后移除
     */
    public void remove(String tag) {
        requestMap.remove(tag);
    }

    /**
     * 取消该页面的所有请求（tag为 "页面类名#序号"，见 BaseHttpUtil.getTag）
     */
    public void cancelAll(String classNameTag) {
        Iterator<Map.Entry<String, Object>> iterator = requestMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            // The "#" keeps the prefix exact: cancelling "com.x.Login" does not touch
            // "com.x.LoginActivity#3".
            if (entry.getKey().startsWith(classNameTag + "#")) {
                cancel(entry.getValue());
                // The concurrent map's iterator supports remove and tolerates adds from other
                // threads during the loop. Handles of a type cancel does not know are still
                // removed from the map.
                iterator.remove();
            }
        }
    }

    private void cancel(Object request) {
        if (request instanceof Thread) {
            ((Thread) request).interrupt();
        } else if (request instanceof Disposable) {
            ((Disposable) request).dispose();
        } else if (request instanceof Call) {
            ((Call) request).cancel();
        }
    }
}
