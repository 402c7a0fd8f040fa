/*
 * Collects a new password twice, validates it locally and posts it to the server. The button
 * handler runs checkData first and calls setPassword only when it returns true. setPassword shows
 * a progress indicator that both request callbacks dismiss. On success the cached user bean in the
 * application singleton gets its password flag set to "1" and the screen finishes, so the security
 * screen shows the password as set when it resumes. Two eye icons each toggle one field between
 * masked and plain text, each with its own hidden flag.
 */
package com.fenriza.consumer.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.EmptyCheckUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.fenriza.consumer.R;

import java.util.HashMap;
import java.util.Map;

public class SetPasswordActivity extends BaseActivity {

    private TitleView title_view;
    private Button btn_next;
    private ImageView img_see;
    private EditText edit_password, edit_password2;
    private String account, code;
    private int type;
    /**
     * Both start true, so the first tap on an eye icon switches its field to plain text.
     */
    private boolean isHidden = true, isHidden2 = true;
    private ImageView img_see2;
    private TextView txt_tips;


    @Override
    public void findViews() {
        title_view = findViewByIds(R.id.title_view);
        img_see = findViewByIds(R.id.img_see);
        img_see2 = findViewByIds(R.id.img_see2);
        btn_next = findViewByIds(R.id.btn_next);
        edit_password = findViewByIds(R.id.edit_password);
        edit_password2 = findViewByIds(R.id.edit_password2);
        txt_tips = findViewByIds(R.id.txt_tips);
    }

    @Override
    public void init(Bundle extras) {
        // Without extras, type stays 0 and account and code stay null rather than empty.
        if (null != extras) {
            type = extras.getInt(ConstantKey.INTENT_KEY_TYPE);
            account = extras.getString(ConstantKey.INTENT_KEY_ACCOUNT, "");
            code = extras.getString(ConstantKey.INTENT_KEY_CODE, "");
        }
        title_view.setTitle("设置密码");
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_set_password;
    }

    @Override
    public void widgetListener() {
        title_view.setLeftBtnImg();
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkData()) {
                    setPassword();
                }
            }
        });

        img_see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isHidden) {
                    //设置为可见的效果
                    edit_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    img_see.setImageResource(R.drawable.icon_see_ed);
                } else {
                    //设置为不可见效果
                    edit_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    img_see.setImageResource(R.drawable.icon_see_ing);
                }
                // Flipped only after the transformation and icon are applied, so the next tap
                // takes the opposite branch.
                isHidden = !isHidden;
                //重绘输入框
                edit_password.postInvalidate();
                //获取文本
                Editable etable = edit_password.getText();
                //设置光标位置 为文字长度
                Selection.setSelection(etable, etable.toString().length());
            }
        });
        // Mirrors the first toggle but uses the confirmation field and its own flag, so the two
        // fields are shown or masked independently.
        img_see2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isHidden2) {
                    //设置为可见的效果
                    edit_password2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    img_see2.setImageResource(R.drawable.icon_see_ed);
                } else {
                    //设置为不可见效果
                    edit_password2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    img_see2.setImageResource(R.drawable.icon_see_ing);
                }
                isHidden2 = !isHidden2;
                //重绘输入框
                edit_password2.postInvalidate();
                //获取文本
                Editable etable = edit_password2.getText();
                //设置光标位置 为文字长度
                Selection.setSelection(etable, etable.toString().length());
            }
        });
    }

    /**
     * 检查数据
     */
    private boolean checkData() {
        // Hidden first so an inline mismatch message from an earlier attempt does not linger when
        // the entries are fixed or fail a different check.
        txt_tips.setVisibility(View.GONE);
        if (EmptyCheckUtil.isEmpty(edit_password.getText().toString())) {
            ToastUtil.showToast(this, getString(R.string.please_input_password));
            return false;
        } else if (EmptyCheckUtil.isEmpty(edit_password2.getText().toString())) {
            ToastUtil.showToast(this, getString(R.string.repassword_empty_error));
            return false;
        } else if (!edit_password.getText().toString().equals(edit_password2.getText().toString())) {
            ToastUtil.showToast(this, getString(R.string.password_matching_error));
            txt_tips.setText("两次密码不一致");
            txt_tips.setVisibility(View.VISIBLE);
            return false;
        } else if (!edit_password.getText().toString().matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,12}$")) {
            ToastUtil.showToast(this, getString(R.string.activity_input_password_hint));
            return false;
        } else {
            return true;
        }
    }

    /**
     * 设置密码
     */
    private void setPassword() {
        showProgress();
        Map<String, Object> params = new HashMap<>();
        // Only the first field is sent, because checkData has already ensured the second equals
        // it.
        params.put("password", edit_password.getText().toString());
        RequestUtil.getInstance().postJson(ConfigServer.METHOD_SETPASSWORD, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object object, String desc) {
                dismissProgress();
                showToast(desc);
                // Updating the cached bean here, instead of re-fetching it, is what lets the
                // security screen's onResume and its password-row click see the password as set.
                UserInfoBean bean = ModuleBaseApplication.getInstance().getUserInfoBean();
                if (bean != null) {
                    bean.setIsSetPassword("1");
                    ModuleBaseApplication.getInstance().setUserInfoBean(bean);
                }
                finishActivity();
            }

            @Override
            public void onFail(String code, String desc) {
                // On failure the screen stays open with the entered values, so the user can retry.
                dismissProgress();
                showToast(desc);
            }
        });
    }
}
