/*
 * Adds a bank card for withdrawals: the screen collects name, ID number, card number, bank phone
 * and SMS code, validates them, then posts a bind-card request with the card number encrypted. The
 * code button checks the phone, requests an SMS and runs a 60-second countdown that disables the
 * button until it ends or onDestroy cancels it. The camera icon asks for two permissions, opens a
 * camera screen that writes a photo to a timestamped path, and on a successful result runs bank
 * card OCR to fill the card number field. The agreement text fetches a URL by a fixed code and
 * opens it in a web screen.
 */
package com.fenriza.consumer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peldetra.modulebase.activity.WebBaseActivity;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.utils.DESHelper;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.configs.ConstantFile;
import com.peldetra.modulecommon.interfaces.OnRequestPermissionsCallBack;
import com.peldetra.modulecommon.utils.CountDownUtil;
import com.peldetra.modulecommon.utils.EmptyCheckUtil;
import com.peldetra.modulecommon.utils.FileUtil;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.utils.PermissionUtils;
import com.peldetra.modulecommon.utils.RegexUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.peldetra.modulecommon.widget.AutoBgButton;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.util.OcrUtil;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.BankCardListBean;
import com.fenriza.consumer.utils.TextWatcherFormat;
import com.fenriza.consumer.utils.ToolsUtil;

import java.io.File;
import java.util.HashMap;

/**
 * 提现-添加银行卡
 */
public class WithdrawAddBankCardActivity extends BaseActivity {

    private EditText edit_card_name;
    private EditText edit_card_idcard;
    private EditText edit_card_num;
    private EditText edit_phone;
    private EditText edit_code;
    private AutoBgButton btn_next;
    private TextView btn_code;
    private TextView txt_agreement;
    private View img_ocr;

    /**
     * Written by checkPhone and checkData with all spaces removed, and read by requestCheckCode
     * and addBank.
     */
    private String phoneNum;
    /**
     * Set in checkData with spaces removed, then encrypted by addBank before sending.
     */
    private String cardNo;
    /**
     * Created on the first startTimer call and reused after that; onDestroy cancels it and sets it
     * back to null.
     */
    private CountDownUtil countDownUtil = null;

    /**
     * 拍照回传文件
     */
    private String tempFilePath = "";

    @Override
    public void findViews() {
        titleView = findViewByIds(R.id.title_view);
        edit_card_name = findViewByIds(R.id.edit_card_name);
        edit_card_idcard = findViewByIds(R.id.edit_card_idcard);
        btn_code = findViewByIds(R.id.btn_code);
        btn_next = findViewByIds(R.id.btn_next);
        edit_phone = findViewByIds(R.id.edit_phone);
        edit_code = findViewByIds(R.id.edit_code);
        edit_card_num = findViewByIds(R.id.edit_card_num);
        txt_agreement = findViewByIds(R.id.txt_agreement);
        img_ocr = findViewByIds(R.id.img_ocr);

        // Formatting watchers are attached to the phone and card fields, and every read of those
        // fields strips spaces before the value is used.
        TextWatcherFormat.phoneFormat(edit_phone);
        TextWatcherFormat.bankFormat(edit_card_num);

    }

    @Override
    public void init(Bundle extras) {
        //初始化OCR
        OcrUtil.getInstance().initAccessTokenWithAkSk(activity.getApplicationContext());
        titleView.setTitle("提现申请");
    }

