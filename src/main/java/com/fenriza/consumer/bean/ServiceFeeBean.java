/*
 * Holds a service-fee breakdown: the actual, discount and final amounts as doubles, coupon terms
 * as ints, a ratio, and texts for product, credit type, fee type and coupon presence. It also
 * holds a completed-loan total and a master-order flag. No value is computed from another here, so
 * finalFee and discountAmount are stored as given rather than derived from actualFee. The JSON
 * hook is empty.
 */
package com.fenriza.consumer.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import org.json.JSONObject;

//服务详情：服务费
public class ServiceFeeBean extends BaseBean {

    private double actualFee;
    /**
     * There are two setters, one taking long and one taking int. An int argument picks the int
     * overload, which widens to long without loss, so both store the same value.
     */
    private long completedLoan;
    private String creditType;
    private double discountAmount;
    /**
     * Stored as text, not as a boolean, and null until set.
     */
    private String existCoupons;
    private double finalFee;
    /**
     * False unless set.
     */
    private boolean masterOrderUse;
    /**
     * These coupon terms are ints, while CouponsBean.DataBean keeps its terms as doubles. Copying
     * one across needs a cast that drops the fraction, so 9.9 becomes 9.
     */
    private int percentOff;
    private int priceAvailable;
    private int priceOff;
    private String productName;
    private double ratio;
    private String serviceFeeType;

    public void setCompletedLoan(long completedLoan) {
        this.completedLoan = completedLoan;
    }

    public boolean isMasterOrderUse() {
        return masterOrderUse;
    }

    public void setMasterOrderUse(boolean masterOrderUse) {
        this.masterOrderUse = masterOrderUse;
    }

    public double getActualFee() {
        return actualFee;
    }

    public void setActualFee(double actualFee) {
        this.actualFee = actualFee;
    }

    public long getCompletedLoan() {
        return completedLoan;
    }

    /**
     * Widens the int to long, so a value such as 50000 is stored unchanged.
     */
    public void setCompletedLoan(int completedLoan) {
        this.completedLoan = completedLoan;
    }

    public String getCreditType() {
        return creditType;
    }

    public void setCreditType(String creditType) {
        this.creditType = creditType;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getExistCoupons() {
        return existCoupons;
    }

    public void setExistCoupons(String existCoupons) {
        this.existCoupons = existCoupons;
    }

    public double getFinalFee() {
        return finalFee;
    }

    public void setFinalFee(double finalFee) {
        this.finalFee = finalFee;
    }

    public int getPercentOff() {
        return percentOff;
    }

    public void setPercentOff(int percentOff) {
        this.percentOff = percentOff;
    }

    public int getPriceAvailable() {
        return priceAvailable;
    }

    public void setPriceAvailable(int priceAvailable) {
        this.priceAvailable = priceAvailable;
    }

    public int getPriceOff() {
        return priceOff;
    }

    public void setPriceOff(int priceOff) {
        this.priceOff = priceOff;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public String getServiceFeeType() {
        return serviceFeeType;
    }

    public void setServiceFeeType(String serviceFeeType) {
        this.serviceFeeType = serviceFeeType;
    }

    /**
     * The empty body reads nothing from the given object.
     */
    @Override
    protected void init(JSONObject object) {

    }
}
