/*
 * Static queries on the package and activity managers: whether a package is installed, bringing
 * this app's task to the front, and whether this app's process is in the foreground.
 */
package com.peldetra.modulebase.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class SystemHelper {
    public static boolean appIsExist(Context context, String packagename) {
        // packagename must not be null, because trim is called on it. A blank or whitespace-only
        // name returns false without any query.
        if(!"".equals(packagename.trim())){
            // The installed list is scanned linearly for an exact, case-sensitive package name
            // match.
            List<PackageInfo> pinfo =context.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if(pn.equals(packagename)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 将本应用的任务栈移到前台
     * @param context
     */
    public static void setTopApp(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 100 running tasks are checked. The first task whose top activity belongs
        // to this package is moved to the front, and if none does, nothing happens.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo ti : list) {
            if (ti.topActivity.getPackageName().equals(
                    context.getPackageName())) {
                am.moveTaskToFront(ti.id, 0);
                return;
            }
        }
    }

    /**
     * 判断程序是否可见（在前台运行）
     * @param context
     * @return
     */
    public static boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // A process counts only if it is at IMPORTANCE_FOREGROUND and its name equals this
            // app's process name. If no entry matches, the method returns false.
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                    appProcess.processName.equals(context.getApplicationInfo().processName)) {
                return true;
            }
        }
        return false;
    }
}
