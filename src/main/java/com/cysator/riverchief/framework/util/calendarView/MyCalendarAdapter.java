/*
 * Library calendar adapter whose pages are MyCalendar views and whose marked days live in a
 * DayViewHelper. Callers set marks with setMarkData and then redraw. invalidateCurrentCalendar
 * redraws the page shown, and setSelectedDate also runs it. notifyDataChanged works around a date.
 * Each adapter also owns one ScrollHelper that moves the list under the calendar.
 */
package com.cysator.riverchief.framework.util.calendarView;

import android.content.Context;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.calendar.interf.listener.OnDateSelectListener;
import com.cysator.riverchief.framework.util.view.CustomDayView;
import com.ldf.calendar.Utils;
import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;

import java.util.HashMap;

/**
 * Pages of a calendar whose days are drawn by a CustomDayView; the marked days are kept in the
 * DayViewHelper that the day view reads.
 */
public class MyCalendarAdapter extends CalendarViewAdapter<MyCalendar> {

    /**
     * Holds the helper passed in, or a new one when that is null. The fallback is private and has
     * no getter, so only this adapter's setMarkData writes to it.
     */
    private final DayViewHelper dayViewHelper;
    private final ScrollHelper scrollHelper = new ScrollHelper();

    /**
     * Wraps the other listener type in the library's listener; a null listener makes selections
     * report nothing.
     */
    public MyCalendarAdapter(Context context, final OnDateSelectListener listener,
                             CalendarAttr.CalendarType calendarType,
                             CalendarAttr.WeekArrayType weekArrayType,
                             CustomDayView dayView, DayViewHelper dayViewHelper) {
        this(context, new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                if (listener != null) {
                    listener.onSelectDate(date);
                }
            }

            @Override
            public void onSelectOtherMonth(int offset) {
                if (listener != null) {
                    listener.onSelectOtherMonth(offset);
                }
            }
        }, calendarType, weekArrayType, dayView, dayViewHelper);
    }

    public MyCalendarAdapter(Context context, OnSelectDateListener listener,
                             CalendarAttr.CalendarType calendarType,
                             CalendarAttr.WeekArrayType weekArrayType,
                             CustomDayView dayView, DayViewHelper dayViewHelper) {
        super(context, listener, calendarType, weekArrayType, dayView);
        this.dayViewHelper = dayViewHelper != null ? dayViewHelper : new DayViewHelper();
    }

    /**
     * Overrides the base class's page factory so that every page is a MyCalendar.
     */
    @Override
    protected MyCalendar createCalendar(Context context, OnSelectDateListener onSelectDateListener,
                                        CalendarAttr attr) {
        return new MyCalendar(context, onSelectDateListener, attr);
    }

    /**
     * Takes effect on the next redraw (invalidateCurrentCalendar or notifyDataChanged).
     */
    public void setMarkData(HashMap<String, String> markData) {
        dayViewHelper.setMarkData(markData);
    }

    /**
     * Shows the selected day's month (or week) on the page now shown, with the current marks.
     */
    public void notifyDataChanged() {
        // Uses the selection the base class stored last, for example the one saved by
        // setSelectedDate.
        notifyDataChanged(loadSelectedDate());
    }

    public void setSelectedDate(CalendarDate date) {
        // Saves the date first so the redraw sees the new selection; only the page now shown is
        // redrawn.
        saveSelectedDate(date);
        invalidateCurrentCalendar();
    }

    public void jumpToDate(CalendarDate date) {
        // Unlike setSelectedDate, this method does not save the date as the selection.
        notifyDataChanged(date);
    }

    public ScrollHelper getScrollHelper() {
        return scrollHelper;
    }

    /**
     * Moves the list below the calendar so that it uncovers the calendar down to a given height.
     */
    public static class ScrollHelper {

        /**
         * ScrollHelper holds no state; all three of its methods forward the same arguments to
         * Utils.scrollTo.
         */
        public void animateTo(CoordinatorLayout parent, RecyclerView list, int height, int duration) {
            Utils.scrollTo(parent, list, height, duration);
        }

        public void attachScroll(CoordinatorLayout parent, RecyclerView list, int height, int duration) {
            animateTo(parent, list, height, duration);
        }

        public void resize(CoordinatorLayout parent, RecyclerView list, int height, int duration) {
            animateTo(parent, list, height, duration);
        }
    }
}
