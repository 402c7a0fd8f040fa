/*
 * Shows a loan request's opening details (nickname, amount, loan kind and purpose) loaded from the
 * server, and in editing modes lets the user change them and move on to the next edit screen.
 * `init` reads the mode and order ids from the extras, seeds the two loan kinds and calls
 * `selectOrderById`, whose response fills the fields and preselects a kind. The next button runs
 * `addUserInfoByDict`, which validates the input, stores the purpose in `ReleaseApplication` and
 * starts `InfoFirstEditActivity` for a result with the collected JSON. A successful result closes
 * this screen with RESULT_OK as well. Mode "0" is view-only: fields cannot be focused, the button
 * and counter are hidden and grid taps do nothing.
 */
package com.fenriza.consumer.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulebase.weight.TextWatcherImpl;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.EmptyCheckUtil;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.KeyboardUtil;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.utils.inputfilter.EmojiInputFilter;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.fenriza.consumer.R;
import com.fenriza.consumer.ReleaseApplication;
import com.fenriza.consumer.adapter.DictListAdapter;
import com.fenriza.consumer.bean.DictBean;
import com.fenriza.consumer.view.MatchingStartItemView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 1.修改详情
 * 2.从聊天界面跳过来的信息修改，显示参考详情，提交保存数据
 * 3.聊天界面跳过来的信息创建，显示参考详情，提交保存数据，不保存草稿，不编辑
 */
public class InfoStartEditActivity extends BaseActivity {

    private TitleView title_view;
    private Button btn_next;
    private EditText edit_explain;
    private TextView txt_explain;
    private EditText edit_loan_name;
    private EditText edit_loan_money;
    private EditText edit_loan_period;
    private LinearLayout view_type_par;
    private GridView grid_view_type;

    /**
     * Backs the loan-kind grid; each entry's selected flag is what `addUserInfoByDict` reads to
     * find the chosen kind.
     */
    private ArrayList<DictBean> arrayListType = new ArrayList<>();
    private DictListAdapter adapterType;

    /**
     * Read from the "type" extra. Any value other than "0" enables editing, and "2" and "3" also
     * make `addUserInfoByDict` use request code 2013 instead of 2003.
     */
    private String type = "0";// 0不编辑，1编辑跳下一步2编辑返回列表
    private String orderId;
    /**
     * When non-empty, this id is loaded instead of `orderId`.
     */
    private String lastOrderId;

    @Override
    public int getContentViewId() {
        return R.layout.activity_info_start_edit;
    }

