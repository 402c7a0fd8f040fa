/*
 * A static rules screen: it supplies its layout and sets the title bar's back button, and has no
 * data or listeners of its own.
 */
package com.fenriza.consumer.activity;

import android.os.Bundle;

import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.widget.TitleView;
import com.fenriza.consumer.R;

/**
 * 优惠券规则
 */
public class CouponsRuleActivity extends BaseActivity {

    private TitleView title_view;

    @Override
    protected void findViews() {
        title_view = findViewByIds(R.id.title_view);
    }

    @Override
    protected void init(Bundle extras) {
        title_view.setLeftBtnImg();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_coupons_rule;
    }

    @Override
    protected void widgetListener() {

    }

}
