package com.fenriza.consumer.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldetra.modulecommon.utils.ScreenUtil;
import com.fenriza.consumer.R;

/**
 * 游戏下载提示框：图标、名称、大小，左边取消，右边下载
 */
public class CommonGameDialog extends Dialog {

    private String name;
    private int logo;
    private String small;
    private OnClickBottomListener onClickBottomListener;

    private ImageView img_logo;
    private TextView txt_name, txt_small;

    public CommonGameDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createView());
        setCanceledOnTouchOutside(false);
        refreshView();
    }

    private View createView() {
        Context context = getContext();
        int dp16 = ScreenUtil.dip2px(16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(dp16, dp16, dp16, dp16);
        root.setMinimumWidth(ScreenUtil.getScreenWidthPx() * 3 / 4);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(ScreenUtil.dip2px(8));
        root.setBackground(bg);

        img_logo = new ImageView(context);
        int logoSize = ScreenUtil.dip2px(60);
        root.addView(img_logo, new LinearLayout.LayoutParams(logoSize, logoSize));

        txt_name = new TextView(context);
        txt_name.setTextColor(Color.parseColor("#323233"));
        txt_name.setTextSize(16);
        txt_name.setPadding(0, dp16 / 2, 0, 0);
        root.addView(txt_name);

        txt_small = new TextView(context);
        txt_small.setTextColor(Color.parseColor("#969699"));
        txt_small.setTextSize(13);
        txt_small.setPadding(0, dp16 / 4, 0, dp16);
        root.addView(txt_small);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button btn_left = new Button(context);
        btn_left.setText("取消");
        Button btn_right = new Button(context);
        btn_right.setText("下载");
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
                    onClickBottomListener.onRightClick();
                }
            }
        });
        return root;
    }

    private void refreshView() {
        img_logo.setImageResource(logo);
        txt_name.setText(name);
        txt_small.setText("大小：" + small);
    }

    @Override
    public void show() {
        // 首次 show 时才执行 onCreate，之后的 show 刷新 setter 的值
        super.show();
        refreshView();
    }

    public CommonGameDialog setName(String name) {
        this.name = name;
        return this;
    }

    public CommonGameDialog setLogo(int logo) {
        this.logo = logo;
        return this;
    }

    public CommonGameDialog setSmall(String small) {
        this.small = small;
        return this;
    }

    public CommonGameDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public interface OnClickBottomListener {
        void onRightClick();

        void onLeftClick();
    }
}
