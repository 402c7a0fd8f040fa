/*
 * String helpers for taking a file name from a URL, building HTML color markup, masking phone
 * numbers and formatting distances.
 */
package com.peldetra.modulecommon.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * 取url最后一段作为文件名（去掉?后的参数）
     */
    public static String getFileName(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        // With no '/', lastIndexOf gives -1 and the whole path is kept. For example,
        // "/a/b.apk?v=2" becomes "b.apk".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * 带颜色的html文本，如 makeColorText("修改", "#DBC982")，需经Html.fromHtml显示
     */
    public static String makeColorText(String text, String color) {
        return "<font color='" + color + "'>" + text + "</font>";
    }

    /**
     * 手机号中间四位显示为*，如 13812345678 -> 138****5678
     */
    public static String phoneEncode(String phone) {
        if (phone == null) {
            return "";
        }
        // The pattern is not anchored, so it masks the first run of eleven digits anywhere in the
        // text. A string with fewer digits comes back unchanged.
        return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    /**
     * 距离（米）格式化：不足1000米显示"xxxm"，否则显示"x.xkm"；不是数字时原样返回
     */
    public static String formatDistanceStr(String distance) {
        if (TextUtils.isEmpty(distance)) {
            return "";
        }
        try {
            BigDecimal meter = new BigDecimal(distance.trim());
            if (meter.compareTo(BigDecimal.valueOf(1000)) < 0) {
                return meter.setScale(0, RoundingMode.HALF_UP).toPlainString() + "m";
            }
            // Dividing by 1000 always gives an exact decimal, so divide needs no rounding mode.
            // "1234" gives 1.234 and is shown as "1.2km"; "999.6" stays below 1000 but rounds to
            // "1000m".
            return meter.divide(BigDecimal.valueOf(1000)).setScale(1, RoundingMode.HALF_UP).toPlainString() + "km";
        } catch (NumberFormatException e) {
            return distance;
        }
    }
}
