package com.peldetra.modulebase.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import org.json.JSONObject;

/**
 * State of the user's current order.
 */
public class OrderStateBean extends BaseBean {

    private int status;
    private String orderId;
    private String realName;
    private String eaUserName;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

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

    public String getEaUserName() {
        return eaUserName;
    }

    public void setEaUserName(String eaUserName) {
        this.eaUserName = eaUserName;
    }

    @Override
    protected void init(JSONObject object) {

    }
}
