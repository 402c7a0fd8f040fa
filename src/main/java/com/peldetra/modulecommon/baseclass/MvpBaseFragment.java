/*
 * Fragment base for the MVP pattern. In onCreateInit the subclass's presenter is created and
 * linked to its view before the base initialisation runs, so it is ready for later setup. On
 * destroy the presenter is released before the base teardown. The showPro, dismissPro and showToa
 * methods just forward to the inherited progress and toast methods.
 */
package com.peldetra.modulecommon.baseclass;

/**
 * MVPFragment的基类
 */
public abstract class MvpBaseFragment <V extends MvpBaseView, P extends MvpBasePresenter<V>> extends BaseFragment implements MvpBaseView {

    protected P mvpPresenter;

    @Override
    public void onCreateInit() {
        mvpPresenter = initMVPPresenter();
        if (mvpPresenter != null) {
            // Skipped when initMVPPresenter returns null, which leaves mvpPresenter null.
            mvpPresenter.setView(initMVPView());
        }
        super.onCreateInit();
    }

    @Override
    public void onDestroy() {
        if (mvpPresenter != null) {
            // Clears the presenter's view reference and drops it before the base teardown.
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
