/*
 * Static helpers built on BigDecimal for dividing, rounding and printing amounts. The divide
 * helpers fix the result scale, so callers always get that many decimals. The UP variants round
 * away from zero, so any remainder raises the last digit. BigDecimal.valueOf uses a double's
 * shortest decimal string, so inputs such as 0.1 enter exactly.
 */
package com.fenriza.consumer.utils;

import com.peldetra.modulecommon.utils.MathUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额计算、格式化工具（服务端金额以分为单位，"W" 表示万）
 */
public class MoneyUtils {

    /**
     * a / b，保留 scale 位小数（四舍五入），例如 divide(85, 10.0, 1) 为 "8.5"
     */
    public static String divide(double a, double b, int scale) {
        // A zero b throws ArithmeticException.
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 相除，保留 1 位小数，向上取整
     */
    public static BigDecimal divide1ByUp(BigDecimal a, BigDecimal b) {
        // Example: 10 / 3 = 3.333… becomes 3.4, not 3.3.
        return a.divide(b, 1, RoundingMode.UP);
    }

    /**
     * 相除，保留 2 位小数，向上取整，例如 1000 / 100 为 10.00
     */
    public static BigDecimal divide2ByUp(BigDecimal a, BigDecimal b) {
        return a.divide(b, 2, RoundingMode.UP);
    }

    /**
     * 保留 2 位小数，向上取整
     */
    public static BigDecimal decimal2ByUp(BigDecimal decimal) {
        // Example: 1.231 becomes 1.24, and 1.230 stays 1.23.
        return decimal.setScale(2, RoundingMode.UP);
    }

    /**
     * 金额显示，保留 2 位小数（四舍五入），例如 1.5 为 "1.50"
     */
    public static String decimal2Money(BigDecimal decimal) {
        return MathUtils.format2String(decimal, 2);
    }

    /**
     * 去掉多余的 0，不用科学计数法，例如 250.0 为 "250"，2.5 为 "2.5"
     */
    public static String conversion(double value) {
        // stripTrailingZeros alone would print 250 as 2.5E+2, and toPlainString turns it back into
        // digits.
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }
}
