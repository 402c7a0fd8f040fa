/*
 * Holds a set of string fields, invite, withdrawal and about-us entries, exposed through plain
 * getters and setters. Its init override reads nothing from the JSONObject, so parsing through it
 * leaves every field null. Values reach this bean only through the setters.
 */
package com.peldetra.modulebase.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import org.json.JSONObject;

public class ShareUrlsBean extends BaseBean {

    /**
     * No field has a default value, so each getter returns null until its setter is called.
     */
    private String invite_data;
    private String invite_list;
    private String withdrawal_list;
    private String withdrawal_detail;
    private String invite_share;
    private String about_us;
    private String invite_share_rule;
    private String invite_index;


    public String getAbout_us() {
        return about_us;
    }

    public void setAbout_us(String about_us) {
        this.about_us = about_us;
    }
    public String getInvite_share_rule() {
        return invite_share_rule;
    }

    public void setInvite_share_rule(String invite_share_rule) {
        this.invite_share_rule = invite_share_rule;
    }

    public String getInvite_share() {
        return invite_share;
    }

    public void setInvite_share(String invite_share) {
        this.invite_share = invite_share;
    }

    public String getInvite_index() {
        return invite_index;
    }

    public void setInvite_index(String invite_index) {
        this.invite_index = invite_index;
    }


    public String getInvite_data() {
        return invite_data;
    }

    public void setInvite_data(String invite_data) {
        this.invite_data = invite_data;
    }

    public String getInvite_list() {
        return invite_list;
    }

    public void setInvite_list(String invite_list) {
        this.invite_list = invite_list;
    }

    public String getWithdrawal_list() {
        return withdrawal_list;
    }

    public void setWithdrawal_list(String withdrawal_list) {
        this.withdrawal_list = withdrawal_list;
    }

    public String getWithdrawal_detail() {
        return withdrawal_detail;
    }

    public void setWithdrawal_detail(String withdrawal_detail) {
        this.withdrawal_detail = withdrawal_detail;
    }


    /**
     * Empty, so no key from the JSONObject is copied into the fields above.
     */
    @Override
    protected void init(JSONObject jsonObject) {

    }
}
