/*
 * Shows one outcome of a network request as an image, a message and an optional settings button.
 * CustomLoadingPage picks the image, text and button visibility for each state through the
 * setters, and the button opens the Wi-Fi screen via IntentUtil.
 */
package com.peldetra.modulecommon.widget.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldetra.modulecommon.R;
import com.peldetra.modulecommon.baseclass.BaseViewGroup;
import com.peldetra.modulecommon.utils.IntentUtil;

/**
 * 网络请求结果的布局：空数据、加载失败、无网络
 */
public class CustomRequestResultView extends BaseViewGroup {
    private TextView no_network_txt;
    private ImageView no_network_img;
    private Button btn_setting;

    public CustomRequestResultView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomRequestResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRequestResultView(Context context) {
        super(context);
    }

    @Override
    public int getContentViewId() {
        return R.layout.view_request_result;
    }

    @Override
    public void findViews() {
        // Marks this view with a fixed string tag, which View.findViewWithTag can match.
        setTag("CustomRequestResultView");
        no_network_txt = findViewByIds(R.id.no_network_txt);
        no_network_img = findViewByIds(R.id.no_network_img);
        btn_setting = findViewByIds(R.id.btn_setting);
    }

    @Override
    public void init(Bundle savedInstanceState) {
    }

    @Override
    public void widgetListener() {
        // Relies on findViews having assigned btn_setting first; unlike the setters, this has no
        // null check.
        btn_setting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.gotoWifiActivity(context);
            }
        });
    }

    /**
     * Each setter does nothing while its matching child is still null, so calls made before
     * findViews are dropped.
     */
    public void setImg(int imgRes) {
        if (no_network_img != null) {
            no_network_img.setImageResource(imgRes);
        }
    }

    public void setTxt(int txtRes) {
        if (no_network_txt != null) {
            no_network_txt.setText(txtRes);
        }
    }

    public void setTxt(String str) {
        if (no_network_txt != null) {
            // Parses the string as HTML, so inline markup becomes styled text and entities are
            // decoded rather than shown literally.
            no_network_txt.setText(Html.fromHtml(str));
        }
    }

    public void setBtnVisible(boolean right) {
        if (btn_setting != null) {
            btn_setting.setVisibility(right ? VISIBLE : GONE);
        }
    }



}
