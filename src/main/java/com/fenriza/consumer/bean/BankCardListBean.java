/*
 * Holds one card's id, bank name and display card number, all as strings, with getters and
 * setters. The init override reads nothing from the JSONObject, so fields change only through the
 * setters.
 */
package com.fenriza.consumer.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import org.json.JSONObject;

/**
 * One bound bank card of the user.
 */
public class BankCardListBean extends BaseBean {

    private String id;
    private String bankName;
    private String cardNo; //卡号，展示用

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    @Override
    protected void init(JSONObject object) {

    }
}
