package com.fenriza.consumer.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldetra.modulecommon.utils.ScreenUtil;
import com.fenriza.consumer.R;

/**
 * 获取定制服务：填写联系电话，左边取消，右边提交（回传填写的内容）
 */
public class VestConsultDialog extends Dialog {

    private OnClickBottomListener onClickBottomListener;
    private EditText edit_content;

    public VestConsultDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createView());
        setCanceledOnTouchOutside(false);
    }

    private View createView() {
        Context context = getContext();
        int dp16 = ScreenUtil.dip2px(16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp16, dp16, dp16, dp16);
        root.setMinimumWidth(ScreenUtil.getScreenWidthPx() * 3 / 4);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(ScreenUtil.dip2px(8));
        root.setBackground(bg);

        TextView txt_title = new TextView(context);
        txt_title.setText("获取定制服务");
        txt_title.setTextColor(Color.parseColor("#323233"));
        txt_title.setTextSize(16);
        txt_title.setGravity(Gravity.CENTER);
        root.addView(txt_title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        edit_content = new EditText(context);
        edit_content.setHint("请输入您的联系电话");
        edit_content.setInputType(InputType.TYPE_CLASS_PHONE);
        edit_content.setTextSize(14);
        root.addView(edit_content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button btn_left = new Button(context);
        btn_left.setText("取消");
        Button btn_right = new Button(context);
        btn_right.setText("提交");
        buttons.addView(btn_left, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(btn_right, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onLeftClick();
                }
            }
        });
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onRightClick(edit_content.getText().toString().trim());
                }
            }
        });
        return root;
    }

    public VestConsultDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public interface OnClickBottomListener {
        void onLeftClick();

        void onRightClick(String str);
    }
}
