/*
 * Shows toasts through a single static slot, where each new toast cancels the previous one. The
 * page that showed the current toast is remembered, so only that page can cancel it.
 */
package com.peldetra.modulecommon.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toast工具：同一时间只显示一个Toast，新的替换旧的
 */
public class ToastUtil {

    private static Toast toast;
    // 显示当前Toast的页面，cancelToast只取消该页面显示的Toast
    private static Context toastContext;

    public static void showToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String msg, int duration) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        // The toast is built on the application context. The caller's context is kept separately,
        // only for the identity check in cancelToast.
        toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        toastContext = context;
        toast.show();
    }

    /**
     * 取消该页面显示的Toast
     */
    public static void cancelToast(Context context) {
        // Compares by reference, so a call from another page does nothing. A toast that another
        // page has since replaced is also left alone.
        if (toast != null && toastContext == context) {
            toast.cancel();
            toast = null;
            toastContext = null;
        }
    }
}
