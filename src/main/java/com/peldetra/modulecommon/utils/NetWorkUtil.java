/*
 * Reports whether the active network, read from ConnectivityManager through
 * ModuleCommonApplication's context, is connected.
 */
package com.peldetra.modulecommon.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.peldetra.modulecommon.ModuleCommonApplication;

/**
 * 网络工具
 */
public class NetWorkUtil {

    /**
     * 是否有可用网络
     */
    public static boolean isNetworkAvailable() {
        Context context = ModuleCommonApplication.getInstance().getAppContext();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as offline.
        return info != null && info.isConnected();
    }
}
