// Stand-in for SuperCalendar (com.ldf.calendar.interf.OnSelectDateListener): told when a day is
// tapped, and when the tapped day lies in the month before (-1) or after (+1) the page shown.
package com.ldf.calendar.interf;

import com.ldf.calendar.model.CalendarDate;

public interface OnSelectDateListener {

    void onSelectDate(CalendarDate date);

    void onSelectOtherMonth(int offset);
}
