package com.peldetra.modulecommon.interfaces;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 广播回调
 */
public interface OnReceiveCallBack {

    /**
     * 需要监听的广播
     */
    IntentFilter initFilter();

    /**
     * 收到广播
     */
    void onReceiveBroadCast(Context context, Intent intent);
}
