/*
 * Shows an update prompt built from the UpdateBean passed in the launching intent and moves it
 * through three states: the prompt with an update button, a progress area while the APK downloads,
 * and the prompt with an install button. initView must run before initData and initEvent, since
 * both use the views it looks up. A download is started through Download, whose success or failure
 * callback switches the layout back on the UI thread. The static isDownloading flag blocks
 * repeated starts and stops onResume from resetting the layout mid-download. All key input is
 * consumed, so the back key cannot close the screen.
 */
package com.fenriza.consumer.update.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peldetra.modulebase.bean.UpdateBean;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.utils.SPUtils;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.NetWorkUtil;
import com.peldetra.modulecommon.utils.SystemUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.widget.AutoBgButton;
import com.fenriza.consumer.R;
import com.fenriza.consumer.update.config.DownloadKey;
import com.fenriza.consumer.update.module.Download;
import com.fenriza.consumer.update.utils.GetAppInfo;
import com.fenriza.consumer.update.utils.InstallApk;

import java.io.File;

/**
 * 对话框更新 Activity
 */
public class UpdateDialogActivity extends Activity {

    private Activity activity;
    /**
     * linear_testing holds the prompt and its buttons, and linear_loading holds the progress
     * display; every layout change here shows one and hides the other.
     */
    private LinearLayout linear_testing, linear_loading;
    /**
     * updaterView and btn_updater are looked up by the same id, R.id.btn_updater, so they are the
     * same button: one is used for visibility and the other for the click listener.
     */
    private AutoBgButton updaterView, installView;

    public ProgressBar progressBar;
    public TextView txt_count;

    private View view_1, view_2;

    /**
     * 版本控件
     */
    private TextView txt_version_content;
    private Button btn_updater, btn_ignore, btn_next;

    /**
     * 更新数据
     */
    private UpdateBean updateBean;

    /**
     * APK 是否下载
     */
    private static volatile boolean isDownloading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_dialog);
        // Kept so the anonymous listeners and the download callback can pass the activity, since
        // inside them this would be the listener object.
        activity = this;

        //控件初始化
        initView();

        //数据初始化
        initData();

        //控件事件初始化
        initEvent();
    }

    /**
     * 控件初始化
     */
    private void initView() {
        linear_testing = findViewById(R.id.linear_testing);
        updaterView = findViewById(R.id.btn_updater);
        installView = findViewById(R.id.btn_install);

        linear_loading = findViewById(R.id.linear_loading);
        progressBar = findViewById(R.id.progress);
        txt_count = findViewById(R.id.txt_count);
        view_1 = findViewById(R.id.view_1);
        view_2 = findViewById(R.id.view_2);

        txt_version_content = findViewById(R.id.txt_version_content);
        btn_updater = findViewById(R.id.btn_updater);
        btn_next = findViewById(R.id.btn_next);
        btn_ignore = findViewById(R.id.btn_ignore);
    }

    /**
     * 数据初始化
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras, updateBean stays null, and no text or button visibility is set
            // below.
            updateBean = (UpdateBean) bundle.getSerializable("updateBean");
        }

        if (updateBean != null) {
            // The update content is rendered as HTML, so tags in it become formatting in the text
            // view.
            txt_version_content.setText(Html.fromHtml(updateBean.getUpdateContent()));
            // With updateMode "1", the next and ignore buttons and their separator views are
            // hidden, and because key events are consumed, update or install is the only way
            // forward; any other value, null included, shows all four.
            if ("1".equals(updateBean.getUpdateMode())) {
                btn_next.setVisibility(View.GONE);
                btn_ignore.setVisibility(View.GONE);
                view_1.setVisibility(View.GONE);
                view_2.setVisibility(View.GONE);
            } else {
                btn_next.setVisibility(View.VISIBLE);
                btn_ignore.setVisibility(View.VISIBLE);
                view_1.setVisibility(View.VISIBLE);
                view_2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 控件事件初始化
     */
    private void initEvent() {

        //下载操作
        btn_updater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network is checked before the download flag, so an offline click only shows
                // a toast and starts nothing.
                if (!NetWorkUtil.isNetworkAvailable()) {
                    ToastUtil.showToast(activity, getString(R.string.service_update_hint_download_error_check));
                } else {
                    // Clicks during a running download are dropped; the flag is cleared only when
                    // showDownloadView or showInstallView runs after the download ends.
                    if (isDownloading) {
                        return;
                    }
                    downloadNewApk();
                }
            }
        });

        //忽略操作
        btn_ignore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the offered versionCode under IGNORE_VERSION_UPDATER through SPUtils
                // before closing, so the choice outlives this activity.
                SPUtils.putInteger(activity, ConstantKey.IGNORE_VERSION_UPDATER, updateBean.getVersionCode());
                IntentUtil.finish(activity);
            }
        });

        //下次操作
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.finish(activity);
            }
        });

        //安装操作
        installView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null result means no downloaded APK is available, so the install button falls
                // back to downloading again.
                File file = InstallApk.newApkFile(activity);
                if (file == null) {
                    downloadNewApk();
                } else {
                    //安装 APK
                    InstallApk.startInstall(activity, file);
                }
            }
        });

    }

    /**
     * 下载 APK
     */
    private void downloadNewApk() {
        // Set before anything else, so a second click or an onResume during the download sees it.
        isDownloading = true;
        //初始化视图
        txt_count.setText("0%");
        linear_testing.setVisibility(View.GONE);
        linear_loading.setVisibility(View.VISIBLE);

        //下载 APK
        if (DownloadKey.interceptFlag) {
            // Clears any earlier interception request so the new download is not stopped as soon
            // as it starts.
            DownloadKey.interceptFlag = false;
        }
        // The package link comes from updateBean; success leads to the install view and failure to
        // the update view, both through runOnUiThread.
        Download mDownload = new Download(activity, updateBean.getPackageLinkAddress(), new Download.Callback() {

            @Override
            public void success() {
                LogUtil.d("apk download success.");
                showInstallView();
            }

            @Override
            public void fail() {
                LogUtil.e("apk download fail.");

                showDownloadView();
            }
        });
        mDownload.start();
    }

    /**
     * 显示下载
     */
    private void showDownloadView() {
        // Called from the Download callback, which may not be on the UI thread; runOnUiThread
        // posts the block there, or runs it at once when already on it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("Show download view.");

                // Clearing the flag here re-enables the update button after a failed download.
                isDownloading = false;

                linear_testing.setVisibility(View.VISIBLE);
                updaterView.setVisibility(View.VISIBLE);
                installView.setVisibility(View.GONE);
                linear_loading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 显示安装
     */
    private void showInstallView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("Show download view.");

                isDownloading = false;

                linear_testing.setVisibility(View.VISIBLE);
                // The update button is hidden and the install button is shown, so the next click
                // installs the file rather than downloading it again.
                updaterView.setVisibility(View.GONE);
                installView.setVisibility(View.VISIBLE);
                linear_loading.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Skipped while a download runs, so coming back to the activity does not hide the progress
        // area.
        if (!isDownloading) {
            // If the APK's code is 12 and the installed version code is 11, the install view
            // appears; if it is 11 or lower, the update button returns.
            if (GetAppInfo.getApkCode(this) > SystemUtil.getAppVersionCode()) {
                showInstallView();
            } else {
                showDownloadView();
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true consumes every key event before it reaches views or onKeyDown, so back
        // cannot dismiss the dialog.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Not reached while dispatchKeyEvent consumes everything; it also returns true, so key
        // presses stay consumed if that override is removed.
        return true;
    }
}
