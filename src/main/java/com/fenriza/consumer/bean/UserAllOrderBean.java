/*
 * Holds an order id together with the user id of its manager as two string fields with getters and
 * setters. The inherited init hook is empty.
 */
package com.fenriza.consumer.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import org.json.JSONObject;

/**
 * One order of the user with the manager user id.
 */
public class UserAllOrderBean extends BaseBean {

    private String orderId;
    private String userId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    protected void init(JSONObject object) {

    }
}
