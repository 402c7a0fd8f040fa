/*
 * Contract shared by base screens and view groups: a setup sequence, layout loading and view
 * lookup, and progress and toast feedback.
 */
package com.peldetra.modulecommon.baseclass;

import android.view.View;

/**
 * Activity、Fragment、ViewGroup基类的公共接口
 */
public interface BaseViewInterface {

    /**
     * 初始化流程：加载布局、findViews、init、widgetListener
     */
    void onCreateInit();

    /**
     * 加载布局
     */
    View initContentView(int layoutId);

    /**
     * 查找控件
     */
    <T extends View> T findViewByIds(int id);

    void showProgress();

    void showProgress(boolean isCancelable);

    void showProgress(String title, boolean isCancelable);

    void dismissProgress();

    void showToast(String message);
}
