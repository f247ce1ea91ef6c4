package com.cysator.riverchief.framework.util.calendarView;

import com.ldf.calendar.model.CalendarDate;

import java.util.HashMap;

/**
 * State one calendar shares between its adapter and its day cells: the days that carry a dot.
 * Keys are unpadded "year-month-day" strings, the form CalendarDate.toString gives.
 */
public class DayViewHelper {

    private final HashMap<String, String> markData = new HashMap<>();

    public void setMarkData(HashMap<String, String> data) {
        markData.clear();
        if (data != null) {
            markData.putAll(data);
        }
    }

    public boolean isMarked(CalendarDate date) {
        return date != null && markData.containsKey(date.toString());
    }
}
