/*
 * Holds a comment's author name, text, creation time and avatar URL as strings with getters and
 * setters. init ignores its JSONObject.
 */
package com.fenriza.consumer.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import org.json.JSONObject;

/**
 * One comment under a community post.
 */
public class CommunityCommentBean extends BaseBean {

    private String userName;
    private String commentContext;
    /**
     * A string, so it is parsed to a long before being turned into a date.
     */
    private String createTime; //毫秒
    private String headUrl;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCommentContext() {
        return commentContext;
    }

    public void setCommentContext(String commentContext) {
        this.commentContext = commentContext;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    @Override
    protected void init(JSONObject object) {

    }
}
