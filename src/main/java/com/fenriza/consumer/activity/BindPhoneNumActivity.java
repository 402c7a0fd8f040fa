/*
 * Collects a phone number, checks it on the device and asks the server to text a code to it. On
 * success it opens VerificationCodeActivity with type "2", the number and userId under request
 * 2000. The flow runs checkPhone, then requestCheckCode, then the verification screen. Once that
 * screen returns RESULT_OK, this screen closes itself.
 */
package com.fenriza.consumer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.EmptyCheckUtil;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.RegexUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.fenriza.consumer.R;
import com.fenriza.consumer.utils.TextWatcherFormat;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机号码
 */
public class BindPhoneNumActivity extends BaseActivity {

    private TitleView title_view;
    private Button btn_next;
    private EditText edit_phone;
    /**
     * This stays "" unless the launch intent gives one. It is passed on to the verification
     * screen as is.
     */
    private String userId = "";

    @Override
    public int getContentViewId() {
        return R.layout.activity_bind_phone_num;
    }

    @Override
    public void findViews() {
        title_view = findViewByIds(R.id.title_view);
        btn_next = findViewByIds(R.id.btn_next);
        edit_phone = findViewByIds(R.id.edit_phone);
    }

    @Override
    public void init(Bundle extras) {


        // userId is read from the launch intent's extras; without one it stays "".
        if (extras != null) {
            userId = extras.getString("userId", "");
        }

        title_view.setTitle("绑定手机号码");

        // 手机号码格式化
        TextWatcherFormat.phoneFormat(edit_phone);
    }

    @Override
    public void widgetListener() {
        title_view.setLeftBtnImg();
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server request runs only when the local check passes, so an empty or badly
                // formed number never reaches the network.
                if (checkPhone()) {
                    requestCheckCode();
                }
            }
        });
    }

    /**
     * 验证手机号码
     */
    private boolean checkPhone() {
        // Every space is removed, not just the ends, so "123 4567" is checked as "1234567"; an
        // empty field is reported before the format check runs.
        String phone = edit_phone.getText().toString().trim().replace(" ", "");
        if (EmptyCheckUtil.isEmpty(phone)) {
            ToastUtil.showToast(this, getString(R.string.phone_empty));
            return false;
        }
        if (!RegexUtil.isMobile(phone)) {
            ToastUtil.showToast(this, "请输入正确的手机号码");
            return false;
        }
        return true;
    }

    /**
     * 获取验证码
     */
    private void requestCheckCode() {
        // The field is read and cleaned again here in the same way as in checkPhone, so the number
        // sent is the one that was checked.
        final String phone = edit_phone.getText().toString().trim().replace(" ", "");
        // The progress indicator shown here is dismissed in both callbacks, so it never stays up
        // after a reply.
        showProgress();
        // 获取验证码接口
        Map<String, Object> listParams = new HashMap<>();
        listParams.put("mobile", phone);
        RequestUtil.getInstance().get(ConfigServer.METHOD_SMS, listParams, new HttpRequestCallBack() {

            @Override
            public void onSuccess(Object data, String message) {
                ToastUtil.showToast(activity, getResources().getString(R.string.get_code_success));
                dismissProgress();
                Bundle bundle = new Bundle();
                bundle.putString("type", "2");
                // Like the "mobile" request parameter, this extra carries the cleaned number
                // without spaces.
                bundle.putString("phone", phone);
                bundle.putString("userId", userId);
                // Request code 2000 must match the check in onActivityResult, or this screen would
                // not close after verification.
                IntentUtil.gotoActivityForResult(activity, VerificationCodeActivity.class, bundle, 2000);
            }

            @Override
            public void onFail(String code, String message) {
                dismissProgress();
                // On failure the user stays on this screen and the server's message is shown as it
                // is.
                ToastUtil.showToast(activity, message);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from request 2000 closes this screen; cancelling verification leaves
        // the user here to change the number.
        if (resultCode == RESULT_OK && requestCode == 2000) {
            finishActivity();
        }
        // super is called for every result, including the 2000 case.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
