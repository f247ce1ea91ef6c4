// Stand-in for SuperCalendar (com.ldf.calendar.model.CalendarDate): one calendar day (month 1-12)
// with the day, week and month arithmetic the month and week pages are built from.
package com.ldf.calendar.model;

import java.io.Serializable;
import java.util.Calendar;

public class CalendarDate implements Serializable {

    public int year;
    public int month;
    public int day;

    /**
     * Today.
     */
    public CalendarDate() {
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH) + 1;
        day = now.get(Calendar.DAY_OF_MONTH);
    }

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /**
     * A day past the end of its month (31 set on a February date) counts as the month's last day.
     */
    private Calendar toCalendar() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, Math.max(1, Math.min(day, last)));
        return c;
    }

    private static CalendarDate of(Calendar c) {
        return new CalendarDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH));
    }

    public CalendarDate modifyDay(int days) {
        Calendar c = toCalendar();
        c.add(Calendar.DAY_OF_MONTH, days);
        return of(c);
    }

    public CalendarDate modifyWeek(int weeks) {
        return modifyDay(weeks * 7);
    }

    /**
     * The day is kept where the target month has it, else it becomes that month's last day.
     */
    public CalendarDate modifyMonth(int months) {
        Calendar c = toCalendar();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, months);
        int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, Math.min(Math.max(day, 1), last));
        return of(c);
    }

    /**
     * 0 for Sunday through 6 for Saturday.
     */
    public int getDayOfWeek() {
        return toCalendar().get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    public int getMonthDays() {
        return toCalendar().getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public boolean isSameMonth(CalendarDate other) {
        return other != null && other.year == year && other.month == month;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CalendarDate)) {
            return false;
        }
        CalendarDate other = (CalendarDate) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        return (year * 13 + month) * 32 + day;
    }

    /**
     * Unpadded, for example "2024-3-5"; mark data is keyed by this form.
     */
    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}
