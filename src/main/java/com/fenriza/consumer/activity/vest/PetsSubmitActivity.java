/*
 * Collects a name and a phone number, posts them to the submit endpoint and closes the page on
 * success. The submit button checks the two fields in order, stops at the first empty one with a
 * toast, and only then calls subInfo. The progress indicator shown for the request is dismissed in
 * both callbacks.
 */
package com.fenriza.consumer.activity.vest;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.widget.AutoBgButton;
import com.fenriza.consumer.R;

import java.util.HashMap;
import java.util.Map;

/**
 * @describe : 萌宠摄影 提交信息
 */
public class PetsSubmitActivity extends BaseActivity {

    private EditText edit_account, edit_phone;
    private AutoBgButton btn_submit;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pets_submit;
    }

    @Override
    protected void findViews() {
        titleView = findViewByIds(R.id.title_view);
        edit_account = findViewByIds(R.id.edit_account);
        edit_phone = findViewByIds(R.id.edit_phone);
        btn_submit = findViewByIds(R.id.btn_submit);
    }

    @Override
    protected void init(Bundle extras) {
        titleView.setLeftBtnImg(R.drawable.arrow_left_black);
        titleView.setTitleBgColor(R.color.color_F0F2F5);
        titleView.setTitleTxtColor(R.color.color_333);

    }

    @Override
    protected void widgetListener() {
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats only zero-length text as empty, so a value of spaces
                // passes. The name is checked first, so when both fields are empty only the name
                // message appears.
                if (TextUtils.isEmpty(edit_account.getText())) {
                    ToastUtil.showToast(activity, "姓名不能为空~");
                    return;
                }
                if (TextUtils.isEmpty(edit_phone.getText())) {
                    ToastUtil.showToast(activity, "手机号码不能为空~");
                    return;
                }
                //提交信息
                subInfo();
            }
        });
    }

    /**
     * The fields are read at send time, so the request carries whatever is in the boxes when the
     * button was tapped. No format check on the phone number happens here.
     */
    private void subInfo() {
        showProgress();
        Map<String, Object> map = new HashMap<>();
        map.put("name", edit_account.getText().toString());
        map.put("phone", edit_phone.getText().toString());
        RequestUtil.getInstance().postJson(ConfigServer.SUB_INFO, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data, String msg) {
                dismissProgress();
                //关闭页面
                ToastUtil.showToast(activity, "提交成功");
                // The page closes only on success. On failure it stays open with the inputs kept,
                // so the user can submit again.
                IntentUtil.finish(activity);
            }

            @Override
            public void onFail(String errCode, String errorMsg) {
                dismissProgress();
                showToast(errorMsg);
            }
        });
    }


}
