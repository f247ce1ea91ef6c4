// Stand-in for SuperCalendar (com.ldf.calendar.view.Calendar): one page of the calendar pager. In
// month layout it shows the 6 x 7 grid of its seed date's month (with the neighbouring months'
// days greyed); in week layout only the first row, the week of its seed date. It marks the
// selected day, and a tap selects a day and reports it (a greyed day also turns the pager).
package com.ldf.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.ldf.calendar.Utils;
import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.interf.OnAdapterSelectListener;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;

public class Calendar extends View {

    private static final int ROWS = 6;
    private static final int COLUMNS = 7;

    private final CalendarAttr attr;
    private final OnSelectDateListener onSelectDateListener;
    private OnAdapterSelectListener onAdapterSelectListener;
    private IDayRenderer dayRenderer;
    private CalendarDate seedDate = new CalendarDate();
    private final Day[][] days = new Day[ROWS][COLUMNS];
    private int selectedRowIndex;
    private final int touchSlop;
    private float downX;
    private float downY;

    public Calendar(Context context, OnSelectDateListener onSelectDateListener, CalendarAttr attr) {
        super(context);
        this.onSelectDateListener = onSelectDateListener;
        this.attr = attr;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        fillDays();
    }

    public void setDayRenderer(IDayRenderer dayRenderer) {
        this.dayRenderer = dayRenderer;
        invalidate();
    }

    public void setOnAdapterSelectListener(OnAdapterSelectListener onAdapterSelectListener) {
        this.onAdapterSelectListener = onAdapterSelectListener;
    }

    public CalendarAttr.CalendarType getCalendarType() {
        return attr.getCalendarType();
    }

    /**
     * Shows the month (or week) holding seedDate; in month layout the seed's row is the selected
     * row when the selected day lies in another month.
     */
    public void showDate(CalendarDate seedDate) {
        if (seedDate != null) {
            this.seedDate = seedDate;
        }
        update();
    }

    public CalendarDate getSeedDate() {
        return seedDate;
    }

    /**
     * Row of the selected day on this page, the row a switch to week layout keeps.
     */
    public int getSelectedRowIndex() {
        return selectedRowIndex;
    }

    public int getCellHeight() {
        return attr.getCellHeight();
    }

    /**
     * Rebuilds the cells from the seed date and the selected day and redraws.
     */
    public void update() {
        fillDays();
        invalidate();
    }

    private void fillDays() {
        CalendarDate selected = CalendarViewAdapter.loadSelectedDate();
        CalendarAttr.WeekArrayType weekArrayType = attr.getWeekArrayType();
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLUMNS; col++) {
                days[row][col] = null;
            }
        }
        if (attr.getCalendarType() == CalendarAttr.CalendarType.WEEK) {
            CalendarDate start = Utils.getWeekStart(seedDate, weekArrayType);
            for (int col = 0; col < COLUMNS; col++) {
                CalendarDate date = start.modifyDay(col);
                State state = date.equals(selected) ? State.SELECT : State.CURRENT_MONTH;
                days[0][col] = new Day(state, date, 0, col);
            }
            selectedRowIndex = 0;
            return;
        }
        CalendarDate start = Utils.getMonthGridStart(seedDate, weekArrayType);
        int seedRow = 0;
        int selectedRow = -1;
        for (int i = 0; i < ROWS * COLUMNS; i++) {
            int row = i / COLUMNS;
            int col = i % COLUMNS;
            CalendarDate date = start.modifyDay(i);
            State state;
            if (date.isSameMonth(seedDate)) {
                if (date.equals(selected)) {
                    state = State.SELECT;
                    selectedRow = row;
                } else {
                    state = State.CURRENT_MONTH;
                }
                if (date.day == seedDate.day) {
                    seedRow = row;
                }
            } else if (date.year < seedDate.year || (date.year == seedDate.year && date.month < seedDate.month)) {
                state = State.PAST_MONTH;
            } else {
                state = State.NEXT_MONTH;
            }
            days[row][col] = new Day(state, date, row, col);
        }
        selectedRowIndex = selectedRow >= 0 ? selectedRow : seedRow;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        attr.setCellWidth(w / COLUMNS);
        attr.setCellHeight(h / ROWS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dayRenderer == null) {
            return;
        }
        int cellWidth = getWidth() / COLUMNS;
        int cellHeight = getHeight() / ROWS;
        if (dayRenderer instanceof DayView) {
            ((DayView) dayRenderer).setCellSize(cellWidth, cellHeight);
        }
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLUMNS; col++) {
                if (days[row][col] != null) {
                    dayRenderer.drawDay(canvas, days[row][col]);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                    performClick();
                    onTap(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void onTap(float x, float y) {
        int cellWidth = getWidth() / COLUMNS;
        int cellHeight = getHeight() / ROWS;
        if (cellWidth <= 0 || cellHeight <= 0) {
            return;
        }
        int col = Math.min(COLUMNS - 1, Math.max(0, (int) (x / cellWidth)));
        int row = Math.min(ROWS - 1, Math.max(0, (int) (y / cellHeight)));
        Day day = days[row][col];
        if (day != null) {
            selectDay(day);
        }
    }

    private void selectDay(Day day) {
        CalendarDate date = day.getDate();
        CalendarViewAdapter.saveSelectedDate(date);
        if (day.getState() == State.PAST_MONTH || day.getState() == State.NEXT_MONTH) {
            if (onSelectDateListener != null) {
                onSelectDateListener.onSelectOtherMonth(day.getState() == State.PAST_MONTH ? -1 : 1);
            }
        } else {
            selectedRowIndex = day.getPosRow();
        }
        if (onAdapterSelectListener != null) {
            onAdapterSelectListener.updateSelectState();
        } else {
            update();
        }
        if (onSelectDateListener != null) {
            onSelectDateListener.onSelectDate(date);
        }
    }
}
