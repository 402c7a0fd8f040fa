/*
 * Converts between epoch timestamps and display strings using shared SimpleDateFormat constants,
 * and renders relative times such as minutes or days ago. Units differ between methods: getTime,
 * getYMDHM, getTimeForListView and formatTime take milliseconds, while getTimeFormSecond,
 * stampToDate and initCreateTime take seconds. Callers must pass the matching unit. The formatters
 * are static and reused by every call.
 */
package com.peldetra.modulebase.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimeUtils {
    /**
     * These constants are in seconds; MONTH is a flat 30 days and YEAR 365 days.
     */
    public static final int MINUTE = 60;// 分钟
    public static final int HOUR = 60 * MINUTE;// 小时
    public static final int DAY = 24 * HOUR;// 天
    public static final int MONTH = 30 * DAY;// 月
    public static final int YEAR = 365 * DAY;// 年

    public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    public static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat(
            "yyyy年MM月dd日");

    public static final SimpleDateFormat DATE_YMD = new SimpleDateFormat(
            "yyyy-MM-dd");

    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm");
    public static final SimpleDateFormat DATE_FORMA_TIME = new SimpleDateFormat(
            "yyyy年MM月dd日 HH:mm:ss");

    private static final SimpleDateFormat YEAR_FORMAT = new SimpleDateFormat("yyyy");
    private static final SimpleDateFormat MONTH_DAY_FORMAT = new SimpleDateFormat("MM/dd");
    private static final SimpleDateFormat FULL_DATE_FORMAT = new SimpleDateFormat(
            "yyyy/MM/dd");
    //24小时制 HH:mm
    private static SimpleDateFormat timeFormatEU =
            new SimpleDateFormat("HH:mm", Locale.FRANCE);

    /**
     * Throwing here keeps the class usable only through its static methods.
     */
    private TimeUtils() {
        throw new AssertionError();
    }

    public static String getTime(long time, SimpleDateFormat format) {
        return format.format(new Date(time));
    }
    public static String getTime(long time) {
        return getTime(time, DEFAULT_DATE_FORMAT);
    }

    public static String getTimeFormSecond(int second) {
        // The cast to long happens before multiplying, so 1,700,000,000 seconds becomes
        // 1,700,000,000,000 ms instead of overflowing int.
        return getTime(((long) second) * 1000, DEFAULT_DATE_FORMAT);
    }

    public static String getDate(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        // time is a millisecond count in text; non-numeric text throws NumberFormatException from
        // Long.valueOf.
        return getTime(Long.valueOf(time), DATE_FORMAT_DATE);
    }

    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }

    public static String getCurrentTimeInString() {
        return getTime(getCurrentTimeInLong());
    }

    public static String getCurrentTimeInString(SimpleDateFormat time) {
        return getTime(getCurrentTimeInLong(), time);
    }

    public static long getTimeSp(String time) {
        long timeSp = 0l;
        try {
            // Parses yyyy-MM-dd HH:mm into epoch milliseconds. Null or unparseable input is
            // caught, printed and returns 0.
            Date date = DATE_FORMAT.parse(time);
            timeSp = date.getTime();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeSp;
    }

    public static long getTimeSp1(String time) {
        long timeSp = 0l;
        try {
            // Same format and same 0 fallback as getTimeSp.
            Date date = DATE_FORMAT.parse(time);
            timeSp = date.getTime();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeSp;
    }

    /**
     * 时间戳转换成日期格式字符串
     *
     * @param seconds 精确到秒的字符串
     * @return
     */
    public static String stampToDate(String seconds) {
        // The seconds are multiplied by 1000, so "60" formats one minute past the epoch in the
        // default time zone.
        return DATE_FORMA_TIME.format((new Date(Long.parseLong(seconds) * 1000)));
    }

    public static String getYMDHM(String time) {
        // "0", null and "" all return ""; any other value is parsed as milliseconds.
        if ("0".equals(time)) {
            return "";
        }

        if (TextUtils.isEmpty(time)) {
            return "";
        }
        Long millis = Long.parseLong(time);

        return DATE_FORMAT.format(new Date(millis));
    }


    public static String getTimeForListView(String time) {
        if (time == null) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date then = null;
        Date now;
        try {
            // The timestamp is round-tripped through getYMDHM and parse, which drops its seconds.
            // When getYMDHM returns "", parse throws and the raw input string is returned.
            then = format.parse(getYMDHM(time));
            now = new Date();
        } catch (ParseException e) {
            e.printStackTrace();
            return time;
        }

        // day is the total number of whole days; hour, minutes and s are remainders. A diff of
        // 90,061,000 ms gives day 1, hour 1, minutes 1 and s 1, which displays as "1天前". year
        // divides by 360 days.
        long diff = now.getTime() - then.getTime();
        long year = diff / (1000L * 60 * 60 * 24 * 30 * 12);
        long day = diff / (24 * 60 * 60 * 1000);
        long hour = (diff / (60 * 60 * 1000) - day * 24);
        long minutes = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
        long s = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - minutes * 60);
        String dateFormat;
        // A year of 1 or more, or 3 or more days, shows MM-dd HH:mm; 1 to 2 days shows days; under
        // a day shows hours, minutes or seconds. A future time gives a negative diff and lands in
        // the under-a-day branch with negative counts.
        if (year < 12 && year > -12) {
            if (year >= 1) {
                dateFormat = new SimpleDateFormat("MM-dd HH:mm").format(then);
            } else if (day >= 3) {
                dateFormat = new SimpleDateFormat("MM-dd HH:mm").format(then);
            } else if (day >= 1) {
                dateFormat = day + "天前";
            } else if (day < 1) {
                if (hour < 1) {
                    if (minutes < 1) {
                        dateFormat = s + "秒前";
                    } else {
                        dateFormat = minutes + "分钟前";
                    }
                } else {
                    dateFormat = hour + "小时前";
                }
            } else {

                dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm")
                        .format(then);
            }
        } else {
            // Times 12 or more 360-day years away use the full yyyy-MM-dd HH:mm.
            dateFormat = format.format(then);
        }
        return dateFormat;
    }

    /**
     * 格式化发布时间
     *
     * @param times
     * @return
     */
    public static String initCreateTime(String times) {
        String createTime = "";
        if (TextUtils.isEmpty(times)) {
            return createTime;
        }

        // times is epoch seconds. 90,000 seconds ago gives hours 25 and t 1, so the result is
        // "1天前". Exactly 7 days still shows "7天前"; 8 days switches to a date.
        Long createSeconds = Long.valueOf(times);
        long hours = ((System.currentTimeMillis()) / 1000 - createSeconds) / 3600;// 计算有多少小时
        if (hours < 1) {// 最近小时之内？
            if (System.currentTimeMillis() / 1000 - createSeconds < 60) {
                //最近一分钟
                createTime = "刚刚";
            } else {
                long t = (System.currentTimeMillis() / 1000 - createSeconds) / 60;// 计算有多少分钟

                createTime = t + "分钟前";
            }
        } else if (hours < 24) {// 最近1天之内？
            createTime = hours + "小时前";
        } else {
            long t = hours / 24;// 计算有多少天
            if (t > 7) {
                // The year test compares formatted yyyy strings for now and for the creation time
                // in milliseconds; the same year gives MM/dd.
                String date = YEAR_FORMAT.format(System.currentTimeMillis());
                String createDate = YEAR_FORMAT.format(createSeconds * 1000);
                boolean result = date.equals(createDate);// 是否是今年
                if (result) {
                    createTime = MONTH_DAY_FORMAT.format(createSeconds * 1000);// MM/dd这种格式
                } else {
                    createTime = FULL_DATE_FORMAT.format(createSeconds * 1000);// 往年为yyyy/MM/dd这种格式
                }

            } else {
                createTime = t + "天前";
            }
        }
        return createTime;
    }

    /**
     * 格式化时长（单位是毫秒），具体格式：00:00:00 或 00:00
     *
     * @param millis
     * @return
     */
    public static String formatTimeIntervalHourMinSec2(long millis) {

        // The argument is milliseconds. 3,725,000 gives 01:02:05, and under an
        // hour 125,000 gives 02:05.
        long hour = TimeUnit.MILLISECONDS.toHours(millis);
        // minute and second are running totals, not remainders. The hour form takes them mod 60,
        // while the short form prints total minutes, which stay under 60 when hour is 0.
        long minute = TimeUnit.MILLISECONDS.toMinutes(millis);
        long second = TimeUnit.MILLISECONDS.toSeconds(millis);
        if (hour == 0) {
            return String.format(Locale.getDefault(), "%02d:%02d",
                    minute,
                    second % 60);

        } else {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d",
                    hour,
                    minute % 60,
                    second % 60);
        }
    }

    /**
     * 时间戳转时间
     *
     * @param millis
     * @return
     */
    public static String formatTime(long millis) {
        // millis is milliseconds; zero or negative gives "".
        if (millis <= 0) {
            return "";
        }

        // Prints only the 24-hour HH:mm of the instant in the default time zone; the date is
        // dropped.
        return timeFormatEU.format(new Date(millis));
    }

}
