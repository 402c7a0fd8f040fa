/*
 * Shows the user's profile summary and the state of each verification step, and opens the screen
 * that matches a tapped row. initData runs on every onResume and reads the app-wide UserInfoBean
 * again, so edits made on other screens show up on return. Each status field picks an "ok" or "no"
 * icon for its hint text and hides that text once the step is done. The same status strings decide
 * in the click listener whether a row opens anything. The back key is handled here to just finish
 * the activity.
 */
package com.fenriza.consumer.activity.usercenter;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.utils.SPUtils;
import com.peldetra.modulebase.utils.cache.Util;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.widget.TitleView;
import com.fenriza.consumer.R;

public class UserCenterActivity extends BaseActivity {

    private ImageView img_photo;//头像
    private TextView txt_phone;//手机号码
    private TextView txt_id_card;//身份证
    private TextView txt_loan_info;//贷款
    private TextView txt_base_info;//个人基本信息
    private TextView txt_property;//资产信息
    private TextView txt_credit;//资信信息


    private View view_id_card;//身份证
    private View view_loan_info;//贷款
    private View view_base_info;//个人基本信息
    private View view_property;//资产信息
    private View view_credit;//资信信息

    private View view_material;//资料信息

    /**
     * Snapshot of the app-wide user info, refreshed in initData and read by the click listener; it
     * stays null if the application has no user info.
     */
    private UserInfoBean bean;

    @Override
    public void findViews() {
        titleView = findViewByIds(R.id.title_view);

        img_photo = findViewByIds(R.id.img_photo);
        txt_phone = findViewByIds(R.id.txt_phone);
        txt_id_card = findViewByIds(R.id.txt_id_card);
        txt_loan_info = findViewByIds(R.id.txt_loan_info);
        txt_base_info = findViewByIds(R.id.txt_base_info);
        txt_property = findViewByIds(R.id.txt_property);
        txt_credit = findViewByIds(R.id.txt_credit);

        view_id_card = findViewByIds(R.id.view_id_card);
        view_loan_info = findViewByIds(R.id.view_loan_info);
        view_base_info = findViewByIds(R.id.view_base_info);
        view_property = findViewByIds(R.id.view_property);
        view_credit = findViewByIds(R.id.view_credit);

        view_material = findViewByIds(R.id.view_material);
        // Applies the digit font at start-up; initData sets the typeface again on each refresh,
        // depending on whether a nickname exists.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/number.ttf");
        txt_phone.setTypeface(font);
    }

    @Override
    public void init(Bundle extras) {
        titleView.setTitle("用户中心");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing in onResume, and not only in init, picks up changes made by the edit screens
        // this activity opens.
        initData();
    }

    private void initData() {
        bean = ModuleBaseApplication.getInstance().getUserInfoBean();

        if (bean != null) {
            String phone = bean.getPhone();
            // Masks the middle four of eleven digits, e.g. 13812345678 becomes 138****5678; other
            // strings are left unchanged.
            phone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");

            // Without a nickname the masked phone is shown in the number font; with one, the
            // nickname is shown and the typeface is reset to the default.
            if (TextUtils.isEmpty(bean.getNickname())) {
                Typeface font = Typeface.createFromAsset(getAssets(), "fonts/number.ttf");
                txt_phone.setTypeface(font);
                txt_phone.setText(phone);
            } else {
                txt_phone.setTypeface(null);
                txt_phone.setText(bean.getNickname());
            }
            Util.loadImage(activity, bean.getHeadImgUrl(), img_photo);

            // Both icons are loaded once per refresh and shared by every status row below.
            Drawable dwOk = getResources().getDrawable(R.drawable.con2_icon_ok);
            Drawable dwNo = getResources().getDrawable(R.drawable.con2_icon_no);
            // ID verification counts as done only when the audit status is "4"; the hint text is
            // then hidden, and any other value shows it with the "no" icon.
            if ("4".equals(bean.getAuditStatus())) {
                txt_id_card.setVisibility(View.GONE);
                txt_id_card.setCompoundDrawablesWithIntrinsicBounds(dwOk, null, null, null);
            } else {
                txt_id_card.setVisibility(View.VISIBLE);
                txt_id_card.setCompoundDrawablesWithIntrinsicBounds(dwNo, null, null, null);
            }

            // This sets txt_loan_info from the base-info status, but the loan-status block below
            // runs later and sets it again, so that block decides what this view finally shows.
            if ("1".equals(bean.getBaseInfoStatus())) {
                txt_loan_info.setVisibility(View.GONE);
                txt_loan_info.setCompoundDrawablesWithIntrinsicBounds(dwOk, null, null, null);
            } else {
                txt_loan_info.setVisibility(View.VISIBLE);
                txt_loan_info.setCompoundDrawablesWithIntrinsicBounds(dwNo, null, null, null);
            }

            if ("1".equals(bean.getBaseInfoStatus())) {
                txt_base_info.setVisibility(View.GONE);
                txt_base_info.setCompoundDrawablesWithIntrinsicBounds(dwOk, null, null, null);
            } else {
                txt_base_info.setVisibility(View.VISIBLE);
                txt_base_info.setCompoundDrawablesWithIntrinsicBounds(dwNo, null, null, null);
            }

            // The asset, credit and loan rows follow the same rule: a status of "1" hides the
            // hint, and any other value, including null, shows it with the "no" icon.
            if ("1".equals(bean.getAssetInfoStatus())) {
                txt_property.setVisibility(View.GONE);
                txt_property.setCompoundDrawablesWithIntrinsicBounds(dwOk, null, null, null);
            } else {
                txt_property.setVisibility(View.VISIBLE);
                txt_property.setCompoundDrawablesWithIntrinsicBounds(dwNo, null, null, null);
            }

            if ("1".equals(bean.getCreditInfoStatus())) {
                txt_credit.setCompoundDrawablesWithIntrinsicBounds(dwOk, null, null, null);
                txt_credit.setVisibility(View.GONE);
            } else {
                txt_credit.setVisibility(View.VISIBLE);
                txt_credit.setCompoundDrawablesWithIntrinsicBounds(dwNo, null, null, null);
            }

            // Runs after the base-info block above, so txt_loan_info ends up reflecting the loan
            // status.
            if ("1".equals(bean.getLoanInfoStatus())) {
                txt_loan_info.setCompoundDrawablesWithIntrinsicBounds(dwOk, null, null, null);
                txt_loan_info.setVisibility(View.GONE);
            } else {
                txt_loan_info.setVisibility(View.VISIBLE);
                txt_loan_info.setCompoundDrawablesWithIntrinsicBounds(dwNo, null, null, null);
            }
        }
    }

