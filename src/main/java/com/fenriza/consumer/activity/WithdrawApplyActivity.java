/*
 * Shows the withdrawal form: the user picks a bank card from a bottom popup, enters an amount and
 * submits a withdrawal request. onResume clears the amount and fetches the balance, which sets the
 * hint and the upper limit checked on submit. Tapping the card row loads the card list: a
 * non-empty list fills the shared adapter and opens a half-screen popup over a dimmed window, and
 * an empty list opens the add-card screen. Picking an item sets bankCardId and closes the popup.
 * MoneyTextWatcher limits the amount's format and switches the submit button on or off.
 */
package com.fenriza.consumer.activity;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.ShareUrlsBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.peldetra.modulecommon.widget.AutoBgButton;
import com.peldetra.modulecommon.widget.TitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.WithdrawBankAdapter;
import com.fenriza.consumer.bean.BankCardListBean;

import java.util.ArrayList;
import java.util.HashMap;

public class WithdrawApplyActivity extends BaseActivity {

    private LinearLayout linear_add_bank;
    private TextView txt_bank_name, txt_bank_arrive;
    private EditText edit_amt;
    private TextView txt_all_amt;
    private AutoBgButton btn_withdraw;
    private TextView txt_withdraw_record;

    private WithdrawBankAdapter mAdapter;

    private PopupWindow popupWindow;
    private View popupView;
    /**
     * Available amount after dividing the server's "balance" by 100; it caps the amount on submit
     * and fills the hint and the "all" shortcut.
     */
    private double balance;
    /**
     * Null until an item is picked in the card popup; submit refuses to proceed while it is empty.
     */
    private String bankCardId;

