/*
 * Formats a calendar day as zero-padded year-month-day with ASCII digits, so month 3 is written
 * "03" and year 987 "0987". A null date gives an empty string.
 */
package com.cysator.riverchief.framework.util.calendarView;

import com.ldf.calendar.model.CalendarDate;

import java.util.Locale;

public final class CalendarDateUtils {

    private CalendarDateUtils() {
    }

    /**
     * Zero-padded "yyyy-MM-dd", the form the server's day queries take.
     */
    public static String format(CalendarDate date) {
        if (date == null) {
            return "";
        }
        return String.format(Locale.US, "%04d-%02d-%02d", date.getYear(), date.getMonth(), date.getDay());
    }
}
