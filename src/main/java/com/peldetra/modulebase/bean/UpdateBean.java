/*
 * Holds app update details: a numeric version code, a version label, a package address, update
 * text and an update mode, each with a default. Its init override reads nothing from the
 * JSONObject, so values change only through the setters.
 */
package com.peldetra.modulebase.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import org.json.JSONObject;

public class UpdateBean extends BaseBean {

    /**
     * Defaults hold until a setter runs: code 1, label "V1.0.0", an empty address, generic update
     * text and mode "2".
     */
    private int versionCode = 1;
    private String versionNo = "V1.0.0";
    private String packageLinkAddress = "";
    private String updateContent = "版本更新";
    private String updateMode = "2";

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getPackageLinkAddress() {
        return packageLinkAddress;
    }

    public void setPackageLinkAddress(String packageLinkAddress) {
        this.packageLinkAddress = packageLinkAddress;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getUpdateMode() {
        return updateMode;
    }

    public void setUpdateMode(String updateMode) {
        this.updateMode = updateMode;
    }

    /**
     * Empty, so the defaults above survive any call to it.
     */
    @Override
    protected void init(JSONObject jsonObject) {

    }
}
