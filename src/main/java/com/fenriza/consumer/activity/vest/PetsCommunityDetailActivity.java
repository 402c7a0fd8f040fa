/*
 * Shows the detail page for one pet-community entry. init reads a name, a title and an image
 * resource id from the launch extras, picks one of six text resources from the title and name, and
 * loads the image. Tapping the contact button opens a consult dialog, and its right button passes
 * the entered text to subInfo. subInfo posts that text as the phone field to the submit endpoint,
 * with a progress indicator that is dismissed in both the success and the failure callback.
 */
package com.fenriza.consumer.activity.vest;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.utils.glide.GlideUtil;
import com.peldetra.modulecommon.widget.AutoBgButton;
import com.fenriza.consumer.R;
import com.fenriza.consumer.widget.VestConsultDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * @describe : 萌宠社区 的详情 页
 */
public class PetsCommunityDetailActivity extends BaseActivity {

    private ImageView iv_avatar;
    private TextView txt_name, txt_content;
    private AutoBgButton btn_contact;
    /**
     * Empty defaults let the comparisons and setText work when no extras arrive, but a Bundle
     * without these keys still overwrites them with null.
     */
    private String name = "", title = "";
    private int resId;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pets_community_detail;
    }

    @Override
    protected void findViews() {
        titleView = findViewByIds(R.id.title_view);
        iv_avatar = findViewByIds(R.id.iv_avatar);
        txt_name = findViewByIds(R.id.txt_name);
        txt_content = findViewByIds(R.id.txt_content);
        btn_contact = findViewByIds(R.id.btn_contact);
    }

    @Override
    protected void init(Bundle extras) {
        if (extras != null) {
            name = extras.getString("name");
            title = extras.getString("title");
            // Bundle.getInt yields 0 when the key is missing.
            resId = extras.getInt("resId");
        }
        titleView.setLeftBtnImg(R.drawable.arrow_left_black);
        titleView.setTitleBgColor(R.color.color_F0F2F5);
        titleView.setTitleTxtColor(R.color.color_333);

        txt_name.setText(name);
        // Any title other than the dog-community one, including null, selects the cat texts.
        // Within each group, any name other than the first two, again including null, falls
        // through to the third text. For example, the dog title with name "《萌宠育苗》" shows
        // dog_yumiao.
        if ("狗狗社区".equals(title)) {
            if ("《萌宠美容》".equals(name)) {
                txt_content.setText(R.string.dog_meirong);
            } else if ("《萌宠育苗》".equals(name)) {
                txt_content.setText(R.string.dog_yumiao);
            } else {
                txt_content.setText(R.string.dog_tijian);
            }
        } else {
            if ("《萌宠美容》".equals(name)) {
                txt_content.setText(R.string.cat_meirong);
            } else if ("《萌宠育苗》".equals(name)) {
                txt_content.setText(R.string.cat_yumiao);
            } else {
                txt_content.setText(R.string.cat_tijian);
            }
        }
        GlideUtil.loadImage(activity, resId, iv_avatar);
    }


    @Override
    protected void widgetListener() {
        btn_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取定制服务
                initDialog();

            }
        });
    }

    /**
     * A new dialog is built on each tap. Both buttons dismiss it, and only the right button goes
     * on to submit.
     */
    private void initDialog() {
        VestConsultDialog dialog = new VestConsultDialog(activity);
        dialog.setOnClickBottomListener(new VestConsultDialog.OnClickBottomListener() {
            @Override
            public void onLeftClick() {
                dialog.dismiss();
            }

            @Override
            public void onRightClick(String str) {
                // The dialog is closed before the request starts, so it is gone whether the submit
                // later succeeds or fails.
                dialog.dismiss();
                //提交
                subInfo(str);
            }
        }).show();
    }

    /**
     * Only the phone value is sent, and the dialog's string is passed through as given with no
     * check here.
     */
    private void subInfo(String phone) {
        //提交
        showProgress();
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        RequestUtil.getInstance().postJson(ConfigServer.SUB_INFO, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data, String msg) {
                // Dismissing in both callbacks pairs each showProgress with one dismiss, whichever
                // way the request ends.
                dismissProgress();
                ToastUtil.showToast(activity, "提交成功");
            }

            @Override
            public void onFail(String errCode, String errorMsg) {
                dismissProgress();
                showToast(errorMsg);
            }
        });
    }


}
