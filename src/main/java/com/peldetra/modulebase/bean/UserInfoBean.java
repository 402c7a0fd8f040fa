/*
 * Account record for the logged-in user: profile, identity, completion flags for four form
 * sections, order, invite code, chat account and the app-side token and password. The flags are
 * strings, so code tests them by string comparison rather than as numbers. userId and shareCode
 * have getters only; every other field can be changed after parsing.
 */
package com.peldetra.modulebase.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The logged-in user. Serializable because PreferencesUtil stores it.
 * access_token and password are set by the app, not by the server.
 */
public class UserInfoBean extends BaseBean implements Serializable {

    private String userId;
    private String phone;
    private String nickname;
    private String headImgUrl;
    private String realName;
    private String idCard;
    /**
     * Test with "4".equals(getAuditStatus()); a null status, before any value is set, simply fails
     * the check.
     */
    private String auditStatus; //4 已实名
    /**
     * These four flags and isSetPassword hold "1" or "0" as text. "1".equals(...) tolerates null,
     * whereas Integer.parseInt would throw on it.
     */
    private String baseInfoStatus; //基本信息 1已填写0未填写
    private String assetInfoStatus; //资产信息 1已填写0未填写
    private String creditInfoStatus; //征信情况 1已填写0未填写
    private String loanInfoStatus; //贷款信息 1已填写0未填写
    private String isSetPassword; //1 已设置密码
    private String orderId;
    private String shareCode; //邀请码
    private String eaUserName; //环信账号
    private String eaPwd;
    /**
     * access_token and password are ordinary fields, so they are part of the serialized form that
     * is stored with the bean.
     */
    private String access_token;
    private String password;

    /**
     * userId has no setter, so it only holds the value the bean was filled with.
     */
    public String getUserId() {
        return userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getBaseInfoStatus() {
        return baseInfoStatus;
    }

    public void setBaseInfoStatus(String baseInfoStatus) {
        this.baseInfoStatus = baseInfoStatus;
    }

    public String getAssetInfoStatus() {
        return assetInfoStatus;
    }

    public void setAssetInfoStatus(String assetInfoStatus) {
        this.assetInfoStatus = assetInfoStatus;
    }

    public String getCreditInfoStatus() {
        return creditInfoStatus;
    }

    public void setCreditInfoStatus(String creditInfoStatus) {
        this.creditInfoStatus = creditInfoStatus;
    }

    public String getLoanInfoStatus() {
        return loanInfoStatus;
    }

    public void setLoanInfoStatus(String loanInfoStatus) {
        this.loanInfoStatus = loanInfoStatus;
    }

    public String getIsSetPassword() {
        return isSetPassword;
    }

    public void setIsSetPassword(String isSetPassword) {
        this.isSetPassword = isSetPassword;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * shareCode is likewise read-only from the app's side.
     */
    public String getShareCode() {
        return shareCode;
    }

    public String getEaUserName() {
        return eaUserName;
    }

    public void setEaUserName(String eaUserName) {
        this.eaUserName = eaUserName;
    }

    public String getEaPwd() {
        return eaPwd;
    }

    public void setEaPwd(String eaPwd) {
        this.eaPwd = eaPwd;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Empty: nothing is read from the JSONObject here.
     */
    @Override
    protected void init(JSONObject object) {

    }
}
