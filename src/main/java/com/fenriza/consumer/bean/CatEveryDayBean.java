/*
 * Holds one daily task's image URL, name, note, reward, count done and daily cap, all as strings
 * and exposed only through getters. Counts such as index "2" against maxValue "5" must be parsed
 * before comparing. There are no setters and init reads nothing, so the class never assigns these
 * fields itself.
 */
package com.fenriza.consumer.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import org.json.JSONObject;

/**
 * One daily cat food task: its picture, name, note, reward and progress.
 */
public class CatEveryDayBean extends BaseBean {

    private String imgUrl;
    private String name;
    private String note;
    private String addNumber; //完成一次奖励的猫粮
    private String index; //已完成次数
    private String maxValue; //每日上限次数

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public String getAddNumber() {
        return addNumber;
    }

    public String getIndex() {
        return index;
    }

    public String getMaxValue() {
        return maxValue;
    }

    @Override
    protected void init(JSONObject object) {

    }
}
