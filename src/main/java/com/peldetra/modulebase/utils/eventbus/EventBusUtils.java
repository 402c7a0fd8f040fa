/*
 * Static helpers over the default EventBus for registering, posting and sticky posting, plus a
 * factory for Message events.
 */
package com.peldetra.modulebase.utils.eventbus;

import android.os.Message;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus 封装
 */
public class EventBusUtils {

    /**
     * 已注册的对象不再重复注册（页面刷新会再次执行 init）
     */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        // Unlike register, this does no registration check.
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void postSticky(Object event) {
        EventBus.getDefault().postSticky(event);
    }

    /**
     * OnEvent 接收的 Message 事件
     */
    public static Message getEvent(int what, String obj) {
        // Message.obtain reuses a pooled Message, and what and obj are set on each call.
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        return message;
    }
}
