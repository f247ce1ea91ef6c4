// Stand-in for SuperCalendar (com.ldf.calendar.component.CalendarViewAdapter): feeds a MonthPager
// three recycled calendar pages. The page at a pager position shows the month (or week) that lies
// that many pages away from the anchor page; switching layout or jumping to a date re-anchors at
// the page shown. The selected day is one for the whole app, as in the library.
package com.ldf.calendar.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ldf.calendar.Utils;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;

import java.util.ArrayList;

/**
 * The page type is left to subclasses through createCalendar.
 */
public abstract class CalendarViewAdapter<C extends Calendar> extends PagerAdapter {

    private static final int PAGE_COUNT = 3;
    private static CalendarDate selectedDate = new CalendarDate();

    private final ArrayList<C> calendars = new ArrayList<>();
    private final int[] pagePositions = new int[PAGE_COUNT];
    private final CalendarAttr attr = new CalendarAttr();
    private int currentPosition = MonthPager.CURRENT_DAY_INDEX;
    private int anchorPosition = MonthPager.CURRENT_DAY_INDEX;
    private CalendarDate anchorDate;
    private OnCalendarTypeChanged onCalendarTypeChangedListener;

    public CalendarViewAdapter(Context context, OnSelectDateListener onSelectDateListener,
                               CalendarAttr.CalendarType calendarType,
                               CalendarAttr.WeekArrayType weekArrayType, IDayRenderer dayRenderer) {
        saveSelectedDate(new CalendarDate());
        anchorDate = new CalendarDate();
        attr.setCalendarType(calendarType == null ? CalendarAttr.CalendarType.MONTH : calendarType);
        attr.setWeekArrayType(weekArrayType == null ? CalendarAttr.WeekArrayType.Sunday : weekArrayType);
        for (int i = 0; i < PAGE_COUNT; i++) {
            C calendar = createCalendar(context, onSelectDateListener, attr);
            calendar.setDayRenderer(dayRenderer);
            calendar.setOnAdapterSelectListener(this::invalidateCurrentCalendar);
            calendars.add(calendar);
            pagePositions[i] = -1;
        }
    }

    protected abstract C createCalendar(Context context, OnSelectDateListener onSelectDateListener,
                                        CalendarAttr attr);

    public static void saveSelectedDate(CalendarDate date) {
        if (date != null) {
            selectedDate = date;
        }
    }

    public static CalendarDate loadSelectedDate() {
        return selectedDate;
    }

    /**
     * The three pages; the page at pager position p is getPagers().get(p % 3).
     */
    public ArrayList<C> getPagers() {
        return calendars;
    }

    public CalendarAttr.CalendarType getCalendarType() {
        return attr.getCalendarType();
    }

    public void setOnCalendarTypeChangedListener(OnCalendarTypeChanged listener) {
        this.onCalendarTypeChangedListener = listener;
    }

    private CalendarDate seedFor(int position) {
        int offset = position - anchorPosition;
        if (attr.getCalendarType() == CalendarAttr.CalendarType.WEEK) {
            return anchorDate.modifyWeek(offset);
        }
        if (offset == 0) {
            return anchorDate;
        }
        CalendarDate date = anchorDate.modifyMonth(offset);
        date.setDay(1);
        return date;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        int index = position % PAGE_COUNT;
        C calendar = calendars.get(index);
        if (calendar.getParent() instanceof ViewGroup) {
            ((ViewGroup) calendar.getParent()).removeView(calendar);
        }
        pagePositions[index] = position;
        calendar.showDate(seedFor(position));
        container.addView(calendar);
        // the page is named by its position: a recycled view never stands for an older position
        return position;
    }

    /**
     * A page already handed to a newer position stays where it is.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        int index = position % PAGE_COUNT;
        if (pagePositions[index] == position) {
            container.removeView(calendars.get(index));
            pagePositions[index] = -1;
        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        currentPosition = position;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        int position = (Integer) object;
        return pagePositions[position % PAGE_COUNT] == position && view == calendars.get(position % PAGE_COUNT);
    }

    private void refreshPages() {
        for (int offset = -1; offset <= 1; offset++) {
            int position = currentPosition + offset;
            calendars.get(position % PAGE_COUNT).showDate(seedFor(position));
        }
    }

    /**
     * Redraws every page, for example after the selected day or the marks changed.
     */
    public void invalidateCurrentCalendar() {
        for (C calendar : calendars) {
            calendar.update();
        }
    }

    /**
     * Selects date and shows its month (or week) on the page now shown.
     */
    public void notifyDataChanged(CalendarDate date) {
        if (date == null) {
            return;
        }
        saveSelectedDate(date);
        anchorDate = date;
        anchorPosition = currentPosition;
        refreshPages();
    }

    /**
     * Month layout again, showing the selected day's month if the week shown holds it, else the
     * week's own month.
     */
    public void switchToMonth() {
        if (attr.getCalendarType() == CalendarAttr.CalendarType.MONTH) {
            return;
        }
        CalendarDate weekStart = Utils.getWeekStart(calendars.get(currentPosition % PAGE_COUNT).getSeedDate(),
                attr.getWeekArrayType());
        CalendarDate month = weekStart;
        for (int i = 0; i < 7; i++) {
            if (weekStart.modifyDay(i).equals(selectedDate)) {
                month = selectedDate;
                break;
            }
        }
        attr.setCalendarType(CalendarAttr.CalendarType.MONTH);
        anchorDate = month;
        anchorPosition = currentPosition;
        refreshPages();
        if (onCalendarTypeChangedListener != null) {
            onCalendarTypeChangedListener.onCalendarTypeChanged(CalendarAttr.CalendarType.MONTH);
        }
    }

    /**
     * Week layout showing row rowIndex of the month page shown.
     */
    public void switchToWeek(int rowIndex) {
        if (attr.getCalendarType() == CalendarAttr.CalendarType.WEEK) {
            return;
        }
        CalendarDate month = calendars.get(currentPosition % PAGE_COUNT).getSeedDate();
        int row = Math.max(0, Math.min(5, rowIndex));
        attr.setCalendarType(CalendarAttr.CalendarType.WEEK);
        anchorDate = Utils.getMonthGridStart(month, attr.getWeekArrayType()).modifyWeek(row);
        anchorPosition = currentPosition;
        refreshPages();
        if (onCalendarTypeChangedListener != null) {
            onCalendarTypeChangedListener.onCalendarTypeChanged(CalendarAttr.CalendarType.WEEK);
        }
    }

    public interface OnCalendarTypeChanged {
        void onCalendarTypeChanged(CalendarAttr.CalendarType type);
    }
}
