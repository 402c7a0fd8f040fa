/*
 * Holds one post's id, author name, avatar URL, text, creation time, like count and image URLs,
 * all as strings with getters and setters. init reads nothing from the JSONObject.
 */
package com.fenriza.consumer.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import org.json.JSONObject;

/**
 * One community post. Serializable because it is passed to the detail screen in a Bundle.
 */
public class CommunityBean extends BaseBean {

    private String id;
    private String name; //发帖人
    private String headUrl;
    private String communityShow; //帖子内容
    /**
     * Stored as a string, so it must be parsed with Long.parseLong before any date formatting.
     */
    private String createTime; //毫秒
    /**
     * Kept as a string, so incrementing a like count means parsing, adding and writing back, for
     * example "12" becomes "13".
     */
    private String num; //点赞数
    /**
     * Splitting on "," yields the images: "a.jpg,b.jpg" gives two entries, and a value with no
     * comma gives one.
     */
    private String showUrl; //图片地址，逗号分隔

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

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getCommunityShow() {
        return communityShow;
    }

    public void setCommunityShow(String communityShow) {
        this.communityShow = communityShow;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getShowUrl() {
        return showUrl;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    @Override
    protected void init(JSONObject object) {

    }
}
