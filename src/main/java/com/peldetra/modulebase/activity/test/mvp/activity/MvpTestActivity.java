/*
 * MVP test screen that creates an MvpTestPresenter and hands itself to the base class as the view.
 * Taps on the request button go to the presenter's checkVersion, which reports back through the
 * view's progress and toast calls.
 */
package com.peldetra.modulebase.activity.test.mvp.activity;

import android.os.Bundle;
import android.view.View;

import com.peldetra.modulebase.R;
import com.peldetra.modulebase.activity.test.mvp.presenter.MvpTestPresenter;
import com.peldetra.modulecommon.baseclass.MvpBaseActivity;
import com.peldetra.modulecommon.baseclass.MvpBaseView;

/**
 * MVP 测试页（DrawerLayoutActivity 打开）
 */
public class MvpTestActivity extends MvpBaseActivity<MvpBaseView, MvpTestPresenter> {

    @Override
    protected MvpTestPresenter initMVPPresenter() {
        return new MvpTestPresenter();
    }

    @Override
    protected MvpBaseView initMVPView() {
        // Returning this compiles only because the activity is itself an MvpBaseView, so the
        // presenter's calls land on this screen.
        return this;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_mvp_test;
    }

    @Override
    public void findViews() {
        titleView = findViewByIds(R.id.title_view);
    }

    @Override
    public void init(Bundle extras) {
        titleView.setTitle("MvpTestActivity");
    }

    @Override
    public void widgetListener() {
        titleView.setLeftBtnImg();
        findViewByIds(R.id.btn_request).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mvpPresenter.checkVersion();
            }
        });
    }
}
