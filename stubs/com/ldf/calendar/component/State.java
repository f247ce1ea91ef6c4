// Stand-in for SuperCalendar (com.ldf.calendar.component.State): how a day cell relates to the page
// it is drawn on.
package com.ldf.calendar.component;

public enum State {
    CURRENT_MONTH, PAST_MONTH, NEXT_MONTH, SELECT
}
