/*
 * Drives a home screen that pairs a swipeable month/week calendar with a list of the activities on
 * the selected day. All setup runs once in lazyLoad: it binds the host activity, seeds today's
 * date and month bounds, builds the calendar adapter and pager, and creates two presenters that
 * call back into the view methods here. Selecting a day loads that day's activities into
 * displayList for the RecyclerView. Paging to another month recomputes startDate/endDate and
 * reloads the month list, whose start times become red-point markers on the calendar. Event-bus
 * codes and sign-in/apply results set needRefresh, and refreshActivities clears that flag on the
 * next resume or visibility change.
 */
package com.galrenex.system.training.ui.main.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import calendar.view.select.listener.CalendarListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysator.riverchief.framework.base.BaseFragment;
import com.cysator.riverchief.framework.bean.ActivityPageListBean.DataBean.RecordsBean;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.data.EventCenter;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.TipUtil;
import com.cysator.riverchief.framework.util.calendarView.CalendarAdapter;
import com.cysator.riverchief.framework.util.calendarView.CalendarDateUtils;
import com.cysator.riverchief.framework.util.calendarView.CalendarDayProvider;
import com.cysator.riverchief.framework.util.calendarView.MyCalendar;
import com.cysator.riverchief.framework.util.calendarView.MyMonthPager;
import com.cysator.riverchief.framework.util.dialog.SelfDialog;
import com.cysator.riverchief.framework.util.permission.PermissionUtils;
import com.cysator.riverchief.framework.util.system.AppUtils;
import com.cysator.riverchief.framework.util.system.StatusBarPadding;
import com.cysator.riverchief.framework.util.view.CustomDayView;
import com.cysator.riverchief.framework.util.view.DragFloatActionButton;
import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.model.CalendarDate;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;
import com.galrenex.system.training.ui.capture.CaptureTrainingActivity;
import com.galrenex.system.training.ui.course.CourseDetailActivity;
import com.galrenex.system.training.ui.main.MainActivity;
import com.galrenex.system.training.ui.main.home.plan.studyPlanSonFragment.ActivityListPresenter;
import com.galrenex.system.training.ui.main.home.plan.studyPlanSonFragment.HomePlanCalendarView;
import com.galrenex.system.training.ui.main.home.plan.studyPlanSonFragment.StudyPlanSonPresenter;
import com.galrenex.system.training.ui.main.home.plan.studyPlanSonFragment.StudyPlanSonView;
import com.galrenex.system.training.ui.message.MessageCenterActivity;
import com.galrenex.system.training.ui.mycalender.MyCalenderActivity;
import com.galrenex.system.training.ui.search.SearchActivity;
import com.galrenex.system.training.ui.search.searchresult.activity.SearchActivityNewAdapter;
import com.galrenex.training.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the view for both presenters. Each callback below first checks that one presenter or the
 * other is non-null, so callbacks do nothing until lazyLoad has created that presenter.
 */
