/*
 * Shows a month calendar whose page changes drive loading. onMonthShown asks MyCalenderPresenter
 * for the month's bounds, and the presenter answers through showActivities and showShares, which
 * arrive separately. Each reply replaces its own list. refreshMarks then rebuilds the day dots
 * from both lists, and showDay filters both into dayEntries for the selected date. selectDate and
 * loadedMonth are shared state: picking a day only refilters what is loaded, while a new month
 * clears both lists and requests again. Tapping a listed entry opens CourseDetailActivity with the
 * entry's numeric id and course type.
 */
package com.galrenex.system.training.ui.mycalender;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysator.riverchief.framework.base.BaseActivity;
import com.cysator.riverchief.framework.bean.ActivityPageListBean;
import com.cysator.riverchief.framework.bean.ShareAcitityListBean;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.calendarView.CalendarDateUtils;
import com.cysator.riverchief.framework.util.calendarView.CalendarUtils;
import com.cysator.riverchief.framework.util.calendarView.DayViewHelper;
import com.cysator.riverchief.framework.util.calendarView.MyCalendar;
import com.cysator.riverchief.framework.util.calendarView.MyCalendarAdapter;
import com.cysator.riverchief.framework.util.calendarView.MyMonthPager;
import com.cysator.riverchief.framework.util.system.AppUtils;
import com.cysator.riverchief.framework.util.system.StatusBarPadding;
import com.cysator.riverchief.framework.util.view.CustomDayView;
import com.cysator.riverchief.framework.view.TitleBarBinding;
import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.maning.mndialoglibrary.MToast;
import com.galrenex.system.training.ui.course.CourseDetailActivity;
import com.galrenex.training.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The user's personal calendar: a month calendar with a dot on every day on which one of the
 * user's training activities or scheduled department shares starts, and the entries of the
 * selected day below it. An entry opens its detail screen.
 */
public class MyCalenderActivity extends BaseActivity implements MyCalenderView {

    private MyMonthPager pager;
    private RecyclerView list;
    private TextView monthView;
    private TextView emptyView;
    private MyCalendarAdapter calendarAdapter;
    private MyCalenderAdapter entryAdapter;
    private MyCalenderPresenter presenter;

