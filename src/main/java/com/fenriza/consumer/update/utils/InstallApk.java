/*
 * Keeps the update file's location and its hand-off to the system installer together. apkFile
 * rebuilds the same path on each call from the app's external files directory, so Download,
 * GetAppInfo and newApkFile all meet at one file. startInstall uses a FileProvider content URI
 * from Android 7.0 on, where file URIs can't be shared with other apps, and a plain file URI
 * before that.
 */
package com.fenriza.consumer.update.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.fenriza.consumer.update.config.DownloadKey;

import java.io.File;

/**
 * 新版本 APK 的保存位置与安装
 */
public class InstallApk {

    /**
     * 新版本 APK 的保存位置（应用外部存储目录下的 DownloadKey.saveFileName）
     */
    public static File apkFile(Context context) {
        return new File(context.getExternalFilesDir(null), DownloadKey.saveFileName);
    }

    /**
     * 已下载的 APK，没有时返回 null
     */
    public static File newApkFile(Activity activity) {
        File file = apkFile(activity);
        // Only checks that the file exists, not that it is complete.
        return file.exists() ? file : null;
    }

    /**
     * 打开系统安装界面。Android 7.0 起通过 FileProvider（authority 为 包名 + ".fileprovider"）提供文件
     */
    public static void startInstall(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            // Lets the installer read the content URI that this intent grants.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Starts the installer in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