    @Override
    public void widgetListener() {
        titleView.setLeftBtnImg();
        //验证码
        btn_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that isFastClick reports as too quick are dropped, so one tap sends at most
                // one SMS request.
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                // Only a phone number that passes checkPhone sends the request, and checkPhone
                // also stores the phoneNum that the request reads.
                if (checkPhone()) {
                    requestCheckCode();
                }
            }
        });
        //跳转协议
        txt_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectByCode();
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                checkData();
            }
        });
        img_ocr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                checkPermission();
            }
        });
    }

    /**
     * 跳转协议
     */
    private void selectByCode() {
        HashMap<String, Object> params = new HashMap<>();
        // The fixed code "ym006" picks which server content is returned; the "content" field of
        // the response is used as the page URL.
        params.put("code", "ym006");
        RequestUtil.getInstance().get(ConfigServer.CENTER_SELECT_BY_CODE, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data, String msg) {
                // The response data is cast to String and parsed as JSON; the URL goes to
                // WebBaseActivity under INTENT_KEY_STRING.
                String url = OrgJsonUtil.optString((String) data, "content");
                Bundle bundle = new Bundle();
                bundle.putString(ConstantKey.INTENT_KEY_STRING, url);
                IntentUtil.gotoActivity(activity, WebBaseActivity.class, bundle);
            }

            @Override
            public void onFail(String code, String msg) {
                showToast(msg);
            }
        });
    }

    private boolean checkPhone() {

        // Trims the input and removes inner spaces, e.g. "138 0013 8000" becomes "13800138000",
        // then checks it is non-empty and matches the mobile regex.
        phoneNum = edit_phone.getText().toString().trim();
        phoneNum = phoneNum.replace(" ", "");
        if (EmptyCheckUtil.isEmpty(phoneNum)) {
            ToastUtil.showToast(this, getString(R.string.phone_empty));
            return false;
        }

        if (!RegexUtil.isMobile(phoneNum)) {
            ToastUtil.showToast(this, "请输入正确的手机号码");
            return false;
        }
        return true;
    }

    private void requestCheckCode() {

        // The progress dialog shown here is dismissed in both callbacks.
        showProgress();
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", phoneNum);

        RequestUtil.getInstance().get(ConfigServer.METHOD_SMS, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data, String msg) {
                // The countdown starts only after a successful request, so a failed request leaves
                // the button usable for a retry.
                startTimer();
                ToastUtil.showToast(activity, getResources().getString(R.string.get_code_success));
                dismissProgress();
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                showToast("code:" + code + "msg:" + msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancels the countdown before the activity is torn down so later ticks cannot update
        // btn_code.
        if (countDownUtil != null) {
            countDownUtil.cancel();
            countDownUtil = null;
        }
        super.onDestroy();
    }

    private void startTimer() {

        //创建CountDownUtil
        if (countDownUtil == null) {
            // The callback is created once; later calls reuse the same CountDownUtil and start it
            // again with 60,000 ms.
            countDownUtil = new CountDownUtil(new CountDownUtil.CountDownCallBack() {

                @Override
                public void onTick(long secondsUntilFinished) {
                    // Each tick locks the button and shows the seconds left, e.g. "59s".
                    btn_code.setEnabled(false);
                    btn_code.setClickable(false);
                    btn_code.setText((String.format("%ss", secondsUntilFinished)));
                }

                @Override
                public void onFinish() {
                    // When the countdown ends the button is enabled again and gets back its send
                    // label.
                    btn_code.setEnabled(true);
                    btn_code.setClickable(true);
                    btn_code.setText(R.string.security_code_send);
                }
            });
        }

        //开始倒数
        countDownUtil.start(60 * 1000L);
    }

    private void checkData() {
        // Checks run in a fixed order and the first failure shows a toast and stops; name and ID
        // number are only checked for being non-empty.
        cardNo = edit_card_num.getText().toString();
        cardNo = cardNo.replace(" ", "");
        if (TextUtils.isEmpty(edit_card_name.getText().toString())) {
            ToastUtil.showToast(this, "请输入姓名");
            return;
        }

        if (TextUtils.isEmpty(edit_card_idcard.getText().toString())) {
            ToastUtil.showToast(this, "请输入身份证号");
            return;
        }
        if (TextUtils.isEmpty(cardNo)) {
            ToastUtil.showToast(activity, "请输入卡号");
            return;
        }
        // The card number has spaces stripped, then must pass ToolsUtil.isBankCard.
        if (!ToolsUtil.isBankCard(cardNo)) {
            ToastUtil.showToast(activity, "请输入正确的卡号");
            return;
        }

        // The phone is read again here, so edits made after the SMS request are used; this path
        // only checks that it is non-empty, with no mobile regex.
        phoneNum = edit_phone.getText().toString().replace(" ", "");
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.showToast(activity, "请输入银行预留电话");
            return;
        }
        if (TextUtils.isEmpty(edit_code.getText().toString())) {
            ToastUtil.showToast(activity, getString(R.string.code_empty_error));
            return;
        }

        addBank();
    }

    private void addBank() {
        showProgress();
        HashMap<String, Object> params = new HashMap<>();
        // Only cardNo is encrypted with DESHelper; name, code, phone and ID number are sent as
        // entered, with opSource fixed at "3".
        params.put("opSource", "3");
        params.put("realName", edit_card_name.getText().toString());
        params.put("cardNo", DESHelper.encrypt(cardNo));
        params.put("code", edit_code.getText().toString());
        params.put("phone", phoneNum);
        params.put("idCard", edit_card_idcard.getText().toString());

        // The response is parsed as BankCardListBean, and on success the screen closes without
        // reading it.
        RequestUtil.getInstance().postJson(ConfigServer.METHOD_BINDCARD, params, new HttpRequestCallBack(BankCardListBean.class, true) {
            @Override
            public void onSuccess(Object data, String msg) {

                dismissProgress();
                finishActivity();
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                showToast(msg);
            }
        });
    }


    private void checkPermission() {
        // Asks for entries 3 and 5 of PermissionUtils.REQUEST_PERMISSIONS, and the callback tells
        // results apart by the string in data.
        String[] permissions = new String[]{
                PermissionUtils.REQUEST_PERMISSIONS[3],
                PermissionUtils.REQUEST_PERMISSIONS[5]
        };
        PermissionUtils.getInstance().requestPermission(activity, permissions, new OnRequestPermissionsCallBack() {
            @Override
            public void onResult(Object data, boolean isGranted) {
                LogUtil.i(data + "........." + isGranted);
                switch (String.valueOf(data)) {
                    // The combined result decides whether the camera opens; a denial only shows a
                    // toast.
                    case "android.permission.REQUEST_ALL":
                        if (isGranted) {
                            //打开拍照
                            goOcr();
                        } else {
                            showToast("权限被拒绝");
                        }

                        break;
                    // When write storage access is granted, FileUtil.createAllFile is called to
                    // create the app's files.
                    case "android.permission.WRITE_EXTERNAL_STORAGE":
                        if (isGranted) {
                            //创建文件
                            FileUtil.createAllFile();
                        }
                        break;
                }
            }
        });
    }

    private void goOcr() {
        //打开拍照界面
        tempFilePath = ConstantFile.PATH_IMAGES + System.currentTimeMillis() + ".jpg"; //拍照回传时的文件路径
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("outputFilePath", tempFilePath);
        // "bankCard" is passed as contentType, and request code 2010 is the one onActivityResult
        // checks.
        intent.putExtra("contentType", "bankCard");
        startActivityForResult(intent, 2010);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //拍照成功后的回调
        if (requestCode == 2010 && resultCode == Activity.RESULT_OK) {
            // Recognition runs only for request 2010 with RESULT_OK, and reads the photo from
            // tempFilePath set in goOcr.
            recBankCard(activity, tempFilePath);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 银行卡识别
     */
    private void recBankCard(Context context, String filePath) {
        // The progress dialog shown here is dismissed in both OCR callbacks.
        showProgress();
        BankCardParams param = new BankCardParams();
        param.setImageFile(new File(filePath));
        OCR.getInstance(context).recognizeBankCard(param, new OnResultListener<BankCardResult>() {
            @Override
            public void onResult(BankCardResult result) {
                // Logs the recognized card number, card type and issuing bank.
                LogUtil.i(String.format("卡号：%s\n类型：%s\n发卡行：%s",
                        result.getBankCardNumber(), result.getBankCardType().name(), result.getBankName()));
                // Only the card number is written to the field, so it passes through the bank
                // formatting watcher and the user can still check it before submitting.
                edit_card_num.setText(result.getBankCardNumber());
                dismissProgress();
            }

            @Override
            public void onError(OCRError error) {
                // On error the message is only logged; the card number field stays as it was.
                dismissProgress();
                LogUtil.i(error.getMessage());
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_withdraw_add_bank_card;
    }
}
