/*
 * Presenter base that holds its view only through a WeakReference, so it does not keep a destroyed
 * screen alive. Subclasses must null-check getView.
 */
package com.peldetra.modulecommon.baseclass;

import java.lang.ref.WeakReference;

/**
 * Presenter的基类
 * 因为使用了泛型的原因，所以pv层必须引用Basexxx,这也方便统一View有共性行为的设置
 */
public abstract class MvpBasePresenter<V extends MvpBaseView> {

    private WeakReference<V> wrf;

    public MvpBasePresenter() {
    }

    public MvpBasePresenter(V view) {
        setView(view);
    }

    /**
     * 初始化弱引用
     *
     * @param view
     */
    protected void setView(V view) {
        wrf = new WeakReference<V>(view);
    }

    /**
     * 获取View
     *
     * @return
     */
    protected V getView() {
        // Null before setView, after onDestroy, or once the view has been garbage-collected.
        return wrf == null ? null : wrf.get();
    }

    /**
     * presenter销毁时，清除view的弱引用
     * 每个mvp的P引用自己对应的V，所以需要手动调用释放
     */
    protected void onDestroy() {
        if (wrf != null) {
            wrf.clear();
            wrf = null;
        }
        System.gc();
    }


}
