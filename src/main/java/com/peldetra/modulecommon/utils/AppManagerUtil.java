/*
 * Process-wide singleton that keeps live activities in a stack. Callers add and remove activities;
 * finishAllActivity calls finish on every tracked activity and then empties the stack.
 */
package com.peldetra.modulecommon.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity栈管理
 */
public class AppManagerUtil {

    private static AppManagerUtil instance;
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManagerUtil getAppManager() {
        if (instance == null) {
            synchronized (AppManagerUtil.class) {
                if (instance == null) {
                    instance = new AppManagerUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 添加Activity到栈
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 从栈中移除Activity
     */
    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        // 复制一份，finish过程中onDestroy会修改栈
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        // Clearing drops the references even for activities whose removeActivity has not run yet.
        activityStack.clear();
    }
}
