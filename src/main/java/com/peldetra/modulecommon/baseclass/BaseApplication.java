/*
 * Abstract application whose onCreate passes itself to the subclass's init. The context lives in a
 * static field, so a value stored through setAppContext on one instance is returned by
 * getAppContext on every other instance, including ones the system did not create.
 */
package com.peldetra.modulecommon.baseclass;

import android.app.Application;
import android.content.Context;

/**
 * Application基类
 * 子类在init中完成初始化：onCreate时由系统创建的Application调用init(this)。
 * 各模块的getInstance()可能是未经系统创建的实例，所以全局上下文保存为静态字段，任何实例都能取到。
 */
public abstract class BaseApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        init(this);
    }

    /**
     * 初始化入口
     */
    public abstract void init(Application application);

    /**
     * 初始化各种SDK
     */
    public abstract void initSDK(Application application);

    /**
     * 初始化数据
     */
    public abstract void initData(String s);

    /**
     * 设置全局上下文
     */
    public void setAppContext(Context context) {
        appContext = context;
    }

    /**
     * 获取全局上下文
     */
    public Context getAppContext() {
        return appContext;
    }
}
