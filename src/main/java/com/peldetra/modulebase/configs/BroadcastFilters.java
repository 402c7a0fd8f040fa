/*
 * Broadcast action strings: two alias CommonConstant values, and ACTION_NEW_MESSAGE appends
 * ".new.message" to the package name constant.
 */
package com.peldetra.modulebase.configs;

import com.peldetra.modulecommon.configs.CommonConstant;

/**
 * 广播 action。与 CommonConstant 中同名的 action 取相同的值，收发双方无论用哪个类都能对上
 */
public class BroadcastFilters {

    public static final String ACTION_TOKEN_EXPIRED = CommonConstant.ACTION_TOKEN_EXPIRED;
    public static final String ACTION_CHANGE_LANGUAGE = CommonConstant.ACTION_CHANGE_LANGUAGE;
    public static final String ACTION_NEW_MESSAGE = CommonConstant.PACKAGE_NAME + ".new.message";
}
