/*
 * Sets up the app's libraries and global hooks when init is called on this Application subclass.
 * init first stores this object and its application context in statics. It then runs initSDK,
 * which registers the context for the libraries, the IM demo layer, the module base, the router
 * and OCR. Next come the IM helper and initData, which installs the crash handler, the file
 * directories, activity start counting and a broadcast receiver. Crash reporting and push follow
 * last. getInstance and getContext hand the statics to other code, and getContext returns null
 * until init has stored a context.
 */
package com.fenriza.consumer;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulecommon.baseclass.BaseApplication;
import com.peldetra.modulecommon.configs.CommonConstant;
import com.peldetra.modulecommon.utils.AppCrashUtil;
import com.peldetra.modulecommon.utils.FileUtil;
import com.baidu.ocr.ui.util.OcrUtil;
import com.hyphenate.chatuidemo.DemoApplication;
import com.hyphenate.chatuidemo.DemoHelper;
import com.tencent.bugly.crashreport.CrashReport;

public class ReleaseApplication extends BaseApplication {
    private static ReleaseApplication instance;

    private static Context mContext;

    public String loansAreUsedFor;


    /**
     * Returns the object that init stored; if init has not run yet, a new object is created and
     * kept in its place.
     */
    public static ReleaseApplication getInstance() {
        if (instance == null) {
            instance = new ReleaseApplication();

        }
        return instance;
    }

    @Override
    public void init(Application application) {
        // Both statics are set before any SDK call, so getInstance and getContext already return
        // this object and its context while the SDKs below start up.
        instance = this;
        ReleaseApplication.mContext = getApplicationContext();

        //初始化sdk
        initSDK(application);

        //环信IM
        DemoHelper.getInstance().init(ReleaseApplication.mContext);

        // The fully qualified name of the welcome screen goes to initData, which hands it to the
        // crash handler factory.
        initData("com.fenriza.consumer.activity.WelcomeActivity");
        // 初始化bugly
        CrashReport.initCrashReport(application, "YOUR_BUGLY_APP_ID", false);

        //极光
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
    }

    @Override
    public void initSDK(Application application) {
        //对于单独库初始化
        setAppContext(application.getApplicationContext());

        //环信 IM
        DemoApplication.getInstance().initSDK(application);

        //module base sdk初始化
        ModuleBaseApplication.getInstance().initSDK(application);

        // 这两行必须写在init之前，否则这些配置在init过程中将无效
        if ((application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // 打印日志
            ARouter.openLog();
            // 开启调试模式
            ARouter.openDebug();
        }

        // 尽可能早，推荐在Application中初始化
        ARouter.init(application);

        //百度ocr
        OcrUtil.getInstance().initAccessTokenWithAkSk(application.getApplicationContext());
    }

    @Override
    public void initData(String openCls) {
        // 设置全局未捕获异常处理器
        Thread.setDefaultUncaughtExceptionHandler(AppCrashUtil.getAppExceptionHandler(openCls));

        //创建app所需要文件目录
        FileUtil.createAllFile();

        // activity生命周期 回调接口
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // startCount goes up on every start and down on every stop, so it equals the
                // number of activities started and not yet stopped.
                startCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                startCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });

        registerReceiver();


    }

    public static Context getContext() {
        return mContext;
    }


    private int startCount;

    // 注册系统事件及token过期广播
    private void registerReceiver() {

        // One filter covers four system actions plus the app's own token-expired action, so a
        // single receiver gets all of them.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);// 解锁事件
        intentFilter.addAction(CommonConstant.ACTION_TOKEN_EXPIRED);//token过期

        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        }, intentFilter);
    }


}
