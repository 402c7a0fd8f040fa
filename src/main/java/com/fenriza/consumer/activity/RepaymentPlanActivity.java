/*
 * Builds a month-by-month repayment table for a loan from four string extras: repayment type,
 * number of periods, amount and monthly rate. initViewData parses them through LoanUtils, fills
 * the summary fields and builds one RepaymentPlanBean per period, using either the amortized
 * (等额本息) or the equal-principal calculations. initItemView then inflates one row per bean and
 * highlights the first. Every money value is turned into a two-decimal string before the rows are
 * built.
 */
package com.fenriza.consumer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.MathUtils;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.RepaymentPlanBean;
import com.fenriza.consumer.utils.LoanUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * @描述: 还款计划
 */

public class RepaymentPlanActivity extends BaseActivity {

    // 期数提示
    private TextView txt_period_tips;
    // 当期还款
    private TextView txt_cur_period_amount;
    // 周期说明内容
    private LinearLayout view_periods_parent;
    // 还款金额
    private TextView txt_amount;
    // 月利率
    private TextView txt_ratio;
    // 到期还款总额
    private TextView txt_amount_total;
    // 支付利息
    private TextView txt_interest;

    /**
     * Only the exact string "等额本息" selects the amortized branch; any other value, including null
     * from a missing extra, uses equal principal.
     */
    String type = ""; // 等额本息 / 等额本金
    /**
     * Parsed with both Double.valueOf and Integer.valueOf, so it must be a plain integer string
     * such as "12": "12.0" passes the first parse and throws at the loop bound, and null throws as
     * well.
     */
    String period = "0"; // 期数
    String amount = "0"; // 借款金额
    String rateStr = "0"; // 月利率


    @Override
    public void findViews() {
        titleView = findViewByIds(R.id.title_view);
        // 期数提示
        txt_period_tips = findViewByIds(R.id.txt_period_tips);
        // 当期还款
        txt_cur_period_amount = findViewByIds(R.id.txt_cur_period_amount);
        view_periods_parent = findViewByIds(R.id.view_periods_parent);

        txt_amount = findViewByIds(R.id.txt_amount);
        txt_ratio = findViewByIds(R.id.txt_ratio);
        txt_amount_total = findViewByIds(R.id.txt_amount_total);
        txt_interest = findViewByIds(R.id.txt_interest);
    }

    @Override
    public void init(Bundle extras) {
        // Each missing key overwrites its default with null, because getString is called without a
        // fallback.
        if (extras != null) {
            type = extras.getString("type");
            period = extras.getString("period");
            amount = extras.getString("amount");
            rateStr = extras.getString("rate");
        }
        initViewData();
    }

    @Override
    public void widgetListener() {
        titleView.setLeftBtnImg();
    }

