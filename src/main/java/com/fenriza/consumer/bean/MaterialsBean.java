/*
 * Holds a material's id, name, sort order, selection flag and remarks with getters and setters.
 * init reads nothing from the JSONObject.
 */
package com.fenriza.consumer.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import org.json.JSONObject;

/**
 * One material the manager asks for. id goes back to the server as sysDictId.
 */
public class MaterialsBean extends BaseBean {

    private String id;
    private String name;
    /**
     * An int, so sorting by it is numeric: 2 comes before 10, which would not hold for the strings
     * "2" and "10".
     */
    private int sort;
    /**
     * Defaults to false, so a new bean starts unselected until setSelected(true).
     */
    private boolean selected;
    private String remarks;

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

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    @Override
    protected void init(JSONObject object) {

    }
}
