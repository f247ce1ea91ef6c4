// Stand-in for the calendar library behind package com.calendar.interf.listener (no registry
// serves it): told when a day is tapped, and when the tapped day lies in the month before (-1) or
// after (+1) the page shown.
package com.calendar.interf.listener;

import com.ldf.calendar.model.CalendarDate;

public interface OnDateSelectListener {

    void onSelectDate(CalendarDate date);

    void onSelectOtherMonth(int offset);
}
