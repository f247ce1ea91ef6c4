/*
 * Library month pager with added names. Both offset methods make the same selectOtherMonth call.
 * The start index equals the library's current-day page index. The page transformer setter
 * forwards its arguments unchanged.
 */
package com.cysator.riverchief.framework.util.calendarView;

import android.content.Context;
import android.util.AttributeSet;

import com.ldf.calendar.view.MonthPager;

/**
 * The calendar pager of the home and study-plan calendars.
 */
public class MyMonthPager extends MonthPager {

    public static final int START_PAGE_INDEX = CURRENT_DAY_INDEX;

    public MyMonthPager(Context context) {
        super(context);
    }

    public MyMonthPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void moveByOffset(int offset) {
        selectOtherMonth(offset);
    }

    public void scrollByOffset(int offset) {
        selectOtherMonth(offset);
    }

    public void setMonthPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        setPageTransformer(reverseDrawingOrder, transformer);
    }

    /**
     * Declares no methods of its own, so it accepts exactly what OnPageChangeListener accepts.
     */
    public interface PageChangeListener extends OnPageChangeListener {
    }
}
