/*
 * Builds the content of the cat-coin explanation dialog entirely in code: a white card with 8dp
 * rounded corners holding a centered title, a two-line body and a full-width button. The view
 * receives the CustomDialog it belongs to, so its button can dismiss that same dialog. Putting the
 * view into the dialog is left to the caller.
 */
package com.fenriza.consumer.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldetra.modulecommon.utils.ScreenUtil;
import com.peldetra.modulecommon.utils.dialog.CustomDialog;

/**
 * 猫币说明弹框内容，点“我知道了”关闭
 */
public class CatCenterDialogView extends LinearLayout {

    public CatCenterDialogView(Context context, final CustomDialog dialog) {
        super(context);
        // Converted once and reused for the card padding and the spacing above and below the body.
        int dp16 = ScreenUtil.dip2px(16);
        setOrientation(VERTICAL);
        setPadding(dp16, dp16, dp16, dp16);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(ScreenUtil.dip2px(8));
        setBackground(bg);

        TextView txt_title = new TextView(context);
        txt_title.setText("猫币说明");
        txt_title.setTextColor(Color.parseColor("#323233"));
        // setTextSize with one argument uses sp, so the size follows the user's font scale.
        txt_title.setTextSize(16);
        txt_title.setGravity(Gravity.CENTER);
        addView(txt_title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        TextView txt_content = new TextView(context);
        txt_content.setText("1、完成每日任务可获得猫粮；\n2、在“猫币明细”中可查看每一笔猫粮记录。");
        txt_content.setTextColor(Color.parseColor("#646466"));
        txt_content.setTextSize(14);
        txt_content.setPadding(0, dp16, 0, dp16);
        addView(txt_content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        Button btn_ok = new Button(context);
        btn_ok.setText("我知道了");
        addView(btn_ok, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        btn_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog passed to the constructor; the view holds no other way to
                // close itself.
                dialog.dismiss();
            }
        });
    }
}
