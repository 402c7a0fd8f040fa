/*
 * Binds each ManagerBean into a list row that shows the loan unit, loan type, amount and manager
 * name, colours the order-status text by the bean's status code, and wires up three tap targets.
 * The action button either opens ChatActivity straight away with the order and manager ids, or,
 * for status 2 or 3, first shows a confirm dialog that leads to InfoStartEditActivity for a
 * result. Tapping the row opens LoanProgressActivity, unless the bean's plan flag is "1"; in that
 * case a dialog asks the user to settle a plan first and offers to open the chat. Both dialogs
 * come from DialogUtil, with a cancel listener that only dismisses and a confirm listener that
 * dismisses and then navigates.
 */
package com.fenriza.consumer.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulecommon.adapter.ListViewBaseAdapter;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.StringUtil;
import com.peldetra.modulecommon.utils.dialog.CustomDialog;
import com.peldetra.modulecommon.utils.dialog.DialogUtil;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.EvaluateActivity;
import com.fenriza.consumer.activity.chat.LoanProgressActivity;
import com.fenriza.consumer.activity.usercenter.InfoStartEditActivity;
import com.fenriza.consumer.bean.ManagerBean;

import java.util.ArrayList;

/**
 * Description: 经理人列表
 */
public class ManagerListAdapter extends ListViewBaseAdapter<ManagerBean> {

    public ManagerListAdapter(Context context, ArrayList<ManagerBean> dataList) {
        super(context, dataList);
    }

