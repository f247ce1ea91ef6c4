package com.cysator.riverchief.framework.util.calendarView;

/**
 * The day-cell helper of the home calendar; see DayViewHelper.
 */
public class CalendarDayProvider extends DayViewHelper {
}
