// Stand-in for the calendar library behind package calendar.view.select.listener (no registry
// serves it): told when a day is tapped, and when the tapped day lies in the month before (-1) or
// after (+1) the page shown.
package calendar.view.select.listener;

import com.ldf.calendar.model.CalendarDate;

public interface CalendarListener {

    void onDateSelected(CalendarDate date);

    void onOtherMonthSelected(int offset);
}
