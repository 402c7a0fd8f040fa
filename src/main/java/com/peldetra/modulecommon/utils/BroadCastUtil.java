/*
 * Registers a broadcast receiver for as long as its owner lives and passes each received intent
 * with a non-empty action to a callback that it holds only weakly. The callback also supplies the
 * IntentFilter through initFilter(). The owner must call onDestroy() to unregister.
 * sendBroadcast() is independent of the receiver and fires an action-only intent through the
 * application context.
 */
package com.peldetra.modulecommon.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.peldetra.modulecommon.ModuleCommonApplication;
import com.peldetra.modulecommon.interfaces.OnReceiveCallBack;

import java.lang.ref.WeakReference;

/**
 *
 * 广播
 */
public class BroadCastUtil {

    private BroadcastReceiver receiver;
    /**
     * 弱引用
     */
    private WeakReference<OnReceiveCallBack> reference;
    private Context context;

    public BroadCastUtil(Context context, OnReceiveCallBack callBackInterface) {

        // With a null argument nothing is registered and receiver stays null, so onDestroy() later
        // does nothing.
        if (context == null || callBackInterface == null) {
            return;
        }

        this.context = context;
        // Held weakly so the callback can be collected; once it is, incoming broadcasts are
        // dropped silently.
        this.reference = new WeakReference<>(callBackInterface);

        //广播接收器
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && !TextUtils.isEmpty(intent.getAction()) && getOnCallBack() != null) {
                    getOnCallBack().onReceiveBroadCast(context, intent);
                }
            }
        };
        //注册广播
        context.registerReceiver(receiver, callBackInterface.initFilter());
    }

    private OnReceiveCallBack getOnCallBack() {
        if (reference == null) {
            return null;
        } else {
            return reference.get();
        }
    }

    /**
     * 注销广播接收器,取消监听
     */
    public void onDestroy() {
        // Clearing the fields makes a second call a no-op and stops any late delivery from
        // reaching the callback.
        if (context != null && receiver != null) context.unregisterReceiver(receiver);  //广播销毁
        receiver = null;
        reference = null;
    }

    /**
     * 发送广播
     */
    public void sendBroadcast(String action) {
        // Uses the application context rather than the stored one, so sending works even when the
        // constructor skipped registration.
        Context mContext = ModuleCommonApplication.getInstance().getAppContext();
        Intent intent = new Intent();
        intent.setAction(action);
        mContext.sendBroadcast(intent);
    }




}