    private ShareUrlsBean shareUrls;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_withdraw_apply;
    }

    @Override
    protected void findViews() {

        titleView = findViewByIds(R.id.title_view);

        linear_add_bank = findViewByIds(R.id.linear_add_bank);
        txt_bank_name = findViewByIds(R.id.txt_bank_name);
        txt_bank_arrive = findViewByIds(R.id.txt_bank_arrive);

        edit_amt = findViewByIds(R.id.edit_amt);
        txt_all_amt = findViewByIds(R.id.txt_all_amt);
        btn_withdraw = findViewByIds(R.id.btn_withdraw);
        txt_withdraw_record = findViewByIds(R.id.txt_withdraw_record);

        // Runs once on the still-empty field, so the button starts disabled at half opacity until
        // text is typed.
        validationOfDataLegality();
    }

    @Override
    protected void init(Bundle extras) {

        shareUrls = ModuleBaseApplication.getInstance().getShareUrls();

        ArrayList<BankCardListBean> list = new ArrayList<>();
        // The adapter starts empty and is reused for every popup; bankList only swaps its data, so
        // the item listener set in widgetListener keeps working.
        mAdapter = new WithdrawBankAdapter(list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the amount means no amount typed before leaving the screen survives a return;
        // the balance is then fetched again, as it may have changed.
        edit_amt.setText("");
        getAccountInfo();
    }

    @Override
    protected void widgetListener() {

        titleView.setLeftBtnImg();

        //添加银行卡
        linear_add_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bankList(view);
            }
        });

        //全部提现
        txt_all_amt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // String.valueOf keeps the double's own form, so a balance of 123.45 gives
                // "123.45" and 50.0 gives "50.0".
                edit_amt.setText(String.valueOf(balance));
            }
        });

        //提交申请
        btn_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: a card must be chosen, then the amount must be at most the
                // balance and at least 10. With a balance of 50, "60" and "5" are refused and "10"
                // is submitted.
                if (TextUtils.isEmpty(bankCardId)) {
                    showToast("请选择到账银行卡~");
                    return;
                }

                String amt = edit_amt.getText().toString();
                if (Double.valueOf(amt) > balance) {
                    showToast("提现金额不能大于余额~");
                    return;
                }


                if (Double.valueOf(amt) < 10) {
                    showToast("提现金额不能小于10元~");
                    return;
                }

                submitApply();
            }
        });

        //提现记录
        txt_withdraw_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                bundle.putString(ConstantKey.INTENT_KEY_STRING, shareUrls.getWithdrawal_list());
                IntentUtil.gotoActivity(activity, X5WebGameActivity.class, bundle);
            }
        });

        edit_amt.addTextChangedListener(new MoneyTextWatcher(edit_amt));

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

                BankCardListBean bean = mAdapter.getItem(position);

                bankCardId = bean.getId();

                // The label shows the bank name and the last four characters of the card number,
                // so a card ending in 5678 shows as "Name(5678)".
                txt_bank_name.setText(bean.getBankName() + "(" + bean.getCardNo().substring(bean.getCardNo().length() - 4) + ")");

                Drawable drawable = getResources().getDrawable(R.drawable.icon_yinhangk);

                txt_bank_name.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                txt_bank_name.setCompoundDrawablePadding(8);

                txt_bank_arrive.setText("15个工作日到账");

                // Records the picked position so the adapter can mark it, then redraws every row
                // so the old selection is cleared.
                mAdapter.setPosition(position);
                mAdapter.notifyDataSetChanged();

                // Dismissing also fires the popup's dismiss listener, which restores window
                // brightness.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * 验证提交按钮是否可用
     */
    private void validationOfDataLegality() {

        // The button is enabled exactly when the field holds any text; format is checked only on
        // submit.
        boolean isEnable = !TextUtils.isEmpty(edit_amt.getText().toString());

        btn_withdraw.setEnabled(isEnable);
        btn_withdraw.setAlpha(isEnable ? 1 : 0.5f);
    }

    /**
     * 获取账户余额
     */
    private void getAccountInfo() {

        showProgress();

        HashMap<String, Object> params = new HashMap<>();
        RequestUtil.getInstance().post(ConfigServer.RECEIVE_WITHDRAWAL_GET_ACCOUNT_INFO, params,
                new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object results, String resultString) {

                        // A missing "balance" field falls back to "0", giving a balance of 0.
                        String value = OrgJsonUtil.optString((String) results, "balance", "0");

                        // The server value is divided by 100, so "12345" becomes 123.45.
                        balance = Double.valueOf(value) / 100;

                        edit_amt.setHint("可提现到卡" + balance + "元");

                        dismissProgress();
                    }

                    @Override
                    public void onFail(String errorCode, String message) {
                        dismissProgress();
                        showToast("code:" + errorCode + "msg:" + message);
                    }
                });
    }


    /**
     * 可用银行卡列表
     */
    private void bankList(final View view) {

        HashMap<String, Object> params = new HashMap<>();
        RequestUtil.getInstance().post(ConfigServer.METHOD_GETCARDLIST, params,
                new HttpRequestCallBack(BankCardListBean.class, true) {
                    @Override
                    public void onSuccess(Object results, String resultString) {

                        ArrayList<BankCardListBean> list = (ArrayList<BankCardListBean>) results;
                        // An empty or null list opens the add-card screen instead of showing an
                        // empty popup.
                        if (list != null && list.size() > 0) {

                            mAdapter.setNewData(list);

                            //popupWindow
                            addBankPopup(view);

                            //背景变暗
                            lightOff();

                        } else {
                            //去添加新银行卡
                            IntentUtil.gotoActivity(activity, WithdrawAddBankCardActivity.class);
                        }
                        dismissProgress();
                    }

                    @Override
                    public void onFail(String errorCode, String message) {
                        dismissProgress();
                        showToast("code:" + errorCode + "msg:" + message);
                    }
                });
    }

    /**
     * 提交申请
     */
    private void submitApply() {

        showProgress();

        HashMap<String, Object> params = new HashMap<>();
        // The amount is sent as the typed string, not as the parsed double.
        params.put("amount", edit_amt.getText().toString());
        params.put("bankCardId", bankCardId);

        RequestUtil.getInstance().postJson(ConfigServer.RECEIVE_WITHDRAWAL_SUBMIT_APPLY, params,
                new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object results, String resultString) {

                        // The returned id is passed with the withdrawal-detail URL so the detail
                        // page can show this request.
                        String id = OrgJsonUtil.optString((String) results, "id");

                        Bundle bundle = new Bundle();
                        bundle.putString("id", id);
                        bundle.putString(ConstantKey.INTENT_KEY_STRING, shareUrls.getWithdrawal_detail());
                        IntentUtil.gotoActivity(activity, WebShareActivity.class, bundle);

                        dismissProgress();
                    }

                    @Override
                    public void onFail(String errorCode, String message) {
                        dismissProgress();
                        showToast("code:" + errorCode + "msg:" + message);
                    }
                });

    }

    /**
     * 编辑文本监听
     */
    private class MoneyTextWatcher implements TextWatcher {
        /**
         * The field this watcher rewrites; calling setText from inside the callbacks fires them
         * again on the new text.
         */
        private EditText editText;
        /**
         * Allowed digits after the decimal point; two unless setDigits changes it.
         */
        private int digits = 2;

        public MoneyTextWatcher(EditText editText) {
            this.editText = editText;
        }

        public MoneyTextWatcher setDigits(int d) {
            this.digits = d;
            return this;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().contains(".")) {
                // Extra decimals are cut off and the cursor moved to the end: "12.345" becomes
                // "12.34".
                if (s.length() - 1 - s.toString().indexOf(".") > digits) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + digits + 1);
                    editText.setText(s);
                    editText.setSelection(s.length());
                }
            }
            // A lone "." is turned into "0." with the cursor after the point.
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                editText.setText(s);
                editText.setSelection(2);
            }

            // A leading zero may only be followed by ".", so "05" is cut back to "0" while "0.5"
            // is kept.
            if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    editText.setText(s.subSequence(0, 1));
                    editText.setSelection(1);
                    return;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Runs on every change, including ones made by onTextChanged, so the button state
            // follows the final text.
            validationOfDataLegality();

            // Typed text is shown at size 50; an empty field drops to size 15 and gets the balance
            // hint back.
            if (!TextUtils.isEmpty(s)) {
                editText.setTextSize(50);
            } else {
                editText.setTextSize(15);
                editText.setHint("可提现到卡" + balance + "元");
            }
        }
    }

    /**
     * 弹出新增银行卡页
     */
    private void addBankPopup(View view) {

        WindowManager wm = this.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // The popup is half the screen height, so a 1920-pixel-high display gives a 960-pixel
        // popup.
        int height = metrics.heightPixels;

        // Each opening inflates a new view and builds a new PopupWindow, replacing the fields from
        // any earlier opening.
        popupView = View.inflate(activity, R.layout.popub_add_bank, null);

        RecyclerView recyclerView = popupView.findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter);

        popupWindow =
                new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, height / 2);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // 恢复屏幕亮度
                lightTon();
            }
        });

        // A background drawable with focusable and outside-touchable set lets a touch outside the
        // popup or the back key dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 从底部滑入
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1,
                Animation.RELATIVE_TO_PARENT, 0);
        // The view slides from one full parent height below its place up to its final position,
        // speeding up over 200 ms.
        ta.setInterpolator(new AccelerateInterpolator());
        ta.setDuration(200);

        // 设置按钮事件

        popupView.findViewById(R.id.txt_cancel).setOnClickListener((View v) -> {
            // dismiss already runs the dismiss listener, so brightness is restored whichever way
            // the popup closes.
            popupWindow.dismiss();
            // 恢复屏幕亮度
            lightTon();
        });

        // Opening the add-card screen also closes the popup; the new card shows up the next time
        // the list is loaded.
        popupView.findViewById(R.id.relative_add_bank).setOnClickListener((View v) -> {
            IntentUtil.gotoActivity(activity, WithdrawAddBankCardActivity.class);
            popupWindow.dismiss();
            // 恢复屏幕亮度
            lightTon();
        });

        // The popup sits at the bottom of the window that holds the tapped view, and the slide-in
        // starts after it is shown.
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        popupView.startAnimation(ta);
    }

    /**
     * 屏幕变暗
     */
    private void lightOff() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Window alpha 0.3 dims the whole activity behind the popup; lightTon sets it back to 1.
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
    }

    /**
     * 屏幕变亮
     */
    private void lightTon() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the popup window from staying attached after the activity is
        // destroyed.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupView = null;
    }
}