    @Override
    public int getContentViewId() {
        return R.layout.item_manager_listview;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        ImageView imgPhoto = holder.getView(R.id.img_photo);
        TextView txtName = holder.getView(R.id.txt_name);
        TextView btnEvaluate = holder.getView(R.id.btn_evaluate);
        TextView txtLoanType = holder.getView(R.id.txt_loan_type);
        TextView txtLoanUnit = holder.getView(R.id.txt_loan_unit);
        TextView txtLoanMoney = holder.getView(R.id.txt_loan_money);
        TextView txtOrderStatus = holder.getView(R.id.txt_order_status);
        Button btnFinish = holder.getView(R.id.btn_finish);
        // Declared final so the click lambdas below capture the bean bound at this position; since
        // rows are recycled, every listener is set again on each bind to follow the current bean.
        final ManagerBean bean = dataList.get(position);

        txtLoanUnit.setText(bean.getLoanUnit());
        txtLoanType.setText(bean.getCreditTypeTitle());
        txtLoanMoney.setText(bean.getLoan());
        txtName.setText(bean.getRealName());
        // Status 1 gets grey status text and an always-visible button for going back to the chat;
        // the evaluate button is hidden in this branch and in both branches below.
        if (bean.getStatus() == 1) {
            btnEvaluate.setVisibility(View.GONE);
            txtOrderStatus.setTextColor(context.getResources().getColor(R.color.color_BBB));
            txtOrderStatus.setText(bean.getNodeName());
            txtOrderStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.arrow_right_grey), null);
            btnFinish.setText("继续沟通");
            btnFinish.setVisibility(View.VISIBLE);
        } else if (bean.getStatus() == 2) {
            txtOrderStatus.setTextColor(context.getResources().getColor(R.color.color_09BB07));
            btnEvaluate.setVisibility(View.GONE);
            txtOrderStatus.setText(bean.getNodeName());
            txtOrderStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.arrow_right_grey), null);
            if ("2".equals(bean.getIsShowAgainLoan())) {
                btnFinish.setText("再次贷款");
                btnFinish.setVisibility(View.VISIBLE);
            } else {
                btnFinish.setVisibility(View.GONE);
            }
        } else {
            txtOrderStatus.setTextColor(context.getResources().getColor(R.color.color_F43530));
            btnEvaluate.setVisibility(View.GONE);
            txtOrderStatus.setText(bean.getNodeName());
            txtOrderStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.arrow_right_grey), null);
            if ("2".equals(bean.getIsShowAgainLoan())) {
                btnFinish.setText("再次贷款");
                btnFinish.setVisibility(View.VISIBLE);
            } else {
                btnFinish.setVisibility(View.GONE);
            }
        }

        // Status 2 or 3 routes through the confirm dialog; status 1 and any other code open the
        // chat directly with the same four extras the plan dialog sends.
        btnFinish.setOnClickListener((View view) -> {
            if (bean.getStatus() == 2 || bean.getStatus() == 3) {
                showConfirmLoanInfoDialog(bean);
            } else {
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("orderId", bean.getOrderId());
                intent.putExtra("realName", bean.getRealName());
                intent.putExtra("managerUserId", bean.getSaleId());
                intent.putExtra("extraUserId", bean.getEaUserName());
                context.startActivity(intent);
            }
        });
        btnEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("orderId", bean.getOrderId());
                bundle.putString("realName", bean.getRealName());
                bundle.putInt("status", bean.getStatus());
                IntentUtil.gotoActivity(context, EvaluateActivity.class, bundle);
            }
        });
        // A plan flag of "1" stops the user at the choose-plan dialog; any other value, including
        // null, opens the progress screen with the order, manager and IM ids plus the raw status.
        holder.getView(R.id.rootView_manager).setOnClickListener((View view) -> {
            if ("1".equals(bean.getIsSelectedPlan())) {
                showChoosePlanFirstDialog(bean);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("orderId", bean.getOrderId());
                bundle.putString("realName", bean.getRealName());
                bundle.putInt("status", bean.getStatus());
                bundle.putString("managerUserId", bean.getSaleId());
                bundle.putString("extraUserId", bean.getEaUserName());
                IntentUtil.gotoActivity(context, LoanProgressActivity.class, bundle);
            }
        });
        return convertView;
    }

    /**
     * The cancel button only dismisses. The coloured confirm button dismisses and then opens
     * ChatActivity with the same extras as the direct path in the action button.
     */
    private void showChoosePlanFirstDialog(final ManagerBean bean) {
        DialogUtil.showMessageDg(context, "提示", "您当前还未选定贷款方案，请先与经理人确定贷款方案~", "暂不确定", StringUtil.makeColorText("前去确定", "#DBC982"), new CustomDialog.OnDialogClickListener() {
            @Override
            public void onClick(CustomDialog dialog, int type, Object obj) {
                dialog.dismiss();
            }
        }, new CustomDialog.OnDialogClickListener() {
            @Override
            public void onClick(CustomDialog dialog, int type, Object obj) {
                dialog.dismiss();
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("orderId", bean.getOrderId());
                intent.putExtra("realName", bean.getRealName());
                intent.putExtra("managerUserId", bean.getSaleId());
                intent.putExtra("extraUserId", bean.getEaUserName());
                context.startActivity(intent);
            }
        }, Gravity.START);
    }

    private void showConfirmLoanInfoDialog(final ManagerBean bean) {
        DialogUtil.showMessageDg(context, "前去确认贷款信息", "温馨提示: 前去确认贷款信息", "取消", StringUtil.makeColorText("去确认", "#1FAD40"), new CustomDialog.OnDialogClickListener() {
            @Override
            public void onClick(CustomDialog dialog, int type, Object obj) {
                dialog.dismiss();
            }
        }, new CustomDialog.OnDialogClickListener() {
            @Override
            public void onClick(CustomDialog dialog, int type, Object obj) {
                dialog.dismiss();
                // The order id comes from the application singleton's last order, not from this
                // row's bean, so every row sends the same value.
                String lastOrderId = ModuleBaseApplication.getInstance().getLastOrderId();
                Bundle bundle = new Bundle();
                bundle.putString("type", "3");
                bundle.putString("lastOrderId", lastOrderId);
                bundle.putString("realName", bean.getRealName());

                bundle.putString("salesId", bean.getSaleId());
                bundle.putString("extraUserId", bean.getEaUserName());
                // Request code 2013 tags the result that InfoStartEditActivity returns to the
                // launching context.
                IntentUtil.gotoActivityForResult(context, InfoStartEditActivity.class, bundle, 2013);
            }
        }, Gravity.START);
    }
}
