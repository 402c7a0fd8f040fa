/*
 * Cancels every notification this app has posted, through the system NotificationManager reached
 * via ModuleCommonApplication's context.
 */
package com.peldetra.modulecommon.utils;

import android.app.NotificationManager;
import android.content.Context;

import com.peldetra.modulecommon.ModuleCommonApplication;

/**
 * 通知工具
 */
public class NotificationUtil {

    /**
     * 取消本应用的所有通知
     */
    public static void cancelAll() {
        Context context = ModuleCommonApplication.getInstance().getAppContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }
}
