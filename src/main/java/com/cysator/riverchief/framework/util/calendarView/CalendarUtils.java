package com.cysator.riverchief.framework.util.calendarView;

import android.text.TextUtils;

import com.ldf.calendar.model.CalendarDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class CalendarUtils {

    private CalendarUtils() {
    }

    public static String toDateString(CalendarDate date) {
        return CalendarDateUtils.format(date);
    }

    /**
     * Whether the day lies within the days of start and end ("yyyy-MM-dd HH:mm:ss" or
     * "yyyy-MM-dd"); times are ignored, both ends count. Without an end only the start day
     * matches; an unreadable day or start matches nothing.
     */
    public static boolean isDateInRange(String day, String start, String end) {
        Date target = parseDay(day);
        Date from = parseDay(start);
        if (target == null || from == null) {
            return false;
        }
        Date to = parseDay(end);
        if (to == null) {
            to = from;
        }
        return !target.before(from) && !target.after(to);
    }

    private static Date parseDay(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String dayPart = text.trim().split("[ T]")[0];
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setLenient(false);
        try {
            return format.parse(dayPart);
        } catch (ParseException e) {
            return null;
        }
    }
}
