/*
 * Holds one product of an order as three string fields with getters and setters. The inherited
 * init hook is empty, so the fields are set only through the setters.
 */
package com.fenriza.consumer.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import org.json.JSONObject;

/**
 * One product of the main order.
 */
public class MyProductBean extends BaseBean {

    private String orderId;
    private String name;
    /**
     * Compared as a string, so any value other than the one in the trailing comment counts as not
     * uploaded to code that checks it.
     */
    private String userStatus; //1 已上传

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    @Override
    protected void init(JSONObject object) {

    }
}
