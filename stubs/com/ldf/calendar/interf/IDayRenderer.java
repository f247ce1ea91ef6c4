// Stand-in for SuperCalendar (com.ldf.calendar.interf.IDayRenderer): draws one day cell of a page.
package com.ldf.calendar.interf;

import android.graphics.Canvas;

import com.ldf.calendar.view.Day;

public interface IDayRenderer {

    /**
     * Brings the cell's views up to date with the day last handed to drawDay.
     */
    void refreshContent();

    void drawDay(Canvas canvas, Day day);
}
