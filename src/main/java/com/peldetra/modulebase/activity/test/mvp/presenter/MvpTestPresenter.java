/*
 * Presenter that asks the server for version data and reports the outcome to its view.
 * checkVersion shows progress, then issues a GET with an empty parameter map. Both callback paths
 * go through showResult, which dismisses progress and toasts either the version number or the
 * failure message.
 */
package com.peldetra.modulebase.activity.test.mvp.presenter;

import com.peldetra.modulebase.bean.UpdateBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.MvpBasePresenter;
import com.peldetra.modulecommon.baseclass.MvpBaseView;

import java.util.HashMap;

/**
 * MVP 测试页的 Presenter：请求服务器的版本信息，结果交给 View 提示
 */
public class MvpTestPresenter extends MvpBasePresenter<MvpBaseView> {

    public void checkVersion() {
        getView().showPro();
        // The callback is given UpdateBean.class, and onSuccess casts data to that type.
        RequestUtil.getInstance().get(ConfigServer.CHECK_VERSION, new HashMap<String, Object>(), new HttpRequestCallBack(UpdateBean.class) {
            @Override
            public void onSuccess(Object data, String msg) {
                showResult(((UpdateBean) data).getVersionNo());
            }

            @Override
            public void onFail(String code, String msg) {
                showResult(msg);
            }
        });
    }

    /**
     * View 已销毁时不再提示
     */
    private void showResult(String result) {
        MvpBaseView view = getView();
        if (view != null) {
            view.dismissPro();
            view.showToa(result);
        }
    }
}
