/*
 * Module-wide startup. init records this object as the instance, then initSDK stores the
 * application context and runs TxtReaderUtil.check. initData then installs a crash handler built
 * for the given uid, an empty string at startup, and creates the base directories. getInstance
 * returns the instance that init stored; before init it constructs a fresh object that has not
 * been initialised.
 */
package com.peldetra.modulecommon;

import android.app.Application;

import com.peldetra.modulecommon.baseclass.BaseApplication;
import com.peldetra.modulecommon.utils.AppCrashUtil;
import com.peldetra.modulecommon.utils.FileUtil;
import com.peldetra.modulecommon.utils.code.TxtReaderUtil;

public class ModuleCommonApplication extends BaseApplication {

    private static ModuleCommonApplication instance;

    /**
     * A logging switch that defaults to true and is exposed through isLog and setLog.
     */
    private boolean isLog = true;

    public static ModuleCommonApplication getInstance() {
        if (instance == null) {
            instance = new ModuleCommonApplication();
        }
        return instance;
    }

    @Override
    public void init(Application application) {
        instance = this;

        //初始化各种SDK
        initSDK(application);
        //初始化数据
        initData("");
    }

    @Override
    public void initSDK(Application application) {
        //初始化一个全局上下文
        setAppContext(application.getApplicationContext());
        //检测TxtReaderLib
        TxtReaderUtil.check();
    }

    @Override
    public void initData(String uid) {
        //设置Thread Exception Handler
        Thread.setDefaultUncaughtExceptionHandler(AppCrashUtil.getAppExceptionHandler(uid));
        //项目创建基础目录
        FileUtil.createAllFile();
    }

    public boolean isLog() {
        return isLog;
    }

    public void setLog(boolean log) {
        isLog = log;
    }


}
