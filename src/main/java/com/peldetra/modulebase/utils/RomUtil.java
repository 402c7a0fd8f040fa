/*
 * Checks Build.MANUFACTURER against one fixed vendor name, ignoring case.
 */
package com.peldetra.modulebase.utils;

import android.os.Build;

/**
 * 手机系统判断
 */
public class RomUtil {

    public static boolean isMiui() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
