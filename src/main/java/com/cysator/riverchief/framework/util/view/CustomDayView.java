/*
 * Draws one calendar day cell from the state the calendar library gives it. Each time the library
 * refreshes the cell, refreshContent sets the number, its colour, the selection circle and the
 * marker dot, then lets the base class finish. Whether a date is marked is asked of the
 * DayViewHelper passed in.
 */
package com.cysator.riverchief.framework.util.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.cysator.riverchief.framework.R;
import com.cysator.riverchief.framework.util.calendarView.DayViewHelper;
import com.ldf.calendar.component.State;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.DayView;

/**
 * Day cell of the calendars: the day number, a filled circle behind the selected day, today in
 * blue, days of the neighbouring months in grey, and a red dot under days the helper marks.
 */
public class CustomDayView extends DayView {

    private static final int COLOR_TEXT = Color.parseColor("#1B1B1B");
    private static final int COLOR_OTHER_MONTH = Color.parseColor("#C0C4CC");
    private static final int COLOR_TODAY = Color.parseColor("#1E6FFF");
    private static final int COLOR_SELECTED_TEXT = Color.WHITE;

    private final DayViewHelper helper;
    private final TextView dateText;
    private final View selectedBackground;
    private final View marker;

    public CustomDayView(Context context, int layoutResource, DayViewHelper helper) {
        super(context, layoutResource);
        this.helper = helper;
        dateText = findViewById(R.id.custom_day_date);
        selectedBackground = findViewById(R.id.custom_day_selected);
        marker = findViewById(R.id.custom_day_marker);
        // Both circles are built in code once; the selection circle reuses today's blue.
        selectedBackground.setBackground(circle(COLOR_TODAY));
        marker.setBackground(circle(Color.parseColor("#FE4344")));
    }

    private static GradientDrawable circle(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    @Override
    public void refreshContent() {
        // day comes from the base class and can be null; then only the base refresh runs.
        if (day != null) {
            CalendarDate date = day.getDate();
            State state = day.getState();
            dateText.setText(String.valueOf(date.getDay()));
            boolean selected = state == State.SELECT;
            selectedBackground.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            // Colour is picked by priority: selected beats other-month, which beats today, so a
            // selected today is white and a neighbouring month's day is never blue.
            if (selected) {
                dateText.setTextColor(COLOR_SELECTED_TEXT);
            } else if (state == State.PAST_MONTH || state == State.NEXT_MONTH) {
                dateText.setTextColor(COLOR_OTHER_MONTH);
            } else if (date.equals(new CalendarDate())) {
                dateText.setTextColor(COLOR_TODAY);
            } else {
                dateText.setTextColor(COLOR_TEXT);
            }
            // A null helper means no markers; days of the previous or next month never show one
            // even when the helper marks them.
            boolean marked = helper != null && helper.isMarked(date)
                    && state != State.PAST_MONTH && state != State.NEXT_MONTH;
            marker.setVisibility(marked ? View.VISIBLE : View.INVISIBLE);
        }
        super.refreshContent();
    }
}
