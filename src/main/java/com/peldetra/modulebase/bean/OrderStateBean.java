/*
 * Read-only snapshot of the current order: an int status, the order id, and the real name and chat
 * account name tied to it. init(JSONObject) is empty.
 */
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

    public String getOrderId() {
        return orderId;
    }

    public String getRealName() {
        return realName;
    }

    public String getEaUserName() {
        return eaUserName;
    }

    @Override
    protected void init(JSONObject object) {

    }
}
