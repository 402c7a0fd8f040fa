/*
 * Game download prompt that shows a logo, a name and a size in a white card, with a cancel button
 * and a download button. The fluent setters only store values. createView reads them once, when
 * the dialog is first created, so values set after the first show don't reach the screen. Both
 * buttons forward to the single OnClickBottomListener, which is called without a null check. The
 * dialog does not dismiss itself on either click.
 */
package com.fenriza.consumer.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldetra.modulecommon.utils.ScreenUtil;

/**
 * 游戏下载提示框：图标、名称、大小，左边取消，右边下载。show() 之前设置好各项
 */
public class CommonGameDialog extends BaseCardDialog {

    private String name;
    /**
     * A drawable resource id. Left at 0, setImageResource shows no image.
     */
    private int logo;
    /**
     * If left null, the label reads "大小：null" because of string concatenation.
     */
    private String small;
    private OnClickBottomListener onClickBottomListener;

    public CommonGameDialog(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        Context context = getContext();
        int dp16 = ScreenUtil.dip2px(16);
        LinearLayout root = createCard(Color.WHITE, 8);

        ImageView img_logo = new ImageView(context);
        img_logo.setImageResource(logo);
        int logoSize = ScreenUtil.dip2px(60);
        root.addView(img_logo, new LinearLayout.LayoutParams(logoSize, logoSize));

        TextView txt_name = new TextView(context);
        txt_name.setText(name);
        txt_name.setTextColor(Color.parseColor("#323233"));
        txt_name.setTextSize(16);
        txt_name.setPadding(0, dp16 / 2, 0, 0);
        root.addView(txt_name);

        TextView txt_small = new TextView(context);
        txt_small.setText("大小：" + small);
        txt_small.setTextColor(Color.parseColor("#969699"));
        txt_small.setTextSize(13);
        // Full 16dp below the size separates the text from the button row.
        txt_small.setPadding(0, dp16 / 4, 0, dp16);
        root.addView(txt_small);

        addButtons(root, "下载", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button is the "取消" one that addButtons creates.
                onClickBottomListener.onLeftClick();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBottomListener.onRightClick();
            }
        });
        return root;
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
        /**
         * Called for the right-hand "下载" button, although this method is declared before
         * onLeftClick.
         */
        void onRightClick();

        void onLeftClick();
    }
}
