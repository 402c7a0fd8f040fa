/*
 * Lets a signed-in user change their password using three password fields, each with an eye icon
 * that toggles masking, and a submit button. Tapping the button runs checkData, which stops at the
 * first rule that fails and shows a toast. Only when every rule passes does it hide the keyboard
 * and call resetPassword, which posts the old and new passwords. On success the cached user info
 * held by the application singleton takes the new password and the screen closes. On failure the
 * server's message is shown and the form stays open for another try.
 */
package com.fenriza.consumer.activity;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.EmptyCheckUtil;
import com.peldetra.modulecommon.utils.KeyboardUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.fenriza.consumer.R;

import java.util.HashMap;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity {

    private TitleView title_view;
    private EditText edit_password_old, edit_password_new, edit_password_new_re;
    private ImageView img_see_old, img_see_new, img_see_new_re;
    private Button btn_next;
    /**
     * Each flag records whether its field is masked now; all three start true, so the first tap on
     * an eye icon reveals that field's text.
     */
    private boolean isHiddenOld = true;
    private boolean isHiddenNew = true;
    private boolean isHiddenNewRe = true;

    @Override
    public int getContentViewId() {
        return R.layout.activity_change_password;
    }

    @Override
    public void findViews() {
        title_view = findViewByIds(R.id.title_view);
        img_see_old = findViewByIds(R.id.img_see_old);
        // The new-password views use the ids without "_old"; the ids ending in 2 belong to the
        // confirmation field.
        img_see_new = findViewByIds(R.id.img_see);
        img_see_new_re = findViewByIds(R.id.img_see2);
        btn_next = findViewByIds(R.id.btn_next);
        edit_password_old = findViewByIds(R.id.edit_password_old);
        edit_password_new = findViewByIds(R.id.edit_password);
        edit_password_new_re = findViewByIds(R.id.edit_password2);
    }

    @Override
    public void init(Bundle extras) {
        title_view.setTitle(getString(R.string.activity_change_password));
    }

    @Override
    public void widgetListener() {
        title_view.setLeftBtnImg();
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkData()) {
                    KeyboardUtil.hideKeyBord(btn_next);
                    resetPassword();
                }
            }
        });
        img_see_old.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHiddenOld) {
                    edit_password_old.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 显示密码
                    img_see_old.setImageResource(R.drawable.icon_see_ed);
                } else {
                    edit_password_old.setTransformationMethod(PasswordTransformationMethod.getInstance());// 隐藏密码
                    img_see_old.setImageResource(R.drawable.icon_see_ing);
                }
                // The flag is flipped only after the new transformation is applied, so it always
                // describes the state just set.
                isHiddenOld = !isHiddenOld;
                edit_password_old.postInvalidate();
                // Moving the cursor to the end of the text after the toggle lets typing continue
                // after the last character instead of wherever the caret was left.
                edit_password_old.setSelection(edit_password_old.getText().toString().length());
            }
        });
        img_see_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHiddenNew) {
                    edit_password_new.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 显示密码
                    img_see_new.setImageResource(R.drawable.icon_see_ed);
                } else {
                    edit_password_new.setTransformationMethod(PasswordTransformationMethod.getInstance());// 隐藏密码
                    img_see_new.setImageResource(R.drawable.icon_see_ing);
                }
                isHiddenNew = !isHiddenNew;
                edit_password_new.postInvalidate();
                edit_password_new.setSelection(edit_password_new.getText().toString().length());
            }
        });
        img_see_new_re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHiddenNewRe) {
                    edit_password_new_re.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 显示密码
                    img_see_new_re.setImageResource(R.drawable.icon_see_ed);
                } else {
                    edit_password_new_re.setTransformationMethod(PasswordTransformationMethod.getInstance());// 隐藏密码
                    img_see_new_re.setImageResource(R.drawable.icon_see_ing);
                }
                isHiddenNewRe = !isHiddenNewRe;
                edit_password_new_re.postInvalidate();
                edit_password_new_re.setSelection(edit_password_new_re.getText().toString().length());
            }
        });
    }

    /**
     * Checks run in a fixed order: old, new and confirmation fields must be non-empty, the two new
     * entries must match, then the new one must fit the format. Each failure shows one toast and
     * returns false, so the user sees only the first problem.
     */
    private boolean checkData() {
        if (EmptyCheckUtil.isEmpty(edit_password_old.getText().toString())) {
            ToastUtil.showToast(activity, getString(R.string.activity_change_password5));
            return false;
        }
        if (EmptyCheckUtil.isEmpty(edit_password_new.getText().toString())) {
            ToastUtil.showToast(activity, getString(R.string.activity_change_password7));
            return false;
        }
        if (EmptyCheckUtil.isEmpty(edit_password_new_re.getText().toString())) {
            ToastUtil.showToast(activity, getString(R.string.activity_change_password3));
            return false;
        }
        // The comparison is exact with no trimming, so "abc123" and "abc123 " count as a mismatch.
        if (!edit_password_new.getText().toString().equals(edit_password_new_re.getText().toString())) {
            ToastUtil.showToast(activity, getString(R.string.password_matching_error));
            return false;
        }
        // Accepts 6 to 12 ASCII letters or digits, but not all digits and not all letters. For
        // example, "abc123" passes, while "123456", "abcdef" and "ab1" (too short) fail. Only the
        // new password is tested because the match check above already tied the confirmation to
        // it.
        String reg = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,12}$";
        if (!edit_password_new.getText().toString().matches(reg)) {
            ToastUtil.showToast(activity, getString(R.string.activity_input_password_hint));
            return false;
        }
        return true;
    }

    /**
     * 重置密码
     */
    private void resetPassword() {
        showProgress();
        // The passwords are sent as the raw field text; only the emptiness check in checkData
        // filters them.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("currentUserId", "");
        params.put("oldPassword", edit_password_old.getText().toString());
        params.put("newPassword", edit_password_new.getText().toString());
        RequestUtil.getInstance().postJson(ConfigServer.METHOD_RESETPASSWORD, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data, String msg) {
                dismissProgress();
                showToast(msg);
                // The cached bean is null when no user info is stored, and then only the local
                // update is skipped; the screen still closes.
                UserInfoBean userInfoBean = ModuleBaseApplication.getInstance().getUserInfoBean();
                if (userInfoBean != null) {
                    userInfoBean.setPassword(edit_password_new.getText().toString());
                    ModuleBaseApplication.getInstance().setUserInfoBean(userInfoBean);
                }
                finishActivity();
            }

            @Override
            public void onFail(String statusCode, String errorMsg) {
                // The progress dialog is dismissed on both paths so a failed request does not
                // leave it on screen, and the form keeps its input for a retry.
                dismissProgress();
                showToast(errorMsg);
            }
        });
    }
}
