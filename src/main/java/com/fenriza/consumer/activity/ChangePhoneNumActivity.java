/*
 * Moves the account to a new phone number. onResume shows the current number from the cached user
 * info and applies formatting to the new-number field. init asks for an SMS permission and, only
 * if it is granted, registers a receiver that writes a caught message into the code field. The
 * code button, and the next button when register_cb is checked, validate the number and request an
 * SMS code. On success the flow continues in VerificationCodeActivity under request code 2000, and
 * onActivityResult closes this screen when that returns RESULT_OK. onDestroy unregisters the
 * receiver and cancels any countdown.
 */
package com.fenriza.consumer.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.activity.WebBaseActivity;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.interfaces.OnRequestPermissionsCallBack;
import com.peldetra.modulecommon.receiver.SmsReceiver;
import com.peldetra.modulecommon.utils.CountDownUtil;
import com.peldetra.modulecommon.utils.EmptyCheckUtil;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.utils.PermissionUtils;
import com.peldetra.modulecommon.utils.RegexUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.fenriza.consumer.R;
import com.fenriza.consumer.utils.TextWatcherFormat;

import java.util.HashMap;

/**
 * 修改手机号码
 */
public class ChangePhoneNumActivity extends BaseActivity {

    private TitleView title_view;
    private EditText edit_phone, edit_code;
    private TextView btn_code, txt_service;
    private CheckBox register_cb;
    private TextView txt_old_phone;
    private Button btn_next;
    private CountDownUtil countDownUtil = null;
    /**
     * Stays null unless the SMS permission was granted, which is why onDestroy checks it before
     * unregistering.
     */
    private SmsReceiver smsReceiver;

    @Override
    public int getContentViewId() {
        return R.layout.activity_change_phone_num;
    }

    @Override
    public void findViews() {
        title_view = findViewByIds(R.id.title_view);
        btn_code = findViewByIds(R.id.btn_code);
        txt_old_phone = findViewByIds(R.id.txt_old_phone);
        btn_next = findViewByIds(R.id.btn_next);
        edit_phone = findViewByIds(R.id.edit_phone);
        edit_code = findViewByIds(R.id.edit_code);
        txt_service = findViewByIds(R.id.txt_service);
        register_cb = findViewByIds(R.id.register_cb);
        // With clicks disabled, tapping the checkbox does not toggle it, so the isChecked gate in
        // the next button's handler reads whatever state the box was otherwise given.
        register_cb.setClickable(false);
    }