    @Override
    public void findViews() {
        title_view = findViewByIds(R.id.title_view);
        btn_next = findViewByIds(R.id.btn_next);

        edit_explain = findViewByIds(R.id.edit_explain);
        txt_explain = findViewByIds(R.id.txt_explain);
        edit_loan_name = findViewByIds(R.id.edit_loan_name);
        edit_loan_money = findViewByIds(R.id.edit_loan_money);
        edit_loan_period = findViewByIds(R.id.edit_loan_period);
        view_type_par = findViewByIds(R.id.view_type_par);
        grid_view_type = findViewByIds(R.id.grid_view_type);
        // Caps the nickname at 18 characters and runs `EmojiInputFilter` on every insertion, typed
        // or pasted.
        edit_loan_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18), new EmojiInputFilter()});
    }

    @Override
    public void init(Bundle bundle) {
        // The adapter holds `arrayListType`, so entries added later show up after
        // `notifyDataSetChanged`.
        if (adapterType == null) {
            arrayListType = new ArrayList<>();
            adapterType = new DictListAdapter(activity, arrayListType);
            grid_view_type.setAdapter(adapterType);
        }

        if (bundle != null) {
            // Missing keys fall back to view-only mode "0" and empty order ids.
            type = bundle.getString("type", "0");
            orderId = bundle.getString("orderId", "");
            lastOrderId = bundle.getString("lastOrderId", "");
        }

        // In view-only mode the purpose text cannot be edited or selected; `setEditAble` locks the
        // amount and period fields.
        if ("0".equals(type)) {
            edit_explain.setEnabled(false);
            edit_explain.setLongClickable(false);
            edit_explain.setTextIsSelectable(false);
            btn_next.setVisibility(View.GONE);
            txt_explain.setVisibility(View.GONE);
        } else {
            btn_next.setVisibility(View.VISIBLE);
            txt_explain.setVisibility(View.VISIBLE);
        }

        setEditAble();

        // Two fixed loan kinds. The id is matched against the server's creditType, and the code is
        // submitted as loanTypeCode; for example, creditType "8" selects 信用贷 and submits
        // "credit_loan".
        DictBean mortgageLoan = new DictBean();
        mortgageLoan.setName("抵押贷");
        mortgageLoan.setCode("credit_mortgage");
        mortgageLoan.setId("2");
        arrayListType.add(mortgageLoan);
        DictBean creditLoan = new DictBean();
        creditLoan.setName("信用贷");
        creditLoan.setCode("credit_loan");
        creditLoan.setId("8");
        arrayListType.add(creditLoan);
        // Runs after the kinds are added, so the response can preselect one of them.
        selectOrderById();
    }

    @Override
    public void widgetListener() {
        title_view.setLeftBtnImg();
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `isFastClick` drops repeated taps so the next screen is not started twice.
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                KeyboardUtil.hideKeyBord(btn_next);
                addUserInfoByDict();
            }
        });

        edit_loan_money.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done only hides the keyboard; returning false leaves the default IME handling in
                // place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    KeyboardUtil.hideKeyBord(btn_next);
                    return false;
                }
                return false;
            }
        });
        grid_view_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // View-only mode ignores taps and keeps the selection loaded from the server.
                if ("0".equals(type)) {

                } else {
                    // Clears every flag before setting the tapped one, so taps keep a single
                    // selection.
                    for (int i = 0; i < arrayListType.size(); i++) {
                        arrayListType.get(i).setSelected(false);
                    }
                    arrayListType.get(position).setSelected(true);
                    adapterType.notifyDataSetChanged();
                }
            }
        });

        edit_explain.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Shows the typed length over 50, e.g. 12 characters gives "12/50"; this code only
                // displays the count and does not enforce the limit.
                int count = s.toString().length();
                txt_explain.setText(count + "/50");
            }
        });
    }

    private boolean checkData() {
        // Checks only that the amount is non-empty; its format is not checked here.
        if (EmptyCheckUtil.isEmpty(edit_loan_money.getText().toString())) {
            ToastUtil.showToast(activity, "请输入贷款金额");
            return false;
        }
        return true;
    }

    /**
     * 检测数据
     */
    public boolean checkDataItem(ViewGroup viewGroup) {
        // Only direct children that are `MatchingStartItemView` are checked, and the first one
        // whose `checkData` fails stops the loop.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof MatchingStartItemView) {
                if (!((MatchingStartItemView) view).checkData()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 下一步，携带本页数据跳转
     */
    private void addUserInfoByDict() {
        // Checks run in this order: amount, loan kind, item views, then purpose. The first failure
        // returns with a toast.
        if (!checkData()) {
            return;
        }

        boolean isGetChecked = false;
        String typeCode = "";
        // Takes the code of the first selected kind; if none is selected, the toast below stops
        // the flow.
        for (int i = 0; i < arrayListType.size(); i++) {
            if (arrayListType.get(i).getSelected()) {
                typeCode = arrayListType.get(i).getCode();
                isGetChecked = true;
                break;
            }
        }

        if (!isGetChecked) {
            showToast("请选择贷款方式");
            return;
        }

        if (!checkDataItem(view_type_par)) {
            return;
        }

        if (TextUtils.isEmpty(edit_explain.getText().toString())) {
            showToast("请输入贷款用途");
            return;
        }
        // Kept application-wide so `InfoThirdEditActivity` can send it as loansAreUsedFor in the
        // final save.
        ReleaseApplication.getInstance().loansAreUsedFor = edit_explain.getText().toString();

        HashMap<String, Object> info = new HashMap<>();
        try {
            info.put("nickname", edit_loan_name.getText().toString()); // 昵称
            info.put("money", edit_loan_money.getText().toString()); // 贷款金额
            // The order id comes from the cached user info, not from this screen's extras.
            info.put("orderId", ModuleBaseApplication.getInstance().getUserInfoBean().getOrderId()); // 订单号
            // The amount is sent as typed, with the fixed unit 万.
            info.put("unit", "万");  // 单位
            info.put("loanTypeCode", typeCode); // 贷款方式
            info.put("fromType", "3"); // 来源
            info.put("cityCode", ModuleBaseApplication.getInstance().getLocationBean().getCityCode()); // 城市
            info.put("adCode", ModuleBaseApplication.getInstance().getLocationBean().getAdCode()); // 区域编码

            JSONObject jsonObject = new JSONObject(info);
            // Reuses the incoming extras, so mode and ids travel on to the next screen with the
            // JSON added under "data"; any exception is only printed and the screen stays.
            Bundle bundle = getIntent().getExtras();
            bundle.putString("data", jsonObject.toString());
            // Request code 2013 for modes "2" and "3", 2003 otherwise; `onActivityResult` accepts
            // both.
            if ("2".equals(type) || "3".equals(type)) {
                IntentUtil.gotoActivityForResult(activity,
                        InfoFirstEditActivity.class, bundle, 2013);
            } else {
                IntentUtil.gotoActivityForResult(activity,
                        InfoFirstEditActivity.class, bundle, 2003);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the next screen closes this one and passes RESULT_OK up; any other
        // result leaves it open.
        if (resultCode == RESULT_OK && (requestCode == 2003 || requestCode == 2013)){
            setResult(RESULT_OK);
            finishActivity();
        }
    }

    /**
     * 根据类型设置贷款金额和期限是否可编辑
     */
    private void setEditAble() {
        // Mode "0" makes amount and period unfocusable so they can't be typed into or
        // long-pressed; other modes restore both.
        if ("0".equals(type)) {
            edit_loan_money.setLongClickable(false);
            edit_loan_money.setFocusable(false);
            edit_loan_money.setFocusableInTouchMode(false);
            edit_loan_period.setLongClickable(false);
            edit_loan_period.setFocusable(false);
            edit_loan_period.setFocusableInTouchMode(false);
        } else {
            edit_loan_money.setLongClickable(true);
            edit_loan_money.setFocusable(true);
            edit_loan_money.setFocusableInTouchMode(true);
            edit_loan_period.setLongClickable(true);
            edit_loan_period.setFocusable(true);
            edit_loan_period.setFocusableInTouchMode(true);
        }
    }

    private void selectOrderById() {
        showProgress();
        HashMap<String, Object> params = new HashMap<>();
        // Uses `lastOrderId` when present, otherwise `orderId`, which is "" when no extras were
        // given.
        if (!TextUtils.isEmpty(lastOrderId)){
            params.put("orderId", lastOrderId);
        }else{
            params.put("orderId", orderId);
        }
        RequestUtil.getInstance().post(ConfigServer.RECEIVE_SELECT_ORDER_BY_ID, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String successMsg) {
                dismissProgress();
                // `result` is the response body as a JSON string; missing keys leave the fields
                // empty.
                edit_loan_money.setText(OrgJsonUtil.optString((String) result, "loan", ""));
                edit_explain.setText(OrgJsonUtil.optString((String) result, "loansAreUsedFor", ""));
                String creditType = OrgJsonUtil.optString((String)result, "creditType", "");
                edit_explain.setSelection(edit_explain.getText().length());

                UserInfoBean userInfoBean = ModuleBaseApplication.getInstance().getUserInfoBean();
                // With audit status "4" the name field shows the real name and is locked.
                // Otherwise the server's "appellation" is shown and stays editable.
                if ("4".equals(userInfoBean.getAuditStatus())){
                    // 审核状态为4时使用实名，且不可修改
                    edit_loan_name.setText(userInfoBean.getRealName());
                    edit_loan_name.setLongClickable(false);
                    edit_loan_name.setFocusable(false);
                    edit_loan_name.setFocusableInTouchMode(false);
                } else {
                    edit_loan_name.setText(OrgJsonUtil.optString((String) result, "appellation", ""));
                    edit_loan_name.setSelection(edit_loan_name.getText().length());
                    edit_loan_name.setLongClickable(true);
                    edit_loan_name.setFocusable(true);
                    edit_loan_name.setFocusableInTouchMode(true);
                }
                // Preselects the kind whose id equals creditType; with no match nothing is
                // selected, and the user must pick one before submitting.
                for (int i = 0; i < arrayListType.size(); i++){
                    if (arrayListType.get(i).getId().equals(creditType)){
                        arrayListType.get(i).setSelected(true);
                        adapterType.notifyDataSetChanged();
                        break;
                    }
                }
            }

            @Override
            public void onFail(String errCode, String errDesc) {
                // On failure the fields stay empty and the server's error text is shown.
                dismissProgress();
                showToast(errDesc);
            }
        });
    }

}
