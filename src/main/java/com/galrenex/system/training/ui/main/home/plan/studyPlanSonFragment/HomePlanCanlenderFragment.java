package com.galrenex.system.training.ui.main.home.plan.studyPlanSonFragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysator.riverchief.framework.base.BaseFragment;
import com.cysator.riverchief.framework.bean.ActivityPageListBean;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.data.EventCenter;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.TipUtil;
import com.cysator.riverchief.framework.util.calendarView.CalendarAdapter;
import com.cysator.riverchief.framework.util.calendarView.CalendarDayHelper;
import com.cysator.riverchief.framework.util.calendarView.CalendarUtils;
import com.cysator.riverchief.framework.util.calendarView.MyCalendar;
import com.cysator.riverchief.framework.util.calendarView.MyMonthPager;
import com.cysator.riverchief.framework.util.system.AppUtils;
import com.cysator.riverchief.framework.util.view.CustomDayView;
import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.galrenex.system.training.ui.course.CourseDetailActivity;
import com.galrenex.system.training.ui.main.MainActivity;
import com.galrenex.system.training.ui.main.home.plan.HomeStudyPlanFragment;
import com.galrenex.training.R;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class HomePlanCanlenderFragment extends BaseFragment implements HomePlanCalendarView {


    @BindView(R.id.home_plan_canlender_calendar_view)
    MyMonthPager mCalendarView;
    @BindView(R.id.home_plan_canlender_list)
    RecyclerView mList;
    @BindView(R.id.home_plan_canlender_content)
    CoordinatorLayout mContent;
    @BindView(R.id.home_plan_canlender_time)
    TextView homePlanCanlenderTime;
    private HomePlanCanlenderAdapter adapter;
    private OnSelectDateListener calendarListener;
    private CalendarAdapter calendarAdapter;
    private CalendarDate selectDate;
    private String selectDay;

    private ArrayList<MyCalendar> calendars = new ArrayList<>();
    private MainActivity activity;
    private boolean isVisibleToUser = false;
    private ActivityListPresenter presenter;
    private String startTime;
    private String endTime;

    private List<ActivityPageListBean.DataBean.RecordsBean> allList = new ArrayList<>();
    private List<ActivityPageListBean.DataBean.RecordsBean> currentdayList = new ArrayList<>();
    private String currentDate = "";
    private boolean isNeedRefresh = false;
    private int activityId;
    private boolean isFirstRed = true;
    private boolean isFirstList = true;



    private HomeStudyPlanFragment parentFragment;

    public HomePlanCanlenderFragment() {
    }

    public HomePlanCanlenderFragment(int index , HomeStudyPlanFragment homeStudyPlanFragment) {
        setFragmentIndex(index);
        parentFragment = homeStudyPlanFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_plan_canlender;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();

        if (activity == null) {
            activity = (MainActivity) getActivity();
            mCalendarView.setViewHeight(AppUtils.dpToPx(270f));

            selectDate = new CalendarDate();
            selectDay = CalendarUtils.toDateString(selectDate);
            String currentTime = selectDate.getYear() + "-" + selectDate.getMonth();
            homePlanCanlenderTime.setText(currentTime);
            currentDate = currentTime;
            int currentYear = Integer.parseInt(AppUtils.getCurrentTime("yyyy"));
            int currentMonth = Integer.parseInt(AppUtils.getCurrentTime("MM"));
            startTime = AppUtils.getMonthBoundary(true, currentYear, currentMonth, "yyyy-MM-dd 00:00:00");
            endTime = AppUtils.getMonthBoundary(false, currentYear, currentMonth, "yyyy-MM-dd 23:59:59");

            initCalendar();

            if (activity != null) {
                presenter = new ActivityListPresenter(apiClient, appUtils);
                presenter.attachView(this);
                presenter.loadActivityList(startTime, endTime, index == 1, false);
            }
        }

    }

    public void showMessage(String msg) {
        if (presenter == null) {
            return;
        }
        MToast.makeTextShort(activity, msg);
    }

    public void onTipMessage(String msg) {

    }

    // Reloads the month and the selected day once a refresh has been requested
    private void refreshIfNeeded() {
        if (isNeedRefresh) {
            ActivityListPresenter presenter = this.presenter;
            if (presenter != null) {
                isNeedRefresh = false;
                presenter.loadActivityList(startTime, endTime, index == 1, false);
                loadSelectedDayActivities();
            }
        }
    }

    private void loadSelectedDayActivities() {
        ActivityListPresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.loadDayActivities(index == 1, selectDay + " 00:00:00", selectDay + " 23:59:59");
        }
    }

    private void initCalendar() {
        initListeners();
        CalendarDayHelper dayHelper = new CalendarDayHelper();
        CustomDayView calendarView = new CustomDayView(mContext, R.layout.custom_day, dayHelper);
        calendarAdapter = new CalendarAdapter(mContext, calendarListener, CalendarAttr.CalendarType.MONTH, CalendarAttr.WeekArrayType.Sunday, calendarView, dayHelper);
        calendarAdapter.setOnCalendarTypeChangedListener(newType -> onCalendarTypeChanged(newType));
        calendarAdapter.selectDate(selectDate);
        initCalendarPager();
    }

    private void initList() {


        Logger.log("getActivityList   initList    ");

        adapter = new HomePlanCanlenderAdapter(mContext, index == 1);
        adapter.setNewData(currentdayList);
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));

        mList.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mList.setLayoutManager(manager);
        mList.setAdapter(adapter);
    }

    protected void initListeners() {

        calendarListener = new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate calendarDate) {
                selectDate = calendarDate;
                selectDay = CalendarUtils.toDateString(calendarDate);

                loadSelectedDayActivities();

                Logger.log("\u6708\u4efd\u5207\u6362 selectDay==" + selectDay);

            }

            @Override
            public void onSelectOtherMonth(int i) {
                mCalendarView.scrollByOffset(i);

                Logger.log("\u6708\u4efd\u5207\u6362 onSelectOtherMonth  offset==" + i);
            }
        };

    }

    private void initCalendarPager() {
        mCalendarView.setAdapter(calendarAdapter);

        mCalendarView.setCurrentItem(MyMonthPager.START_PAGE_INDEX);

        mCalendarView.setMonthPageTransformer(false, (view, position) -> view.setAlpha((float) Math.sqrt(Math.max(0, 1 - Math.abs(position)))));


        mCalendarView.addOnPageChangeListener(new MyMonthPager.PageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {


            }

            @Override
            public void onPageSelected(int i) {

                calendars = calendarAdapter.getMonthCalendars();
                if (calendars.get(i % calendars.size()) != null) {
                    CalendarDate calendarDate = calendars.get(i % calendars.size()).getSeedDate();

                    String calendar = calendarDate.getYear() + "-" + calendarDate.getMonth();

                    homePlanCanlenderTime.setText(calendar);

                    startTime = AppUtils.getMonthBoundary(true, calendarDate.year, calendarDate.month, "yyyy-MM-dd 00:00:00");
                    endTime = AppUtils.getMonthBoundary(false, calendarDate.year, calendarDate.month, "yyyy-MM-dd 23:59:59");


                    loadMonth(calendar);

                }


            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }
    private void loadMonth(String calendar) {

        if (TextUtils.equals(currentDate, calendar)) return;
        currentDate = calendar;

        presenter.loadActivityList(startTime, endTime, index == 1, false);

    }

    private void onCalendarTypeChanged(CalendarAttr.CalendarType newType) {

        if (parentFragment != null && isVisibleToUser) {
            parentFragment.switchCalendarType(newType);
        }

        mList.scrollToPosition(0);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        ActivityPageListBean.DataBean.RecordsBean item = this.adapter.getItem(position);
        if (item == null) return;
        String id = item.getId();
        try {
            activityId = Integer.parseInt(id);
            if (view.getId() == R.id.item_home_plan_canlendar_parent) {
                startActivity(CourseDetailActivity.newIntent(getActivity(), item.getName(), 0, "", activityId));
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }


    }

    @Override
    public void showError(String msg) {
        if (presenter == null) {
            return;
        }
        MToast.makeTextShort(activity, msg);
    }

    @Override
    public void showDayList(List<ActivityPageListBean.DataBean.RecordsBean> records) {

        if (presenter == null) {
            return;
        }

        currentdayList.clear();
        currentdayList.addAll(records);

        if (adapter == null) {
            initList();
        }

        adapter.notifyDataSetChanged();


    }

    @Override
    public void showPage(boolean isRefresh, List<ActivityPageListBean.DataBean.RecordsBean> records) {
        if (presenter == null) {
            return;
        }

        allList.clear();
        allList.addAll(records);

        CalendarViewAdapter.saveSelectedDate(selectDate);

        if (!TextUtils.isEmpty(selectDay) && isFirstList) {
            queryActivity();
            isFirstList = false;
        }


        setRedPoint();

    }

    private void queryActivity() {
        currentdayList.clear();
        for (int i = 0; i < allList.size(); i++) {

            ActivityPageListBean.DataBean.RecordsBean recordsBean = allList.get(i);
            String startTime = recordsBean.getStartTime();
            String endTime = recordsBean.getEndTime();

            boolean dateInRange = CalendarUtils.isDateInRange(selectDay, startTime, endTime);
            if (dateInRange) {
                currentdayList.add(recordsBean);
            }
        }
        if (adapter == null) {
            initList();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Marks every day on which an activity starts with a red dot.
     */
    private void  setRedPoint() {
        HashMap<String,String> map =  new HashMap<>();
        for (int i = 0; i < allList.size(); i++) {

            ActivityPageListBean.DataBean.RecordsBean recordsBean = allList.get(i);
            String startTime1 = recordsBean.getStartTime();
            try {
                String time = formatStartDate(startTime1);
                map.put(time,"0");
            } catch (Exception e) {
                Logger.log(e.getMessage());
            }

        }

        calendarAdapter.setRedDots(map);
        if (isFirstRed) {
            Logger.log("getActivityList  \u7ea2\u70b9\u5237\u65b0\u4e86");
            isFirstRed = false;
            calendarAdapter.forceRedDotsRefresh();
        } else {

            if (calendarAdapter != null) {
                calendarAdapter.refreshRedDots();
            }
        }


    }

    private String formatStartDate(String startTime1) {
        StringBuilder builder = new StringBuilder();
        try {
            builder.append(AppUtils.convertDateFormat(startTime1, "yyyy-MM-dd HH:mm:ss", "yyyy"));
            builder.append("-");
            builder.append(Integer.valueOf(AppUtils.convertDateFormat(startTime1, "yyyy-MM-dd HH:mm:ss", "MM")));
            builder.append("-");
            builder.append(Integer.valueOf(AppUtils.convertDateFormat(startTime1, "yyyy-MM-dd HH:mm:ss", "dd")));
        } catch (Exception e) {
            Logger.log(e.getMessage());
            throw new IllegalArgumentException(e);
        }
        Logger.log("getRedPoint  mIndex==" + this.index + "    \u6253\u70b9  time==" + builder.toString());
        return builder.toString();
    }

    public void updateSelectedMonth(Date date) {
        String currentTime = Integer.parseInt(AppUtils.formatDate(date, "yyyy")) + "-" + Integer.parseInt(AppUtils.formatDate(date, "MM"));
        if (!TextUtils.equals(currentTime, currentDate)) {
            homePlanCanlenderTime.setText(currentTime);

            String year = AppUtils.formatDate(date, "yyyy");
            String month = AppUtils.formatDate(date, "MM");

            startTime = AppUtils.getMonthBoundary(true, Integer.parseInt(year), Integer.parseInt(month), "yyyy-MM-dd 00:00:00");
            endTime = AppUtils.getMonthBoundary(false, Integer.parseInt(year), Integer.parseInt(month), "yyyy-MM-dd 23:59:59");


            CalendarDate jumpToDate = new CalendarDate();
            jumpToDate.setYear(Integer.parseInt(year));
            jumpToDate.setMonth(Integer.parseInt(month));
            calendarAdapter.jumpToDate(jumpToDate);


            isFirstRed = true;
            loadMonth(currentTime);
        }


    }

    public void switchTimeType(String timeType) {

        if (TextUtils.equals(timeType, getString(R.string.month))) {
            if (calendarAdapter.getCalendarType() == CalendarAttr.CalendarType.WEEK) {


                calendarAdapter.getScrollHelper().attachScroll(mContent, mList, mCalendarView.getViewHeight(), 200);
                calendarAdapter.switchToMonth();

            }
        } else if (TextUtils.equals(timeType, getString(R.string.week))) {
            if (calendarAdapter.getCalendarType() == CalendarAttr.CalendarType.MONTH) {


                calendarAdapter.getScrollHelper().attachScroll(mContent, mList, mCalendarView.getCellHeight(), 200);
                calendarAdapter.switchToWeek(mCalendarView.getRowIndex());

            }
        } else {
            Logger.log("HomePlanCanlenderFragment timeType=" + timeType);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.log("hhahah    onResume== mindex==" + this.index + " needFrsh==" + isNeedRefresh);

        if (isNeedRefresh && presenter != null) {
            refreshIfNeeded();
        }
    }

    public void showApplyError(String msg) {
        if (presenter != null && activity != null) {
            MProgressDialog.dismissProgress();
            MToast.makeTextShort(activity, msg);
        }
    }

    @Override
    public void showActionError(String msg) {
        if (presenter != null) {
            MProgressDialog.dismissProgress();
            MToast.makeTextShort(activity, msg);
        }
    }

    @Override
    public void onApplySuccess() {
        if (presenter != null) {
            MProgressDialog.dismissProgress();
            TipUtil.getInstance().showTip(activity
                    , true
                    , getString(R.string.applied_succeed));
            EventBus.getDefault().post(new EventCenter(20110902));

            if (index == 0) {
                isNeedRefresh = true;
                refreshIfNeeded();
            }

        }
    }


    @Override
    public void onSignInSuccess() {
        if (presenter != null && activity != null) {

            MProgressDialog.dismissProgress();
            TipUtil.getInstance().showTip(activity
                    , true
                    , getString(R.string.signed_in_succeed));

            EventBus.getDefault().post(new EventCenter(20110901));

            if (index == 1) {
                isNeedRefresh = true;
                refreshIfNeeded();
            }
        }
    }

    @Override
    protected void onEventReceived(EventCenter event) {
        super.onEventReceived(event);
        if (activity == null) {
            return;
        }

        switch (event.getEventCode()) {
            case 20110902:
            case 20110903:
            case 20110904:
                if (presenter != null) {
                    isNeedRefresh = true;
                }

                break;

            case 20110901:
                if (index == 1 && presenter != null) {
                    isNeedRefresh = true;
                }

                break;


        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;

        Logger.log("hhahah    setUserVisibleHint==" + isVisibleToUser + " mindex==" + this.index + " needFrsh==" + isNeedRefresh);

        if (isVisibleToUser && selectDate != null && parentFragment != null) {
            switchTimeType(getString(parentFragment.getCalendarType() == CalendarAttr.CalendarType.MONTH ? R.string.month : R.string.week));

        }

        refreshIfNeeded();

    }


    @Override
    public void onSaveTypes(List<BusEvent.SaveType> types) {

    }

    @Override
    public void onUpdateTypes(List<BusEvent.UpdateType> updateTypes) {

    }

    public void onRefresh() {

    }

    public void onVisibilityChanged(boolean visible) {

    }

    public void onDataLoaded() {

    }
}
