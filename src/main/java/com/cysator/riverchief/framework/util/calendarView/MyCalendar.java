package com.cysator.riverchief.framework.util.calendarView;

import android.content.Context;

import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;

/**
 * One page of the framework's calendar pager.
 */
public class MyCalendar extends Calendar {

    public MyCalendar(Context context, OnSelectDateListener onSelectDateListener, CalendarAttr attr) {
        super(context, onSelectDateListener, attr);
    }

    /**
     * Shows the month of date with date as the page's seed day.
     */
    public void markSelectedDate(CalendarDate date) {
        showDate(date);
    }
}
