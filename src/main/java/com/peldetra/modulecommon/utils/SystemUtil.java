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
     * 当前语言：优先取用户在设置中选择的语言（sp_key_language），否则取系统语言，不会返回null
     */
    public static String getSystemLanguage() {
        String language = PreferencesUtil.get(CommonConstant.SP_KEY_LANGUAGE, "");
        if (TextUtils.isEmpty(language)) {
            language = Locale.getDefault().getLanguage();
        }
        return language == null ? "" : language;
    }

    /**
     * 版本名，取不到时为""
     */
    public static String getAppVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 版本号，取不到时为0
     */
    public static int getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo() {
        Context context = ModuleCommonApplication.getInstance().getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(e.getMessage());
            return null;
        }
    }
}
