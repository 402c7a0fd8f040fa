/*
 * Logs each Service lifecycle callback at error level and otherwise keeps the platform defaults,
 * so subclasses get tracing for free. On destruction it cancels pending network requests filed
 * under the subclass's full class name.
 */
package com.peldetra.modulecommon.baseclass;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.RequestManagerUtil;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * Service基类
 */
public abstract class BaseService extends Service {
    @Override
    public void onCreate() {
        LogUtil.e("服务：onCreate");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.e("服务：onStartCommand..." + intent);
        // The default onStartCommand calls onStart, so each start logs both lines. The returned
        // restart mode is the platform default.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        LogUtil.e("服务：onStart");
        super.onStart(intent, startId);
    }

    @Override
    public void onDestroy() {
        LogUtil.e("服务：onDestroy");
        // Cancels before super.onDestroy, using the runtime class's name so each subclass cancels
        // only its own requests.
        RequestManagerUtil.getRequestManager().cancelAll(getClass().getName());
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.e("服务：onBind");
        // Returning null gives binding clients no interface, so a subclass that supports binding
        // must override this.
        return null;
    }

    @Override
    public void onRebind(Intent intent) {
        LogUtil.e("服务：onRebind");
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.e("服务：onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.e("服务：onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        LogUtil.e("服务：onLowMemory");
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // level is the platform trim level, logged after the default handling.
        LogUtil.e("服务：onTrimMemory " + level);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        LogUtil.e("服务：onTaskRemoved");
        super.onTaskRemoved(rootIntent);
    }

    @Override
    protected void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        LogUtil.e("服务：dump");
        super.dump(fd, writer, args);
    }

}
