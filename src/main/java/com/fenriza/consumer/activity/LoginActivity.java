/*
 * Signs a user in by phone and password, by phone and SMS code, or by exchanging a third-party
 * authorization code, then saves the returned access token and opens MainActivity. findViews binds
 * the views and input limits, init prefills the stored phone and starts fetching the agreement and
 * privacy texts, and widgetListener wires every handler. The field phoneNum is shared state: the
 * validation passes and the code button rewrite it from the account field with spaces removed, and
 * every request and loginSuccess read it. All three login paths funnel their response into
 * loginSuccess, and the back key is swallowed so the screen can only be left by logging in.
 */
package com.fenriza.consumer.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.activity.WebBaseActivity;
import com.peldetra.modulebase.bean.ResponseBean;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.utils.authwx.AuthWeChatUtil;
import com.peldetra.modulebase.utils.authwx.OnAuthCallBack;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulebase.weight.TextWatcherImpl;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.CountDownUtil;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.utils.StringUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.utils.http.callback.BaseRequestCallBack;
import com.peldetra.modulecommon.utils.inputfilter.EmojiInputFilter;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.peldetra.modulecommon.widget.TitleViewWhite;
import com.fenriza.consumer.R;
import com.fenriza.consumer.utils.TextWatcherFormat;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {
    private TitleViewWhite title_view;
    /**
     * Panel holding the server choices text1 to text6; any choice hides it again.
     */
    private LinearLayout change_ip_address;
    private Button btn_pass_login,
            btn_code_login;
    private EditText edit_account,
            edit_password;
    private ImageView img_see;
    private TextView txt_zone,
            txt_agreement,
            txt_privacy;
    private CheckBox register_cb;
    private ImageView img_portrait,
            img_wx;
    /**
     * Only one of these two layouts is visible at a time; the title's right button swaps them.
     */
    private LinearLayout layout_password,
            layout_code;

    private EditText edit_code;
    private TextView btn_code;
    private TextView text1,
            text2,
            text3,
            text4,
            text5,
            text6;

    @Override
    public void setStatusBarColorAndAlpha(int color, int alpha) {
        // Ignores the requested color and always passes R.color.color_FFF, keeping only the
        // caller's alpha.
        super.setStatusBarColorAndAlpha(R.color.color_FFF, alpha);
    }

    @Override
    public void findViews() {
        LogUtil.i((getResources().getColor(R.color.font_white) == Color.WHITE) + "");
        title_view = findViewByIds(R.id.title_view);
        change_ip_address = findViewByIds(R.id.change_ip_address);
        btn_pass_login = findViewByIds(R.id.btn_pass_login);
        btn_code_login = findViewByIds(R.id.btn_code_login);
        edit_account = findViewByIds(R.id.edit_account);
        edit_password = findViewByIds(R.id.edit_password);
        img_see = findViewByIds(R.id.img_see);
        txt_agreement = findViewByIds(R.id.txt_agreement);
        txt_privacy = findViewByIds(R.id.txt_privacy);
        register_cb = findViewByIds(R.id.register_cb);
        img_portrait = findViewByIds(R.id.img_portrait);
        img_wx = findViewByIds(R.id.img_wx);
        layout_password = findViewByIds(R.id.layout_password);
        layout_code = findViewByIds(R.id.layout_code);
        edit_code = findViewByIds(R.id.edit_code);
        btn_code = findViewByIds(R.id.btn_code);
        text1 = findViewByIds(R.id.text1);
        text2 = findViewByIds(R.id.text2);
        text3 = findViewByIds(R.id.text3);
        text4 = findViewByIds(R.id.text4);
        text5 = findViewByIds(R.id.text5);
        text6 = findViewByIds(R.id.text6);
        txt_zone = findViewByIds(R.id.txt_zone);
        // Every reader of edit_account removes spaces before use, so any spacing shown in the
        // number never reaches the length check or the server.
        TextWatcherFormat.phoneFormat(edit_account);

        // Password input is capped at 18 characters and the SMS code at 6, and both reject emoji
        // through EmojiInputFilter.
        edit_password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18), new EmojiInputFilter()});
        edit_code.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6), new EmojiInputFilter()});
    }

    @Override
    public void init(Bundle extras) {
        String phone = ModuleBaseApplication.getInstance().getLoginPhone();
        // The two verify calls below run once here so both login buttons start in the right
        // enabled state for the prefilled number, without waiting for a text change.
        edit_account.setText(phone);
        // Both fetches are asynchronous; the agreement and privacy fields stay null until their
        // responses arrive.
        agreement();
        privacy();
        verifyCodeLogin();
        verifyPassLogin();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    public void widgetListener() {
        title_view.setRightBtnTxt(StringUtil.makeColorText(getString(R.string.activity_login5), "#979799"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isFastClick drops repeated taps so one quick double tap does not swap
                        // the layouts twice.
                        if (OtherUtils.getInstance().isFastClick(v)) {
                            return;
                        }
                        // When the code layout is showing, switch to the password layout and
                        // relabel the button with activity_login10; otherwise show the code layout
                        // and restore the activity_login5 label set at registration.
                        if (layout_code.getVisibility() == View.VISIBLE) {
                            layout_code.setVisibility(View.GONE);
                            layout_password.setVisibility(View.VISIBLE);
                            title_view.setRightBtnTxt(StringUtil.makeColorText(getString(R.string.activity_login10), "#979799"));
                        } else {
                            title_view.setRightBtnTxt(StringUtil.makeColorText(getString(R.string.activity_login5), "#979799"));
                            layout_code.setVisibility(View.VISIBLE);
                            layout_password.setVisibility(View.GONE);
                        }
                    }
                });
        // A change to the account affects both buttons, while a password change below only
        // re-checks the password button because code login does not use the password.
        edit_account.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                verifyCodeLogin();
                verifyPassLogin();
            }
        });
        edit_password.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                verifyPassLogin();
            }
        });
        txt_zone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
            }
        });
        // Returning true consumes the long press so no further long-click handling runs.
        img_portrait.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // Each of text1 to text5 takes its own label as domainName and clears IS_YUMAOKEJI; both
        // are assigned before getBaseUrl is called, so the recomputed SERVER_API_URL is built
        // after the new choice is in place.
        text1.setOnClickListener(view -> {
            change_ip_address.setVisibility(View.GONE);
            ConfigServer.domainName = text1.getText().toString();
            ConfigServer.IS_YUMAOKEJI = false;
            ConfigServer.SERVER_API_URL = ConfigServer.getBaseUrl();
        });
        text2.setOnClickListener(view -> {
            change_ip_address.setVisibility(View.GONE);
            ConfigServer.domainName = text2.getText().toString();
            ConfigServer.IS_YUMAOKEJI = false;
            ConfigServer.SERVER_API_URL = ConfigServer.getBaseUrl();
        });
        text3.setOnClickListener(view -> {
            change_ip_address.setVisibility(View.GONE);
            ConfigServer.domainName = text3.getText().toString();
            ConfigServer.IS_YUMAOKEJI = false;
            ConfigServer.SERVER_API_URL = ConfigServer.getBaseUrl();
        });
        text4.setOnClickListener(view -> {
            change_ip_address.setVisibility(View.GONE);
            ConfigServer.domainName = text4.getText().toString();
            ConfigServer.IS_YUMAOKEJI = false;
            ConfigServer.SERVER_API_URL = ConfigServer.getBaseUrl();
        });
        text5.setOnClickListener(view -> {
            change_ip_address.setVisibility(View.GONE);
            ConfigServer.domainName = text5.getText().toString();
            ConfigServer.IS_YUMAOKEJI = false;
            ConfigServer.SERVER_API_URL = ConfigServer.getBaseUrl();
        });
        // text6 differs: it writes its label to yumaokeji instead of domainName and sets
        // IS_YUMAOKEJI to true, leaving domainName as it was.
        text6.setOnClickListener(view -> {
            change_ip_address.setVisibility(View.GONE);
            ConfigServer.yumaokeji = text6.getText().toString();
            ConfigServer.IS_YUMAOKEJI = true;
            ConfigServer.SERVER_API_URL = ConfigServer.getBaseUrl();
        });
        btn_pass_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both login buttons require the consent checkbox; without it a toast is shown and
                // no request is sent.
                if (!register_cb.isChecked()) {
                    ToastUtil.showToast(activity, "请同意用户协议和隐藏政策");
                    return;
                }
                passLogin();
            }
        });
        btn_code_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!register_cb.isChecked()) {
                    ToastUtil.showToast(activity, "请同意用户协议和隐藏政策");
                    return;
                }
                codeLogin();
            }
        });
        btn_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is rejected first, then spaces are stripped and exactly 11
                // characters are required; a 13-character entry with two spaces becomes 11
                // characters and passes.
                if (TextUtils.isEmpty(edit_account.getText().toString())) {
                    showToast(getString(R.string.phone_empty));
                    return;
                }
                // phoneNum is set here so requestCheckCode sends this stripped number.
                phoneNum = edit_account.getText().toString().trim();
                phoneNum = phoneNum.replace(" ", "");
                if (phoneNum.length() != 11) {
                    showToast(getString(R.string.account_hint_error));
                    return;
                }
                requestCheckCode();
            }
        });
        txt_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Passes whatever agreement text has loaded so far, which is null if the fetch has
                // not succeeded.
                bundle.putString(ConstantKey.INTENT_KEY_STRING, agreement);
                bundle.putString(ConstantKey.INTENT_KEY_TITLE, getString(R.string.activity_login2));
                IntentUtil.gotoActivity(activity, WebBaseActivity.class, bundle);
            }
        });
        txt_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString(ConstantKey.INTENT_KEY_STRING, privacy);
                bundle.putString(ConstantKey.INTENT_KEY_TITLE, getString(R.string.activity_login3));
                IntentUtil.gotoActivity(activity, WebBaseActivity.class, bundle);
            }
        });
        img_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                // The code-only mode is set on the shared instance before authStart; the second
                // getInstance call returns that same configured instance.
                AuthWeChatUtil.getInstance(activity).setGetCode(true);
                AuthWeChatUtil util = AuthWeChatUtil.getInstance(activity);
                util.authStart(activity, new OnAuthCallBack() {
                    @Override
                    public void onAuthComplete(int platform, String action, Map<String, String> map) {
                        // A null map means the flow ended without a result, so only the progress
                        // dialog is closed.
                        if (map != null) {
                            // 微信授权登录成功回调
                            loginWx(map.get("code"));
                        } else {
                            dismissProgress();
                        }
                    }
                });
            }
        });
        img_see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isHidden true means the password is currently masked: the tap reveals it and
                // shows the icon_see_ed image, and the flag then flips to match.
                if (isHidden) {
                    /* 显示密码为数字和字母混合 */
                    edit_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    img_see.setImageResource(R.drawable.icon_see_ed);
                } else {
                    edit_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    img_see.setImageResource(R.drawable.icon_see_ing);
                }
                isHidden = !isHidden;
                edit_password.postInvalidate();
                // Moves the cursor to the end of the text after the transformation change.
                edit_password.setSelection(edit_password.getText().toString().length());
            }
        });

        // 控制当密码隐藏时，删除时整屏删除
        edit_password.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // While masked, a delete key clears the whole password instead of one character;
                // returning true consumes the event so the normal deletion does not also run.
                if (keyCode == KeyEvent.KEYCODE_DEL && isHidden) {
                    edit_password.setText("");
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Starts true, so the first tap on img_see reveals the password.
     */
    private boolean isHidden = true; // 是否隐藏密码


    /**
     * 验证码登录
     */
    private void verifyCodeLogin() {
        // Besides setting the button state, this rewrites phoneNum as a side effect; code login is
        // enabled on an 11-character number alone, without checking the code field.
        phoneNum = edit_account.getText().toString().trim();
        phoneNum = phoneNum.replace(" ", "");
        boolean isFit = phoneNum.length() == 11 ? true : false;
        btn_code_login.setEnabled(isFit);
        if (isFit) {
            btn_code_login.setTextColor(getResources().getColor(R.color.color_FFF));
            btn_code_login.setBackgroundResource(R.drawable.selector_gold_btn);
        } else {
            btn_code_login.setTextColor(getResources().getColor(R.color.color_BBB));
            btn_code_login.setBackgroundResource(R.drawable.selector_gray_btn);
        }
    }

    /**
     * 密码登录
     */
    private void verifyPassLogin() {
        // Despite its name, isEmptyPass is true when the password field has text.
        boolean isEmptyPass = TextUtils.isEmpty(edit_password.getText().toString()) ? false : true;

        phoneNum = edit_account.getText().toString().trim();
        phoneNum = phoneNum.replace(" ", "");
        // Likewise isEmptyPhone is true when the stripped number has exactly 11 characters; the
        // button is enabled only when both hold.
        boolean isEmptyPhone = phoneNum.length() == 11 ? true : false;
        boolean isFit = isEmptyPass && isEmptyPhone;
        btn_pass_login.setEnabled(isFit);
        if (isFit) {
            btn_pass_login.setTextColor(getResources().getColor(R.color.color_FFF));
            btn_pass_login.setBackgroundResource(R.drawable.selector_gold_btn);
        } else {
            btn_pass_login.setTextColor(getResources().getColor(R.color.color_BBB));
            btn_pass_login.setBackgroundResource(R.drawable.selector_gray_btn);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2002 is the request code used when loginWx opens BindPhoneNumActivity; a successful
        // result there closes this screen. super is still called for every result.
        if (requestCode == 2002 && resultCode == RESULT_OK) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取短信验证码
     */
    private void requestCheckCode() {
        // Shows progress before the request; both callbacks dismiss it.
        showProgress(false);
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("mobile", phoneNum);
        RequestUtil.getInstance().get(ConfigServer.METHOD_SMS, paramsMap, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object object, String msg) {
                // The countdown starts only after a successful send, so a failed send leaves the
                // code button usable for a retry.
                startTimer();
                showToast(getString(R.string.get_code_success));
                dismissProgress();
            }

            @Override
            public void onFail(String failCode, String failMsg) {
                dismissProgress();
                showToast(failMsg);
            }
        });
    }

    /**
     * Created lazily on the first successful send and reused; onDestroy cancels it and clears it
     * so the callbacks stop updating views after the screen is gone.
     */
    private CountDownUtil countDownUtil = null;

    @Override
    public void onDestroy() {
        if (countDownUtil != null) {
            countDownUtil.cancel();
            countDownUtil = null;
        }
        super.onDestroy();
    }

    private void startTimer() {
        // Reuses the existing timer; start is called on every successful send with 60 * 1000 =
        // 60000 ms, a 60-second countdown.
        if (countDownUtil == null) {
            countDownUtil = new CountDownUtil(new CountDownUtil.CountDownCallBack() {
                @Override
                public void onTick(long secondsUntilFinished) {
                    // The button stays disabled while ticking and shows the remaining seconds, for
                    // example 42 as "42s"; onFinish re-enables it with the send label.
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

    /**
     * 获取服务协议
     */
    private String agreement;

    private void agreement() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        // The code parameter selects which document the server returns; only the content field is
        // kept, and a failure is ignored, leaving agreement null.
        paramsMap.put("code", "ym001");
        RequestUtil.getInstance().get(ConfigServer.CENTER_SELECT_BY_CODE, paramsMap, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object object, String msg) {
                agreement = OrgJsonUtil.optString((String) object, "content");
            }

            @Override
            public void onFail(String failCode, String failMsg) {
            }
        });
    }

    /**
     * 获取隐私协议
     */
    private String privacy;

    private void privacy() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        // Same request as agreement() with a different code; a failure leaves privacy null.
        paramsMap.put("code", "ym005");
        RequestUtil.getInstance().get(ConfigServer.CENTER_SELECT_BY_CODE, paramsMap, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object object, String msg) {
                privacy = OrgJsonUtil.optString((String) object, "content");
            }

            @Override
            public void onFail(String failCode, String failMsg) {
            }
        });
    }

    /**
     * 验证码登录
     */
    private void codeLogin() {
        showProgress(false);
        HashMap<String, Object> paramsMap = new HashMap<>();
        // phoneNum holds the number from the last validation pass, which is 11 characters whenever
        // the enabled code-login button was used.
        paramsMap.put("mobile", phoneNum);
        // The code is sent as typed; its only limit is the 6-character input filter.
        paramsMap.put("code", edit_code.getText().toString());
        // userType "2" is sent on both the code and password logins.
        paramsMap.put("userType", "2");
        paramsMap.put("fromType", "1");

        RequestUtil.getInstance().post(ConfigServer.METHOD_MOBILE, paramsMap, new BaseRequestCallBack() {
            @Override
            public void onResponse(String json) {
                // The raw response goes straight to loginSuccess, which decides success from its
                // content rather than from this callback.
                loginSuccess(json);
                dismissProgress();
            }

            @Override
            public void onFailure(Throwable t) {
                showToast("登录失败");
                dismissProgress();
            }
        });
    }

    private String phoneNum = "";

    /**
     * 密码登录
     */
    private void passLogin() {
        showProgress(false);
        HashMap<String, Object> paramsMap = new HashMap<>();
        // The stripped phone number is sent as the username.
        paramsMap.put("username", phoneNum);
        paramsMap.put("userType", "2");
        paramsMap.put("password", edit_password.getText().toString());
        RequestUtil.getInstance().post(ConfigServer.METHOD_LOGIN, paramsMap, new BaseRequestCallBack() {
            @Override
            public void onResponse(String json) {
                loginSuccess(json);
                dismissProgress();
            }

            @Override
            public void onFailure(Throwable t) {
                showToast("登录失败");
                dismissProgress();
            }
        });
    }

    /**
     * 微信登录(code换取accessToken)
     */
    private void loginWx(String authCode) {
        showProgress(false);
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("code", authCode);
        RequestUtil.getInstance().get(ConfigServer.METHOD_LOGIN_WX, paramsMap, new BaseRequestCallBack() {
            @Override
            public void onResponse(String json) {
                // Unlike the other logins, this response is parsed into a ResponseBean first, and
                // its object is cast to a String before use.
                ResponseBean responseBean = new ResponseBean();
                responseBean.init(json);
                String data = (String) responseBean.getObject();
                if (responseBean.checkSuccess()) {
                    loginSuccess(data);
                } else {
                    // Status "410" opens BindPhoneNumActivity with the returned id, using request
                    // code 2002 so onActivityResult can close this screen after binding; other
                    // failures show the server's info text.
                    if ("410".equals(responseBean.getStatus())) {
                        String id = OrgJsonUtil.optString(data, "id", "");
                        Bundle bundle = new Bundle();
                        bundle.putString("userId", id);
                        IntentUtil.gotoActivityForResult(activity, BindPhoneNumActivity.class, bundle, 2002);
                    } else {
                        showToast(responseBean.getInfo());
                    }
                }
                dismissProgress();
            }

            @Override
            public void onFailure(Throwable t) {
                showToast("登录失败");
                dismissProgress();
            }
        });
    }

    private void loginSuccess(String json) {
        // Success is detected by the substring "access_token" in the response; the token is stored
        // on the application singleton together with phoneNum and the current password field, and
        // this screen is replaced by MainActivity.
        if (json.contains("access_token")) {
            String access_token = OrgJsonUtil.optString(json, "access_token");
            UserInfoBean userInfoBean = new UserInfoBean();
            userInfoBean.setPhone(phoneNum);
            userInfoBean.setPassword(edit_password.getText().toString());
            userInfoBean.setAccess_token(access_token);
            ModuleBaseApplication.getInstance().setUserInfoBean(userInfoBean);
            IntentUtil.gotoActivityAndFinish(activity, MainActivity.class);
        } else {
            // Otherwise a non-empty resp_msg is shown when resp_code appears; in every other case
            // a generic failure toast is shown.
            if (json.contains("resp_code")) {
                String msg = OrgJsonUtil.optString(json, "resp_msg");
                if (!TextUtils.isEmpty(msg)) {
                    showToast(msg);
                    return;
                }
            }
            showToast("登录失败");
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed for both press and release, so it never closes this screen; all
        // other keys go to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
