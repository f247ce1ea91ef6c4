// Stand-in for SuperCalendar (com.ldf.calendar.component.CalendarAttr): the display attributes one
// adapter's pages share: month or week layout, first day of the week, and the cell size.
package com.ldf.calendar.component;

public class CalendarAttr {

    public enum CalendarType {
        WEEK, MONTH
    }

    public enum WeekArrayType {
        Sunday, Monday
    }

    private CalendarType calendarType = CalendarType.MONTH;
    private WeekArrayType weekArrayType = WeekArrayType.Sunday;
    private int cellHeight;
    private int cellWidth;

    public CalendarType getCalendarType() {
        return calendarType;
    }

    public void setCalendarType(CalendarType calendarType) {
        this.calendarType = calendarType;
    }

    public WeekArrayType getWeekArrayType() {
        return weekArrayType;
    }

    public void setWeekArrayType(WeekArrayType weekArrayType) {
        this.weekArrayType = weekArrayType;
    }

    public int getCellHeight() {
        return cellHeight;
    }

    public void setCellHeight(int cellHeight) {
        this.cellHeight = cellHeight;
    }

    public int getCellWidth() {
        return cellWidth;
    }

    public void setCellWidth(int cellWidth) {
        this.cellWidth = cellWidth;
    }
}
