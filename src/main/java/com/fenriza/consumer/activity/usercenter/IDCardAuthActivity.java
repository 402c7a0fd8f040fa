/*
 * Shows the signed-in user's identity details: real name, masked phone number, masked ID number
 * and head image, all taken from the user held by ModuleBaseApplication. Nothing is filled in
 * init. The views are set in onResume, so they are refreshed each time the screen returns to the
 * front, and they stay as laid out when no user is stored.
 */
package com.fenriza.consumer.activity.usercenter;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.utils.cache.Util;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.widget.TitleView;
import com.fenriza.consumer.R;

/** 身份验证 */
public class IDCardAuthActivity extends BaseActivity {

    private TitleView                         title_view;
    private ImageView                         img_photo;
    private TextView                          txt_id_no, txt_id_name, txt_phone;
    @Override
    public int getContentViewId() {
        return R.layout.activity_idcard_auth;
    }

    @Override
    public void findViews() {
        title_view = findViewByIds(R.id.title_view);
        img_photo = findViewByIds(R.id.img_photo);
        txt_id_name = findViewByIds(R.id.txt_id_name);
        txt_id_no = findViewByIds(R.id.txt_id_no);
        txt_phone = findViewByIds(R.id.txt_phone);
    }

    @Override
    public void init(Bundle extras) {

    }

    @Override
    public void onResume() {
        super.onResume();
        UserInfoBean userInfoBean = ModuleBaseApplication.getInstance().getUserInfoBean();
        if (userInfoBean != null) {
            // Keeps the first three and last four digits of an 11-digit run, e.g. 12345678901
            // becomes 123****8901; text without such a run is left unchanged.
            String phone = userInfoBean.getPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            // Same masking for an 18-digit run, keeping six leading and four trailing digits, so
            // the middle eight become four asterisks.
            String idCard = userInfoBean.getIdCard().replaceAll("(\\d{6})\\d{8}(\\d{4})", "$1****$2");
            txt_phone.setText(phone);
            txt_id_no.setText(idCard);
            txt_id_name.setText(userInfoBean.getRealName());
            Util.loadImage(activity, userInfoBean.getHeadImgUrl(), img_photo);
        }
    }

    /** 事件监听 */
    @Override
    public void widgetListener() {
        title_view.setLeftBtnImg();
    }
}
