/*
 * Shows the about screen by filling a version label from the installed app's version name and
 * giving the title bar its back button.
 */
package com.fenriza.consumer.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.SystemUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.fenriza.consumer.R;

/**
 * 关于界面
 */
public class AboutActivity extends BaseActivity {

    private TitleView title_view;
    private TextView txt_version;
    private TextView txt_tips;


    @Override
    public int getContentViewId() {
        return R.layout.activity_about;
    }

    @Override
    public void findViews() {
        title_view = findViewByIds(R.id.title_view);
        txt_version = findViewByIds(R.id.txt_version);
        txt_tips = findViewByIds(R.id.txt_tips);

    }

    @Override
    public void init(Bundle extras) {
        // The string resource serves as a format pattern with the version name as its one
        // argument; this needs findViews to have set txt_version first.
        txt_version.setText(String.format(getString(R.string.activity_setting91), SystemUtil.getAppVersionName()));
    }

    @Override
    public void widgetListener() {
        title_view.setLeftBtnImg();
    }

}
