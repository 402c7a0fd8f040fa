/*
 * A Dialog with no title bar and a transparent window, so the content view's own background
 * decides the visible shape. Callers create it, pass a view to createDialog, show it and then size
 * it with setDialogWidth, as DialogUtil does. Button and item clicks are reported through the
 * nested listener.
 */
package com.peldetra.modulecommon.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.peldetra.modulecommon.utils.ScreenUtil;

/**
 * 自定义内容的对话框：无标题、透明背景，内容由createDialog传入
 */
public class CustomDialog extends Dialog {

    /**
     * 对话框按钮/条目点击回调
     */
    public interface OnDialogClickListener {
        /**
         * @param dialog   当前对话框
         * @param position 按钮或条目的位置
         * @param data     按钮文字或条目内容
         */
        void onClick(CustomDialog dialog, int position, Object data);
    }

    public CustomDialog(Context context) {
        super(context);
        // The no-title feature has to be requested before any content is set, which is why it is
        // done here rather than in createDialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 设置对话框内容
     *
     * @param contentView 内容
     * @param cancelable  返回键、点击外部是否可关闭
     */
    public void createDialog(View contentView, boolean cancelable) {
        setContentView(contentView);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    /**
     * 按屏幕百分比设置对话框宽高
     *
     * @param widthPercent  宽度占屏幕宽度的百分比，<=0时包裹内容
     * @param heightPercent 高度占屏幕高度的百分比，<=0时包裹内容
     */
    public void setDialogWidth(int widthPercent, int heightPercent) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Multiplies before dividing so the integer result stays close: 80 percent of a 1080 px
        // wide screen gives 1080 * 80 / 100 = 864.
        params.width = widthPercent > 0 ? ScreenUtil.getScreenWidthPx() * widthPercent / 100 : WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = heightPercent > 0 ? ScreenUtil.getScreenHeightPx() * heightPercent / 100 : WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