    @Override
    public void widgetListener() {
        titleView.setLeftBtnImg();
        // Opens the profile editor; the changes show up here through the onResume refresh.
        titleView.setRightBtnTxt("编辑资料", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                IntentUtil.gotoActivity(activity, UserInfoActivity.class);
            }
        });


        // One listener serves all six rows and tells them apart by view id; rapid repeat taps are
        // dropped first.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                int id = v.getId();
                if (id == R.id.view_id_card) {//身份证
                    if (bean != null) {
                        // A status of "4" opens the verified ID view, and any other value opens
                        // the ID entry screen; nothing opens when bean is null.
                        if ("4".equals(bean.getAuditStatus())) {//不需要编辑
                            IntentUtil.gotoActivity(activity, IDCardAuthActivity.class);
                        } else {
                            IntentUtil.gotoActivity(activity, IDCardAddActivity.class);
                        }
                    }
                } else if (id == R.id.view_loan_info) {//填写贷款信息
                    if (bean != null && "1".equals(bean.getLoanInfoStatus())) {
                        // Prefers the application's last order id, sent as "lastOrderId"; if that
                        // is empty, the order stored in SPUtils under the user id is sent as
                        // "orderId", defaulting to "".
                        String orderId = ModuleBaseApplication.getInstance().getLastOrderId();
                        String order = SPUtils.getString(activity, ModuleBaseApplication.getInstance().getUserInfoBean().getUserId(), "");
                        Bundle bundle = new Bundle();
                        if (!TextUtils.isEmpty(orderId)) {
                            bundle.putString("lastOrderId", orderId);
                        } else {
                            bundle.putString("orderId", order);
                        }
                        IntentUtil.gotoActivity(activity, InfoStartEditActivity.class, bundle);
                    }
                } else if (id == R.id.view_base_info) {
                    // The base, asset and credit rows open their editors only when the matching
                    // status is "1"; otherwise a tap does nothing.
                    if (bean != null && "1".equals(bean.getBaseInfoStatus())) {
                        IntentUtil.gotoActivity(activity, InfoFirstEditActivity.class);
                    }
                } else if (id == R.id.view_property) {
                    if (bean != null && "1".equals(bean.getAssetInfoStatus())) {
                        IntentUtil.gotoActivity(activity, InfoSecondEditActivity.class);
                    }
                } else if (id == R.id.view_credit) {
                    if (bean != null && "1".equals(bean.getCreditInfoStatus())) {
                        IntentUtil.gotoActivity(activity, InfoThirdEditActivity.class);
                    }
                } else if (id == R.id.view_material) {
                    // The materials screen opens without any status check.
                    IntentUtil.gotoActivity(activity, MaterialDataActivity.class);
                }
            }
        };

        view_id_card.setOnClickListener(listener);
        view_base_info.setOnClickListener(listener);
        view_loan_info.setOnClickListener(listener);
        view_property.setOnClickListener(listener);
        view_credit.setOnClickListener(listener);
        view_material.setOnClickListener(listener);
    }

    /**
     * 监听返回按钮
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed on both press and release, but finish runs only on the
            // first press; a held key's repeats do not call it again.
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                this.finish();
            }
            // Returning true keeps the base class from handling the back key as well.
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    protected boolean showTimeoutView() {
        LogUtil.d("-------UserCenterActivity timeout");
        // Logs the call and returns false to the base class.
        return false;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_user_center;
    }
}
