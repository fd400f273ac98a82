/*
 * Formats second counts as clock durations and months offset from now, and checks whether a time
 * string falls on the current day.
 */
package com.lordavio.game.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    public static final String PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * 秒数 → "hh:mm:ss"
     */
    public static String formatDuration(long seconds) {
        // Hours do not wrap: 3725 gives 01:02:05 and 90000 gives 25:00:00.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * time(按pattern解析)是否为今天；解析失败为false
     */
    public static boolean isToday(String time, String pattern) {
        try {
            // A null time or pattern throws NullPointerException, which is caught like a parse
            // error.
            Date date = new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
            SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            // Both dates are reduced to year-month-day text in the default time zone, so only the
            // calendar day is compared.
            return day.format(date).equals(day.format(new Date()));
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }

    /**
     * 当前月份加offset个月，按pattern格式化
     */
    public static String formatMonth(int offset, String pattern) {
        Calendar calendar = Calendar.getInstance();
        // Calendar rolls the year: offset -1 in January yields December of the year before.
        calendar.add(Calendar.MONTH, offset);
        return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
    }

    /**
     * 请求参数 "yyyy-MM"
     */
    public static String getMonthParam(int offset) {
        return formatMonth(offset, "yyyy-MM");
    }

    /**
     * 月份选择的文字 "yyyy年MM月"
     */
    public static String getMonthLabel(int offset) {
        return formatMonth(offset, "yyyy年MM月");
    }

    public static String getCurrentMonthLabel() {
        return getMonthLabel(0);
    }
}
