/*
 * Manages one loading dialog with an animated image and a message for an Activity. The constructor
 * builds the dialog once through init, then showDialog and dismissDialog toggle it. Both do
 * nothing when the Activity is gone, destroyed or finishing. A key listener turns a second back
 * press within three seconds into dismissing the dialog and finishing the Activity.
 */
package com.peldetra.modulecommon.utils.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldetra.modulecommon.R;
import com.peldetra.modulecommon.utils.ToastUtil;

import java.lang.ref.WeakReference;

public class LoadingDialogUtil {
    private Dialog progressDialog;
    private TextView txt_Progress;
    private TextView txt_point;
    private AnimationDrawable animationDrawable;

    private long exitTime = 0;
    /**
     * Held weakly so this helper does not by itself keep the Activity alive; every entry point
     * checks it before use.
     */
    private final WeakReference<Context> mReference;

    public LoadingDialogUtil(Context context) {
        // Must be set before init, which reads it; onKeyListener, a field initialiser, is also
        // assigned by then.
        this.mReference = new WeakReference<>(context);
        init();
    }

    protected void init() {
        Context context = mReference.get();
        // A cleared reference stays cleared, so later calls return early too and never touch the
        // unset fields; setOnDismissListener checks for null itself.
        if (null == context) {
            return;
        }
        progressDialog = new Dialog(context, R.style.dialog_style);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnKeyListener(onKeyListener);

        View view = View.inflate(context, R.layout.view_loading_dialog, null);

        final Window window = progressDialog.getWindow();
        if (null != window) {
            window.setWindowAnimations(R.style.dialogWindowAnim); // 添加动画
            WindowManager.LayoutParams wl = window.getAttributes();
            // Offsets the window 100 pixels along y from its gravity position.
            wl.y = 100;
            window.setAttributes(wl);
        }

        txt_Progress = view.findViewById(R.id.custom_dialog_txt_progress);
        txt_point = view.findViewById(R.id.txt_point);

        ImageView img = (ImageView) view
                .findViewById(R.id.img);

        // The image's background must be an AnimationDrawable; it starts here and is restarted on
        // each show because dismissDialog stops it.
        animationDrawable = (AnimationDrawable) img.getBackground();

        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
        txt_Progress.setTextColor(context.getResources().getColor(
                R.color.color_FFF));
        txt_point.setTextColor(context.getResources().getColor(
                R.color.color_FFF));

        progressDialog.setContentView(view);
    }

    public void showDialog(String message,
                           Boolean enable) {
        try {
            Context context = mReference.get();
            if (null == context) {
                return;
            }

            // The context must be an Activity; otherwise the cast throws and the catch turns the
            // call into a no-op. isDestroyed exists from API 17, so older versions check
            // isFinishing instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (((Activity) context).isDestroyed()) {
                    return;
                }
            } else {
                if (((Activity) context).isFinishing()) {
                    return;
                }
            }

            // An empty message keeps the previous text, and an unchanged message is not set again.
            if (!TextUtils.isEmpty(message)
                    && !txt_Progress.getText().toString().equals(message)) {
                txt_Progress.setText(message);
            }

            // Overrides the non-cancelable defaults from init for this showing; with true, a touch
            // outside closes the dialog.
            progressDialog.setCancelable(enable);
            progressDialog.setCanceledOnTouchOutside(enable);
            if (!progressDialog.isShowing()) {
                dismissDialog();
                progressDialog.show();
                if (!animationDrawable.isRunning()) {
                    animationDrawable.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消progress Dialog
     */
    public void dismissDialog() {
        try {
            Context context = mReference.get();
            if (null == context) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (((Activity) context).isDestroyed()) {
                    return;
                }
            } else {
                if (((Activity) context).isFinishing()) {
                    return;
                }
            }
            if (null != progressDialog && progressDialog.isShowing()) {
                animationDrawable.stop();
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true for every key event, so the dialog's own back handling never runs and the back
     * key is handled only here.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            Context context = mReference.get();
            if (null == context) {
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                // exitTime starts at 0, so the first press only shows the toast. A second press
                // within 3000 ms, say at 2000 ms, dismisses and finishes the Activity, while one
                // at 4000 ms shows the toast again and starts a new window.
                if ((System.currentTimeMillis() - exitTime) > 3000) {
                    ToastUtil.showToast(context, "再按一次取消加载");
                    exitTime = System.currentTimeMillis();
                } else {
                    dismissDialog();
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            }
            return true;
        }
    };

    /**
     * 提供外部 Dialog 的监听方法
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // Does nothing if init returned early because the context was already gone.
        if (null != progressDialog) {
            progressDialog.setOnDismissListener(listener);
        }
    }
}
