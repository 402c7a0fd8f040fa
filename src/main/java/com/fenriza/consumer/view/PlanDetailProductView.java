/*
 * Shows the first product of a loan plan (name, funder logo, credit type, amount, rate and term
 * ranges, repayment types and fee notes) with a toggle image for choosing the plan. A tap on the
 * toggle moves the plan's status between 1 and 2, keeps orderPlanIdList in step and passes the new
 * status to PlanDetailSelected. The status lives in the PlansBean passed to initViewData, so the
 * change is visible to whoever holds that bean.
 */
package com.fenriza.consumer.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldetra.modulebase.utils.cache.Util;
import com.peldetra.modulecommon.baseclass.BaseViewGroup;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.PlanDetailBean;
import com.fenriza.consumer.utils.MoneyUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PlanDetailProductView extends BaseViewGroup {
    private TextView product_fee01;
    private TextView product_fee02;
    private TextView product_fee03;
    private ImageView funderLogo;
    private TextView txt_type_product;
    private TextView txt_product_limit;
    private ImageView iv_loan_type;
    private TextView txt_name_product;
    private TextView txt_product_rate_scope;
    private TextView txt_product_term;
    private TextView txt_repayment_type;
    private TextView txt_periods_month;
    private TextView txt_periods_rate;

    /**
     * Holds the order-plan ids selected through this view; ids already at status 2 when loaded are
     * not in it.
     */
    private List<String> orderPlanIdList; //存放方案产品的id
    private PlanDetailBean.PlansBean.PlanProductListBean planBean;
    private PlanDetailBean.PlansBean bean;
    private PlanDetailSelected selected;

    public PlanDetailProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PlanDetailProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlanDetailProductView(Context context) {
        super(context);
    }

    @Override
    public void setContentView(View view) {
        addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.view_plan_detail_product;
    }

    @Override
    protected void findViews() {
        product_fee01 = findViewByIds(R.id.product_fee01);
        product_fee02 = findViewByIds(R.id.product_fee02);
        product_fee03 = findViewByIds(R.id.product_fee03);
        funderLogo = findViewById(R.id.funderLogo);
        txt_type_product = findViewById(R.id.txt_type_product);
        txt_name_product = findViewById(R.id.txt_name_product);
        iv_loan_type = findViewById(R.id.iv_loan_type);
        txt_product_limit = findViewByIds(R.id.txt_product_limit);
        txt_product_rate_scope = findViewByIds(R.id.txt_product_rate_scope);
        txt_product_term = findViewByIds(R.id.txt_product_term);
        txt_repayment_type = findViewByIds(R.id.txt_repayment_type);
        txt_periods_month = findViewById(R.id.txt_periods_month);
        txt_periods_rate = findViewById(R.id.txt_periods_rate);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        orderPlanIdList = new ArrayList<>();
    }

    @Override
    public void widgetListener() {
        iv_loan_type.setOnClickListener(v -> {
            if (bean == null) {
                ToastUtil.showToast(context, "数据为空");
                return;
            }
            if (bean.getStatus() == 1) {
                bean.setStatus(2);
                bean.setClick(true);
                // Status 1 becomes 2, e.g. list [] becomes [id]; a second tap takes the next
                // branch back to 1 and removes the id, leaving [].
                orderPlanIdList.add(planBean.getOrderPlanId());
                iv_loan_type.setImageResource(R.drawable.fangan_con2_btn_ok);
            } else if (bean.getStatus() == 2 && bean.isClick()) {
                bean.setStatus(1);
                orderPlanIdList.remove(planBean.getOrderPlanId());
                iv_loan_type.setImageResource(R.drawable.fangan_con2_btn_no);
            }
            // Reports the status after the change, or the unchanged status if neither branch ran.
            if (selected != null) {
                selected.setSelected(bean.getStatus());
            }
        });
    }

    public void initViewData(PlanDetailBean.PlansBean bean) {
        this.bean = bean;
        // Only the first product in the plan's list is shown, and it becomes the source of the id
        // used by the toggle.
        planBean = bean.getPlanProductList().get(0);
        txt_name_product.setText(planBean.getReplaceName());
        Util.loadImage(context, planBean.getFunderLogo(), funderLogo);
        txt_type_product.setText(planBean.getCreditType());
        if (bean.getStatus() == 2) {
            iv_loan_type.setImageResource(R.drawable.fangan_con2_btn_ok);
        } else {
            iv_loan_type.setImageResource(R.drawable.fangan_con2_btn_no);
        }
        String loanF = MoneyUtils.decimal2Money(new BigDecimal(planBean.getLoanFrom()));
        String loanT = MoneyUtils.decimal2Money(new BigDecimal(planBean.getLoanTo()));
        String rateF = MoneyUtils.decimal2Money(new BigDecimal(planBean.getInterestRateFrom()));
        String rateT = MoneyUtils.decimal2Money(new BigDecimal(planBean.getInterestRateTo()));
        //额度范围
        txt_product_limit.setText(loanF + "~" + loanT);
        //利率
        txt_product_rate_scope.setText(rateF + "~" + rateT);
        //期限
        txt_product_term.setText(planBean.getCreditLimitFrom() + "~" + planBean.getCreditLimitTo());
        // Joins the types with commas and drops the trailing one: ["A", "B"] gives "A,B," and then
        // "A,B". With a null or empty list the text is left unchanged.
        if ( planBean.getPaymentTypeList()!= null && planBean.getPaymentTypeList().size()> 0){
            //还款方式
            StringBuilder builder = new StringBuilder();
            for(String  payStr :planBean.getPaymentTypeList()){
                builder.append(payStr+",");
            }
            txt_repayment_type.setText(builder.substring(0,builder.length()-1));
        }

        MoneyUtils.decimal2Money(new BigDecimal(planBean.getServiceFeeRate()));
        //文本从后台获取
        product_fee01.setText("1、" + planBean.getRemark());
        //文本从后台获取
        product_fee02.setText("2、" + planBean.getServiceFeeRateExplain());
        //如果后台有额外费用，显示-否则，隐藏
        if (!TextUtils.isEmpty(planBean.getExtraCharge())) {
            product_fee03.setVisibility(VISIBLE);
            product_fee03.setText("3、" + planBean.getExtraCharge());
        } else
            product_fee03.setVisibility(GONE);
        //和期限相同
        txt_periods_month.setText(planBean.getCreditLimitFrom() + "~" + planBean.getCreditLimitTo());
        // Shows the same rate range as txt_product_rate_scope.
        txt_periods_rate.setText(rateF + "~" + rateT);
    }

    public List<String> getOrderPlanIdList() {
        // Returns the live list, so later toggles are reflected in what the caller holds.
        return orderPlanIdList;
    }

    public void setPlanDetailSelected(PlanDetailSelected selected) {
        this.selected = selected;
    }

    /**
     * Receives 1 or 2 from the toggle, or whatever status the bean already had if neither branch
     * changed it.
     */
    public interface PlanDetailSelected {
        void setSelected(int status);
    }
}
