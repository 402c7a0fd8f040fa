/*
 * Static date helpers that create a new SimpleDateFormat on every call, using the default locale
 * and time zone. They cover the current time, conversion from one pattern to another, time
 * differences, day offsets and millisecond timestamps.
 */
package com.peldetra.modulecommon.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 当前时间，格式 yyyy-MM-dd HH:mm:ss
     */
    public static String getDate() {
        return getDate(DEFAULT_PATTERN);
    }

    /**
     * 当前时间，按pattern格式化
     */
    public static String getDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * 时间格式转换，如 formatTime("19900115", "yyyyMMdd", "yyyy年MM月dd日") -> "1990年01月15日"
     * 解析失败时返回""
     */
    public static String formatTime(String time, String fromPattern, String toPattern) {
        try {
            Date date = new SimpleDateFormat(fromPattern, Locale.getDefault()).parse(time);
            return new SimpleDateFormat(toPattern, Locale.getDefault()).format(date);
        } catch (Exception e) {
            LogUtil.e("formatTime: " + time + " " + e.getMessage());
            // Any failure, including a null time or an invalid pattern, returns an empty string
            // instead of throwing.
            return "";
        }
    }

    /**
     * 比较时间：返回 time1 - time2 的毫秒数
     */
    public static long compareTime(String time1, String time2, String pattern) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // The result is positive when time1 is later: with pattern HH:mm, 10:30 and 10:00 give
        // 1800000. Parse errors propagate to the caller.
        return format.parse(time1).getTime() - format.parse(time2).getTime();
    }

    /**
     * 某天（yyyy-MM-dd）之后第days天，格式 yyyy-MM-dd；解析失败时返回""
     */
    public static String getDateAfter(String date, int days) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(date));
            // Adding days rolls over into later months and years: day 30 of a 31-day month plus 3
            // gives day 2 of the next month. Negative values go backward.
            calendar.add(Calendar.DAY_OF_MONTH, days);
            return format.format(calendar.getTime());
        } catch (ParseException e) {
            LogUtil.e("getDateAfter: " + date + " " + e.getMessage());
            // Unlike formatTime, this catches only ParseException.
            return "";
        }
    }

    /**
     * 毫秒时间戳按pattern格式化
     */
    public static String millis2Time(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
