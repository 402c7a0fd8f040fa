/*
 * Downloads the update APK on its own worker thread into the file InstallApk.apkFile names,
 * copying it in 8 KB chunks and posting the percentage to the dialog's progress bar and text
 * through runOnUiThread. The static flag DownloadKey.interceptFlag, shared with other code, is
 * read before each chunk. Once the streams are closed, the outcome goes to Callback.success or
 * Callback.fail. Any IOException also ends in fail.
 */
package com.fenriza.consumer.update.module;

import android.app.Activity;

import com.fenriza.consumer.update.config.DownloadKey;
import com.fenriza.consumer.update.utils.InstallApk;
import com.fenriza.consumer.update.view.UpdateDialogActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 新版本 APK 下载线程。下载进度显示在 UpdateDialogActivity 的进度条上，
 * DownloadKey.interceptFlag 为 true 时停止下载。回调在子线程执行。
 */
public class Download extends Thread {

    /**
     * Must be an UpdateDialogActivity, because showProgress casts it to that type to reach the
     * progress widgets.
     */
    private Activity activity;
    private String apkUrl;
    private Callback callback;

    public Download(Activity activity, String apkUrl, Callback callback) {
        this.activity = activity;
        this.apkUrl = apkUrl;
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(apkUrl).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // This is -1 when the server sends no length. The length > 0 guard below then skips
            // progress rather than dividing by it.
            long length = connection.getContentLengthLong();
            // try-with-resources closes both streams before the callback runs, so the file is
            // fully flushed when success is reported.
            try (InputStream is = connection.getInputStream();
                 FileOutputStream fos = new FileOutputStream(InstallApk.apkFile(activity))) {
                byte[] buf = new byte[8192];
                long count = 0;
                int read;
                // The flag is tested before each read, so a stop takes effect after at most one
                // more 8 KB chunk, and the partly written file is left in place.
                while (!DownloadKey.interceptFlag && (read = is.read(buf)) != -1) {
                    fos.write(buf, 0, read);
                    count += read;
                    if (length > 0) {
                        // Computed in long before the int cast, so large files don't overflow.
                        // Example: 4,194,304 of 8,388,608 bytes gives 50.
                        showProgress((int) (count * 100 / length));
                    }
                }
            }
            // 中途停止时文件不完整，GetAppInfo.getApkCode 读不出版本号，不会被当成已下载
            if (DownloadKey.interceptFlag) {
                callback.fail();
            } else {
                callback.success();
            }
        } catch (IOException e) {
            e.printStackTrace();
            callback.fail();
        } finally {
            // Runs on success, stop and failure alike, releasing the connection in every case.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 更新下载进度
     */
    private void showProgress(final int progress) {
        final UpdateDialogActivity updateActivity = (UpdateDialogActivity) activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateActivity.progressBar.setProgress(progress);
                updateActivity.txt_count.setText(progress + "%");
            }
        });
    }

    public interface Callback {
        void success();

        void fail();
    }
}
