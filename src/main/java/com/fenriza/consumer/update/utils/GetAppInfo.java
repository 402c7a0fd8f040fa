/*
 * Returns the versionCode of the saved update file by having the package manager parse it as an
 * archive, at the same path InstallApk.apkFile gives.
 */
package com.fenriza.consumer.update.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 应用信息
 */
public class GetAppInfo {

    /**
     * 已下载的新版本 APK 的版本号，没有下载过（或文件不是完整的 APK）时返回 0
     */
    public static int getApkCode(Context context) {
        PackageInfo info = context.getPackageManager()
                .getPackageArchiveInfo(InstallApk.apkFile(context).getPath(), 0);
        return info == null ? 0 : info.versionCode;
    }
}
