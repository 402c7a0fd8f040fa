/*
 * Base for dialogs whose content is built in code rather than inflated. onCreate calls the
 * subclass's createView once to set the content, so any field createView reads must be set before
 * the dialog is first shown. createCard gives a rounded vertical card with 16dp padding, and
 * addButtons adds a bottom row of two equal-width buttons; both are meant to be used inside
 * createView. The class is package-private, so only dialogs in this package can extend it.
 */
package com.fenriza.consumer.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.peldetra.modulecommon.utils.ScreenUtil;
import com.fenriza.consumer.R;

/**
 * 代码搭建内容的提示框：点外部不关闭，内容放在圆角卡片里
 */
abstract class BaseCardDialog extends Dialog {

    BaseCardDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createView());
        // Only outside touches are ignored, so the back key can still cancel the dialog.
        setCanceledOnTouchOutside(false);
    }

    protected abstract View createView();

    /**
     * 圆角卡片：竖排居中，内边距 16dp，宽至少为屏幕的 3/4
     */
    protected LinearLayout createCard(int color, int radiusDp) {
        int dp16 = ScreenUtil.dip2px(16);
        LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setPadding(dp16, dp16, dp16, dp16);
        // Example: on a 1080px-wide screen the card is at least 810px wide. Multiplying before
        // dividing keeps integer truncation to the final step.
        card.setMinimumWidth(ScreenUtil.getScreenWidthPx() * 3 / 4);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(ScreenUtil.dip2px(radiusDp));
        card.setBackground(bg);
        return card;
    }

    /**
     * 底部一排两个按钮：左边“取消”，右边 rightText
     */
    protected void addButtons(LinearLayout root, String rightText, View.OnClickListener onLeftClick,
                              View.OnClickListener onRightClick) {
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button btn_left = new Button(getContext());
        btn_left.setText("取消");
        btn_left.setOnClickListener(onLeftClick);
        Button btn_right = new Button(getContext());
        btn_right.setText(rightText);
        btn_right.setOnClickListener(onRightClick);
        // Width 0 with weight 1 on each button splits the row evenly, whatever the label lengths.
        buttons.addView(btn_left, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(btn_right, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        // Appended to root, so addButtons must be called after the other content for the row to
        // sit at the bottom.
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
