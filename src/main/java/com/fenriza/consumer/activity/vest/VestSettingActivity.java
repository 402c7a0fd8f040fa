/*
 * Settings screen that shows the app version and the user's avatar, and handles avatar change,
 * agreement documents, the feedback screen and logout. An avatar change is a chain of steps. The
 * photo dialog starts the pick, and onActivityResult receives the image and compresses it.
 * fileUpload sends the file, and changeHeadImg saves the returned URL and updates the cached
 * UserInfoBean. Logout clears notifications and the push alias, finishes every activity, clears
 * the user info and opens LoginActivity.
 */
package com.fenriza.consumer.activity.vest;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.activity.WebBaseActivity;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.utils.ImgCompressUtil;
import com.peldetra.modulebase.utils.cache.Util;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.configs.CommonConstant;
import com.peldetra.modulecommon.utils.AppManagerUtil;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.NotificationUtil;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.utils.SystemUtil;
import com.peldetra.modulecommon.utils.dialog.CustomDialog;
import com.peldetra.modulecommon.utils.dialog.DialogUtil;
import com.peldetra.modulecommon.utils.dialog.SelectPhotoDialogUtil;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.peldetra.modulecommon.widget.AutoBgButton;
import com.peldetra.modulecommon.widget.TitleView;
import com.peldetra.modulecommon.widget.view.CustomSettingItemView;
import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.LoginActivity;
import com.fenriza.consumer.widget.TagAliasOperatorHelper;

import java.io.File;
import java.util.HashMap;

// 设置
public class VestSettingActivity extends BaseActivity {

    private AutoBgButton view_login_out;
    /**
     * view_check_update shows the version text set in init; the other three items open documents
     * or the feedback screen.
     */
    private CustomSettingItemView view_check_update, view_agreement,view_privacy, view_help;
    private ImageView img_portrait;
    // 拍照弹框
    private SelectPhotoDialogUtil selectPhotoDialogUtil;

    @Override
    public int getContentViewId() {
        return R.layout.activity_vest_setting;
    }

    @Override
    public void findViews() {
        // titleView is not declared in this class, so it is an inherited field filled here before
        // init uses it.
        titleView = findViewByIds(R.id.title_view);
        view_help = findViewByIds(R.id.view_help);
        img_portrait = findViewByIds(R.id.img_portrait);
        view_check_update = findViewByIds(R.id.view_check_update);
        view_login_out = findViewByIds(R.id.view_login_out);
        view_agreement = findViewByIds(R.id.view_agreement);
        view_privacy = findViewByIds(R.id.view_privacy);
    }

    @Override
    public void init(Bundle extras) {
        titleView.setTitle(R.string.activity_setting1);
        titleView.setLeftBtnImg(R.drawable.arrow_left_black);
        titleView.setTitleBgColor(R.color.color_F0F2F5);
        titleView.setTitleTxtColor(R.color.color_333);
        // The version name from SystemUtil is formatted into the activity_setting9 string
        // template.
        view_check_update.setContent(String.format(getString(R.string.activity_setting9), SystemUtil.getAppVersionName()));
        // Created once and kept, because onActivityResult asks this same instance to resolve the
        // picked image path.
        selectPhotoDialogUtil = new SelectPhotoDialogUtil(activity);
        // Requires a logged-in user, since the bean from ModuleBaseApplication is read with no
        // null check.
        UserInfoBean userInfoBean = ModuleBaseApplication.getInstance().getUserInfoBean();
        Util.loadImage(activity, userInfoBean.getHeadImgUrl(), img_portrait);
    }

