/*
 * Shows and edits the signed-in user's profile. onResume fills the phone (after
 * StringUtil.phoneEncode), the nickname and the portrait from the user bean held by
 * ModuleBaseApplication. The nickname row opens SetNickActivity for a result, and tapping the
 * portrait opens the photo picker. A taken or picked photo is compressed and uploaded, and the
 * returned url goes out in a second request. Only after that second request succeeds are the
 * portrait and the cached user bean updated. The progress dialog shown for the upload closes when
 * either request fails or when the second one succeeds.
 */
package com.fenriza.consumer.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.ImgCompressUtil;
import com.peldetra.modulebase.utils.cache.Util;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.configs.CommonConstant;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.StringUtil;
import com.peldetra.modulecommon.utils.dialog.SelectPhotoDialogUtil;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.fenriza.consumer.R;

import java.io.File;
import java.util.HashMap;

/**
 * 编辑资料
 */
public class UserInfoActivity extends BaseActivity {
    private TitleView titleview;
    private View view_nick;
    private TextView txt_phone;
    private TextView txt_nick;
    private ImageView img_portrait;
    /**
     * Created in init with this activity. The same instance opens the picker and later turns the
     * picker's result into a file path.
     */
    private SelectPhotoDialogUtil selectPhotoDialogUtil;


    @Override
    public void findViews() {
        titleview = findViewByIds(R.id.title_view);
        view_nick = this.findViewByIds(R.id.view_nick);
        txt_phone = this.findViewByIds(R.id.txt_phone);
        txt_nick = this.findViewByIds(R.id.txt_nick);
        img_portrait = this.findViewByIds(R.id.img_portrait);
    }

    @Override
    public void init(Bundle bundle) {
        titleview.setTitle("编辑资料");
        selectPhotoDialogUtil = new SelectPhotoDialogUtil(activity);
    }

    private void headImg(String headImgUrl) {
        Util.loadImage(activity, headImgUrl, img_portrait);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume rather than once in init, so a portrait changed while this screen
        // was hidden shows when it returns. Nothing is filled if no user bean is held.
        UserInfoBean userInfoBean = ModuleBaseApplication.getInstance().getUserInfoBean();
        if (userInfoBean != null) {
            String phone = userInfoBean.getPhone();
            txt_phone.setText(StringUtil.phoneEncode(phone));
            String nickname = userInfoBean.getNickname();
            // An empty or null nickname shows the placeholder 未设置. widgetListener compares against
            // this exact text to tell a real nickname from none.
            if (TextUtils.isEmpty(nickname)){
                txt_nick.setText("未设置");
            }else{
                txt_nick.setText(nickname);
            }
            headImg(userInfoBean.getHeadImgUrl());
        }
    }

    @Override
    public void widgetListener() {
        titleview.setLeftBtnImg();
        view_nick.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            String nick = txt_nick.getText().toString();
            // The placeholder is turned back into an empty string, so SetNickActivity gets ""
            // rather than 未设置 when no nickname is set.
            bundle.putString("nick", nick.equals("未设置") ? "" : nick);
            // Request code 2000 is matched by the case 2000 branch of onActivityResult.
            IntentUtil.gotoActivityForResult(activity, SetNickActivity.class, bundle, 2000);
        });
        img_portrait.setOnClickListener(view -> selectPhotoDialogUtil.selectPhoto());
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_userinfo;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results skip both branches but still reach super.onActivityResult below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 拍照 / 相册
                case CommonConstant.REQUEST_CODE_TAKE_PHOTO:
                case CommonConstant.REQUEST_CODE_CHOSE_PHOTO:
                    // The same dialog helper resolves the camera or gallery result to a local
                    // path. That path is compressed before it is uploaded.
                    String photoPath = selectPhotoDialogUtil.onActivityResult(requestCode, data);
                    //上传文件
                    final String compressImg = ImgCompressUtil.compressImg(activity, photoPath);
                    fileUpload(compressImg);
                    break;
                case 2000:
                    //昵称
                    if (data != null) {
                        // Shows the nickname from the "nick" extra, or an empty string when that
                        // extra is absent.
                        String nick = data.getExtras().getString("nick", "");
                        txt_nick.setText(nick);
                    }
                    break;

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上传附件
     */
    private void fileUpload(final String filePath) {
        // The dialog is not dismissed on upload success, because changeHeadImg's callbacks close
        // it.
        showProgress();

        HashMap<String, Object> hashMap = new HashMap<>();
        HashMap<String, File> mFile = new HashMap<>();
        // The image is sent under the form field name "file". The parameter map stays empty.
        mFile.put("file", new File(filePath));

        RequestUtil.getInstance().
                upLoadFile(ConfigServer.METHOD_FILE_UPLOAD,
                        hashMap, mFile, null, new HttpRequestCallBack() {


                            @Override
                            public void onSuccess(Object result, String msg) {
                                String json = (String) result;
                                // The reply is read as JSON, and its "url" field becomes the new
                                // head image address.
                                String url = OrgJsonUtil.optString(json, "url");

                                //更新头像
                                changeHeadImg(url);
                            }

                            @Override
                            public void onFail(String code, String msg) {
                                dismissProgress();
                                showToast(msg);

                            }

                        });
    }

    /**
     * Registers the uploaded image url as the user's head image with a GET request carrying
     * headImgUrl.
     */
    private void changeHeadImg(String headImgUrl) {

        showProgress();

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("headImgUrl", headImgUrl);
        RequestUtil.getInstance().get(ConfigServer.METHOD_CHANGEHEADIMG, hashMap, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String msg) {
                dismissProgress();
                showToast(msg);
                //设置头像
                headImg(headImgUrl);
                // The cached bean is updated only after the server accepts the change. Other
                // screens and the next onResume then show the new portrait.
                UserInfoBean userInfoBean = ModuleBaseApplication.getInstance().getUserInfoBean();
                userInfoBean.setHeadImgUrl(headImgUrl);
                ModuleBaseApplication.getInstance().setUserInfoBean(userInfoBean);
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                showToast(msg);
            }
        });
    }

}