    /**
     * Replaced whole by showActivities, and cleared when a new month is requested.
     */
    private final List<ActivityPageListBean.DataBean.RecordsBean> activities = new ArrayList<>();
    private final List<ShareAcitityListBean.DataBean> shares = new ArrayList<>();
    /**
     * showDay refills this same list in place and then notifies, since it is the list handed to
     * entryAdapter.
     */
    private final List<MyCalenderAdapter.Entry> dayEntries = new ArrayList<>();
    /**
     * Starts as a fresh CalendarDate, the same value gotoToday resets to; day taps on the calendar
     * replace it.
     */
    private CalendarDate selectDate = new CalendarDate();
    /** Unpadded "year-month" of the month loaded. */
    private String loadedMonth = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_calender;
    }

    @Override
    protected void initView() {
        super.initView();
        TitleBarBinding titleBar = TitleBarBinding.bind(findViewById(R.id.my_calender_title));
        StatusBarPadding.apply(titleBar.guiderText, this);
        titleBar.titleText.setText(R.string.hsc_my_calendar);
        titleBar.backImage.setOnClickListener(v -> finish());

        monthView = findViewById(R.id.my_calender_month);
        emptyView = findViewById(R.id.my_calender_empt);
        pager = findViewById(R.id.my_calender_pager);
        list = findViewById(R.id.my_calender_list);
        findViewById(R.id.my_calender_today).setOnClickListener(v -> gotoToday());

        entryAdapter = new MyCalenderAdapter();
        // showDay clears and refills this exact list instance, so it must not be swapped for
        // another list.
        entryAdapter.setNewData(dayEntries);
        entryAdapter.setOnItemChildClickListener(this::onItemChildClick);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(entryAdapter);

        // The presenter must exist before initCalendar and onMonthShown below, because
        // onMonthShown calls presenter.loadMonth at once for the first month.
        presenter = new MyCalenderPresenter(apiClient, appUtils);
        presenter.attachView(this);

        initCalendar();
        // Loads the first month directly, because setCurrentItem in initCalendar runs before the
        // page listener is added and so never reaches onPageSelected.
        onMonthShown(selectDate);
    }

    private void initCalendar() {
        pager.setViewHeight(AppUtils.dpToPx(270f));
        DayViewHelper dayHelper = new DayViewHelper();
        CustomDayView dayView = new CustomDayView(this, R.layout.custom_day, dayHelper);
        calendarAdapter = new MyCalendarAdapter(this, new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                // A day tap only refilters the entries already loaded; no request is made here.
                selectDate = date;
                showDay();
            }

            @Override
            public void onSelectOtherMonth(int offset) {
                // A tap on a day of a neighbouring month turns the pager by offset, and the month
                // load then comes from onPageSelected when the pager reports the new page.
                pager.selectOtherMonth(offset);
            }
        }, CalendarAttr.CalendarType.MONTH, CalendarAttr.WeekArrayType.Sunday, dayView, dayHelper);
        calendarAdapter.setSelectedDate(selectDate);
        pager.setAdapter(calendarAdapter);
        pager.setCurrentItem(MyMonthPager.CURRENT_DAY_INDEX);
        pager.addOnPageChangeListener(new MyMonthPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                ArrayList<MyCalendar> pages = calendarAdapter.getPagers();
                // The pager position is reduced modulo the number of adapter pages; with three
                // pages, for example, position 1001 reads page 2. A null page is skipped.
                MyCalendar page = pages.get(position % pages.size());
                if (page != null) {
                    onMonthShown(page.getSeedDate());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Shows the month of date in the header and loads its entries unless they are loaded already.
     */
    private void onMonthShown(CalendarDate date) {
        // The key is unpadded while the header is zero-padded: month 3 of year 2020 gives the key
        // 2020-3 and the header 2020.03.
        String month = date.getYear() + "-" + date.getMonth();
        monthView.setText(String.format("%d.%02d", date.getYear(), date.getMonth()));
        // For the month already requested only the header changes, so scrolling back, or gotoToday
        // within the month, sends nothing.
        if (TextUtils.equals(month, loadedMonth)) {
            return;
        }
        // Set before the reply arrives, so a second call for this month while its request is
        // pending is also skipped.
        loadedMonth = month;
        // Cleared so the previous month's entries cannot mix with the new replies; the day list
        // keeps its old rows until a reply calls showDay.
        activities.clear();
        shares.clear();
        presenter.loadMonth(AppUtils.getMonthBoundary(true, date.getYear(), date.getMonth()),
                AppUtils.getMonthBoundary(false, date.getYear(), date.getMonth()));
    }

    private void gotoToday() {
        selectDate = new CalendarDate();
        calendarAdapter.jumpToDate(selectDate);
        // Called directly because jumpToDate may land on the page already shown; if a page change
        // also fires, the loadedMonth check makes that second call a no-op.
        onMonthShown(selectDate);
        // Refilters for the new selection from what is loaded now; a new month's entries appear
        // when its replies call showDay.
        showDay();
    }

    @Override
    public void showActivities(List<ActivityPageListBean.DataBean.RecordsBean> records) {
        activities.clear();
        activities.addAll(records);
        // Marks are rebuilt from both lists, so whichever reply arrives second still keeps the
        // other's dots.
        refreshMarks();
        showDay();
    }

    @Override
    public void showShares(List<ShareAcitityListBean.DataBean> records) {
        shares.clear();
        shares.addAll(records);
        refreshMarks();
        showDay();
    }

    @Override
    public void showError(String msg) {
        // Errors only show a toast; the lists keep what they had.
        MToast.makeTextShort(this, msg);
    }

    /**
     * A dot on the start day of every entry; keys are unpadded "year-month-day".
     */
    private void refreshMarks() {
        // Several entries on one day collapse into a single key.
        HashMap<String, String> marks = new HashMap<>();
        for (MyCalenderAdapter.Entry entry : allEntries()) {
            // Only the start day gets a dot, although showDay lists an entry on every day of its
            // range.
            String key = toMarkKey(entry.startTime);
            if (key != null) {
                marks.put(key, "0");
            }
        }
        calendarAdapter.setMarkData(marks);
        // Redraws the shown calendar so the new marks appear.
        calendarAdapter.invalidateCurrentCalendar();
    }

    private static String toMarkKey(String startTime) {
        if (TextUtils.isEmpty(startTime)) {
            return null;
        }
        // Trimming first stops a leading space from leaving the date part empty. Splitting on a
        // space or T keeps only the date from either "yyyy-MM-dd HH:mm:ss" or a T-separated value.
        String[] parts = startTime.trim().split("[ T]")[0].split("-");
        if (parts.length != 3) {
            return null;
        }
        try {
            // parseInt drops the zero padding so keys match the unpadded month form: parts 2020,
            // 03 and 05 give 2020-3-5.
            return Integer.parseInt(parts[0]) + "-" + Integer.parseInt(parts[1]) + "-" + Integer.parseInt(parts[2]);
        } catch (NumberFormatException e) {
            // Non-numeric parts are logged and that entry gets no dot.
            Logger.log(e.getMessage());
            return null;
        }
    }

    private List<MyCalenderAdapter.Entry> allEntries() {
        // Rebuilt on every call from both lists. Activities come first, then shares, each in reply
        // order, and the day list keeps this order.
        List<MyCalenderAdapter.Entry> entries = new ArrayList<>();
        for (ActivityPageListBean.DataBean.RecordsBean record : activities) {
            entries.add(new MyCalenderAdapter.Entry(record.getId(), record.getName(), record.getStartTime(),
                    record.getEndTime(), record.getLocationNames(), MyCalenderAdapter.Entry.TYPE_ACTIVITY));
        }
        for (ShareAcitityListBean.DataBean share : shares) {
            entries.add(new MyCalenderAdapter.Entry(share.getId(), share.getName(), share.getStartTime(),
                    share.getEndTime(), share.getLocationNames(), MyCalenderAdapter.Entry.TYPE_SHARE));
        }
        return entries;
    }

    /**
     * Lists the entries that run on the selected day.
     */
    private void showDay() {
        // The selected day is formatted by CalendarDateUtils and checked against each entry's raw
        // start and end strings with CalendarUtils.isDateInRange.
        String day = CalendarDateUtils.format(selectDate);
        dayEntries.clear();
        for (MyCalenderAdapter.Entry entry : allEntries()) {
            if (CalendarUtils.isDateInRange(day, entry.startTime, entry.endTime)) {
                dayEntries.add(entry);
            }
        }
        entryAdapter.notifyDataSetChanged();
        // The empty notice shows whenever no entry falls on the day, including before the month's
        // replies arrive.
        emptyView.setVisibility(dayEntries.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps that ClickUtils refuses are dropped.
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        MyCalenderAdapter.Entry entry = entryAdapter.getItem(position);
        // A null item is ignored.
        if (entry == null) {
            return;
        }
        try {
            // The course screen needs an int id, so a non-numeric id is only logged. courseType is
            // 0 for activities and 2 for shares, and an empty string is passed as the third
            // argument.
            startActivity(CourseDetailActivity.newIntent(this, entry.name, entry.courseType, "", Integer.parseInt(entry.id)));
        } catch (NumberFormatException e) {
            Logger.log(e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching lets the presenter cancel its pending requests before the views go away.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
