/*
 * Creates an uncaught-exception handler that writes the error log and, when a class name is given,
 * schedules that activity to reopen after a short delay. It then passes the crash to the default
 * handler that was installed when this factory ran, or kills the process if there was none. The
 * caller must install the returned handler itself; it chains to the default captured at creation,
 * not to any handler set later.
 */
package com.peldetra.modulecommon.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.peldetra.modulecommon.ModuleCommonApplication;

/**
 * App全局异常捕获
 */
public class AppCrashUtil {

    // 崩溃后重新打开页面的延时
    private static final long RESTART_DELAY = 1000;

    /**
     * 记录错误日志；openCls不为空时，稍后重新打开该Activity（完整类名）。
     * 之后交给原来的默认处理器（系统会结束进程），没有时直接结束进程。
     */
    public static Thread.UncaughtExceptionHandler getAppExceptionHandler(final String openCls) {
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        return new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                LogUtil.saveErrorLog(throwable);
                if (!TextUtils.isEmpty(openCls)) {
                    // Scheduling happens before the process dies because the alarm belongs to the
                    // system, so it still fires 1000 ms later.
                    restart(openCls);
                }
                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(thread, throwable);
                } else {
                    Process.killProcess(Process.myPid());
                }
            }
        };
    }

    private static void restart(String openCls) {
        try {
            Context context = ModuleCommonApplication.getInstance().getAppContext();
            Intent intent = new Intent();
            intent.setClassName(context, openCls);
            // NEW_TASK is required to start from the application context, and CLEAR_TASK makes the
            // reopened activity the only one in its task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + RESTART_DELAY, pendingIntent);
        } catch (Exception e) {
            LogUtil.saveErrorLog(e);
        }
    }
}
