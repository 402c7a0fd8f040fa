/*
 * Holds one record of sale and order details: a sale id and avatar URL, an int status, and text
 * fields for user code, credit type and its title, node name, loan amount and unit, order id and
 * status, and real name. It also carries two text flags. Most String fields start as "" so their
 * getters return empty text rather than null. The JSON hook is empty, so the fields are set only
 * from outside this class.
 */
package com.fenriza.consumer.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import org.json.JSONObject;

public class ManagerBean extends BaseBean {

    /**
     * These two fields have no initializer, unlike the ones below, so they stay null until set.
     */
    private String saleId;
    private String saleHeadImgUrl;
    /**
     * Defaults to 0 when never set.
     */
    private int status;
    private String eaUserName = "";
    private String creditType = "";
    private String creditTypeTitle = "";
    private String nodeName = "";
    /**
     * The amount and its unit are kept as separate text, and nothing here joins or parses them.
     */
    private String loan = "";
    private String loanUnit = "";
    private String orderId = "";
    private String orderStatus = "";
    private String realName = "";
    /**
     * Both flags are text that defaults to "1", so compare them by content, for example
     * "1".equals(getIsSelectedPlan()), because == on strings compares references.
     */
    private String isSelectedPlan = "1";
    private String isShowAgainLoan = "1";

    public String getIsShowAgainLoan() {
        return isShowAgainLoan;
    }

    public void setIsShowAgainLoan(String isShowAgainLoan) {
        this.isShowAgainLoan = isShowAgainLoan;
    }

    public String getSaleId() {
        return saleId;
    }

    public void setSaleId(String saleId) {
        this.saleId = saleId;
    }

    public String getSaleHeadImgUrl() {
        return saleHeadImgUrl;
    }

    public void setSaleHeadImgUrl(String saleHeadImgUrl) {
        this.saleHeadImgUrl = saleHeadImgUrl;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIsSelectedPlan() {
        return isSelectedPlan;
    }

    public void setIsSelectedPlan(String isSelectedPlan) {
        this.isSelectedPlan = isSelectedPlan;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getEaUserName() {
        return eaUserName;
    }

    public void setEaUserName(String eaUserName) {
        this.eaUserName = eaUserName;
    }

    public String getCreditType() {
        return creditType;
    }

    public void setCreditType(String creditType) {
        this.creditType = creditType;
    }

    public String getCreditTypeTitle() {
        return creditTypeTitle;
    }

    public void setCreditTypeTitle(String creditTypeTitle) {
        this.creditTypeTitle = creditTypeTitle;
    }

    public String getLoan() {
        return loan;
    }

    public void setLoan(String loan) {
        this.loan = loan;
    }

    public String getLoanUnit() {
        return loanUnit;
    }

    public void setLoanUnit(String loanUnit) {
        this.loanUnit = loanUnit;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * The empty body reads nothing from the given object.
     */
    @Override
    protected void init(JSONObject object) {

    }
}
