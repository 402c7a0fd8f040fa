/*
 * Holds an item's name, remarks and a selection flag with getters and setters. init ignores its
 * JSONObject.
 */
package com.fenriza.consumer.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import org.json.JSONObject;

/**
 * One item of the face-to-face signing list.
 */
public class MaterialsFaceToFaceBean extends BaseBean {

    private String name;
    private String remarks;
    /**
     * false by default, so items start unticked.
     */
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    protected void init(JSONObject object) {

    }
}
