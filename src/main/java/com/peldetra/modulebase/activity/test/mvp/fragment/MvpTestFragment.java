/*
 * Fragment form of the MVP test screen, with the same presenter and button wiring but no title
 * bar, so findViews and init have nothing to do.
 */
package com.peldetra.modulebase.activity.test.mvp.fragment;

import android.os.Bundle;
import android.view.View;

import com.peldetra.modulebase.R;
import com.peldetra.modulebase.activity.test.mvp.presenter.MvpTestPresenter;
import com.peldetra.modulecommon.baseclass.MvpBaseFragment;
import com.peldetra.modulecommon.baseclass.MvpBaseView;

/**
 * MVP 测试页（DrawerLayoutActivity 中切换显示）
 */
public class MvpTestFragment extends MvpBaseFragment<MvpBaseView, MvpTestPresenter> {

    @Override
    protected MvpTestPresenter initMVPPresenter() {
        return new MvpTestPresenter();
    }

    @Override
    protected MvpBaseView initMVPView() {
        // The fragment itself is the view, so the presenter's progress and toast calls reach it.
        return this;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_mvp_test;
    }

    @Override
    public void findViews() {
    }

    @Override
    public void init(Bundle arguments) {
    }

    @Override
    public void widgetListener() {
        // Each tap starts a new request, and nothing blocks taps while one is still in flight.
        findViewByIds(R.id.btn_request).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mvpPresenter.checkVersion();
            }
        });
    }
}
