/*
 * Edits the user's nickname and hands the new value back to the caller. The field starts with the
 * "nick" launch extra, limited to 18 characters and filtered for emoji. Tapping "完成" in the title
 * bar checks that the field is not empty, hides the keyboard and sends the nickname to the server.
 * On success, the app-wide UserInfoBean is updated and the activity finishes with RESULT_OK and a
 * "nick" extra. Two other controls only clear the field.
 */
package com.fenriza.consumer.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.EmptyCheckUtil;
import com.peldetra.modulecommon.utils.KeyboardUtil;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.utils.StringUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.utils.inputfilter.EmojiInputFilter;
import com.peldetra.modulecommon.widget.TitleViewWhite;
import com.fenriza.consumer.R;

import java.util.HashMap;

public class SetNickActivity extends BaseActivity {
    private View img_clean;
    private EditText edit_nick;
    private Button btn_next;
    private TitleViewWhite title_view;


    /**
     * Set from the launch intent's "nick" extra; without one the field starts empty.
     */
    private String nick = "";


    @Override
    public void setStatusBarColorAndAlpha(int color, int alpha) {
        // Ignores the requested colour and always passes R.color.white to the base, keeping the
        // alpha the caller gave.
        super.setStatusBarColorAndAlpha(R.color.white, alpha);
    }

    @Override
    public void findViews() {
        title_view = findViewByIds(R.id.title_view);
        btn_next = findViewByIds(R.id.btn_next);
        edit_nick = findViewByIds(R.id.edit_nick);
        img_clean = findViewByIds(R.id.img_clean);
        // These filters also apply to setText, so the prefilled nickname goes through the same
        // length limit and emoji filter as typed input.
        InputFilter[] filters = {new InputFilter.LengthFilter(18), new EmojiInputFilter()};
        edit_nick.setFilters(filters);
    }

    @Override
    public void init(Bundle extras) {
        if (extras != null) {
            nick = extras.getString("nick", "");
        }
        title_view.setTitle("修改昵称");
        edit_nick.setText(nick);
        // Puts the cursor after the prefilled text; this is skipped when there is no nickname to
        // place it after.
        if (!TextUtils.isEmpty(nick)) {
            edit_nick.setSelection(nick.length());
        }
    }


    @Override
    public void widgetListener() {
        title_view.setLeftBtnImg();
        title_view.setRightBtnTxt(StringUtil.makeColorText("完成", "#3478F6"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped whenever OtherUtils reports a fast click, which
                // keeps double taps from sending two requests.
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                if (checkData()) {
                    KeyboardUtil.hideKeyBord(viewParent);
                    changeNickname();
                }

            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                // Only clears the field; unlike img_clean, it leaves the keyboard open.
                edit_nick.setText("");
            }
        });
        img_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                KeyboardUtil.hideKeyBord(viewParent);
                edit_nick.setText("");
            }
        });
    }


    /**
     * 校验昵称数据
     */
    private boolean checkData() {
        // An empty field shows a prompt and stops the save before any progress dialog or request.
        if (EmptyCheckUtil.isEmpty(edit_nick.getText().toString())) {
            ToastUtil.showToast(this, "请输入昵称");
            return false;
        }
        return true;
    }

    /**
     * 修改昵称
     */
    private void changeNickname() {
        // The progress dialog is closed in both callbacks, so it disappears on success and on
        // failure alike.
        showProgress();
        HashMap<String, Object> params = new HashMap<>();
        params.put("nickname", edit_nick.getText().toString());
        RequestUtil.getInstance().get(ConfigServer.METHOD_CHANGE_NICKNAME, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object entity, String msg) {
                dismissProgress();
                // The field is read again when the reply arrives, and that text is written into
                // the shared bean so other screens see the new nickname.
                UserInfoBean userInfoBean = ModuleBaseApplication.getInstance().getUserInfoBean();
                userInfoBean.setNickname(edit_nick.getText().toString());
                ModuleBaseApplication.getInstance().setUserInfoBean(userInfoBean);
                Bundle bundle = new Bundle();
                bundle.putString("nick", edit_nick.getText().toString());
                Intent intent = new Intent();
                intent.putExtras(bundle);
                // setResult has to run before the activity finishes, or the caller will not
                // receive the "nick" extra.
                setResult(RESULT_OK, intent);
                finishActivity();
                showToast(msg);
            }

            @Override
            public void onFail(String errorCode, String msg) {
                dismissProgress();
                // On failure the screen stays open with its text unchanged, so the user can try
                // again.
                showToast(msg);
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_set_nick;
    }
}
