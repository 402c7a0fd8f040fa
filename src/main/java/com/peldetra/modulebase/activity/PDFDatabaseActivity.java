/*
 * Shows a PDF whose URL comes under the "pdfUrl" bundle key, keeping a copy in a fixed folder on
 * external storage named after the URL's last segment. If that file already exists it is opened at
 * once. Otherwise OssFileDownLoadUtil2 downloads it and reports progress through downloadPdfPb,
 * which posts messages to handler so the progress ring and viewer are updated on the thread the
 * handler belongs to. At progress 100 the handler rebuilds the same path and opens the file if it
 * now exists.
 */
package com.peldetra.modulebase.activity;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.peldetra.modulebase.R;
import com.peldetra.modulebase.utils.OssFileDownLoadUtil2;
import com.peldetra.modulebase.weight.KbWithWordsCircleProgressBar;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

public class PDFDatabaseActivity extends BaseActivity {

    private String pdfUrl;

    private PDFView pdfView;
    private FrameLayout fl_circle_progress;
    private KbWithWordsCircleProgressBar circle_progress;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_database;
    }

    @Override
    protected void findViews() {
        fl_circle_progress = findViewById(R.id.fl_circle_progress);
        circle_progress = findViewById(R.id.circle_progress);
        pdfView = findViewById(R.id.pdfView);
    }

    @Override
    protected void init(Bundle bundle) {
        // Assumes a non-null bundle; getString is called on it without a check.
        pdfUrl = bundle.getString("pdfUrl");
        refreshUI();
    }

    @Override
    protected void widgetListener() {

    }

    private void refreshUI() {
        // A null or empty URL leaves the screen blank.
        if (!TextUtils.isEmpty(pdfUrl)) {
            String basePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ymkj/yqm/pdf";
            File pdfDir = new File(basePath);
            if (!pdfDir.exists()) {
                pdfDir.mkdirs();
            }
            // Keeps only the text after the last separator, so ".../docs/a.pdf" is stored as
            // "a.pdf"; two URLs ending in the same name share one cached file.
            String fileName = pdfUrl.substring(pdfUrl.lastIndexOf(File.separator) + 1);
            File pdfFile = new File(pdfDir + File.separator + fileName);
            if (pdfFile.exists()) {
                showPdfView(pdfFile);
            } else {
                try {
                    OssFileDownLoadUtil2.getInstance().downloadPdf(activity, pdfUrl, new OssFileDownLoadUtil2.DownloadPdf() {
                        @Override
                        public void downloadPdfPb(int progress) {
                            Message msg = new Message();
                            msg.arg1 = progress;
                            // 0x101 is the only message code the handler acts on.
                            msg.what = 0x101;
                            handler.sendMessage(msg);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    private void showPdfView(File pdfFile) {
        pdfView.setVisibility(View.VISIBLE);
        pdfView.fromFile(pdfFile)
                .enableAnnotationRendering(true)
                .load();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending progress messages so none reaches the views after the activity is
        // destroyed.
        if (handler != null) {
            //移除handler所有的消息和runnable
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Created while the activity is being constructed, so its messages run on the thread that
     * built the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0x101) {
                int mProgress = msg.arg1;
                // Values 0 to 99 show the ring, 100 hides it and opens the file, and any other
                // value is ignored.
                if (mProgress >= 0 && mProgress < 100) {
                    fl_circle_progress.setVisibility(View.VISIBLE);
                    circle_progress.setProgress(mProgress);
                } else if (mProgress == 100) {
                    fl_circle_progress.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(pdfUrl)) {
                        // Repeats the path rules of refreshUI; both must produce the same file for
                        // the downloaded PDF to be found.
                        String basePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ymkj/yqm/pdf";
                        File pdfDir = new File(basePath);
                        if (!pdfDir.exists()) {
                            pdfDir.mkdirs();
                        }
                        String fileName = pdfUrl.substring(pdfUrl.lastIndexOf(File.separator) + 1);
                        File pdfFile = new File(pdfDir + File.separator + fileName);
                        if (pdfFile.exists()) {
                            showPdfView(pdfFile);
                        }
                    }
                }
            }
        }
    };
}
