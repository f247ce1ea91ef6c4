// Stand-in for SuperCalendar (com.ldf.calendar.interf.OnAdapterSelectListener): a page tells its
// adapter that the selected day changed, so every page redraws its selection.
package com.ldf.calendar.interf;

public interface OnAdapterSelectListener {

    void updateSelectState();
}
