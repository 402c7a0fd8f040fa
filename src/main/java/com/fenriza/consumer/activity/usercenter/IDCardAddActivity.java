/*
 * Lets a user supply both sides of an identity card and the matching personal details, then
 * submits them for identity verification. Photos come from a camera screen started for result.
 * onActivityResult compresses each shot, previews it and passes it to the OCR SDK in recIDCard,
 * whose recognized fields fill the form. The text inputs stay locked until the edit icon toggles
 * isEdit, and the sex and date pickers ignore taps while it is false. Pressing next runs
 * checkData, which stops at the first missing or invalid field; authentication then posts
 * everything with the images as Base64, and on success it updates the cached user and finishes
 * with RESULT_OK.
 */
package com.fenriza.consumer.activity.usercenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.utils.SPUtils;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulebase.weight.view.TimeWheelView4Dialog;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.configs.CommonConstant;
import com.peldetra.modulecommon.configs.ConstantFile;
import com.peldetra.modulecommon.interfaces.OnObjectCallBack;
import com.peldetra.modulecommon.interfaces.OnRequestPermissionsCallBack;
import com.peldetra.modulecommon.utils.DateUtil;
import com.peldetra.modulecommon.utils.FileUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.utils.PermissionUtils;
import com.peldetra.modulecommon.utils.ScreenUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.utils.dialog.CustomDialog;
import com.peldetra.modulecommon.utils.dialog.DialogUtil;
import com.peldetra.modulecommon.utils.dialog.SelectPhotoDialogUtil;
import com.peldetra.modulecommon.utils.glide.BitmapTransformation;
import com.peldetra.modulecommon.utils.glide.CropTransformation;
import com.peldetra.modulecommon.utils.glide.GlideUtil;
import com.peldetra.modulecommon.utils.glide.RoundedCornersTransformation;
import com.peldetra.modulecommon.utils.http.HttpOkUtil;
import com.peldetra.modulecommon.utils.imageutils.ImageCompressUtil;
import com.peldetra.modulecommon.utils.inputfilter.EmojiInputFilter;
import com.peldetra.modulecommon.widget.TitleView;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.util.OcrUtil;
import com.fenriza.consumer.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Screen for entering identity-card data. init uses title_view, which findViews assigns, and the
 * fields below carry the photo paths from the capture callbacks to the submit step.
 */
public class IDCardAddActivity extends BaseActivity {
    private static final String TAG = "IDCardAddActivity";

    /**
     * Which card side the pending capture is for: "1" means front, "2" means back, and empty means
     * none. The permission callback reads it to choose goOcrFront or goOcrBack, and
     * onActivityResult clears it.
     */
    private String selectPhotoType = "";
    /**
     * Local path of the front image. Empty means no front photo yet, which checkData rejects. It
     * is set either from the photo picker or from the compressed camera shot.
     */
    private String str_id_card_front = "";
    /**
     * Local path of the back image, kept under the same rules as the front path.
     */
    private String str_id_card_back = "";

    private TitleView title_view;
    private Button btn_next;


    private ImageView img_edit;
    private ImageView img_id_card_front;
    private ImageView img_id_card_back;

    /**
     * Form inputs filled by OCR or by hand. The sex, birthday and validity fields are TextViews,
     * set only through the picker dialogs or OCR results.
     */
    private EditText edit_name;
    private EditText edit_address;
    private EditText edit_id_card;
    private TextView txt_sex;
    private EditText edit_mz;
    private TextView txt_birthday;
    private TextView txt_validity_start;
    private TextView txt_validity_end;


    /**
     * While false, the four EditTexts cannot take focus and the sex and date fields ignore taps.
     * The edit icon flips it.
     */
    private boolean isEdit = false;
    private SelectPhotoDialogUtil selectPhotoDialogUtil;
    /**
     * Output path handed to the camera screen. onActivityResult compresses the file at this path
     * instead of reading a path from the returned Intent.
     */
    private String tempFilePath = "";


