/*
 * Converts any object to a number through its trimmed string form with BigDecimal, giving either a
 * fixed-scale string or a truncated long.
 */
package com.peldetra.modulecommon.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字工具
 */
public class MathUtils {

    /**
     * 保留scale位小数（四舍五入），如 format2String(".5", 2) -> "0.50"；不是数字时按0处理
     */
    public static String format2String(Object value, int scale) {
        // HALF_UP rounding: 2.345 at scale 2 gives "2.35". A null value becomes the text "null",
        // which is not a number, so it gives "0.00".
        return toBigDecimal(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 转为long（小数部分舍去），不是数字时返回def
     */
    public static long format2Long(Object value, long def) {
        try {
            return new BigDecimal(String.valueOf(value).trim()).longValue();
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static BigDecimal toBigDecimal(Object value) {
        try {
            return new BigDecimal(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
