// Stand-in for SuperCalendar (com.ldf.calendar.Utils): week and month grid arithmetic for the pages,
// and the animation that moves the list under the calendar between month and week height.
package com.ldf.calendar;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.model.CalendarDate;

public final class Utils {

    private Utils() {
    }

    /**
     * Column of the date in a week row: with Sunday first, Sunday is 0; with Monday first, Monday.
     */
    public static int getColumn(CalendarDate date, CalendarAttr.WeekArrayType weekArrayType) {
        int dayOfWeek = date.getDayOfWeek();
        return weekArrayType == CalendarAttr.WeekArrayType.Monday ? (dayOfWeek + 6) % 7 : dayOfWeek;
    }

    public static CalendarDate getWeekStart(CalendarDate date, CalendarAttr.WeekArrayType weekArrayType) {
        return date.modifyDay(-getColumn(date, weekArrayType));
    }

    /**
     * First cell of the month page that shows the given date's month: the first of the month, or
     * the last days of the month before that share its week row.
     */
    public static CalendarDate getMonthGridStart(CalendarDate date, CalendarAttr.WeekArrayType weekArrayType) {
        return getWeekStart(new CalendarDate(date.year, date.month, 1), weekArrayType);
    }

    /**
     * Moves the list's top edge to y px below the top of the coordinator over duration ms, so it
     * uncovers the whole month or only the week row of the calendar above it.
     */
    public static void scrollTo(final CoordinatorLayout parent, final RecyclerView child, int y, int duration) {
        if (child == null || !(child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofInt(params.topMargin, y);
        animator.setDuration(Math.max(0, duration));
        animator.addUpdateListener(animation -> {
            params.topMargin = (int) animation.getAnimatedValue();
            child.setLayoutParams(params);
            if (parent != null) {
                parent.requestLayout();
            }
        });
        animator.start();
    }
}
