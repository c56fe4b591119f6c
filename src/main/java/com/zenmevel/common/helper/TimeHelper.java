/*
 * Formats the current time or a given instant, parses and re-formats time strings, compares two
 * time strings and tests leap years, all with the default locale. Every method builds its own
 * SimpleDateFormat, so no formatter is shared between calls or threads. Instance methods are
 * reached through the lazily created singleton, while formatGMTUnixTime is static.
 */
package com.zenmevel.common.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间工具类
 */
public class TimeHelper {

    /**
     * volatile so that a thread which sees a non-null instance in the double-checked getInstance
     * also sees it fully constructed.
     */
    private static volatile TimeHelper instance;

    private TimeHelper() {
    }

    public static TimeHelper getInstance() {
        if (instance == null) {
            synchronized (TimeHelper.class) {
                if (instance == null) {
                    instance = new TimeHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 获取当前时间的指定格式
     */
    public String getNowTime(String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
    }

    /**
     * 获取当前时间 yyyy-MM-dd HH:mm:ss
     */
    public String getStringDate() {
        return getNowTime("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 将指定格式的时间转为毫秒数, 解析失败返回0
     */
    public long stringToLong(String format, String time) {
        // Null, empty and unparsable input all give 0, which is the same value as the epoch
        // itself.
        if (time == null || time.isEmpty()) return 0;
        try {
            Date date = new SimpleDateFormat(format, Locale.getDefault()).parse(time);
            return date == null ? 0 : date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 时间格式转换, 解析失败返回空字符串
     */
    public String stringToString(String sFormat, String eFormat, String time) {
        if (time == null || time.isEmpty()) return "";
        try {
            Date date = new SimpleDateFormat(sFormat, Locale.getDefault()).parse(time);
            return date == null ? "" : new SimpleDateFormat(eFormat, Locale.getDefault()).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取指定格式时间 毫秒数格式为10位(秒)
     */
    public String getSecondFormatedDateTime(String format, long time) {
        // time is in seconds, and multiplying by 1000L gives the milliseconds that Date expects;
        // for example, 1500 becomes 1500000.
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(time * 1000L));
    }

    /**
     * 判断时间a是否比时间b早
     */
    public boolean isBefore(String a, String b, String format) {
        // Both sides go through stringToLong, so an empty or unparsable time counts as 0 and comes
        // before any valid time after the epoch.
        return stringToLong(format, a) < stringToLong(format, b);
    }

    /**
     * 是否闰年
     */
    public boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    /**
     * 将GMT时间的毫秒数转为本地时区的指定格式
     */
    public static String formatGMTUnixTime(long time, String format) {
        if (format == null) return null;
        // getOffset(time) is the default zone's offset at that instant, daylight saving included;
        // for example, a +8 hour zone adds 28800000 ms.
        long local = time + TimeZone.getDefault().getOffset(time);
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(local));
    }
}
