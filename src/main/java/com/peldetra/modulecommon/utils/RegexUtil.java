/*
 * Checks whether a whole string is an 11-digit mobile number that starts with 1 and has a second
 * digit from 3 to 9.
 */
package com.peldetra.modulecommon.utils;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegexUtil {

    // 11位手机号，1开头，第二位3-9
    private static final String REGEX_MOBILE = "^1[3-9]\\d{9}$";

    public static boolean isMobile(String mobile) {
        return Pattern.matches(REGEX_MOBILE, mobile);
    }
}
