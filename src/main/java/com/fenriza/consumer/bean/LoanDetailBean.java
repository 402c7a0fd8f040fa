/*
 * Holds one loan product row as a mutable bean with a getter and setter per field. The ranges for
 * term, interest rate and credit limit are each split into a From and a To string, while the
 * amounts lent and still needed are doubles with separate unit strings. The init override reads
 * nothing from the JSONObject, so every field is set only through its setter.
 */
package com.fenriza.consumer.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import java.util.List;

import org.json.JSONObject;

/**
 * One loan product of an order, with the manager handling it and the amounts lent so far.
 * loanFrom, loanTo, rates and the credit limits are numeric strings.
 */
public class LoanDetailBean extends BaseBean {

    private String orderId; //子订单id
    private String realName; //经纪人
    /**
     * name and replaceName are separate fields, so a display choosing one of them must check each
     * for null or empty itself.
     */
    private String name;
    private String replaceName;
    private String creditTypeName;
    /**
     * creditType is an int compared with ==, while processStatus is a string compared with
     * "0".equals(...). Mixing the two styles either fails to compile or silently compares
     * references.
     */
    private int creditType; //2 信用贷
    /**
     * loanFrom and loanTo are independent strings, so a range shown as "3-5" is built by the
     * caller from "3" and "5". Either may be null when unset.
     */
    private String loanFrom;
    private String loanTo;
    /**
     * Rate bounds are strings, so arithmetic needs Double.parseDouble first, and a non-numeric
     * value throws NumberFormatException.
     */
    private String interestRateFrom;
    private String interestRateTo;
    private String serviceFeeRate;
    /**
     * Same pattern as the other ranges: two strings joined by the caller, each parsed before any
     * comparison.
     */
    private String creditLimitFrom;
    private String creditLimitTo;
    /**
     * Stored and returned as the same list object, so changing it through the getter changes this
     * bean. It is null until set.
     */
    private List<String> paymentTypeList;
    private String remark;
    private String serviceFeeRateExplain;
    private String extraCharge;
    private String funderLogo;
    private String productImg;
    /**
     * The number and its unit are stored apart. String.valueOf(5.0) prints "5.0", so showing "5"
     * plus the unit needs explicit formatting.
     */
    private double alreadyLoan;
    /**
     * A double, so sums such as alreadyLoan plus needLoan can carry floating-point rounding.
     */
    private double needLoan;
    private String alreadyLoanUnit;
    private String needLoanUnit;
    private String processStatus; //0 未放款

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReplaceName() {
        return replaceName;
    }

    public void setReplaceName(String replaceName) {
        this.replaceName = replaceName;
    }

    public String getCreditTypeName() {
        return creditTypeName;
    }

    public void setCreditTypeName(String creditTypeName) {
        this.creditTypeName = creditTypeName;
    }

    public int getCreditType() {
        return creditType;
    }

    public void setCreditType(int creditType) {
        this.creditType = creditType;
    }

    public String getLoanFrom() {
        return loanFrom;
    }

    public void setLoanFrom(String loanFrom) {
        this.loanFrom = loanFrom;
    }

    public String getLoanTo() {
        return loanTo;
    }

    public void setLoanTo(String loanTo) {
        this.loanTo = loanTo;
    }

    public String getInterestRateFrom() {
        return interestRateFrom;
    }

    public void setInterestRateFrom(String interestRateFrom) {
        this.interestRateFrom = interestRateFrom;
    }

    public String getInterestRateTo() {
        return interestRateTo;
    }

    public void setInterestRateTo(String interestRateTo) {
        this.interestRateTo = interestRateTo;
    }

    public String getServiceFeeRate() {
        return serviceFeeRate;
    }

    public void setServiceFeeRate(String serviceFeeRate) {
        this.serviceFeeRate = serviceFeeRate;
    }

    public String getCreditLimitFrom() {
        return creditLimitFrom;
    }

    public void setCreditLimitFrom(String creditLimitFrom) {
        this.creditLimitFrom = creditLimitFrom;
    }

    public String getCreditLimitTo() {
        return creditLimitTo;
    }

    public void setCreditLimitTo(String creditLimitTo) {
        this.creditLimitTo = creditLimitTo;
    }

    public List<String> getPaymentTypeList() {
        return paymentTypeList;
    }

    public void setPaymentTypeList(List<String> paymentTypeList) {
        this.paymentTypeList = paymentTypeList;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getServiceFeeRateExplain() {
        return serviceFeeRateExplain;
    }

    public void setServiceFeeRateExplain(String serviceFeeRateExplain) {
        this.serviceFeeRateExplain = serviceFeeRateExplain;
    }

    public String getExtraCharge() {
        return extraCharge;
    }

    public void setExtraCharge(String extraCharge) {
        this.extraCharge = extraCharge;
    }

    public String getFunderLogo() {
        return funderLogo;
    }

    public void setFunderLogo(String funderLogo) {
        this.funderLogo = funderLogo;
    }

    public String getProductImg() {
        return productImg;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public double getAlreadyLoan() {
        return alreadyLoan;
    }

    public void setAlreadyLoan(double alreadyLoan) {
        this.alreadyLoan = alreadyLoan;
    }

    public double getNeedLoan() {
        return needLoan;
    }

    public void setNeedLoan(double needLoan) {
        this.needLoan = needLoan;
    }

    public String getAlreadyLoanUnit() {
        return alreadyLoanUnit;
    }

    public void setAlreadyLoanUnit(String alreadyLoanUnit) {
        this.alreadyLoanUnit = alreadyLoanUnit;
    }

    public String getNeedLoanUnit() {
        return needLoanUnit;
    }

    public void setNeedLoanUnit(String needLoanUnit) {
        this.needLoanUnit = needLoanUnit;
    }

    public String getProcessStatus() {
        return processStatus;
    }

    public void setProcessStatus(String processStatus) {
        this.processStatus = processStatus;
    }

    /**
     * Empty, so no field is read from the JSON here.
     */
    @Override
    protected void init(JSONObject object) {

    }
}
