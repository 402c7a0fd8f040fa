/*
 * Holds fixed game data set once in the constructor and exposed through getters only, so instances
 * do not change after construction. The two ints are resource ids, and the strings are the
 * download URL, name, size text and package name.
 */
package com.fenriza.consumer.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import org.json.JSONObject;

/**
 * One game of the game list, built locally.
 */
public class GameBean extends BaseBean {

    private int gameImg; //列表大图
    private String gameUrl; //下载地址
    private String name;
    private String small; //安装包大小
    private int resId; //图标
    private String packageName;

    /**
     * Arguments come in this order: an int image, three strings, an int icon and a string package.
     * Swapping two arguments of the same type still compiles, so the order must be kept by hand.
     */
    public GameBean(int gameImg, String gameUrl, String name, String small, int resId, String packageName) {
        this.gameImg = gameImg;
        this.gameUrl = gameUrl;
        this.name = name;
        this.small = small;
        this.resId = resId;
        this.packageName = packageName;
    }

    public int getGameImg() {
        return gameImg;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public String getName() {
        return name;
    }

    public String getSmall() {
        return small;
    }

    public int getResId() {
        return resId;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    protected void init(JSONObject object) {

    }
}
