/*
 * Read-only record of one nearby manager: identity and names, experience, order count, sex, age,
 * distance, two chat flags, an order id and a chat account name. It has getters only, and
 * init(JSONObject) is empty.
 */
package com.peldetra.modulebase.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A manager near the user. Serializable because it is passed to the detail screen in a Bundle.
 */
public class NearbyManagerBean extends BaseBean implements Serializable {

    private String id;
    private String realName;
    private String nickname;
    private String workExp;
    /**
     * orderCount, age and distance are kept as strings, so callers must parse them before doing
     * arithmetic or sorting.
     */
    private String orderCount;
    /**
     * Compare as text, for example "0".equals(getSex()).
     */
    private String sex; //0 女
    private String age;
    private String distance; //米
    private boolean chatState;
    private boolean couldChat;
    private String orderId;
    private String eaUserName;

    public String getId() {
        return id;
    }

    public String getRealName() {
        return realName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getWorkExp() {
        return workExp;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getDistance() {
        return distance;
    }

    public boolean isChatState() {
        return chatState;
    }

    public boolean isCouldChat() {
        return couldChat;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getEaUserName() {
        return eaUserName;
    }

    @Override
    protected void init(JSONObject object) {

    }
}
