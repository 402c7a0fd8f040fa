/*
 * Serializable base for beans filled from JSON: init(String) parses the text and passes the
 * resulting object to the subclass's init(JSONObject).
 */
package com.peldetra.modulecommon.bean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 所有实体类的基类，由 json 字符串初始化
 */
public abstract class BaseBean implements Serializable {

    /**
     * 解析 json 字符串，解析失败时保留默认值
     */
    public void init(String jsonStr) {
        try {
            init(new JSONObject(jsonStr));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected abstract void init(JSONObject jsonObject);
}
