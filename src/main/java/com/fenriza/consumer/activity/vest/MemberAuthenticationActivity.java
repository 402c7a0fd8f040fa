/*
 * Collects a name, phone number and address and checks that each is filled in. It then posts them
 * as JSON to the submit endpoint and closes the screen once the server accepts them. The address
 * field also drives a running character counter. All wiring, including the title bar style,
 * happens in widgetListener, and init does nothing.
 */
package com.fenriza.consumer.activity.vest;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulebase.weight.TextWatcherImpl;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.KeyboardUtil;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.widget.AutoBgButton;
import com.peldetra.modulecommon.widget.TitleView;
import com.fenriza.consumer.R;

import java.util.HashMap;

/**
 * 会员认证
 */
public class MemberAuthenticationActivity extends BaseActivity {


    private AutoBgButton btn_submit;

    private EditText edit_name;
    private EditText edit_phone;
    private EditText edit_address;

    /**
     * Shows the current address length against 200, updated on every edit.
     */
    private TextView txt_count;

    @Override
    public void findViews() {
        titleView = findViewByIds(R.id.title_view);
        btn_submit = findViewByIds(R.id.btn_submit);
        edit_name = findViewByIds(R.id.edit_name);
        edit_phone = findViewByIds(R.id.edit_phone);
        edit_address = findViewByIds(R.id.edit_address);
        txt_count = findViewByIds(R.id.txt_count);
    }

    @Override
    public void init(Bundle bundle) {

    }

    @Override
    public void widgetListener() {
        titleView.setLeftBtnImg(R.drawable.arrow_left_black);
        titleView.setTitleBgColor(R.color.color_F0F2F5);
        titleView.setTitleTxtColor(R.color.color_333);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A tap that OtherUtils reports as a fast click is ignored before any check or
                // request.
                if (OtherUtils.getInstance().isFastClick(view)) {
                    return;
                }

                //隐藏键盘
                KeyboardUtil.hideKeyBord(viewParent);

                // Fields are checked in the order name, phone, address, and only the first empty
                // one is reported. Only emptiness is checked, not the phone format.
                if (TextUtils.isEmpty(edit_name.getText().toString())) {
                    ToastUtil.showToast(activity, "请输入姓名");
                    return;
                }

                if (TextUtils.isEmpty(edit_phone.getText().toString())) {
                    ToastUtil.showToast(activity, "请输入手机号码");
                    return;
                }

                if (TextUtils.isEmpty(edit_address.getText().toString())) {
                    ToastUtil.showToast(activity, "请输入地址");
                    return;
                }

                //提交
                subInfo();
            }
        });
        edit_address.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                // Counts characters of the whole text, so 15 characters show "15/200". The counter
                // itself does not limit the length.
                txt_count.setText(s.toString().length() + "/200");
            }
        });
    }

    /**
     * 提交
     */
    private void subInfo() {
        // The progress dialog is closed in both callbacks.
        showProgress();
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("name", edit_name.getText().toString());
        hashMap.put("phone", edit_phone.getText().toString());
        hashMap.put("address", edit_address.getText().toString());
        // The three trimmed-free raw field texts are sent as JSON under the keys name, phone and
        // address.
        RequestUtil.getInstance().postJson(ConfigServer.SUB_INFO, hashMap, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String msg) {
                dismissProgress();
                ToastUtil.showToast(activity, "提交成功");
                // The screen closes only on success. On failure the form stays filled so it can be
                // sent again.
                IntentUtil.finish(activity);
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                showToast(msg);
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_member_authentication;
    }
}
