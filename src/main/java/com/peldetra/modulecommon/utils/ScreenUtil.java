/*
 * Gives screen size, status bar height and dp-to-pixel conversion. All values are read from the
 * application context's resources, not from any one activity.
 */
package com.peldetra.modulecommon.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.peldetra.modulecommon.ModuleCommonApplication;

/**
 * 屏幕工具，使用全局上下文
 */
public class ScreenUtil {

    private static Resources getResources() {
        return ModuleCommonApplication.getInstance().getAppContext().getResources();
    }

    private static DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    /**
     * dp转px
     */
    public static int dip2px(float dpValue) {
        // Adding 0.5 before truncation rounds to the nearest pixel. At density 2.75, 3 dp is 8.25
        // + 0.5 = 8.75, which gives 8, and 1 dp is 2.75 + 0.5 = 3.25, which gives 3.
        return (int) (dpValue * getDisplayMetrics().density + 0.5f);
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidthPx() {
        return getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度（px）
     */
    public static int getScreenHeightPx() {
        return getDisplayMetrics().heightPixels;
    }

    /**
     * 状态栏高度（px），取不到时为0
     */
    public static int getStatusBarHeight() {
        Resources resources = getResources();
        // Looks up the framework's status bar dimension by name; an identifier of 0 means the
        // platform defines none.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
