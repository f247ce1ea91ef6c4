/*
 * Every public method parses the text with the server pattern and then reformats or compares it. A
 * new SimpleDateFormat is built on each call, because that class is not thread-safe and the
 * singleton holds no formatter state. setTimeText compares the parsed time with the local midnight
 * of today and of yesterday to choose a format.
 */
package com.galrenex.system.training.ui.message;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.galrenex.training.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the message times the server sends as "yyyy-MM-dd HH:mm:ss". Text that does not parse is
 * shown as it came.
 */
public class TimeTextFormatter {

    private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String MINUTE_PATTERN = "yyyy-MM-dd HH:mm";

    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance.
     */
    private static volatile TimeTextFormatter instance;

    private TimeTextFormatter() {
    }

    public static TimeTextFormatter getInstance() {
        if (instance == null) {
            synchronized (TimeTextFormatter.class) {
                if (instance == null) {
                    instance = new TimeTextFormatter();
                }
            }
        }
        return instance;
    }

    /**
     * Date and time to the minute, e.g. "2024-03-05 09:30".
     */
    public void setDateText(String time, TextView view) {
        Date date = parse(time);
        view.setText(date == null ? time : format(date, MINUTE_PATTERN));
    }

    /**
     * Chat-style time: "HH:mm" today, yesterday's label and "HH:mm" for yesterday, "MM-dd HH:mm"
     * earlier this year, the full date before that.
     */
    public void setTimeText(Context context, String time, TextView view) {
        Date date = parse(time);
        if (date == null) {
            view.setText(time);
            return;
        }
        // The current year is read before the fields are cleared to midnight in the default time
        // zone, and stepping back one day gives yesterday's midnight. A time at 23:59 the day
        // before shows the yesterday label with "23:59".
        Calendar day = Calendar.getInstance();
        int thisYear = day.get(Calendar.YEAR);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        Date startOfToday = day.getTime();
        day.add(Calendar.DAY_OF_MONTH, -1);
        Date startOfYesterday = day.getTime();
        // The calendar is reused from here on to read the year of the message time.
        day.setTime(date);
        // A time not before today's midnight, including any later time, shows only "HH:mm".
        if (!date.before(startOfToday)) {
            view.setText(format(date, "HH:mm"));
        } else if (!date.before(startOfYesterday)) {
            view.setText(context.getString(R.string.message_time_yesterday) + " " + format(date, "HH:mm"));
        } else if (day.get(Calendar.YEAR) == thisYear) {
            view.setText(format(date, "MM-dd HH:mm"));
        } else {
            view.setText(format(date, MINUTE_PATTERN));
        }
    }

    /**
     * True when both times parse and fall in the same minute.
     */
    public boolean isSameMinute(String first, String second) {
        Date a = parse(first);
        Date b = parse(second);
        // The two times are compared as minute-precision strings, so 10:15:05 and 10:15:59 on the
        // same day match. Text that fails to parse never matches.
        return a != null && b != null && format(a, MINUTE_PATTERN).equals(format(b, MINUTE_PATTERN));
    }

    private static Date parse(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        try {
            return new SimpleDateFormat(SERVER_PATTERN, Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