public class HomeNewFragment extends BaseFragment
        implements StudyPlanSonView, HomePlanCalendarView {
    /**
     * Pager hosting the calendar pages; its view height and cell height are the resize targets
     * when switching between month and week mode.
     */
    @BindView(R.id.home_new_canlender_calendar_view)
    MyMonthPager mCalendarView;
    /**
     * Red dot on the message entry, shown only while the unread count is above zero.
     */
    @BindView(R.id.home_new_message_redpoint)
    ImageView mHomeNewMessageRedpoint;

    /**
     * Mode toggle label; it shows the mode a tap would switch to, so month mode displays the week
     * label.
     */
    @BindView(R.id.home_new_calenday_sort)
    TextView  mHomeNewCalendaySort;
    /**
     * Dot on the personal-calendar button, toggled by showOwnStatus.
     */
    @BindView(R.id.home_new_canlender_mycanlender_point)
    TextView  mHomeNewCanlenderMycanlenderPoint;
    @BindView(R.id.home_new_canlender_mycanlender_parent)
    DragFloatActionButton mHomeNewCanlenderMycanlenderParent;
    /**
     * Weekday, year.month and day-of-month headers are written once in initToday and do not follow
     * later selections.
     */
    @BindView(R.id.home_new_chose_week)
    TextView  mHomeNewChoseWeek;

    @BindView(R.id.home_new_chose_ym)
    TextView  mHomeNewChoseYm;
    @BindView(R.id.home_new_canlender_list)
    RecyclerView   mList;
    @BindView(R.id.home_new_top_guider)
    TextView       mHomeNewTopGuider;
    @BindView(R.id.home_new_chose_day)
    TextView       mHomeNewChoseDay;
    @BindView(R.id.home_new_canlender_content)
    CoordinatorLayout mContent;

    /**
     * Null until the first successful lazyLoad; the setup guard there keys on it, so it also marks
     * whether this fragment has been initialized.
     */
    private MainActivity                    mainActivity;
    private CalendarAdapter                 calendarAdapter;
    private StudyPlanSonPresenter           messagePresenter;
    private ActivityListPresenter           activityPresenter;
    private SearchActivityNewAdapter        searchAdapter;
    /**
     * Bounds of the month currently paged to, from AppUtils.getMonthBound; every loadActivityList
     * call passes them.
     */
    private String                          startDate;
    private String                          endDate;
    private CalendarListener                calendarListener;
    /**
     * Month key of the shown page, built as year, dash, unpadded month; onYearMonthChanged
     * compares against it to skip reloading the same month.
     */
    private String                          selectYearMonth;
    /**
     * Formatted selected day; queryActivitiesOfDay builds the day's time range from it.
     */
    private String                          selectDay;
    private CalendarDate                    selectDate;
    /**
     * Pages from the adapter, fetched again on every page selection.
     */
    private ArrayList<MyCalendar>           calendars      = new ArrayList<>();
    /**
     * Activities of the shown month; used only to build calendar red points.
     */
    private List<RecordsBean>               activityList   = new ArrayList<>();
    /**
     * Shared with searchAdapter through setNewData, so it is changed in place and then followed by
     * notifyDataSetChanged, never replaced.
     */
    private List<RecordsBean>               displayList    = new ArrayList<>();
    /**
     * Today's day and month key, captured once in initToday; gotoToday returns to them and returns
     * early while they are still empty.
     */
    private String                          currentDay     = "";
    private String                          currentYearMonth = "";
    private SelfDialog                      applyDialog;
    private SelfDialog                      signInDialog;
    /**
     * Mirrors the adapter's mode. switchCalendarMode and onCalendarTypeChanged update it, and the
     * toggle click reads it.
     */
    private CalendarAttr.CalendarType       calendarType    = CalendarAttr.CalendarType.MONTH;
    /**
     * Dirty flag; refreshActivities reloads only while it is set and clears it first.
     */
    private boolean                      needRefresh    = false;
    /**
     * The first red-point update resets the pages; later updates only notify them.
     */
    private boolean                      firstLoad      = true;

    public HomeNewFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_new;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * Ignored before initialization. Codes 20110902 to 20110904 mark the lists dirty and reload
     * own status at once; 20110901 only marks them dirty. onSignInSuccess and onApplySuccess post
     * two of these codes.
     */
    @Override
    protected void onEventReceived(EventCenter eventCenter) {
        super.onEventReceived(eventCenter);
        if (mainActivity == null) {
            return;
        }
        switch (eventCenter.getEventCode()) {
            case 20110902:
            case 20110903:
            case 20110904:
                if (messagePresenter != null) {
                    needRefresh = true;
                    messagePresenter.loadActivityOwn();
                }
                break;
            case 20110901:
                if (messagePresenter != null) {
                    needRefresh = true;
                }
                break;
        }
    }

    /**
     * Setup is keyed on mainActivity being null, so it runs once. initToday must come before
     * initCalendar, which uses selectDate, and before the first month load, which uses
     * startDate/endDate.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (mainActivity == null) {
            mainActivity = (MainActivity) getActivity();
            if (mainActivity == null) {
                // Leaves mainActivity null so that a later lazyLoad retries the whole setup.
                return;
            }
            StatusBarPadding.apply(mHomeNewTopGuider, mainActivity);
            // 设置个人日历功能
            mHomeNewCanlenderMycanlenderParent.setOnClickListener(() -> gotoMyCalendar());
            mCalendarView.setViewHeight(AppUtils.dpToPx(270f));
            initToday();
            initCalendar();
            if (mainActivity != null) {
                messagePresenter = new StudyPlanSonPresenter(apiClient, appUtils);
                messagePresenter.attachView(this);
            }
            if (mainActivity != null) {
                activityPresenter = new ActivityListPresenter<>(apiClient, appUtils);
                activityPresenter.attachView(this);
                // First load covers the current month's red points, and queryActivitiesOfDay then
                // lists today's activities.
                activityPresenter.loadActivityList(startDate, endDate,
                        index == 1, false);
                queryActivitiesOfDay();
            }
        }
    }

    /**
     * On becoming visible, lists reload only if needRefresh is set, while the unread count and own
     * status are always queried again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && null != selectDate && calendarAdapter != null) {
            switchCalendarMode(calendarAdapter.getCalendarType() == CalendarAttr.CalendarType.MONTH
                    ? getString(R.string.month) : getString(R.string.week));
        }
        if (isVisibleToUser) {
            refreshActivities();
            refreshRedPoint();
        }
    }

    /**
     * Tapping a day stores it, formats selectDay and queries that day; tapping a day that belongs
     * to an adjacent month moves the pager by the signed offset the calendar passes.
     */
    protected void initCalendarListener() {
        calendarListener = new CalendarListener() {

            @Override
            public void onDateSelected(CalendarDate date) {
                selectDate = date;
                selectDay = CalendarDateUtils.format(selectDate);
                queryActivitiesOfDay();
                Logger.log("月份切换 selectDay==" + selectDay);
            }

            @Override
            public void onOtherMonthSelected(int sign) {
                mCalendarView.moveByOffset(sign);
                Logger.log("月份切换 onSelectOtherMonth  offset==" + sign);
            }


        };
    }

    /**
     * selectDate starts as a new CalendarDate, and the month key comes from its getYear/getMonth.
     * The header texts and month bounds come from AppUtils.formatNow patterns instead. Any
     * exception is only logged, which leaves startDate/endDate unset.
     */
    private void initToday() {
        selectDate = new CalendarDate();
        currentDay = CalendarDateUtils.format(selectDate);
        selectDay = CalendarDateUtils.format(selectDate);
        // Assigning both from the same value makes the selected and current month keys equal at
        // start, so gotoToday initially takes its same-month branch.
        currentYearMonth = selectYearMonth = selectDate.getYear() + "-" + selectDate.getMonth();
        try {
            String year = AppUtils.formatNow("yyyy");
            int intYear = Integer.parseInt(year);
            String month = AppUtils.formatNow("MM");
            int intMonth = Integer.parseInt(month);
            String day = AppUtils.formatNow("dd");
            String wk = AppUtils.formatNow("E");
            startDate = AppUtils.getMonthBound(true, intYear, intMonth);
            endDate = AppUtils.getMonthBound(false, intYear, intMonth);
            // Drops a leading zero from the day text, e.g. "07" becomes "7"; days without a
            // leading zero are shown as they are.
            if (day.startsWith("0")) {
                day = day.replaceAll("0", "");
            }
            mHomeNewChoseDay.setText(day);
            mHomeNewChoseWeek.setText(wk);
            mHomeNewChoseYm.setText(year + "." + month);
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    /**
     * Built lazily on the first showDayList, once mainActivity exists. The adapter holds
     * displayList itself, so later in-place edits appear after a notify.
     */
    private void initListAdapter() {
        searchAdapter = new SearchActivityNewAdapter(mainActivity);
        searchAdapter.setNewData(displayList);
        searchAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        mList.setHasFixedSize(true);
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList.setAdapter(searchAdapter);
    }

    /**
     * The listener is created first because the adapter constructor takes it. After the pager is
     * attached and the pages reset, the calendar switches to week mode. calendarType starts as
     * MONTH, so that switch collapses the view to one row.
     */
    private void initCalendar() {
        initCalendarListener();
        CalendarDayProvider calendarDayProvider = new CalendarDayProvider();
        CustomDayView customDayView =
                new CustomDayView(mContext, R.layout.custom_day, calendarDayProvider);
        calendarAdapter =
                new CalendarAdapter(mContext, calendarListener, calendarType, CalendarAttr.WeekArrayType.Sunday,
                        customDayView, calendarDayProvider);
        // 绑定历表类型改变事件
        calendarAdapter.setOnCalendarTypeChanged(type -> onCalendarTypeChanged(type));
        calendarAdapter.setSelectedDate(selectDate);
        initCalendarPager();
        CalendarViewAdapter.saveSelectedDate(selectDate);
        calendarAdapter.resetPages();
        switchCalendarMode(getString(R.string.week));
    }

    private void initCalendarPager() {
        mCalendarView.setAdapter(calendarAdapter);
        // The pager opens on the page for the current day.
        mCalendarView.setCurrentItem(MyMonthPager.CURRENT_DAY_INDEX);
        mCalendarView.setPageTransformer(false, (page, position) -> {
            // Fades pages as they slide: at position 0 alpha is 1, at ±0.5 it is sqrt(0.5) ≈ 0.71,
            // and from ±1 outward the max clamps it to 0.
            page.setAlpha((float) Math.sqrt(Math.max(0, 1 - Math.abs(position))));
        });
        mCalendarView.addOnPageChangeListener(new MyMonthPager.PageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPix) {

            }

            @Override
            public void onPageSelected(int position) {
                calendars = calendarAdapter.getPagers();
                // Pages form a ring that is reused, and position modulo size picks one; with 3
                // pages, position 1001 maps to page 2.
                if (calendars.get(position % calendars.size()) == null) {
                    return;
                }
                CalendarDate seedDate = calendars.get(position % calendars.size()).getSeedDate();
                String yearMonth = seedDate.getYear() + "-" + seedDate.getMonth();
                // Re-marks the selection only when the page shows the selected date's month and
                // the calendar is in month mode.
                if (selectDate != null
                        && seedDate.getYear() == selectDate.getYear()
                        && seedDate.getMonth() == selectDate.getMonth()) {
                    if (calendarAdapter != null && calendarAdapter.getCalendarType() == CalendarAttr.CalendarType.MONTH) {
                        calendars.get(position % calendars.size()).markSelectedDate(selectDate);
                    }
                }
                // Bounds follow the page's seed date, so onYearMonthChanged loads the month being
                // viewed.
                startDate = AppUtils.getMonthBound(true, seedDate.year, seedDate.month);
                endDate = AppUtils.getMonthBound(false, seedDate.year, seedDate.month);
                onYearMonthChanged(yearMonth);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Runs as the permission callback and opens the capture screen with request code 1 only when
     * permission was granted.
     */
    private void startCapture(boolean success) {
        if (success) {
            Intent intent = new Intent(mainActivity, CaptureTrainingActivity.class);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Called by the adapter whenever its type changes. It scrolls the list to the top, sets the
     * toggle to the opposite mode and syncs calendarType.
     */
    private void onCalendarTypeChanged(CalendarAttr.CalendarType type) {
        mList.scrollToPosition(0);
        if (type == CalendarAttr.CalendarType.MONTH) {
            mHomeNewCalendaySort.setText(getString(R.string.calender_query_mode_week));
        } else {
            mHomeNewCalendaySort.setText(getString(R.string.calender_query_mode_month));
        }
        calendarType = type;
    }

    /**
     * Stores the parsed id in activityId for the dialogs to use later. A non-numeric id throws, is
     * caught and logged, and no dialog opens.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        RecordsBean item = searchAdapter.getItem(position);
        if (item != null) {
            String id = item.getId();
            try {
                activityId = Integer.parseInt(id);
                switch (view.getId()) {
                    case R.id.item_search_activity_apply:
                        // needStandby stays true unless applyNumber is null or 0, or applyCount is
                        // below applyNumber. With count 20 and number 20 it is true; with count 5
                        // and number 20 it is false; with a null count and number 20 it stays
                        // true. Any other status opens the sign-in dialog.
                        if (TextUtils.equals("need_apply", item.getApplyStatus())) {
                            Integer applyCount = item.getApplyCount();
                            Integer applyNumber = item.getApplyNumber();
                            needStandby = true;
                            if (applyNumber == null || applyNumber == 0) {
                                needStandby = false;
                            } else if (applyCount != null && applyNumber != null && applyCount < applyNumber) {
                                needStandby = false;
                            }
                            showApplyDialog();
                        } else {
                            // 默认为签到
                            showSignInDialog();
                        }
                        break;
                    case R.id.item_search_activity_parent:
                        startActivity(CourseDetailActivity.newIntent(getActivity(), item.getName(), 0, "", activityId));
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                Logger.log(e.getMessage());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshActivities();
        refreshRedPoint();
    }

    /**
     * Clears the flag before reloading, so a second resume before new events does not reload
     * again. It also reloads the selected day.
     */
    private void refreshActivities() {
        if (activityPresenter != null && needRefresh) {
            needRefresh = false;
            activityPresenter.loadActivityList(startDate, endDate,
                    index == 1, false);
            queryActivitiesOfDay();
        }
    }

    /**
     * Covers the whole selected day, from selectDay plus " 00:00:00" to selectDay plus "
     * 23:59:59". Does nothing before the presenter exists.
     */
    private void queryActivitiesOfDay() {
        if (null != activityPresenter) {
            String startTime = selectDay + " 00:00:00";
            String endTime = selectDay + " 23:59:59";
            activityPresenter.loadDayActivities(false, startTime, endTime);
        }
    }

    private void refreshRedPoint() {
        if (null != messagePresenter) {
            //更新消息中心未读消息数
            messagePresenter.loadContentCount();
            //刷新红点
            messagePresenter.loadActivityOwn();
        }
    }

    /**
     * Each action runs only when ClickUtils.canClick() allows it.
     */
    @OnClick({
            R.id.home_new_calenday_sort,
            R.id.home_new_today,
            R.id.home_new_message_group,
            R.id.home_new_search_group,
            R.id.home_new_top_scan,
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.home_new_calenday_sort:
                if (ClickUtils.canClick()) {
                    // Switches to month when the calendar is in week mode, and to week otherwise.
                    switchCalendarMode(calendarType == CalendarAttr.CalendarType.WEEK
                            ? getString(R.string.month)
                            : getString(R.string.week));
                }
                break;
            case R.id.home_new_today:
                if (ClickUtils.canClick()) {
                    gotoToday();
                }
                break;
            case R.id.home_new_top_scan:
                // 扫一扫
                if (ClickUtils.canClick()) {
                    scanCode();
                }
                break;
            case R.id.home_new_search_group:
                // 搜索
                if (ClickUtils.canClick()) {
                    openActivity(SearchActivity.class);
                }
                break;
            case R.id.home_new_message_group:
                // 消息中心
                if (ClickUtils.canClick()) {
                    openActivity(MessageCenterActivity.class);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns early while today's values are still empty. When another month is shown, it
     * recomputes the bounds by splitting currentYearMonth, so a key ending in "-3" gives month 3,
     * then reloads that month before moving the selection to today.
     */
    private void gotoToday() {
        Logger.log("gotoToday  selectYearMonth==" + selectYearMonth + "  currentYm==" +
                currentYearMonth + "  currentDay==" + currentDay + "  selectDay==" + selectDay);
        if (TextUtils.isEmpty(currentDay) || TextUtils.isEmpty(currentYearMonth)) {
            return;
        }
        // 所选月份不是当前月份时, 先切换到当前月份
        if (!TextUtils.equals(selectYearMonth, currentYearMonth)) {
            String[] split = currentYearMonth.split("-");
            if (split.length == 2) {
                try {
                    String sYear = split[0];
                    String sMonth = split[1];
                    startDate = AppUtils.getMonthBound(true,
                            Integer.parseInt(sYear), Integer.parseInt(sMonth));
                    endDate = AppUtils.getMonthBound(false,
                            Integer.parseInt(sYear), Integer.parseInt(sMonth));
                    // Updates selectYearMonth and reloads the month list, since the keys differ
                    // here.
                    onYearMonthChanged(currentYearMonth);
                } catch (Exception e) {
                    Logger.log("gotoToday  " + e.getMessage());
                }
            }
            selectDate = new CalendarDate();
            if (null != calendarAdapter) {
                calendarAdapter.setToday(selectDate);
            }
        } else {
            if (null != calendarAdapter) {
                selectDate = new CalendarDate();
                calendarAdapter.setToday(selectDate);
            }
        }
        // Re-queries the day list only when the selection actually moves to today.
        if (!TextUtils.equals(currentDay, selectDay)) {
            selectDay = currentDay;
            queryActivitiesOfDay();
        }
    }

    /**
     * Needs the host activity to request the permission; the callback hands the result to
     * startCapture.
     */
    private void scanCode() {
        if (mainActivity != null) {
            PermissionUtils.requestPermission(mainActivity, false, success -> {
                startCapture(success);
            });
        }
    }

    @Override
    public void showLoading() {
    }

    /**
     * Toasts the message only once the presenter and host activity exist.
     */
    @Override
    public void showError(String msg) {
        if (activityPresenter != null) {
            if (mainActivity != null) {
                MToast.makeTextShort(mainActivity, msg);
            }
        }
    }

    public void onLoadFinished() {
    }

    public void onLoadEmpty() {
    }

    @Override
    public void showOwnError(String msg) {
    }

    /**
     * Shows the dot when isShow is true and hides it otherwise.
     */
    @Override
    public void showOwnStatus(boolean isShow) {
        if (messagePresenter != null) {
            mHomeNewCanlenderMycanlenderPoint.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showContentCount(int contentCount) {
        if (messagePresenter != null) {
            mHomeNewMessageRedpoint.setVisibility(contentCount > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showContentCountError(String msg) {
        if (messagePresenter != null) {
            Logger.log(msg);
        }
    }

    /**
     * An empty result becomes a single placeholder record flagged as empty, so the adapter always
     * has one row to show. The adapter is created here on the first result.
     */
    @Override
    public void showDayList(List<RecordsBean> recordsList) {
        if (activityPresenter != null) {
            displayList.clear();
            displayList.addAll(recordsList);
            if (displayList.size() == 0) {
                RecordsBean recordsBean = new RecordsBean();
                recordsBean.setEmpt(true);
                displayList.add(recordsBean);
            }
            if (searchAdapter == null) {
                if (mainActivity != null) {
                    initListAdapter();
                }
            }
            if (searchAdapter != null) {
                searchAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Copies the month's records, stores selectDate with CalendarViewAdapter again, then rebuilds
     * the red points.
     */
    @Override
    public void showPage(boolean isShow, List<RecordsBean> activityBeanList) {
        if (activityPresenter != null) {
            activityList.clear();
            activityList.addAll(activityBeanList);
            CalendarViewAdapter.saveSelectedDate(selectDate);
            updateRedPoints();
        }
    }

    /**
     * Keys are per-day date strings, so several activities on one day give one entry, and every
     * value is "0". A record whose start time cannot be parsed is logged and skipped.
     */
    private void updateRedPoints() {
        HashMap<String, String> redPoints = new HashMap<>();
        for (int i = 0; i < activityList.size(); i++) {
            RecordsBean activityBean =
                    activityList.get(i);
            String millis = activityBean.getStartTime();
            try {
                String time = formatRedPointDate(millis);
                redPoints.put(time, "0");
            } catch (Exception e) {
                Logger.log(e.getMessage());
            }
        }
        // 更新红点
        calendarAdapter.setRedPoints(redPoints);
        if (firstLoad) {
            Logger.log("getActivityListCount  红点刷新了");
            firstLoad = false;
            calendarAdapter.resetPages();
        } else {
            if (calendarAdapter != null) {
                calendarAdapter.notifyPages();
            }
        }
    }

    /**
     * Reads a "yyyy-MM-dd HH:mm:ss" string and rebuilds it as year-month-day, with Integer.valueOf
     * dropping leading zeros. For example "YYYY-03-07 09:00:00" becomes "YYYY-3-7", the same
     * unpadded form used for the month keys here. Failures are rethrown as
     * IllegalArgumentException for updateRedPoints to catch.
     */
    private String formatRedPointDate(String millis) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            stringBuilder.append(AppUtils.convertFormat(millis,
                    "yyyy-MM-dd HH:mm:ss", "yyyy"));
            stringBuilder.append("-");
            stringBuilder.append(Integer.valueOf(AppUtils.convertFormat(millis,
                    "yyyy-MM-dd HH:mm:ss", "MM")));
            stringBuilder.append("-");
            stringBuilder.append(Integer.valueOf(AppUtils.convertFormat(millis,
                    "yyyy-MM-dd HH:mm:ss", "dd")));
        } catch (Exception e) {
            Logger.log(e.getMessage());
            throw new IllegalArgumentException(e);
        }
        Logger.log("getRedPoint  mIndex==" + index + "    打点  time==" + stringBuilder.toString());
        return stringBuilder.toString();
    }

    /**
     * Also dismisses the progress dialog that signIn or submitApply showed.
     */
    public void showToastError(String msg) {
        if (activityPresenter != null) {
            if (mainActivity != null) {
                MProgressDialog.dismissProgress();
                MToast.makeTextShort(mainActivity, msg);
            }
        }
    }

    /**
     * Dismisses the progress dialog, shows a tip, posts event code 20110901, then marks the lists
     * dirty and reloads them right away.
     */
    @Override
    public void onSignInSuccess() {
        if (activityPresenter != null) {
            if (mainActivity != null) {
                MProgressDialog.dismissProgress();
                TipUtil.getInstance().show(mainActivity,true, getString(R.string.signed_in_succeed));
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventCenter(20110901));
                needRefresh = true;
                refreshActivities();
            }
        }
    }

    @Override
    public void showActionError(String msg) {
        if (activityPresenter != null) {
            if (mainActivity != null) {
                MProgressDialog.dismissProgress();
                MToast.makeTextShort(mainActivity, msg);
            }
        }
    }

    /**
     * Posts event code 20110902; lists reload here only when index is 0.
     */
    @Override
    public void onApplySuccess() {
        if (activityPresenter != null) {
            if (mainActivity != null) {
                MProgressDialog.dismissProgress();
                TipUtil.getInstance().show(mainActivity, true,getString(R.string.applied_succeed));
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventCenter(20110902));
                if (index == 0) {
                    needRefresh = true;
                    refreshActivities();
                }
            }
        }
    }

    /**
     * Toasts the message once the activity presenter exists.
     */
    public void showFailure(String msg) {
        if (activityPresenter != null) {
            MToast.makeTextShort(mainActivity, msg);
        }
    }

    public void onTipMessage(String msg) {
    }

    @Override
    public void onUpdateTypes(List<BusEvent.UpdateType> updateTypes) {
    }

    @Override
    public void onSaveTypes(List<BusEvent.SaveType> saveTypes) {
    }

    /**
     * Opens the personal calendar screen only when ClickUtils.canClick() allows it.
     */
    private void gotoMyCalendar() {
        if (ClickUtils.canClick()) {
            openActivity(MyCalenderActivity.class);
        }
    }

    /**
     * Written by onItemChildClick and read when a dialog is confirmed, so they always refer to the
     * row tapped last.
     */
    private int     activityId;
    private boolean needStandby;

    /**
     * Compares against the localized month and week strings and acts only when the adapter is in
     * the other mode. Month mode resizes the layout to the full view height; week mode resizes it
     * to one cell height and keeps the row at getRowIndex. Any other string is only logged.
     */
    private void switchCalendarMode(String weekOrMonth) {
        if (TextUtils.equals(weekOrMonth, getString(R.string.month))) {
            if (calendarAdapter != null && calendarAdapter.getCalendarType() == CalendarAttr.CalendarType.WEEK) {
                //更新布局高度为月
                calendarAdapter
                        .getCalendarBehavior()
                        .resize(mContent, mList, mCalendarView.getViewHeight(),
                                200);
                //更新日历为月
                calendarAdapter.switchToMonth();
                calendarType = CalendarAttr.CalendarType.MONTH;
            }
        } else if (TextUtils.equals(weekOrMonth, getString(R.string.week))) {
            if (calendarAdapter != null && calendarAdapter.getCalendarType() == CalendarAttr.CalendarType.MONTH) {
                //更新布局高度为周
                calendarAdapter
                        .getCalendarBehavior()
                        .resize(mContent, mList, mCalendarView.getCellHeight(),
                                200);
                //更新日历为周
                calendarAdapter.switchToWeek(mCalendarView.getRowIndex());
                calendarType = CalendarAttr.CalendarType.WEEK;
            }
        } else {
            Logger.log("HomePlanCanlenderFragment timeType=" + weekOrMonth);
        }
    }

    /**
     * Sends the request before closing the dialog; the result arrives in onSignInSuccess or an
     * error callback.
     */
    private void onSignInConfirmed() {
        signIn();
        signInDialog.dismiss();
    }

    private void onApplyConfirmed() {
        submitApply();
        applyDialog.dismiss();
    }

    /**
     * Shows a progress dialog that stays up until onApplySuccess, showActionError or
     * showToastError dismisses it.
     */
    private void submitApply() {
        if (activityPresenter != null && mainActivity != null) {
            MProgressDialog.showProgress(mainActivity,
                    getString(R.string.loading));
            activityPresenter.applyActivity(activityId, needStandby);
        }
    }

    /**
     * Uses the activityId stored by the last row tap.
     */
    private void signIn() {
        if (activityPresenter != null && mainActivity != null) {
            MProgressDialog.showProgress(mainActivity,
                    getString(R.string.loading));
            activityPresenter.signIn(false, activityId);
        }
    }

    /**
     * Reloads the month list only when the key changes, so settling on a page of the same month
     * triggers no new request.
     */
    private void onYearMonthChanged(String yearMonth) {
        // 重新拉取红点
        if (!TextUtils.equals(selectYearMonth, yearMonth)) {
            selectYearMonth = yearMonth;
            activityPresenter.loadActivityList(startDate, endDate,
                    index == 1, false);
        }
    }

    /**
     * Built once and reused. The message is set on every show because needStandby chooses between
     * the standby text and the apply text.
     */
    private void showApplyDialog() {
        if (applyDialog == null) {
            if (mainActivity != null) {
                applyDialog = new SelfDialog(mainActivity, false);
                applyDialog.setYesButton(getString(R.string.sure), () -> onApplyConfirmed());
                applyDialog.setNoButton(getString(R.string.cancel), () -> onApplyCancelled());
            }
        }
        if (applyDialog != null) {
            applyDialog.setMessage(needStandby ? getString(R.string.sure_to_standby) :
                    getString(R.string.sure_apply));
            applyDialog.show();
        }
    }

    /**
     * Built once with a fixed message; later calls only show it again.
     */
    private void showSignInDialog() {
        if (signInDialog == null) {
            if (mainActivity != null) {
                signInDialog = new SelfDialog(mainActivity, false);
                signInDialog.setMessage(getString(R.string.sure_sign_in));
                signInDialog.setYesButton(getString(R.string.sure), () -> onSignInConfirmed());
                signInDialog.setNoButton(getString(R.string.cancel), () -> onSignInCancelled());
            }
        }
        if (signInDialog != null) {
            signInDialog.show();
        }
    }

    private void onApplyCancelled() {
        applyDialog.dismiss();
    }

    private void onSignInCancelled() {
        signInDialog.dismiss();
    }

    /**
     * Detaches both presenters so that late results do not reach views, then dismisses the dialogs
     * and drops them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (messagePresenter != null) {
            messagePresenter.detachView();
        }
        if (activityPresenter != null) {
            activityPresenter.detachView();
        }
        if (applyDialog != null) {
            applyDialog.dismiss();
            applyDialog = null;
        }
        if (signInDialog != null) {
            signInDialog.dismiss();
            signInDialog = null;
        }
    }
}
