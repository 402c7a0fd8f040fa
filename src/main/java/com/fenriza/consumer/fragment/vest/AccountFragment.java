/*
 * Shows the user's account page: each time the fragment resumes, the avatar and nickname views are
 * refilled from the application-wide user info. Three rows open member authentication, a
 * customer-service prompt, or settings. findViews binds the views that onResume and widgetListener
 * later read, so it must run before either of them. The service row goes through showCall, whose
 * positive button hands a fixed number to callPhone, which opens the dialer instead of placing the
 * call.
 */
package com.fenriza.consumer.fragment.vest;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.utils.cache.Util;
import com.peldetra.modulecommon.baseclass.BaseFragment;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.vest.MemberAuthenticationActivity;
import com.fenriza.consumer.activity.vest.VestSettingActivity;

/**
 *
 * 我的
 */
public class AccountFragment extends BaseFragment {

    private ImageView iv_avatar;
    private TextView txt_account;
    /**
     * The three tappable rows, each given exactly one click listener in widgetListener.
     */
    private RelativeLayout relative_member, relative_service, relative_setting;

    public static AccountFragment getInstance() {
        return new AccountFragment();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_account;
    }

    @Override
    protected void findViews() {
        iv_avatar = findViewByIds(R.id.iv_avatar);
        txt_account = findViewByIds(R.id.txt_account);
        relative_member = findViewByIds(R.id.relative_member);
        relative_service = findViewByIds(R.id.relative_service);
        relative_setting = findViewByIds(R.id.relative_setting);

    }

    @Override
    protected void init(Bundle arguments) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume instead of once in init, so a nickname or avatar changed on another
        // screen shows when the user comes back. userInfo is not null-checked, so the application
        // must already hold user info before this page resumes.
        UserInfoBean userInfo = ModuleBaseApplication.getInstance().getUserInfoBean();
        txt_account.setText(userInfo.getNickname());
        Util.loadImage(activity, userInfo.getHeadImgUrl(), iv_avatar);
    }

    @Override
    protected void widgetListener() {
        relative_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.gotoActivity(activity,MemberAuthenticationActivity.class);
            }
        });
        relative_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCall();
            }
        });
        relative_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               IntentUtil.gotoActivity(activity,VestSettingActivity.class);
            }
        });
    }

    /**
     * Builds a two-button prompt. The positive button starts the dialer with the service number,
     * and the neutral button only closes the prompt. builder.show() creates and displays the
     * dialog in one call.
     */
    private void showCall(){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("是否要联系客服");
        builder.setPositiveButton("拨打客服电话", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callPhone("0000-00000000");
                        builder.create().dismiss();
                    }
                }
        );
        builder.setNeutralButton("暂不联系", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
               builder.create().dismiss();
            }
        });
        builder.show();
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves the user to press call, so
     * no call permission is needed. The number gets the tel: scheme so that Uri.parse yields a
     * phone Uri.
     */
    private void callPhone(String phoneNum){
        Intent intentPhone = new Intent(Intent.ACTION_DIAL);
        intentPhone.setData(Uri.parse("tel:"+phoneNum));
        startActivity(intentPhone);
    }
}
