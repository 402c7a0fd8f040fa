/*
 * Reports the app's current language and its version name and code. The language comes from the
 * saved preference through PreferencesUtil, with the system locale as fallback. Both version
 * values read this package's PackageInfo.
 */
package com.peldetra.modulecommon.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.peldetra.modulecommon.ModuleCommonApplication;
import com.peldetra.modulecommon.configs.CommonConstant;

import java.util.Locale;

/**
 * 系统信息工具
 */
public class SystemUtil {

    /**
     * 当前语言：优先取用户在设置中选择的语言（sp_key_language），否则取系统语言
     */
    public static String getSystemLanguage() {
        // The String default makes get return the stored text as it is, without trying to decode
        // it as a serialized object.
        String language = PreferencesUtil.get(CommonConstant.SP_KEY_LANGUAGE, "");
        // An empty saved value also falls back, yielding a language code such as "en".
        return TextUtils.isEmpty(language) ? Locale.getDefault().getLanguage() : language;
    }

    /**
     * 版本名
     */
    public static String getAppVersionName() {
        return getPackageInfo().versionName;
    }

    /**
     * 版本号
     */
    public static int getAppVersionCode() {
        return getPackageInfo().versionCode;
    }

    private static PackageInfo getPackageInfo() {
        Context context = ModuleCommonApplication.getInstance().getAppContext();
        try {
            // Flags of 0 request only the basic package data, which already includes the version
            // name and code.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // 本应用的包名总能找到
            throw new IllegalStateException(e);
        }
    }
}
