/*
 * Formats and converts dates with SimpleDateFormat in the default locale. A new formatter is
 * created on each call, so the methods share no state. String conversion parses with one pattern
 * and formats with another. The month-boundary methods build the first or last day of a month with
 * Calendar before formatting it.
 */
package com.cysator.riverchief.framework.util.system;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式转换
 */
public class DateUtils {

    /**
     * 把 fromPattern 格式的日期字符串转成 toPattern 格式
     *
     * @throws IllegalArgumentException 日期为空或与 fromPattern 不符
     */
    public static String formatDate(String date, String fromPattern, String toPattern) {
        if (date == null) {
            throw new IllegalArgumentException("date is null");
        }
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range field rolls over instead
            // of failing; text left after a match is ignored.
            Date parsed = new SimpleDateFormat(fromPattern, Locale.getDefault()).parse(date);
            return formatDate(parsed, toPattern);
        } catch (ParseException e) {
            throw new IllegalArgumentException("unparseable date: " + date, e);
        }
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String formatMillis(long millis, String pattern) {
        return formatDate(new Date(millis), pattern);
    }

    public static String formatNow(String pattern) {
        return formatDate(new Date(), pattern);
    }

    /**
     * 某月第一天（start 为 true）或最后一天，按 pattern 格式化；pattern 可带固定的时分秒，
     * 如 "yyyy-MM-dd 00:00:00"
     *
     * @param month 1~12
     */
    public static String getMonthBoundary(boolean start, int year, int month, String pattern) {
        Calendar calendar = Calendar.getInstance();
        // clear resets every field, including the time of day, so the result is midnight of the
        // chosen day, not the current time.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        // Calendar months start at 0, so month 1 maps to January.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        if (!start) {
            // getActualMaximum gives the real length of the month, e.g. 28 or 29 for February
            // depending on the year.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        return formatDate(calendar.getTime(), pattern);
    }

    /**
     * 月初为当天 00:00:00，月末为当天 23:59:59
     */
    public static String getMonthBoundary(boolean start, int year, int month) {
        // Digits and colons are not pattern letters, so "00:00:00" and "23:59:59" are copied into
        // the output as fixed text.
        return getMonthBoundary(start, year, month, start ? "yyyy-MM-dd 00:00:00" : "yyyy-MM-dd 23:59:59");
    }
}
