package com.cysator.riverchief.framework.util.calendarView;

/**
 * The day-cell helper of the study-plan calendar; see DayViewHelper.
 */
public class CalendarDayHelper extends DayViewHelper {
}
