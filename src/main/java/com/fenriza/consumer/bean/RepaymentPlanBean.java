/*
 * Holds one set of repayment figures as text: the remaining principal, the monthly principal, the
 * monthly interest and the repayment money. Each defaults to "0". The class does no arithmetic, so
 * any relation among these values is not enforced here.
 */
package com.fenriza.consumer.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import org.json.JSONObject;

public class RepaymentPlanBean extends BaseBean {

    private String surplusMoney = "0"; //本金
    /**
     * 每月偿还本金
     */
    private String perMonthPrincipal = "0";
    /**
     * 每月偿还利息
     */
    private String perMonthInterest = "0";
    /**
     * Like the fields above, it starts as "0". The setters accept any text, with no numeric check.
     */
    private String repaymentMoney = "0";

    public String getSurplusMoney() {
        return surplusMoney;
    }

    public void setSurplusMoney(String surplusMoney) {
        this.surplusMoney = surplusMoney;
    }
    
    public String getPerMonthPrincipal() {
        return perMonthPrincipal;
    }

    public void setPerMonthPrincipal(String perMonthPrincipal) {
        this.perMonthPrincipal = perMonthPrincipal;
    }

    public String getPerMonthInterest() {
        return perMonthInterest;
    }

    public void setPerMonthInterest(String perMonthInterest) {
        this.perMonthInterest = perMonthInterest;
    }

    public String getRepaymentMoney() {
        return repaymentMoney;
    }

    public void setRepaymentMoney(String repaymentMoney) {
        this.repaymentMoney = repaymentMoney;
    }

    /**
     * The empty body reads nothing from the given object.
     */
    @Override
    protected void init(JSONObject object) {

    }
}
