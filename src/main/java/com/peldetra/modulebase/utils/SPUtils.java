/*
 * Preference helpers that forward each key and value to PreferencesUtil. The Context parameter is
 * accepted but never used, so every call reaches the same store whatever context is passed.
 */
package com.peldetra.modulebase.utils;

import android.content.Context;

import com.peldetra.modulecommon.utils.PreferencesUtil;

/**
 * SharedPreferences 读写，交给 PreferencesUtil（同一个文件）
 */
public class SPUtils {

    public static String getString(Context context, String key, String def) {
        return PreferencesUtil.get(key, def);
    }

    public static void putString(Context context, String key, String value) {
        PreferencesUtil.put(key, value);
    }

    public static int getInteger(Context context, String key, int def) {
        return PreferencesUtil.get(key, def);
    }

    public static void putInteger(Context context, String key, int value) {
        PreferencesUtil.put(key, value);
    }
}
