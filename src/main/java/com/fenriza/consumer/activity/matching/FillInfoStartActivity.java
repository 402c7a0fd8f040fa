/*
 * Runs the first page of the loan-matching form: it collects a nickname, a loan amount, one loan
 * type from a two-entry grid and a purpose text, checks them, packs them into a JSON string and
 * opens FillInfoFirstActivity for a result. init reads orderId, salesId and type from the extras.
 * When the current user's audit status is "4", it fills the name with the real name and locks that
 * field. The grid selection lives in the selected flags of arrayListType: the click listener sets
 * them and addUserInfoByDict reads them. When the opened activity returns RESULT_OK for either
 * request code, this one returns RESULT_OK and finishes.
 */
package com.fenriza.consumer.activity.matching;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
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
import com.peldetra.modulebase.weight.TextWatcherImpl;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.EmptyCheckUtil;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.KeyboardUtil;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.utils.inputfilter.EmojiInputFilter;
import com.peldetra.modulecommon.widget.TitleView;
import com.fenriza.consumer.R;
import com.fenriza.consumer.ReleaseApplication;
import com.fenriza.consumer.adapter.DictListAdapter;
import com.fenriza.consumer.bean.DictBean;
import com.fenriza.consumer.view.MatchingStartItemView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class FillInfoStartActivity extends BaseActivity {

    private EditText edit_explain;
    private TextView txt_explain;
    private Button btn_next;
    private EditText edit_loan_name;
    private EditText edit_loan_money;
    private LinearLayout view_type_par;
    private GridView grid_view_type;
    private DictListAdapter adapterType;
    private TitleView title_view;
    /**
     * Backing list for adapterType; the grid click listener and addUserInfoByDict read the same
     * objects the adapter draws.
     */
    private ArrayList<DictBean> arrayListType = new ArrayList<>();

    private String orderId = "";
    private String salesId = "";
    /**
     * "1" makes addUserInfoByDict use request code 2013 instead of 2003; the value is also
     * forwarded in the bundle.
     */
    private String type = "0";
    @Override
    public int getContentViewId() {
        return R.layout.activity_fill_info_start;
    }
    @Override
    public void findViews() {
        title_view = findViewByIds(R.id.title_view);
        btn_next = findViewByIds(R.id.btn_next);
        edit_explain = findViewByIds(R.id.edit_explain);
        txt_explain = findViewByIds(R.id.txt_explain);
        edit_loan_name = findViewByIds(R.id.edit_loan_name);
        edit_loan_money = findViewByIds(R.id.edit_loan_money);
        view_type_par = findViewByIds(R.id.view_type_par);
        grid_view_type = findViewByIds(R.id.grid_view_type);
        // The name is capped at 18 characters, and EmojiInputFilter is applied on top of the
        // length limit.
        edit_loan_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18),new EmojiInputFilter()});
    }

    @Override
    public void init(Bundle extras) {
        if (extras != null) {
            orderId = extras.getString("orderId", "");
            salesId = extras.getString("salesId", "");
            type = extras.getString("type", "0");
        }
        UserInfoBean userInfoBean = ModuleBaseApplication.getInstance().getUserInfoBean();
        // With audit status "4", the name comes from the user record and cannot be focused, edited
        // or, from API 23, pasted into.
        if ("4".equals(userInfoBean.getAuditStatus())) {
            edit_loan_name.setText(userInfoBean.getRealName());
            edit_loan_name.setFocusable(false);
            edit_loan_name.setEnabled(false);
            //禁用长按粘贴功能
            if (android.os.Build.VERSION.SDK_INT >= 23) {// 6.0
                // setCustomInsertionActionModeCallback exists from API 23, so older devices keep
                // the default insertion menu.
                edit_loan_name.setCustomInsertionActionModeCallback(new ActionModeCallbackInterceptor());
            }
        }

        // type view
        if (adapterType == null) {
            arrayListType = new ArrayList<DictBean>();
            adapterType = new DictListAdapter(activity, arrayListType);
            grid_view_type.setAdapter(adapterType);
        }
        // Two fixed loan types; getCode is what is sent as loanTypeCode. Neither entry starts
        // selected, so the user must tap one before submitting.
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
    }

    @Override
    public void widgetListener() {
        title_view.setLeftBtnImg();
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick drops rapid repeat taps so the next page is not opened twice.
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                KeyboardUtil.hideKeyBord(FillInfoStartActivity.this.btn_next);
                addUserInfoByDict();
            }
        });

        edit_loan_money.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    KeyboardUtil.hideKeyBord(btn_next);
                }
                // Returning false lets the editor's default handling of the action run after the
                // keyboard is hidden.
                return false;
            }
        });
        grid_view_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every flag is cleared before the tapped entry is set, so at most one type is
                // selected at a time.
                for (int i = 0; i < arrayListType.size(); i++) {
                    arrayListType.get(i).setSelected(false);
                }
                arrayListType.get(position).setSelected(true);
                adapterType.notifyDataSetChanged();
            }
        });

        edit_explain.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Shows the current length against 50; for example, 12 characters gives "12/50".
                int content_length = s.toString().length();
                txt_explain.setText(content_length + "/50");
            }
        });
    }

    /**
     * Checks the name first and then the amount; the first empty one shows its own toast and stops
     * the check.
     */
    private boolean checkData() {
        if (EmptyCheckUtil.isEmpty(edit_loan_name.getText().toString())) {
            ToastUtil.showToast(activity, "请输入您的称呼");
            return false;
        }

        if (EmptyCheckUtil.isEmpty(edit_loan_money.getText().toString())) {
            ToastUtil.showToast(activity, "请输入贷款金额");
            return false;
        }
        return true;
    }

    /**
     * Only direct children that are MatchingStartItemView are checked, and the loop stops at the
     * first one that fails. Returns true when there are no such children or when all of them pass.
     */
    public boolean checkDataItem(ViewGroup viewGroup) {
        boolean isCheckOk = false;
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = viewGroup.getChildAt(i);
            if (childView instanceof MatchingStartItemView) {
                isCheckOk = ((MatchingStartItemView) childView).checkData();
                if (!isCheckOk) {
                    return isCheckOk;
                }
            }
        }
        return true;
    }

    /**
     * The checks run in this order: name and amount, loan type, item views, purpose. Each failure
     * returns before anything is built or launched.
     */
    private void addUserInfoByDict() {
        if (!checkData()) {
            return;
        }
        boolean isSelect = false;
        String selectType = "";
        // Takes the code of the first selected entry; the grid listener keeps only one entry
        // selected.
        for (int i = 0; i < arrayListType.size(); i++) {
            if (arrayListType.get(i).getSelected()) {
                isSelect = true;
                selectType = arrayListType.get(i).getCode();
                break;
            }
        }
        if (!isSelect) {
            showToast("请选择贷款方式");
            return;
        }

        boolean flag = checkDataItem(view_type_par);
        if (!flag) {
            return;
        }
        String loanUse = edit_explain.getText().toString();
        if (TextUtils.isEmpty(loanUse)) {
            showToast("请输入贷款用途");
            return;
        }else {
            // Stored on the application object because FillInfoThirdActivity reads it there and
            // sends it as loansAreUsedFor.
            ReleaseApplication.getInstance().loansAreUsedFor = loanUse;
        }

        // The unit is fixed to "万" and fromType to "3". cityCode and adCode come from the current
        // location bean.
        HashMap<String, Object> params = new HashMap<>();
        try {
            params.put("nickname", edit_loan_name.getText().toString());
            params.put("money", edit_loan_money.getText().toString());
            params.put("orderId", orderId);
            params.put("unit", "万");
            params.put("loanTypeCode", selectType);
            params.put("fromType", "3");
            params.put("cityCode", ModuleBaseApplication.getInstance().getLocationBean().getCityCode());
            params.put("adCode", ModuleBaseApplication.getInstance().getLocationBean().getAdCode());

            // The map becomes a JSON string in "data", which the next page receives together with
            // type, salesId and orderId.
            JSONObject jsonObject = new JSONObject(params);

            Bundle bundle = new Bundle();
            bundle.putString("data", jsonObject.toString());
            bundle.putString("type", type);
            bundle.putString("salesId", salesId);
            bundle.putString("orderId", orderId);

            // type "1" opens the page with 2013, any other value with 2003; onActivityResult
            // accepts both.
            if("1".equals(type)){
                IntentUtil.gotoActivityForResult(activity, FillInfoFirstActivity.class, bundle, 2013);
            }else{
                IntentUtil.gotoActivityForResult(activity, FillInfoFirstActivity.class, bundle, 2003);
            }
        } catch (Exception e) {
            // If anything throws while the data is being built, the error is only printed and no
            // page opens.
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or other result leaves this form open so the user can change it.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2003 || requestCode == 2013) {
                setResult(RESULT_OK);
                finishActivity();
            }
        }
    }

    /**
     * Returning false from onCreateActionMode cancels the action mode, so long-press shows no
     * paste menu. The other callbacks do nothing.
     */
    private class ActionModeCallbackInterceptor implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    }
}
