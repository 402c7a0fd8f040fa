/*
 * Abstract EventBus subscriber that receives android Message events on the main thread, logs the
 * current thread name, hands each message to the subclass's onEvent, then asks EventBus to cancel
 * further delivery of that message.
 */
package com.peldetra.modulebase.utils.eventbus;

import android.os.Message;

import com.peldetra.modulecommon.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *
 * 在主线程接收EventBus事件的抽象类
 *
 *
 */
public abstract class OnEvent {

    public abstract void onEvent(Message message);

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThread(Message message) {
        LogUtil.e("MainThread: "  + Thread.currentThread().getName());
        onEvent(message);
        EventBus.getDefault().cancelEventDelivery(message);
    }

}