    @Override
    public void widgetListener() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when OtherUtils reports a fast click on this view, so the switch
                // runs only for clicks it accepts.
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.img_portrait:
                        selectPhotoDialogUtil.selectPhoto();
                        break;
                    //用户协议
                    case R.id.view_agreement:
                        // The code is sent to selectByCode, which fetches that document from the
                        // server and shows it in a web page.
                        selectByCode("ym001");
                        break;
                    // 个人信息保护指引
                    case R.id.view_privacy:
                        selectByCode("ym005");
                        break;
                    //系统帮助
                    case R.id.view_help:
                        IntentUtil.gotoActivity(activity, VestFeedbackActivity.class);
                        break;
                    case R.id.view_login_out:
                        showLogout();
                        break;
                }
            }
        };
        img_portrait.setOnClickListener(onClickListener);
        view_agreement.setOnClickListener(onClickListener);
        view_privacy.setOnClickListener(onClickListener);
        view_help.setOnClickListener(onClickListener);
        view_check_update.setOnClickListener(onClickListener);
        view_login_out.setOnClickListener(onClickListener);
    }

    /**
     * Fetches the document for a server code and opens its "content" field in WebBaseActivity. No
     * progress is shown, and a failure is shown as a toast.
     */
    private void selectByCode(String type) {
        // The code is the only request parameter.
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", type);
        RequestUtil.getInstance().get(ConfigServer.CENTER_SELECT_BY_CODE, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String msg) {
                // The result is cast to a String and read as JSON, and its "content" value goes to
                // WebBaseActivity under INTENT_KEY_STRING.
                String content = OrgJsonUtil.optString((String) result, "content");
                Bundle bundle = new Bundle();
                bundle.putString(ConstantKey.INTENT_KEY_STRING, content);
                IntentUtil.gotoActivity(activity, WebBaseActivity.class, bundle);
            }

            @Override
            public void onFail(String code, String msg) {
                showToast(msg);
            }
        });
    }


    /**
     * 获取相册图片的结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful camera or gallery results start an upload; any other request code or a
        // cancelled pick skips straight to super.
        if (resultCode == RESULT_OK && (requestCode == CommonConstant.REQUEST_CODE_TAKE_PHOTO || requestCode == CommonConstant.REQUEST_CODE_CHOSE_PHOTO)) {
            // The dialog util maps the request code and intent data to a local image path.
            String imgPath = selectPhotoDialogUtil.onActivityResult(requestCode, data);
            // The compressed copy is uploaded, not the original image.
            String sourcePath = ImgCompressUtil.compressImg(activity, imgPath);
            fileUpload(sourcePath);
        }
        // Called in every case so the base class still sees each result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上传图片
     *
     * @param sourcePath
     */
    private void fileUpload(String sourcePath) {
        // On success this progress stays visible; changeHeadImg shows it again and dismisses it
        // when its own request ends.
        showProgress();
        // No text fields are sent, only the file part.
        HashMap<String, Object> paramTexts = new HashMap<>();
        // 上传多个文件以map<>形式获取，p1:file  p2:file分别代表key1 和key2
        HashMap<String, File> map = new HashMap<>();
        // The server receives the image under the form key "file".
        map.put("file", new File(sourcePath));

        RequestUtil.getInstance().upLoadFile(ConfigServer.METHOD_FILE_UPLOAD, paramTexts,
                map, null, new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object result, String msg) {
                        // The uploaded file's address is read from the "url" field of the JSON
                        // response and passed straight on to be saved as the avatar.
                        String headImgUrl = OrgJsonUtil.optString((String) result, "url");
                        changeHeadImg(headImgUrl);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        dismissProgress();
                        showToast(msg);
                    }
                });
    }


    /************* 修改头像 ***********/
    private void changeHeadImg(String headImgUrl) {
        showProgress();
        HashMap<String, Object> params = new HashMap<>();
        params.put("headImgUrl", headImgUrl);
        // The new URL is saved with a GET request, with headImgUrl as its only parameter.
        RequestUtil.getInstance().get(ConfigServer.METHOD_CHANGEHEADIMG, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String msg) {
                dismissProgress();
                showToast(msg);
                // The view and the cached user info change only after the server accepts the URL,
                // so on failure the old avatar stays.
                Util.loadImage(activity, headImgUrl, img_portrait);
                UserInfoBean userInfoBean = ModuleBaseApplication.getInstance().getUserInfoBean();
                userInfoBean.setHeadImgUrl(headImgUrl);
                // Writing the bean back to ModuleBaseApplication lets other screens that read it
                // get the new avatar URL.
                ModuleBaseApplication.getInstance().setUserInfoBean(userInfoBean);
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                showToast(msg);
            }
        });
    }


    /**
     * 登出提示
     */
    private void showLogout() {
        // Only the confirm button has a listener; the cancel listener is null.
        DialogUtil.showMessageDg(activity, "提示", getString(R.string.activity_setting7),
                getString(R.string.cancel), getString(R.string.sure), null,
                new CustomDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog, int button, Object data) {
                        dialog.dismiss();
                        //取消所有的通知
                        NotificationUtil.cancelAll();
                        //删除极光别名
                        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                        tagAliasBean.setAction(3);
                        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), 1, tagAliasBean);
                        //结束所有activity
                        AppManagerUtil.getAppManager().finishAllActivity();
                        //清空用户信息
                        ModuleBaseApplication.getInstance().setUserInfoBean(null);
                        // By now the user info is already null, so LoginActivity starts with no
                        // cached user.
                        IntentUtil.gotoActivityToTopAndFinish(activity, LoginActivity.class);
                    }
                });
    }

    /**
     * 监听手机的实体返回键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed on both down and up; finish runs only on the first down event,
        // so holding the key does not repeat it, and returning true keeps super from handling it
        // too.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                finish();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

}
