/*
 * Checks strings and lists typed into inputs for emptiness, treating the literal "null" in any
 * letter case as empty.
 */
package com.peldetra.modulecommon.utils;

import java.util.ArrayList;

/**
 * @description： 对输入框输入的东西判空
 */

public class EmptyCheckUtil {


    public static boolean isEmpty(String str) {
        // Defaults to not stripping spaces, so "  " is not empty here.
        return isEmpty(str, false);
    }

    /**
     * 判空。anyTrimZero为true时过滤字符串中的0x20空格。
     * @param str 待判断的字符串
     * @param ifAnyTrimZero 是否去掉0x20空格后再判断
     * @return 为null、空串或"null"(忽略大小写)时返回true
     */
    public static boolean isEmpty(String str, boolean ifAnyTrimZero) {
        if (str == null || str.length() == 0) {
            return true;
        } else if (str.toLowerCase().equals("null")) {
            return true;
        }
        //需要去空格
        if(ifAnyTrimZero) {
            //过滤字符串中的0x20空格。
            //replaceAll支持正则表达式。
            str = str.replaceAll(" ", "");
        }
        return str.length() == 0;
    }

    //判空
    public static boolean isEmpty(ArrayList<Object> data) {
        // A null list and an empty list both count as empty; the elements themselves are not
        // inspected.
        if (data == null || data.size() <= 0) {
            return true;
        }
        return false;
    }

}
