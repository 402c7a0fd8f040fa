/*
 * Checks a six-character SMS code for a phone number and, depending on the "type" extra, either
 * logs the user in or changes the account's phone number. init reads the extras, starts a
 * 60-second resend countdown and, once the requested permission is granted, registers an SMS
 * broadcast receiver; onDestroy cancels the countdown and unregisters the receiver. Typing six
 * characters in the code field dispatches to loginCode for type "2" and to changePhone otherwise.
 * Both write the outcome into the application's UserInfoBean before leaving the screen. The resend
 * button calls requestCheckCode, which restarts the same countdown on success.
 */
package com.fenriza.consumer.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.interfaces.OnRequestPermissionsCallBack;
import com.peldetra.modulecommon.receiver.SmsReceiver;
import com.peldetra.modulecommon.utils.CountDownUtil;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.PermissionUtils;
import com.peldetra.modulecommon.utils.PreferencesUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.utils.http.callback.BaseRequestCallBack;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.fenriza.consumer.R;
import com.fenriza.consumer.widget.edit.VerifyEditText;

import java.util.HashMap;

//手机验证码
public class VerificationCodeActivity extends BaseActivity {

    private TitleView title_view;
    private TextView btn_code;
    private TextView txt_phone;
    private VerifyEditText verifyEditText;
    private int recLen;
    private String phone = "";
    /**
     * Defaults to "1" when the key is missing from the extras, but stays "" when there are no
     * extras at all; either way it is not "2", so a completed code leads to changePhone.
     */
    private String type = "";//1：修改手机号调转过来的，2：原页面登录跳转过来得。
    private String userId = "";
    /**
     * Built once and reused: startTimer creates it only when it is null, and onDestroy sets it
     * back to null after cancelling.
     */
    private CountDownUtil countDownUtil = null;
    /**
     * Stays null unless the permission is granted, which is why onDestroy checks it before
     * unregistering.
     */
    private SmsReceiver smsReceiver;

    @Override
    public void findViews() {
        title_view = findViewByIds(R.id.title_view);
        btn_code = findViewByIds(R.id.btn_code);
        txt_phone = findViewByIds(R.id.txt_phone);
        verifyEditText = findViewByIds(R.id.verifyEditText);
    }

    @Override
    public void init(Bundle extras) {
        title_view.setTitle("短信验证");
        if (extras != null) {
            type = extras.getString("type", "1");
            phone = extras.getString("phone", "");
            userId = extras.getString("userId", "");
        }
        // Spaces are stripped, so a number passed as "123 4567 8901" is both shown and sent as
        // "12345678901".
        phone = phone.replace(" ", "");
        txt_phone.setText(phone);
        // The countdown starts as soon as the screen opens, so the resend button is locked for the
        // first 60 seconds.
        startTimer();

        PermissionUtils.getInstance().requestPermission(activity, PermissionUtils.REQUEST_PERMISSIONS[8], new OnRequestPermissionsCallBack() {
            @Override
            public void onResult(Object flag, boolean result) {
                LogUtil.i(flag + "........." + result);
                if (result) {
                    // The listener body is empty, so a caught message is never used to fill in the
                    // code field.
                    smsReceiver = new SmsReceiver(new SmsReceiver.OnSmsCatchListener() {
                        @Override
                        public void onSmsCatch(String message) {
                        }
                    });
                    smsReceiver.setPhoneNumberFilter("phoneNumber");
                    //实例化过滤器并设置要过滤的广播
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
                    //注册广播
                    registerReceiver(smsReceiver, intentFilter);
                }
            }
        });
    }

