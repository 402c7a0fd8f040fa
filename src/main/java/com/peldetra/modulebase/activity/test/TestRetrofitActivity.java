/*
 * Test screen that sends one GET to ConfigServer.CHECK_VERSION through HttpRetrofitUtil and shows
 * the reply as text. init uses the title bar and result view, so it relies on findViews having run
 * first. A progress indicator is shown before the request, and each callback dismisses it before
 * writing to txt_result: the payload on success, the message on failure.
 */
package com.peldetra.modulebase.activity.test;

import android.os.Bundle;
import android.widget.TextView;

import com.peldetra.modulebase.R;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.http.HttpRetrofitUtil;

import java.util.HashMap;

/**
 * 测试页（DrawerLayoutActivity 打开）：通过 Retrofit 请求服务器，显示返回的数据
 */
public class TestRetrofitActivity extends BaseActivity {

    private TextView txt_result;

    @Override
    public int getContentViewId() {
        return R.layout.activity_test_retrofit;
    }

    @Override
    public void findViews() {
        titleView = findViewByIds(R.id.title_view);
        txt_result = findViewByIds(R.id.txt_result);
    }

    @Override
    public void init(Bundle extras) {
        titleView.setTitle("TestRetrofitActivity");
        showProgress();
        // The parameters are an empty map, and the headers come from RequestUtil for the same URL.
        HttpRetrofitUtil.getInstance().get(ConfigServer.CHECK_VERSION, new HashMap<String, Object>(),
                RequestUtil.getHeaders(ConfigServer.CHECK_VERSION), new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object data, String msg) {
                        dismissProgress();
                        // The callback is built without a bean class, and data is cast straight to
                        // String.
                        txt_result.setText((String) data);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        dismissProgress();
                        txt_result.setText(msg);
                    }
                });
    }

    @Override
    public void widgetListener() {
        titleView.setLeftBtnImg();
    }
}
