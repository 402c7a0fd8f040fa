/*
 * Holds the verification token read through getVerifyToken; there is no setter, and the
 * init(JSONObject) override is empty.
 */
package com.peldetra.modulebase.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import org.json.JSONObject;

/**
 * Token for the real-person verification.
 */
public class CloudAuthTokenBean extends BaseBean {

    private String verifyToken;

    public String getVerifyToken() {
        return verifyToken;
    }

    @Override
    protected void init(JSONObject object) {

    }
}
