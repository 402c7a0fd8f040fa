/*
 * Shows an account-and-security screen with a password-state row and a masked phone-number row.
 * findViews must run before init and widgetListener, because both use the row fields it fills.
 * onResume re-reads the user bean from the application singleton each time the screen returns, so
 * a password flag set to "1" by the set-password screen shows up here. The click listener relies
 * on that cached bean to choose between a confirm-then-change dialog and the set-password screen.
 */
package com.fenriza.consumer.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.utils.StringUtil;
import com.peldetra.modulecommon.utils.dialog.CustomDialog;
import com.peldetra.modulecommon.utils.dialog.DialogUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.peldetra.modulecommon.widget.view.CustomSettingItemView;
import com.fenriza.consumer.R;

/**
 * 安全中心
 */
public class SafeActivity extends BaseActivity {
    private TitleView titleview;
    private CustomSettingItemView view_pas;
    private CustomSettingItemView view_safe;
    /**
     * Snapshot of the application's user info taken in onResume. It stays null until the first
     * resume and may stay null if no user is stored, in which case both rows keep their init text.
     */
    private UserInfoBean bean;

    @Override
    public void findViews() {
        titleview = ((TitleView) findViewByIds(R.id.title_view));
        view_pas = findViewByIds(R.id.view_pas);
        view_safe = findViewByIds(R.id.view_safe);
    }

    @Override
    public void init(Bundle extras) {
        titleview.setTitle("账户与安全");
        // Provisional text only; onResume overwrites it whenever a user bean is present.
        view_pas.setContent("已设置");
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_safe;
    }

    @Override
    public void widgetListener() {
        titleview.setLeftBtnImg();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps that the utility flags as too fast are dropped before any
                // navigation.
                if (OtherUtils.getInstance().isFastClick(v)) return;
                switch (v.getId()) {
                    case R.id.view_pas:
                        // Only the exact string "1" counts as set; a null bean or any other value
                        // opens the set-password screen instead.
                        if (bean != null && "1".equals(bean.getIsSetPassword())) {
                            DialogUtil.showMessageDg(activity, "密码已设置，您是否需要修改密码", "", "暂不修改", StringUtil.makeColorText("修改密码", "#DBC982"), null, new CustomDialog.OnDialogClickListener() {
                                @Override
                                public void onClick(CustomDialog dialog, int index, Object object) {
                                    dialog.dismiss();
                                    IntentUtil.gotoActivity(activity, ChangePasswordActivity.class);
                                }
                            }, Gravity.CENTER);
                        } else {
                            IntentUtil.gotoActivity(activity, SetPasswordActivity.class);
                        }

                        break;
                    case R.id.view_safe:
                        IntentUtil.gotoActivity(activity, ChangePhoneNumActivity.class);
                        break;
                }
            }
        };

        view_pas.setOnClickListener(listener);
        view_safe.setOnClickListener(listener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume rather than once in init, so changes made by screens opened from
        // here are reflected on return.
        bean = ModuleBaseApplication.getInstance().getUserInfoBean();
        if (bean != null) {
            String phone = bean.getPhone();
            view_safe.setContent(StringUtil.phoneEncode(phone));
            if ("1".equals(bean.getIsSetPassword())) {
                view_pas.setContent("已设置");
            } else {
                view_pas.setContent("未设置");
            }
        }

    }

}