    @Override
    public void widgetListener() {
        title_view.setLeftBtnImg();
        btn_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCheckCode();
            }
        });
        verifyEditText.setInputCompleteListener(new VerifyEditText.inputCompleteListener() {
            @Override
            public void inputComplete(VerifyEditText verifyEditText, String contents) {
                // Only a full six-character entry sends a request; empty or shorter content is
                // ignored, so a partial code never reaches the server.
                if (TextUtils.isEmpty(contents)) {
                    return;
                }
                if (contents.length() == 6) {
                    if (type.equals("2")) {
                        loginCode();
                    } else {
                        changePhone();
                    }
                }
            }
        });
    }

    //获取短信验证码
    private void requestCheckCode() {
        showProgress();
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        // On success the countdown restarts from 60 seconds; on failure the button stays as it was
        // and the server message is shown.
        RequestUtil.getInstance().get(ConfigServer.METHOD_SMS, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object object, String msg) {
                startTimer();
                ToastUtil.showToast(activity, getResources().getString(R.string.get_code_success));
                dismissProgress();
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                ToastUtil.showToast(activity, msg);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1002 coming back with RESULT_OK passes RESULT_OK on to this screen's caller
        // and closes the screen; every other result goes only to the superclass.
        if (requestCode == 1002) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finishActivity();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_verification_code;
    }

    @Override
    public void onDestroy() {
        // Cancels the countdown before the screen goes away, and clears the reference so a later
        // startTimer would build a new one.
        if (countDownUtil != null) {
            countDownUtil.cancel();
            countDownUtil = null;
        }
        if (smsReceiver != null) {
            // Android throws IllegalArgumentException when unregistering a receiver that was never
            // registered, so the null check ties this call to the permission outcome.
            unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
        super.onDestroy();
    }

    private void startTimer() {
        if (null == countDownUtil) {
            countDownUtil = new CountDownUtil(new CountDownUtil.CountDownCallBack() {
                @Override
                public void onTick(long secondsUntilFinished) {
                    btn_code.setEnabled(false);
                    btn_code.setClickable(false);
                    btn_code.setText(String.format("%ss", secondsUntilFinished));
                }

                @Override
                public void onFinish() {
                    btn_code.setEnabled(true);
                    btn_code.setClickable(true);
                    btn_code.setText(R.string.security_code_send);
                }
            });
        }
        // 1000L * 60 = 60000 milliseconds; calling start again on the reused instance is how a
        // successful resend restarts the countdown.
        countDownUtil.start(1000L * 60);
    }

    private void changePhone() {
        showProgress();
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", verifyEditText.getContent());
        params.put("mobile", phone);
        RequestUtil.getInstance().post(ConfigServer.METHOD_CHANGEPHONE, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object object, String msg) {
                dismissProgress();
                showToast(msg);
                // The new number goes into preferences and into the shared UserInfoBean, which is
                // fetched, changed and set back rather than replaced, so its other fields stay as
                // they were.
                PreferencesUtil.put(ConstantKey.SP_KEY_LOGIN_PHONE, phone);
                UserInfoBean userInfoBean = ModuleBaseApplication.getInstance().getUserInfoBean();
                userInfoBean.setPhone(phone);
                ModuleBaseApplication.getInstance().setUserInfoBean(userInfoBean);
                setResult(RESULT_OK);
                finishActivity();
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                showToast(msg);
            }
        });
    }

    private void loginCode() {
        showProgress();
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("code", verifyEditText.getContent());
        params.put("userType", "2");
        params.put("userId", userId);
        // BaseRequestCallBack<String> hands over the raw response text, which loginSuccess
        // inspects itself, unlike the onSuccess/onFail split used by the other requests here.
        RequestUtil.getInstance().post(ConfigServer.METHOD_MOBILE, params, new BaseRequestCallBack<String>() {
            @Override
            public void onResponse(String object) {
                loginSuccess(object);
                dismissProgress();
            }

            @Override
            public void onFailure(Throwable throwable) {
                showToast("登录失败");
                dismissProgress();
            }
        });
    }

    //快捷登录成功
    private void loginSuccess(String response) {
        // Success is decided by a substring test on the whole response text. When "access_token"
        // appears, a new UserInfoBean holding only the phone, an empty password and the token
        // replaces the stored one, and MainActivity opens while this screen finishes.
        if (response.contains("access_token")) {
            String access_token = OrgJsonUtil.optString(response, "access_token");
            UserInfoBean userInfoBean = new UserInfoBean();
            userInfoBean.setPhone(phone);
            userInfoBean.setPassword("");
            userInfoBean.setAccess_token(access_token);
            ModuleBaseApplication.getInstance().setUserInfoBean(userInfoBean);
            setResult(RESULT_OK);
            IntentUtil.gotoActivityAndFinish(activity, MainActivity.class);
        } else {
            // Shows the resp_msg value when the response contains resp_code and that message is
            // not empty; in every other case, including a missing message, the generic
            // login-failure text is shown.
            if (response.contains("resp_code")) {
                String message = OrgJsonUtil.optString(response, "resp_msg");
                if (!TextUtils.isEmpty(message)) {
                    showToast(message);
                    return;
                }
            }
            showToast("登录失败");
        }
    }
}
