// Stand-in for SuperCalendar (com.ldf.calendar.view.MonthPager): the ViewPager that pages the
// calendar by month (or week). Its height is fixed by setViewHeight, one cell being a sixth of it;
// it starts at CURRENT_DAY_INDEX so there are pages on both sides.
package com.ldf.calendar.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ldf.calendar.component.CalendarViewAdapter;

import java.util.List;

public class MonthPager extends ViewPager {

    public static final int CURRENT_DAY_INDEX = 1000;

    private int viewHeight;
    private int cellHeight;

    public MonthPager(Context context) {
        super(context);
    }

    public MonthPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (viewHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (viewHeight <= 0 && h > 0) {
            viewHeight = h;
            cellHeight = h / 6;
        }
    }

    /**
     * Height of the pager in month layout, six rows of cells.
     */
    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
        this.cellHeight = viewHeight / 6;
        requestLayout();
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public int getCellHeight() {
        return cellHeight;
    }

    /**
     * Row of the selected day on the page shown (the seed's row when the selection lies elsewhere).
     */
    public int getRowIndex() {
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof CalendarViewAdapter) {
            List<? extends Calendar> pagers = ((CalendarViewAdapter<?>) adapter).getPagers();
            if (!pagers.isEmpty()) {
                return pagers.get(getCurrentItem() % pagers.size()).getSelectedRowIndex();
            }
        }
        return 0;
    }

    /**
     * Turns by offset pages, -1 for the month (or week) before.
     */
    public void selectOtherMonth(int offset) {
        setCurrentItem(getCurrentItem() + offset);
    }

    public void addOnPageChangeListener(final OnPageChangeListener listener) {
        super.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }

    public interface OnPageChangeListener {

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