    @Override
    public void init(Bundle extras) {
        title_view.setTitle("修改手机号码");
        //实例化广播监听器
        PermissionUtils.getInstance().requestPermission(activity, PermissionUtils.REQUEST_PERMISSIONS[8], new OnRequestPermissionsCallBack() {
            @Override
            public void onResult(Object tag, boolean isGranted) {
                LogUtil.i(tag + "........." + isGranted);
                //申请接收短信广播
                if (isGranted) {
                    // Built only after the permission is granted; each caught message replaces the
                    // whole content of the code field rather than appending to it.
                    smsReceiver = new SmsReceiver(new SmsReceiver.OnSmsCatchListener() {
                        @Override
                        public void onSmsCatch(String msg) {
                            edit_code.setText(msg);
                        }
                    });
                    /* 手机号码过滤器设定 */
                    smsReceiver.setPhoneNumberFilter("phoneNumber");
                    // The receiver is registered against this activity with an SMS_RECEIVED
                    // action, so it must be unregistered in onDestroy to avoid leaking it.
                    IntentFilter intentFilter = new IntentFilter();
                    // 添加广播Action
                    intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
                    //注册广播接收器
                    registerReceiver(smsReceiver, intentFilter);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //转入页面，设置自己的手机号
        UserInfoBean userInfoBean = ModuleBaseApplication.getInstance().getUserInfoBean();
        // With no cached user the old-number label keeps whatever text the layout gave it.
        if (userInfoBean != null) {
            String phone = userInfoBean.getPhone();
            txt_old_phone.setText(phone);
        }
        TextWatcherFormat.phoneFormat(edit_phone);
    }

    @Override
    public void widgetListener() {
        title_view.setLeftBtnImg();
        btn_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A repeat tap within the fast-click window returns early, so a double tap does
                // not send two SMS requests.
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                if (checkPhone()) {
                    requestCheckCode();
                }
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                if (checkPhone()) {
                    // The next button asks for a code just like the code button, but only when
                    // register_cb is checked; otherwise it shows a toast and sends nothing.
                    if (register_cb.isChecked()) {
                        requestCheckCode();
                    } else {
                        showToast(".....");
                    }
                }
            }
        });
        // The last four characters of this string become a tappable link that opens
        // WebBaseActivity with a URL and page title. The string must have at least four
        // characters, or the span start would be negative and setSpan would throw.
        String registerContent = getString(R.string.activity_register_content);
        SpannableStringBuilder ssb = new SpannableStringBuilder(registerContent);
        ClickableSpan serviceSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString(ConstantKey.INTENT_KEY_STRING, "https://www.baidu.com");
                bundle.putString(ConstantKey.INTENT_KEY_TITLE, "服务声明");
                IntentUtil.gotoActivity(activity, WebBaseActivity.class, bundle);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link in the purple font color without an underline, instead of the
                // default link style.
                ds.setColor(getResources().getColor(R.color.font_purple));
                ds.setUnderlineText(false);
            }
        };
        ssb.setSpan(serviceSpan, registerContent.length() - 4, registerContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The movement method is required for the ClickableSpan to receive taps; the transparent
        // highlight hides the background flash when the link is pressed.
        txt_service.setMovementMethod(LinkMovementMethod.getInstance());
        txt_service.setText(ssb);
        txt_service.setHighlightColor(getResources().getColor(R.color.transparent));
    }

    //验证手机号码是否为空或格式不正确
    private boolean checkPhone() {
        // Formatting on the field can insert spaces, so they are stripped before validation; for
        // example, "123 4567 8901" becomes "12345678901" before the empty check and
        // RegexUtil.isMobile.
        String phone = edit_phone.getText().toString().trim().replace(" ", "");
        if (EmptyCheckUtil.isEmpty(phone)) {
            ToastUtil.showToast(activity, getString(R.string.phone_empty));
            return false;
        }
        if (!RegexUtil.isMobile(phone)) {
            ToastUtil.showToast(activity, "请输入正确的手机号码");
            return false;
        }
        return true;
    }

    //申请验证码
    private void requestCheckCode() {
        // The progress dialog shown here is dismissed in both callbacks.
        showProgress();
        String phone = edit_phone.getText().toString().trim().replace(" ", "");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", phone);
        RequestUtil.getInstance().get(ConfigServer.METHOD_SMS, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data, String msg) {
                // On success, the type "1" and the stripped number are passed to
                // VerificationCodeActivity. Request code 2000 must stay equal to the value checked
                // in onActivityResult, or this screen will not close after verification.
                ToastUtil.showToast(activity, getResources().getString(R.string.get_code_success));
                dismissProgress();
                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                // Like the "mobile" parameter, this passes the number without spaces.
                bundle.putString("phone", phone);
                IntentUtil.gotoActivityForResult(activity, VerificationCodeActivity.class, bundle, 2000);
            }

            @Override
            public void onFail(String statusCode, String errorMsg) {
                dismissProgress();
                ToastUtil.showToast(activity, errorMsg);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancelling first stops countdown ticks from touching the code button after the activity
        // is gone.
        if (countDownUtil != null) {
            countDownUtil.cancel();
            countDownUtil = null;
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, so the null check keeps a denied permission from crashing here. Clearing the
        // field guards against a second unregister.
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
        super.onDestroy();
    }

    private void startTimer() {
        if (countDownUtil == null) {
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
        countDownUtil.start(60 * 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the verification screen closes this one; a cancel or
        // another request code leaves it open to try a different number.
        if (resultCode == RESULT_OK && requestCode == 2000) {
            finishActivity();
        }
        // super is still called for every result so the base class sees results this method does
        // not handle.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
