/*
 * Lets the user bind a bank card: they enter name, ID number, card number and reserved phone,
 * request an SMS code, and submit. The card number can also be filled by photographing the card
 * and running bank card OCR on the image. init reads the type and orderId extras, and addBank
 * branches on type. For "2", the newly bound card is then attached to orderId through
 * bindOrderCard, which reports RESULT_OK to the caller; any other type just finishes after
 * binding. The fields phoneNum, cardNum and tempFilePath carry values from a validation or camera
 * step to the request that follows it.
 */
package com.fenriza.consumer.activity.bank;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.peldetra.modulebase.activity.WebBaseActivity;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.event.MyProductEvent;
import com.peldetra.modulebase.utils.DESHelper;
import com.peldetra.modulebase.utils.eventbus.EventBusUtils;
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
import com.peldetra.modulecommon.widget.TitleView;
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
import java.util.ArrayList;
import java.util.HashMap;

public class AddBankCardActivity extends BaseActivity {
    private TitleView title_view;

    private TextView btn_code;

    private Button btn_next;
    private EditText edit_phone;
    private EditText edit_code;
    private EditText edit_card_num;
    private EditText edit_card_name;
    private EditText edit_card_idcard;

    /**
     * Any value other than "2" takes the plain bind-and-finish path in addBank; init overwrites
     * this with the "type" extra whenever extras exist.
     */
    private String type = "0";//2 订单绑定银行卡
    private String orderId = "";

    /**
     * Created lazily on the first successful SMS request and reused for later ones; cancelled and
     * cleared in onDestroy.
     */
    private CountDownUtil countDownUtil = null;
    /**
     * Space-free phone number, set by checkPhone or checkData and read by requestCheckCode and
     * addBank.
     */
    private String phoneNum;//手机号码
    private View img_ocr;
    /**
     * Card number with spaces removed, set in checkData just before addBank encrypts it.
     */
    private String cardNum;
    private TextView txt_agreement;

    @Override
    public int getContentViewId() {
        return R.layout.activity_add_bank_card;
    }

    @Override
    public void findViews() {
        title_view = findViewByIds(R.id.title_view);
        btn_code = findViewByIds(R.id.btn_code);
        btn_next = findViewByIds(R.id.btn_next);
        edit_phone = findViewByIds(R.id.edit_phone);
        edit_code = findViewByIds(R.id.edit_code);
        txt_agreement = findViewByIds(R.id.txt_agreement);
        edit_card_num = findViewByIds(R.id.edit_card_num);
        edit_card_name = findViewByIds(R.id.edit_card_name);
        edit_card_idcard = findViewByIds(R.id.edit_card_idcard);
        img_ocr = findViewByIds(R.id.img_ocr);
        // The phone and card fields get format watchers; every later read of either field strips
        // spaces before use.
        TextWatcherFormat.phoneFormat(edit_phone);
        TextWatcherFormat.bankFormat(edit_card_num);
    }

    @Override
    public void init(Bundle extras) {
        Bundle bundle = extras;
        if (bundle != null) {
            type = bundle.getString("type");
            orderId = bundle.getString("orderId");
        }

        // Starts the OCR access token setup up front, ahead of any scan launched from img_ocr.
        OcrUtil.getInstance().initAccessTokenWithAkSk(activity.getApplicationContext());

        title_view.setTitle("添加银行卡");
    }

