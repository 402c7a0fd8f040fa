/*
 * Turns a TagAliasBean into a JPush alias call, through a single instance that is created lazily.
 * ACTION_SET sets the bean's alias, and ACTION_DELETE removes the alias. Any other action value
 * does nothing.
 */
package com.fenriza.consumer.widget;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送别名操作
 */
public class TagAliasOperatorHelper {

    /**
     * 设置别名
     */
    public static final int ACTION_SET = 2;
    /**
     * 删除别名
     */
    public static final int ACTION_DELETE = 3;

    private static TagAliasOperatorHelper instance;

    private TagAliasOperatorHelper() {
    }

    public static TagAliasOperatorHelper getInstance() {
        // The instance is created on the first call, and later calls return that same object.
        if (instance == null) {
            instance = new TagAliasOperatorHelper();
        }
        return instance;
    }

    /**
     * 处理别名操作
     *
     * @param sequence 请求序号，极光回调时原样返回
     */
    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        // The enclosing class reads the bean's private fields directly, which Java allows for a
        // nested class.
        if (tagAliasBean.action == ACTION_SET) {
            JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
        } else if (tagAliasBean.action == ACTION_DELETE) {
            JPushInterface.deleteAlias(context, sequence);
        }
    }

    /**
     * 别名操作参数
     */
    public static class TagAliasBean {
        private int action;
        private String alias;
        private boolean isAliasAction;

        public void setAction(int action) {
            this.action = action;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public void setAliasAction(boolean aliasAction) {
            isAliasAction = aliasAction;
        }
    }
}
