/*
 * Shows the face-to-face signing materials and the bank card for one order. initViewData fills an
 * adapter-backed ListView with the selected items, except for a selected "备注" bean, which goes to
 * a remarks row instead. initViewBankInfo switches between an add-card row and a card display. The
 * add row and the edit icon both open BankCardListActivity for a result with request code 2016,
 * type "2" and the orderId. The next button requires both a bank name and a card number. It sets
 * RESULT_OK only when the card number differs from notesCardNo, then finishes.
 */
package com.fenriza.consumer.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.peldetra.modulecommon.baseclass.BaseViewGroup;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.widget.view.CustomRequestResultView;
import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.bank.BankCardListActivity;
import com.fenriza.consumer.adapter.MaterialsFaceSignAdapter;
import com.fenriza.consumer.bean.MaterialsFaceToFaceBean;

import java.util.ArrayList;

public class MaterialsFaceSignView extends BaseViewGroup {
    private ListView lv_base;
    private LinearLayout linear_show_card;
    private RelativeLayout linear_add_card;
    private ImageView img_edit;
    private Button btn_next;
    private TextView txt_name, txt_bank_card, edit_other;
    /**
     * bankName and cardNo hold the values last passed to initViewBankInfo, even empty ones; the
     * next button checks both before letting the user leave.
     */
    private String bankName, cardNo, orderId;
    private LinearLayout linear_remarks;

    private MaterialsFaceSignAdapter adapter;
    private ArrayList<MaterialsFaceToFaceBean> arrayList;
    private Activity mActivity;

    /**
     * Card number to compare against on leaving. When it equals cardNo, the screen finishes
     * without setting a result.
     */
    private String notesCardNo;

    public void setNotesCardNo(String notesCardNo) {
        this.notesCardNo = notesCardNo;
    }

    public MaterialsFaceSignView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MaterialsFaceSignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mActivity = (Activity) context;
    }

    public MaterialsFaceSignView(Context context) {
        // This constructor and the two-argument one set mActivity, which the next button uses
        // when the card has changed.
        super(context);
        mActivity = (Activity) context;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The adapter is built once around arrayList, so initViewData refreshes the list by
        // changing that same list and notifying the adapter. This uses lv_base, so findViews must
        // already have run.
        if (adapter == null) {
            arrayList = new ArrayList<>();
            adapter = new MaterialsFaceSignAdapter(context, arrayList);
            lv_base.setAdapter(adapter);
        }
    }

    @Override
    public void findViews() {
        scrollView = findViewByIds(R.id.scrollView);
        linear_show_card = findViewByIds(R.id.linear_show_card);
        linear_add_card = findViewByIds(R.id.linear_add_card);
        txt_name = findViewByIds(R.id.txt_name);
        txt_bank_card = findViewByIds(R.id.txt_bank_card);
        img_edit = findViewByIds(R.id.img_edit);
        btn_next = findViewByIds(R.id.btn_next);

        lv_base = findViewByIds(R.id.lv_base);
        linear_remarks = findViewByIds(R.id.linear_remarks);
        edit_other = findViewByIds(R.id.edit_other);
    }

    @Override
    public void widgetListener() {
        linear_add_card.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "2");
                bundle.putString("orderId", orderId);
                // The add row and the edit icon launch the same screen with the same extras and
                // request code 2016.
                IntentUtil.gotoActivityForResult(context,
                        BankCardListActivity.class, bundle, 2016);
            }
        });

        img_edit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "2");
                bundle.putString("orderId", orderId);
                IntentUtil.gotoActivityForResult(context,
                        BankCardListActivity.class, bundle, 2016);
            }

        });

        btn_next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(bankName) && !TextUtils.isEmpty(cardNo)) {
                    // TextUtils.equals also counts two nulls as equal. Only a changed card makes
                    // mActivity, which the three-argument constructor leaves unset, set RESULT_OK.
                    if (TextUtils.equals(notesCardNo, cardNo)) {
                        IntentUtil.finish(context);
                    } else {
                        mActivity.setResult(Activity.RESULT_OK);
                        IntentUtil.finish(context);
                    }
                } else {
                    showToast("请添加银行卡~");
                }
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.view_materials_face_sign;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void initViewData(ArrayList<MaterialsFaceToFaceBean> arrayList) {
        // A null or empty list is ignored, so the previous items and no-data state stay as they
        // were.
        if (arrayList != null && arrayList.size() > 0) {
            this.arrayList.clear();
            ArrayList<MaterialsFaceToFaceBean> tempList = new ArrayList<>();
            boolean hasRemarks = false;
            for (MaterialsFaceToFaceBean bean : arrayList) {
                // Selected "备注" goes to the remarks row instead of the list. An unselected bean
                // hides that row only while no selected "备注" has been seen.
                if (bean.isSelected() && !"备注".equals(bean.getName())) {
                    tempList.add(bean);
                } else if ("备注".equals(bean.getName()) && bean.isSelected()) {
                    edit_other.setText(bean.getRemarks());
                    linear_remarks.setVisibility(View.VISIBLE);
                    hasRemarks = true;
                } else if (!hasRemarks) {
                    linear_remarks.setVisibility(View.GONE);
                }
            }
            // The no-data view appears when no selected non-"备注" bean exists, even if the remarks
            // row is visible.
            setNoData(tempList.size() > 0 ? false : true);
            this.arrayList.addAll(tempList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Assigned in findViews and shown or hidden by setNoData, opposite to the result view.
     */
    private ScrollView scrollView;

    public void initViewBankInfo(String _bankName, String _cardNo) {
        bankName = _bankName;
        cardNo = _cardNo;
        // If either value is empty, the add-card row is shown instead of the card details; the
        // next button will then show the "请添加银行卡~" toast.
        if (TextUtils.isEmpty(_bankName) || TextUtils.isEmpty(_cardNo)) {
            linear_add_card.setVisibility(View.VISIBLE);
            linear_show_card.setVisibility(View.GONE);
        } else {
            linear_add_card.setVisibility(View.GONE);
            linear_show_card.setVisibility(View.VISIBLE);
            txt_name.setText(bankName);
            txt_bank_card.setText(cardNo);
        }
    }

    /**
     * Looks up the result view by tag from viewParent, and resets its image and text on every
     * call, whichever state is shown.
     */
    private void setNoData(boolean isNodata) {
        CustomRequestResultView loadResult = (CustomRequestResultView) viewParent.
                findViewWithTag("CustomRequestResultView");

        if (isNodata) {
            loadResult.setVisibility(VISIBLE);
            scrollView.setVisibility(View.GONE);
        } else {
            loadResult.setVisibility(GONE);
            scrollView.setVisibility(View.VISIBLE);
        }

        loadResult.setImg(R.drawable.pic_cat_empty);
        loadResult.setTxt("暂无材料，请与业务员保持沟通~");
    }
}