    @Override
    public void findViews() {
        title_view = findViewByIds(R.id.title_view);
        btn_next = findViewByIds(R.id.btn_next);


        img_edit = findViewByIds(R.id.img_edit);
        img_id_card_front = findViewByIds(R.id.img_id_card_front);
        img_id_card_back = findViewByIds(R.id.img_id_card_back);

        edit_name = findViewByIds(R.id.edit_name);
        edit_address = findViewByIds(R.id.edit_address);
        edit_id_card = findViewByIds(R.id.edit_id_card);
        txt_sex = findViewByIds(R.id.txt_sex);
        edit_mz = findViewByIds(R.id.edit_mz);
        txt_birthday = findViewByIds(R.id.txt_birthday);
        txt_validity_start = findViewByIds(R.id.txt_validity_start);
        txt_validity_end = findViewByIds(R.id.txt_validity_end);


        // Each filter list pairs a length cap with emoji blocking: 10 characters for name and
        // ethnicity, 100 for address. The sex field is capped at 1 character, which fits the
        // single-character values checkData accepts.
        edit_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10), new EmojiInputFilter()});
        edit_address.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100), new EmojiInputFilter()});
        edit_mz.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10), new EmojiInputFilter()});
        txt_sex.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1), new EmojiInputFilter()});


        // Each preview gets half the screen width after 40dp is subtracted. For example, if the
        // screen is 1080px and 40dp is 120px, w = (1080 - 120) / 2 = 480 and h = 480 * 0.61919504
        // ≈ 297 after truncation.
        int w = (int) ((ScreenUtil.getScreenWidthPx() - ScreenUtil.dip2px(40)) / 2.0f);
        int h = (int) ((ScreenUtil.getScreenWidthPx() - ScreenUtil.dip2px(40)) / 2.0f * 0.61919504f);

        // Mutates the views' existing layout params so both card previews get the same computed
        // size.
        img_id_card_front.getLayoutParams().width = w;
        img_id_card_front.getLayoutParams().height = h;

        img_id_card_back.getLayoutParams().width = w;
        img_id_card_back.getLayoutParams().height = h;

        // Applies the initial locked state, since isEdit starts false.
        setEditAble();
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_id_card_add;
    }

    @Override
    public void init(Bundle extras) {
        // Initialises the OCR SDK's access token with the application context, before any
        // recognition is requested from recIDCard.
        OcrUtil.getInstance().initAccessTokenWithAkSk(activity.getApplicationContext());
        // Kept as a field because onActivityResult hands the take-photo and choose-photo request
        // codes back to this helper to get the image path.
        selectPhotoDialogUtil = new SelectPhotoDialogUtil(activity);
        title_view.setTitle("身份认证");
    }

    @Override
    public void widgetListener() {
        title_view.setLeftBtnImg();
        // One listener serves all eight clickable views and dispatches on the view id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that isFastClick flags is dropped before any action runs.
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.btn_next:
                        checkData();
                        break;
                    case R.id.img_edit:
                        // Toggles editing; setEditAble then applies the new state to the four text
                        // inputs.
                        isEdit = !isEdit;
                        setEditAble();

                        break;
                    case R.id.txt_sex:
                        // The sex, birthday and validity pickers do nothing unless edit mode is
                        // on, which matches the locked text inputs.
                        if (!isEdit) {
                            return;
                        }
                        // Shows the sex options from the string array. The chosen item text is
                        // written as-is, and checkData later accepts only 男 or 女.
                        DialogUtil.showIosDialog(activity, null, activity.getResources().getStringArray(R.array.sex), 80, null, new CustomDialog.OnDialogClickListener() {
                            @Override
                            public void onClick(CustomDialog dialog, int position, Object content) {
                                dialog.dismiss();
                                txt_sex.setText((String) content);
                            }
                        });
                        break;
                    case R.id.txt_birthday:
                        if (!isEdit) {
                            return;
                        }
                        showSelectTimeDia(txt_birthday, "出生日期",false);
                        break;
                    case R.id.txt_validity_start:
                        if (!isEdit) {
                            return;
                        }
                        showSelectTimeDia(txt_validity_start, "起始日期",false);
                        break;
                    case R.id.txt_validity_end:
                        if (!isEdit) {
                            return;
                        }
                        // Only the end-date picker passes true as enabledForever. Elsewhere, an
                        // end text containing 长期 skips date parsing.
                        showSelectTimeDia(txt_validity_end, "截止日期",true);
                        break;
                    case R.id.img_id_card_front:
                        // Records the side before the permission request, because the permission
                        // result arrives later in a callback that reads it.
                        selectPhotoType = "1";
                        checkPermission();
                        break;
                    case R.id.img_id_card_back:
                        selectPhotoType = "2";
                        checkPermission();
                        break;
                    default:
                        break;
                }
            }
        };
        img_edit.setOnClickListener(listener);
        txt_sex.setOnClickListener(listener);
        btn_next.setOnClickListener(listener);
        img_id_card_front.setOnClickListener(listener);
        img_id_card_back.setOnClickListener(listener);
        txt_birthday.setOnClickListener(listener);
        txt_validity_start.setOnClickListener(listener);
        txt_validity_end.setOnClickListener(listener);


    }

    /**
     * 检查信息
     */
    private void checkData() {
        // Checks run in screen order and stop at the first failure with a toast, so each tap
        // reports only one problem. Both images are checked before any text field.
        if (TextUtils.isEmpty(str_id_card_front)) {
            ToastUtil.showToast(this, "请选择身份证正面照");
            return;
        }
        if (TextUtils.isEmpty(str_id_card_back)) {
            ToastUtil.showToast(this, "请选择身份证反面照");
            return;
        }
        if (TextUtils.isEmpty(edit_name.getText().toString())) {
            ToastUtil.showToast(this, "请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(edit_address.getText().toString())) {
            ToastUtil.showToast(this, "请输入身份证地址");
            return;
        }
        if (TextUtils.isEmpty(edit_id_card.getText().toString())) {
            ToastUtil.showToast(this, "请输入身份证号码");
            return;
        }
        if (TextUtils.isEmpty(txt_sex.getText().toString())) {
            ToastUtil.showToast(this, "请选择性别");
            return;
        }else if(!"男".equals(txt_sex.getText().toString())&&!"女".equals(txt_sex.getText().toString())){
            ToastUtil.showToast(this, "性别不对");
            return;
        }
        if (TextUtils.isEmpty(edit_mz.getText().toString())) {
            ToastUtil.showToast(this, "请输入民族");
            return;
        }
        if (TextUtils.isEmpty(txt_birthday.getText().toString())) {
            ToastUtil.showToast(this, "请选择出生日期");
            return;
        }
        if (TextUtils.isEmpty(txt_validity_start.getText().toString())) {
            ToastUtil.showToast(this, "请选择身份证有效期起始日期");
            return;
        }
        if (TextUtils.isEmpty(txt_validity_end.getText().toString())) {
            ToastUtil.showToast(this, "请选择身份证有效期截止日期");
            return;
        }

        // An end value containing 长期 is not a date, so the ordering check is skipped for it.
        if(!txt_validity_end.getText().toString().contains("长期")) {
            long compareTime = 0;
            // compareTime starts at 0. If parsing throws, it stays 0 and the check passes. Only a
            // positive result, which is treated as the start falling after the end, blocks
            // submission.
            try {
                compareTime = DateUtil.compareTime(txt_validity_start.getText().toString(), txt_validity_end.getText().toString(), "yyyy年MM月dd日");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (compareTime > 0) {
                showToast("身份证有效期起始日期必须小于截止日期");
                return;
            }
        }

        authentication();
    }

    /**
     * 身份认证
     */
    private void authentication() {
        // The progress indicator shown here is dismissed in both callbacks below.
        showProgress();
        HashMap<String, Object> map = new HashMap<>();
        map.put("address", edit_address.getText().toString());
        // Images are read from their local files and sent inline as Base64. Each name is the text
        // after the last slash, so /sdcard/a/b.jpg gives b.jpg.
        map.put("backIdentityImgBase64", ImageCompressUtil.file2Base64StrBy(str_id_card_back));
        map.put("backIdentityImgName", str_id_card_back.substring(str_id_card_back.lastIndexOf("/") + 1));
        // Displayed dates use the yyyy年MM月dd日 pattern and are sent as yyyyMMdd, with year, month
        // and day digits joined without separators.
        map.put("birthday", DateUtil.formatTime(txt_birthday.getText().toString(), "yyyy年MM月dd日", "yyyyMMdd"));
        if(!txt_validity_end.getText().toString().contains("长期")) {
            map.put("endTime", DateUtil.formatTime(txt_validity_end.getText().toString(), "yyyy年MM月dd日", "yyyyMMdd"));
        }else{
            // A 长期 end value is sent unchanged as endTime instead of a formatted date.
            map.put("endTime", txt_validity_end.getText().toString());
        }
        map.put("faceIdentityImgBase64", ImageCompressUtil.file2Base64StrBy(str_id_card_front));
        map.put("faceIdentityImgName", str_id_card_front.substring(str_id_card_front.lastIndexOf("/") + 1));
        map.put("idCard", edit_id_card.getText().toString());
        map.put("nation", edit_mz.getText().toString());
        map.put("realName", edit_name.getText().toString());

        // Sex is encoded as 1 for 男 and 0 for anything else; checkData has already limited the
        // value to 男 or 女.
        map.put("sex", txt_sex.getText().toString().equals("男") ? "1" : "0");
        map.put("startTime", DateUtil.formatTime(txt_validity_start.getText().toString(), "yyyy年MM月dd日", "yyyyMMdd"));

        LogUtil.i(DateUtil.getDate());
        LogUtil.i(DateUtil.getDate());
        LogUtil.d(TAG, "postJsonSync:" + ConfigServer.METHOD_AUTHENTICATION);
        // Headers come from RequestUtil for the same method name used as the endpoint.
        HttpOkUtil.getInstance().postJsonSync(ConfigServer.METHOD_AUTHENTICATION, map, RequestUtil.getHeaders(ConfigServer.METHOD_AUTHENTICATION), new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data, String msg) {
                dismissProgress();
                // On success the shared user bean gets audit status 4 plus the submitted name and
                // ID number. The bean is stored back on the application, and the caller receives
                // RESULT_OK.
                UserInfoBean userInfoBean = ModuleBaseApplication.getInstance().getUserInfoBean();
                userInfoBean.setAuditStatus("4");
                userInfoBean.setRealName(edit_name.getText().toString());
                userInfoBean.setIdCard(edit_id_card.getText().toString());
                ModuleBaseApplication.getInstance().setUserInfoBean(userInfoBean);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(String showCode, String showMsg) {
                dismissProgress();
                // Code 99889 is handled exactly like success. Any other failure logs the code and
                // shows the server message, leaving the form open so the user can submit again.
                if("99889".equals(showCode)) {
                    UserInfoBean userInfoBean = ModuleBaseApplication.getInstance().getUserInfoBean();
                    userInfoBean.setAuditStatus("4");
                    userInfoBean.setRealName(edit_name.getText().toString());
                    userInfoBean.setIdCard(edit_id_card.getText().toString());
                    ModuleBaseApplication.getInstance().setUserInfoBean(userInfoBean);
                    setResult(RESULT_OK);
                    finish();
                    return;
                }
                LogUtil.e("code:" + showCode + "\tmsg:" + showMsg);
                showToast(showMsg);
            }

        });
    }

    /**
     * 显示时间dialog
     */
    private void showSelectTimeDia(final TextView textView, final String title,boolean enabledForever) {
        // Builds a wheel date picker inside a CustomDialog. The chosen date comes back in the
        // callback map under the key date, as text that the birthday check parses with the
        // yyyy年MM月dd日 pattern.
        final CustomDialog dialog = new CustomDialog(activity);
        final TimeWheelView4Dialog v = new TimeWheelView4Dialog(activity, dialog, null, "", "",enabledForever);
        v.setTitle(title);
        v.setCallBack(new OnObjectCallBack<Map<String, Object>>() {
            @Override
            public void onResult(Map<String, Object> data) {
                try {
                    // A missing key or empty text leaves the target field unchanged.
                    if (data.containsKey("date")) {
                        String str = (String) data.get("date");
                        if (!TextUtils.isEmpty(str)) {
                            if (textView.getId() == R.id.txt_birthday) {
                                // The birthday must fall before today's date. Otherwise the field
                                // keeps its old value and a toast explains why.
                                if (DateUtil.compareTime(str, DateUtil.getDate("yyyy年MM月dd日"), "yyyy年MM月dd日") < 0) {
                                    textView.setText(str);
                                } else {
                                    showToast("出生日期必须小于当前日期");
                                }
                            }else if (textView.getId() == R.id.txt_validity_start) {
                                // A chosen start date is also stored through SPUtils under
                                // REAL_NAME_DATA, the same key the OCR back-side path writes.
                                SPUtils.putString(activity, ConstantKey.REAL_NAME_DATA,str);
                                textView.setText(str);
                            }else {
                                textView.setText(str);
                            }
                        }
                    }
                } catch (Exception e) {
                    // A parse failure from compareTime is swallowed, leaving the field unchanged.
                    e.printStackTrace();
                }
            }
        });
        // The picker view is attached before show, and the dialog width is adjusted only after it
        // is shown.
        dialog.createDialog(v, false);
        dialog.show();
        dialog.setDialogWidth(80, 0);

    }

    /**
     * 设置输入框可编辑
     */
    private void setEditAble() {
        // In the locked state the four inputs lose focusability and long-click, so neither typing
        // nor the paste menu works. OCR can still fill them through setText.
        if (!isEdit) {
            edit_name.setLongClickable(false);
            edit_name.setFocusable(false);
            edit_name.setFocusableInTouchMode(false);

            edit_address.setLongClickable(false);
            edit_address.setFocusable(false);
            edit_address.setFocusableInTouchMode(false);

            edit_id_card.setLongClickable(false);
            edit_id_card.setFocusable(false);
            edit_id_card.setFocusableInTouchMode(false);

            edit_mz.setLongClickable(false);
            edit_mz.setFocusable(false);
            edit_mz.setFocusableInTouchMode(false);


        } else {

            // The editable state also moves focus to the name field, so typing starts there.
            edit_name.setFocusable(true);
            edit_name.setFocusableInTouchMode(true);
            edit_name.requestFocus();
            edit_name.setLongClickable(true);
            edit_name.setFocusable(true);
            edit_name.setFocusableInTouchMode(true);

            edit_address.setLongClickable(true);
            edit_address.setFocusable(true);
            edit_address.setFocusableInTouchMode(true);

            edit_id_card.setLongClickable(true);
            edit_id_card.setFocusable(true);
            edit_id_card.setFocusableInTouchMode(true);

            edit_mz.setLongClickable(true);
            edit_mz.setFocusable(true);
            edit_mz.setFocusableInTouchMode(true);

        }
    }

    /**
     * Requests two entries of PermissionUtils.REQUEST_PERMISSIONS. The callback tells a combined
     * result, reported as android.permission.REQUEST_ALL, apart from an individual
     * WRITE_EXTERNAL_STORAGE result.
     */
    private void checkPermission() {
        String[] permissions = new String[2];
        permissions[0]= PermissionUtils.REQUEST_PERMISSIONS[3];
        permissions[1]= PermissionUtils.REQUEST_PERMISSIONS[5];
        PermissionUtils.getInstance().requestPermission(activity,permissions , new OnRequestPermissionsCallBack() {
            @Override
            public void onResult(Object object, boolean success) {
                LogUtil.i(object+"........."+success);
                String permission = String.valueOf(object);
                // Only the combined result opens the camera. Any selectPhotoType other than "1"
                // leads to the back capture.
                if (permission.equals("android.permission.REQUEST_ALL")) {
                    if(success) {
                        if (selectPhotoType.equals("1")) {
                            goOcrFront();
                        } else {
                            goOcrBack();
                        }
                    }else{
                        permissionTip();
                    }
                } else if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE") && success) {
                    // When storage permission is reported granted on its own,
                    // FileUtil.createAllFile runs.
                    FileUtil.createAllFile();
                }

            }
        });
    }
    /**
     * Shows a non-cancelable alert asking the user to enable camera and storage permissions. The
     * only way out is its positive button.
     */
    private void permissionTip() {
        /**
         *  请打开拍照权限
         */
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("权限提示");
        builder.setMessage("请您打开相机权限，存储权限");
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                builder.create().dismiss();
            }
        });
        builder.show();
    }

    /**
     * 身份证正面照
     */
    private void goOcrFront() {
        // Each capture writes to a fresh file under PATH_IMAGES, named by the current millisecond
        // time. Both sides use request code 2010, and onActivityResult reads contentType from the
        // returned Intent to tell the sides apart.
        tempFilePath = ConstantFile.PATH_IMAGES + System.currentTimeMillis() + ".jpg";
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("outputFilePath", tempFilePath);
        intent.putExtra("contentType", "IDCardFront");
        startActivityForResult(intent, 2010);
    }

    /**
     * 身份证反面照
     */
    private void goOcrBack() {
        // Same as goOcrFront except that contentType is IDCardBack. tempFilePath is overwritten,
        // so only the latest capture path is kept.
        tempFilePath = ConstantFile.PATH_IMAGES + System.currentTimeMillis() + ".jpg";
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("outputFilePath", tempFilePath);
        intent.putExtra("contentType", "IDCardBack");
        startActivityForResult(intent, 2010);
    }


    @Override
    protected boolean showTimeoutView() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving earlier photos and fields untouched.
        if (resultCode == RESULT_OK) {
            // 9003 / 9004: photo picked through SelectPhotoDialogUtil
            if (requestCode == CommonConstant.REQUEST_CODE_TAKE_PHOTO || requestCode == CommonConstant.REQUEST_CODE_CHOSE_PHOTO) {
                // Picked photos are previewed and stored without OCR, so the form fields must then
                // be filled by hand.
                String imageUrl = selectPhotoDialogUtil.onActivityResult(requestCode, data);
                BitmapTransformation[] transformation = new BitmapTransformation[2];
                // Both preview paths crop to a rectangle with ratio argument 1.615 and round the
                // corners by 2dp.
                transformation[0] = new CropTransformation(CropTransformation.CropType.RECTANGLE, 1.615f, -1, -1, -1);
                transformation[1] = new RoundedCornersTransformation(ScreenUtil.dip2px(2), 0);
                if (selectPhotoType.equals("1")) {
                    str_id_card_front = imageUrl;
                    GlideUtil.loadRoundImage(activity, imageUrl, img_id_card_front, transformation);
                } else if (selectPhotoType.equals("2")) {
                    str_id_card_back = imageUrl;
                    GlideUtil.loadRoundImage(activity, imageUrl, img_id_card_back, transformation);
                }
                // The side marker is cleared after each delivered picker result.
                selectPhotoType = "";
            } else if (requestCode == 2010) {
                if (data != null) {
                    String contentType = data.getStringExtra("contentType");
                    // The compressed copy of tempFilePath is what gets previewed, stored and sent
                    // to OCR. The returned Intent supplies only the side.
                    String filePath = ImageCompressUtil.compressImg(tempFilePath);
                    if (!TextUtils.isEmpty(contentType)) {
                        BitmapTransformation[] transformation = new BitmapTransformation[2];
                        transformation[0] = new CropTransformation(CropTransformation.CropType.RECTANGLE, 1.615f, -1, -1, -1);
                        transformation[1] = new RoundedCornersTransformation(ScreenUtil.dip2px(2), 0);
                        if ("IDCardFront".equals(contentType)) {
                            GlideUtil.loadRoundImage(activity, filePath, img_id_card_front, transformation);
                            str_id_card_front = filePath;
                            // The path is stored before recognition starts, so the image stays
                            // selected even if OCR fails.
                            recIDCard("front", filePath);
                        } else if ("IDCardBack".equals(contentType)) {
                            GlideUtil.loadRoundImage(activity, filePath, img_id_card_back, transformation);
                            str_id_card_back = filePath;
                            recIDCard("back", filePath);
                        }
                    }
                }
                selectPhotoType = "";
            }
        }
    }

    /**
     * Sends the image to the OCR SDK for the given side. Recognized fields overwrite the form only
     * when non-null: the front fills the identity fields and the back fills the validity dates.
     */
    private void recIDCard(final String idCardSide, final String filePath) {
        showProgress();
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(20);
        // Recognition is asynchronous. The progress indicator is dismissed in both onResult and
        // onError, and an error leaves the form as it was.
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                dismissProgress();
                if (result != null) {
                    LogUtil.json("123456", result.toString());
                    // The side comes from the captured argument, not from the result, so any value
                    // other than front is read as the back.
                    if (idCardSide.equals("front")) {
                        if (result.getName() != null) {
                            edit_name.setText(result.getName().toString());
                        }
                        if (result.getAddress() != null) {
                            edit_address.setText(result.getAddress().toString());
                        }
                        if (result.getGender() != null) {
                            txt_sex.setText(result.getGender().toString());
                        }
                        if (result.getEthnic() != null) {
                            edit_mz.setText(result.getEthnic().toString());
                        }
                        if (result.getIdNumber() != null) {
                            edit_id_card.setText(result.getIdNumber().toString());
                        }
                        if (result.getBirthday() != null) {
                            // OCR dates arrive as yyyyMMdd and are converted to the display
                            // pattern that checkData and authentication parse.
                            txt_birthday.setText(DateUtil.formatTime(result.getBirthday().toString(), "yyyyMMdd", "yyyy年MM月dd日"));
                        }
                    } else {
                        if (result.getSignDate() != null) {
                            txt_validity_start.setText(DateUtil.formatTime(result.getSignDate().toString(), "yyyyMMdd", "yyyy年MM月dd日"));
                            // The recognized start date is stored under REAL_NAME_DATA, as the
                            // manual picker does for its start date.
                            SPUtils.putString(activity, ConstantKey.REAL_NAME_DATA,txt_validity_start.getText().toString());
                        }
                        if (result.getExpiryDate() != null) {
                            txt_validity_end.setText(DateUtil.formatTime(result.getExpiryDate().toString(), "yyyyMMdd", "yyyy年MM月dd日"));
                        }
                    }
                }
            }

            @Override
            public void onError(OCRError error) {
                dismissProgress();
            }
        });


    }


}
