package com.fenriza.consumer.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One node of a server dictionary tree (question group, option, sub-question).
 * It is sent back to the server as it is, with the children cleared.
 */
public class DictBean extends BaseBean {

    private String id;
    private String name;
    private String code;
    private boolean selected;
    private ArrayList<DictBean> children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ArrayList<DictBean> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<DictBean> children) {
        this.children = children;
    }

    @Override
    protected void init(JSONObject object) {

    }
}
