/*
 * Activity base for the MVP pattern. In onCreateInit the subclass's presenter is created and given
 * its view before the base initialisation runs, so the presenter is ready by the time later setup
 * code uses it. On destroy the presenter is released before the base teardown. The showPro,
 * dismissPro and showToa methods only forward to the inherited progress and toast methods.
 */
package com.peldetra.modulecommon.baseclass;

/**
 * MVPActivity的基类
 */
public abstract class MvpBaseActivity<V extends MvpBaseView, P extends MvpBasePresenter<V>> extends BaseActivity implements MvpBaseView{

    protected P mvpPresenter;

    @Override
    public void onCreateInit() {
        mvpPresenter = initMVPPresenter();
        if (mvpPresenter != null) {
            // A subclass may return null from initMVPPresenter; then no view is attached and
            // mvpPresenter stays null.
            mvpPresenter.setView(initMVPView());
        }

        super.onCreateInit();
    }

    @Override
    protected void onDestroy() {
        if (mvpPresenter != null) {
            // Clears the presenter's view reference and drops the presenter before the base class
            // tears down.
            mvpPresenter.onDestroy();
            mvpPresenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void showPro() {
        showProgress();
    }

    @Override
    public void showPro(boolean isHalfTransparent) {
        showProgress(isHalfTransparent);
    }

    @Override
    public void showPro(String hint, boolean isHalfTransparent) {
        showProgress(hint, isHalfTransparent);
    }

    @Override
    public void dismissPro() {
        dismissProgress();
    }

    @Override
    public void showToa(String str) {
        showToast(str);
    }

    /**
     * 初始化Presenter
     * @return
     */
    protected abstract P initMVPPresenter();

    /**
     * 初始化View
     * @return
     */
    protected abstract V initMVPView();

}