    @Override
    public void widgetListener() {
        title_view.setLeftBtnImg();

        btn_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code, next and OCR buttons each drop rapid repeat taps via isFastClick; the
                // agreement link has no such guard.
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                // requestCheckCode sends phoneNum, so checkPhone must run first to fill and
                // validate it.
                if (checkPhone()) {
                    requestCheckCode();
                }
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

        txt_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectByCode();
            }
        });
    }

    /**
     * 获取代扣协议
     */
    private void selectByCode() {
        // Fetches the agreement content by a fixed code and opens it in WebBaseActivity under
        // INTENT_KEY_STRING; no progress dialog is shown, and a failure only toasts the server
        // message.
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", "ym006");
        RequestUtil.getInstance().get(ConfigServer.CENTER_SELECT_BY_CODE, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data, String msg) {
                String json = (String) data;
                String content = OrgJsonUtil.optString(json, "content");
                Bundle bundle = new Bundle();
                bundle.putString(ConstantKey.INTENT_KEY_STRING, content);
                IntentUtil.gotoActivity(activity, WebBaseActivity.class,bundle);
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    private boolean checkPhone() {
        // Trims the input, strips inner spaces and stores the result in phoneNum, then rejects it
        // with a toast if it is empty or fails RegexUtil.isMobile.
        phoneNum = edit_phone.getText().toString().trim();
        phoneNum = phoneNum.replace(" ", "");

        if (EmptyCheckUtil.isEmpty(phoneNum)) {
            ToastUtil.showToast(activity, getString(R.string.phone_empty));
            return false;
        }

        if (!RegexUtil.isMobile(phoneNum)) {
            ToastUtil.showToast(activity, "请输入正确的手机号码");
            return false;
        }

        return true;
    }

    /**
     * 发送验证码
     */
    private void requestCheckCode() {
        showProgress();

        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", phoneNum);

        // On success the one-minute resend countdown starts; on failure both the error code and
        // the message are shown.
        RequestUtil.getInstance().get(ConfigServer.METHOD_SMS, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data, String msg) {
                //倒计时
                startTimer();
                ToastUtil.showToast(activity, getResources().getString(R.string.get_code_success));
                dismissProgress();
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                dismissProgress();
                showToast("code:" + errorCode + "msg:" + errorMsg);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancelling the countdown keeps onTick and onFinish from touching btn_code after the
        // activity is gone.
        if (countDownUtil != null) {
            countDownUtil.cancel();
            countDownUtil = null;
        }

        super.onDestroy();
    }

    private void startTimer() {
        // Only one countdown object exists, so a later start reuses it rather than stacking
        // timers.
        if (countDownUtil == null) {
            countDownUtil = new CountDownUtil(new CountDownUtil.CountDownCallBack() {
                @Override
                public void onTick(long secondsUntilFinished) {
                    // The button stays disabled while ticking and shows the remaining seconds, so
                    // a value of 59 reads "59s"; onFinish restores the send label and re-enables
                    // it.
                    btn_code.setEnabled(false);
                    btn_code.setClickable(false);
                    btn_code.setText(String.format("%ss", secondsUntilFinished));
                }

                @Override
                public void onFinish() {
                    btn_code.setEnabled(true);
                    btn_code.setClickable(true);
                    btn_code.setText(R.string.security_code_send);
                }
            });
        }

        // 60 * 1000 = 60000 ms, a one-minute lockout before another code can be requested.
        countDownUtil.start(60 * 1000);
    }

    /**
     * 检测数据
     */
    private void checkData() {
        // Checks run in this order: name, ID number, card number, card format, phone, SMS code.
        // Each stops at the first failure with a toast. For example, "1234 5678" becomes
        // "12345678" before the empty and ToolsUtil.isBankCard checks.
        cardNum = edit_card_num.getText().toString();
        cardNum = cardNum.replace(" ", "");

        if (TextUtils.isEmpty(edit_card_name.getText().toString())) {
            ToastUtil.showToast(this, "请输入姓名");
            return;
        }

        if (TextUtils.isEmpty(edit_card_idcard.getText().toString())) {
            ToastUtil.showToast(this, "请输入身份证号");
            return;
        }

        if (TextUtils.isEmpty(cardNum)) {
            ToastUtil.showToast(this, "请输入卡号");
            return;
        }

        if (!ToolsUtil.isBankCard(cardNum)) {
            ToastUtil.showToast(this, "请输入正确的卡号");
            return;
        }

        // This path checks the phone only for emptiness, not against the mobile pattern used in
        // checkPhone.
        phoneNum = edit_phone.getText().toString().replace(" ", "");
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.showToast(this, "请输入银行预留电话");
            return;
        }

        if (TextUtils.isEmpty(edit_code.getText().toString())) {
            ToastUtil.showToast(this, getString(R.string.code_empty_error));
            return;
        }

        addBank();
    }

    /**
     * 添加银行
     */
    private void addBank() {
        showProgress();
        HashMap<String, Object> params = new HashMap<>();
        // Only the card number is encrypted with DESHelper; name, code, phone and ID number are
        // sent as entered.
        params.put("opSource", "3");
        params.put("realName", edit_card_name.getText().toString());
        params.put("cardNo", DESHelper.encrypt(cardNum));
        params.put("code", edit_code.getText().toString());
        params.put("phone", phoneNum);
        params.put("idCard", edit_card_idcard.getText().toString());

        // The response is cast to a list of BankCardListBean; for type "2", its first entry is the
        // card passed to bindOrderCard.
        RequestUtil.getInstance().postJson(ConfigServer.METHOD_BINDCARD, params, new HttpRequestCallBack(BankCardListBean.class, true) {
            @Override
            public void onSuccess(Object data, String msg) {
                if ("2".equals(type)) {
                    ArrayList<BankCardListBean> bankCardListBeans = (ArrayList<BankCardListBean>) data;

                    if (bankCardListBeans != null && bankCardListBeans.size() > 0) {
                        BankCardListBean bean = bankCardListBeans.get(0);

                        // The progress dialog stays up here and is dismissed by bindOrderCard's
                        // callbacks, so it covers both requests.
                        bindOrderCard(bean);
                    } else {
                        // A null or empty list leaves no card to attach, so the server message is
                        // shown and the screen stays open.
                        dismissProgress();
                        showToast(msg);
                    }
                } else {
                    // This path finishes without setResult, so a caller waiting for RESULT_OK does
                    // not receive it from here.
                    dismissProgress();
                    showToast(msg);
                    finishActivity();
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                dismissProgress();
                showToast(errorMsg);
            }
        });
    }

    private void checkPermission() {
        // Requests two entries of PermissionUtils.REQUEST_PERMISSIONS together.
        String[] permissions = {PermissionUtils.REQUEST_PERMISSIONS[3], PermissionUtils.REQUEST_PERMISSIONS[5]};

        PermissionUtils.getInstance().requestPermission(activity, permissions, new OnRequestPermissionsCallBack() {
            @Override
            public void onResult(Object permission, boolean result) {
                LogUtil.i(permission + "........." + result);

                // Only a true result for the "android.permission.REQUEST_ALL" key opens the
                // camera, and a false one shows a denial toast. A granted WRITE_EXTERNAL_STORAGE
                // also triggers FileUtil.createAllFile. Other keys are ignored.
                switch (String.valueOf(permission)) {
                    case "android.permission.REQUEST_ALL":
                        if (result) {
                            goOcr();
                        } else {
                            showToast("权限被拒绝");
                        }

                        break;

                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        if (result) {
                            FileUtil.createAllFile();
                        }

                        break;
                }
            }
        });
    }

    /**
     * Attaches the bound card's id to orderId. On success it posts MyProductEvent(2), sets
     * RESULT_OK and finishes, which lets BankCardListActivity finish in turn when it started this
     * screen for request 2016.
     */
    private void bindOrderCard(BankCardListBean bean) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("cardId", bean.getId());

        RequestUtil.getInstance().postJson(ConfigServer.BIND_ORDER_CARD, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data, String msg) {
                EventBusUtils.post(new MyProductEvent(2));
                dismissProgress();
                showToast(msg);
                setResult(RESULT_OK);
                finishActivity();
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                dismissProgress();
                showToast(errorMsg);
            }
        });
    }

    /**
     * Kept as a field because the camera result arrives later in onActivityResult, which needs the
     * same path to read the photo.
     */
    private String tempFilePath = "";

    private void goOcr() {
        // The timestamp in the name gives each capture its own file under PATH_IMAGES.
        tempFilePath = ConstantFile.PATH_IMAGES + System.currentTimeMillis() + ".jpg";

        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("outputFilePath", tempFilePath);
        intent.putExtra("contentType", "bankCard");
        // Request code 2010 must match the check in onActivityResult.
        startActivityForResult(intent, 2010);
    }

    //拍照
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or unrelated results skip recognition; super still runs for every result.
        if (requestCode == 2010 && resultCode == BaseActivity.RESULT_OK) {
            // 调用银行卡识别服务
            recBankCard(activity, tempFilePath);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void recBankCard(Context context, String filePath) {
        showProgress();
        BankCardParams param = new BankCardParams();
        // Recognition reads the photo saved by CameraActivity at tempFilePath.
        param.setImageFile(new File(filePath));

        OCR.getInstance(context).recognizeBankCard(param, new OnResultListener<BankCardResult>() {
            @Override
            public void onResult(BankCardResult result) {
                // The formatted summary of number, type and issuing bank is only logged; just the
                // number is written into the card field.
                String text = String.format("卡号：%s\n类型：%s\n发卡行：%s", result.getBankCardNumber(), result.getBankCardType().name(), result.getBankName());

                LogUtil.i(text);

                edit_card_num.setText(result.getBankCardNumber());

                dismissProgress();
            }

            @Override
            public void onError(OCRError error) {
                // Recognition errors are only logged, so the user sees the dialog close with the
                // card field unchanged.
                dismissProgress();
                LogUtil.i(error.getMessage());
            }
        });
    }

}