    private void initViewData() {
        // "#.00" always prints two decimals but drops a leading zero, so 0.5 becomes ".50";
        // rounding is DecimalFormat's default half-even.
        DecimalFormat format = new DecimalFormat("#.00"); //保留两位小数
        // 借款金额
        BigDecimal loanAmount = BigDecimal.valueOf(LoanUtils.getTotal(amount));
        // Example: a total of 5000.0 prints as "5000", and 5000.5 prints as "5000.5".
        txt_amount.setText(loanAmount.stripTrailingZeros().toPlainString());
        // 月利率
        txt_ratio.setText(rateStr + "%");

        ArrayList<RepaymentPlanBean> beanList = new ArrayList<>();
        if ("等额本息".equals(type)) {
            // 等额本息
            // 核算收益公式
            // 借款金额
            double total = LoanUtils.getTotal(amount);
            // 月利率 = rate/100;
            double rate = LoanUtils.getRate(rateStr);
            // 借款期数
            double alInInstallments = Double.valueOf(period);
            // 总利息
            double repaymentOfInterest = LoanUtils.getBxInterface(total, rate, alInInstallments, "zlx", 0);
            // 还款总额
            double theTotalAmountRepaid = LoanUtils.getBxInterface(total, rate, alInInstallments, "ze", 0);
            // 到期还款总额
            txt_amount_total.setText(format.format(theTotalAmountRepaid));
            txt_interest.setText(format.format(repaymentOfInterest));

            double principalRepaid = 0.00;
            // Each period calls LoanUtils once per mode string, with month index i starting at 0;
            // the "yue" call does not depend on i, so every row shows the same repayment amount.
            for (int i = 0; i < Integer.valueOf(period); i++) {
                double hkje = LoanUtils.getBxInterface(total, rate, alInInstallments, "yue", 0);
                // 第i月应还利息,0表示第一个月
                double yhlx = LoanUtils.getBxInterface(total, rate, alInInstallments, "lx", i);
                // 第i月应还本金,0表示第一个月
                double yhbj = LoanUtils.getBxInterface(total, rate, alInInstallments, "bj", i);
                // 已还本金
                principalRepaid = principalRepaid + yhbj;

                // The remaining balance is the loan minus the principal summed so far: for a 1200
                // loan whose first "bj" result is 100, row one shows 1100.00.
                RepaymentPlanBean bean = new RepaymentPlanBean();
                //利息
                bean.setPerMonthInterest(format.format(yhlx));
                //本金
                bean.setPerMonthPrincipal(format.format(yhbj));
                //还款额
                bean.setRepaymentMoney(format.format(hkje));
                //剩余额
                bean.setSurplusMoney(format.format(total - principalRepaid));
                beanList.add(bean);
            }

        } else {
            // 等额本金
            //核算收益公式
            double loanMoney = LoanUtils.getTotal(amount);
            //月利率 = rate/100;
            double rate = LoanUtils.getRate(rateStr);
            //期数
            double period = Double.valueOf(this.period);
            // The local double period declared above shadows the String field, which is why the
            // loop reads this.period. _yhbj is the running total of principal repaid and starts at
            // zero.
            double _yhbj = 0.00; //已还本金
            //第一个月
            double yhbj = LoanUtils.getBjInterface(loanMoney, rate, period, "bj", 0.00);
            // Adding zero leaves yhbj as the first month's principal, which is then passed to the
            // "ze" and "zlx" calls.
            yhbj = _yhbj + yhbj;
            //设置总还款金额
            double hkje = LoanUtils.getBjInterface(loanMoney, rate, period, "ze", yhbj);
            //设置支付利息
            double amountPaidInterest = LoanUtils.getBjInterface(loanMoney, rate, period, "zlx", yhbj);
            //到期还款总额
            txt_amount_total.setText(format.format(hkje));
            txt_interest.setText(format.format(amountPaidInterest));

            //循环期数
            for (int i = 0; i < Integer.valueOf(this.period); i++) {
                //应还利息
                double yhlx = LoanUtils.getBjInterface(loanMoney, rate, period, "lx", _yhbj);
                //应还本金
                yhbj = LoanUtils.getBjInterface(loanMoney, rate, period, "bj", _yhbj);
                //已还本金
                _yhbj = _yhbj + yhbj;
                //赋值
                RepaymentPlanBean bean = new RepaymentPlanBean();
                //利息
                bean.setPerMonthInterest(format.format(yhlx));
                //本金
                bean.setPerMonthPrincipal(format.format(yhbj));
                //还款额
                bean.setRepaymentMoney(format.format(yhbj + yhlx));
                //剩余额
                bean.setSurplusMoney(format.format(loanMoney - _yhbj));
                // Interest and principal are computed from the principal repaid before this month,
                // and then _yhbj grows. The payment is their sum, and the balance is loanMoney
                // minus the new total: for 1200 with 100 of principal per month, row one leaves
                // 1100.00.
                beanList.add(bean);
            }
        }
        // With period "0" the list is empty, and initItemView leaves every table view as laid out.
        initItemView(beanList);
    }

    // 初始化数据
    private void initItemView(ArrayList<RepaymentPlanBean> beanList) {
        // Guards null and empty lists, so the header fields keep their layout text when there are
        // no periods.
        if (beanList != null && beanList.size() > 0) {
            // The tip uses the row count, so 12 rows show "12个月"; the current-period amount is
            // always taken from row 0.
            txt_period_tips.setText(beanList.size() + "个月");
            txt_cur_period_amount.setText(MathUtils.format2String(beanList.get(0).getRepaymentMoney(), 2) + "元");
            // Cleared before inflating so that calling this again does not append duplicate rows.
            view_periods_parent.removeAllViews();
            for (int i = 0; i < beanList.size(); i++) {
                RepaymentPlanBean bean = beanList.get(i);
                View view = View.inflate(activity, R.layout.view_repayment_plan_item, null);
                LinearLayout view_period_item = view.findViewById(R.id.view_period_item);
                TextView txt_qici = view.findViewById(R.id.txt_qici); // 期次
                TextView txt_lixi = view.findViewById(R.id.txt_lixi); // 利息
                TextView txt_benjin = view.findViewById(R.id.txt_benjin); // 本金
                TextView txt_huankuan = view.findViewById(R.id.txt_huankuan); // 还款
                TextView txt_shengyu = view.findViewById(R.id.txt_shengyu); // 剩余

                // For example, "1/12" on the first of twelve rows.
                txt_qici.setText(String.format("%s/%s", (i + 1), beanList.size()));
                txt_lixi.setText(MathUtils.format2String(bean.getPerMonthInterest(), 2));

                txt_benjin.setText(MathUtils.format2String(bean.getPerMonthPrincipal(), 2));

                txt_huankuan.setText(MathUtils.format2String(bean.getRepaymentMoney(), 2));

                txt_shengyu.setText(MathUtils.format2String(bean.getSurplusMoney(), 2));
                // Only the first period gets the yellow background, matching the current-period
                // amount shown above the table.
                if (i == 0) {
                    view_period_item.setBackgroundResource(R.drawable.pic_yellow);
                } else {
                    view_period_item.setBackgroundResource(R.color.bg_default);
                }
                view_periods_parent.addView(view);
            }
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_repayment_plan;
    }
}
