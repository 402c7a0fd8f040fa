/*
 * Holds a single balance string with a getter and setter. init ignores the JSONObject passed to
 * it.
 */
package com.fenriza.consumer.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import org.json.JSONObject;

/**
 * Cat food account of the user.
 */
public class CatDetailBean extends BaseBean {

    private String balance; //猫粮余额

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    @Override
    protected void init(JSONObject object) {

    }
}
