/*
 * Exposes MyCalendarAdapter under the method names that the home and study-plan screens call, and
 * every method forwards to a single adapter method. Paired names do the same work. setRedPoints
 * and setRedDots replace the same mark set. resetPages and forceRedDotsRefresh both call
 * notifyDataChanged with the saved selected date. notifyPages and refreshRedDots only redraw the
 * page shown. Marks set here therefore need one of those redraw calls before they appear.
 */
package com.cysator.riverchief.framework.util.calendarView;

import android.content.Context;

import calendar.view.select.listener.CalendarListener;

import com.cysator.riverchief.framework.util.view.CustomDayView;
import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The calendar adapter of the home and study-plan calendars, under the names those screens use.
 */
public class CalendarAdapter extends MyCalendarAdapter {

    public CalendarAdapter(Context context, final CalendarListener listener,
                           CalendarAttr.CalendarType calendarType,
                           CalendarAttr.WeekArrayType weekArrayType,
                           CustomDayView dayView, DayViewHelper dayViewHelper) {
        // Adapts CalendarListener to the library's listener; with a null listener, selections and
        // month changes report nothing.
        super(context, new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                if (listener != null) {
                    listener.onDateSelected(date);
                }
            }

            @Override
            public void onSelectOtherMonth(int offset) {
                if (listener != null) {
                    listener.onOtherMonthSelected(offset);
                }
            }
        }, calendarType, weekArrayType, dayView, dayViewHelper);
    }

    public CalendarAdapter(Context context, OnSelectDateListener listener,
                           CalendarAttr.CalendarType calendarType,
                           CalendarAttr.WeekArrayType weekArrayType,
                           CustomDayView dayView, DayViewHelper dayViewHelper) {
        super(context, listener, calendarType, weekArrayType, dayView, dayViewHelper);
    }

    public void setOnCalendarTypeChanged(OnCalendarTypeChanged listener) {
        setOnCalendarTypeChangedListener(listener);
    }

    public ArrayList<MyCalendar> getMonthCalendars() {
        return getPagers();
    }

    public void selectDate(CalendarDate date) {
        setSelectedDate(date);
    }

    /**
     * Passes the date to the library's notifyDataChanged without saving it as the selection,
     * unlike selectDate.
     */
    public void setToday(CalendarDate date) {
        jumpToDate(date);
    }

    /**
     * Replaces the marks rather than adding to them; DayViewHelper matches the keys against
     * CalendarDate.toString.
     */
    public void setRedPoints(HashMap<String, String> redPoints) {
        setMarkData(redPoints);
    }

    public void setRedDots(HashMap<String, String> redDots) {
        setMarkData(redDots);
    }

    public void resetPages() {
        notifyDataChanged();
    }

    public void forceRedDotsRefresh() {
        notifyDataChanged();
    }

    public void notifyPages() {
        invalidateCurrentCalendar();
    }

    public void refreshRedDots() {
        invalidateCurrentCalendar();
    }

    public ScrollHelper getCalendarBehavior() {
        return getScrollHelper();
    }
}
