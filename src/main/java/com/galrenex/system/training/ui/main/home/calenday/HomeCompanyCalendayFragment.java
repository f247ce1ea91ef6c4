/*
 * Shows a month or week calendar of activities with a list of the selected day's activities below
 * it, backed by one of two presenters that isShareMode chooses. The first lazyLoad builds the
 * calendar adapter and pager, creates both presenters, and requests the current month's activities
 * plus the selected day's list. Month results are turned into date keys for calendar marks by
 * refreshMarks. Day results fill a list adapter that is built on the first result. Date taps, page
 * swipes and gotoToday update selectDate, selectDay and the month bounds, then request reloads.
 * Action callbacks and bus events set needRefresh, which refreshIfPending consumes on resume, on
 * becoming visible, or at once.
 */
package com.galrenex.system.training.ui.main.home.calenday;

import android.text.TextUtils;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.calendar.interf.listener.OnDateSelectListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysator.riverchief.framework.base.BaseFragment;
import com.cysator.riverchief.framework.bean.ActivityPageListBean;
import com.cysator.riverchief.framework.bean.ShareAcitityListBean;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.data.EventCenter;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.TipUtil;
import com.cysator.riverchief.framework.util.calendarView.CalendarDateUtils;
import com.cysator.riverchief.framework.util.calendarView.DayViewHelper;
import com.cysator.riverchief.framework.util.calendarView.MyCalendar;
import com.cysator.riverchief.framework.util.calendarView.MyCalendarAdapter;
import com.cysator.riverchief.framework.util.calendarView.MyMonthPager;
import com.cysator.riverchief.framework.util.system.AppUtils;
import com.cysator.riverchief.framework.util.dialog.SelfDialog;
import com.cysator.riverchief.framework.util.view.CustomDayView;
import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarAttr.CalendarType;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.model.CalendarDate;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;
import com.galrenex.system.training.ui.course.CourseDetailActivity;
import com.galrenex.system.training.ui.main.MainActivity;
import com.galrenex.system.training.ui.main.home.plan.studyPlanSonFragment.ActivityListPresenter;
import com.galrenex.system.training.ui.main.home.plan.studyPlanSonFragment.HomePlanCalendarView;
import com.galrenex.system.training.ui.search.searchresult.activity.SearchActivityNewAdapter;
import com.galrenex.training.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the view for both presenters: month callbacks redraw marks, day callbacks fill the list,
 * and action callbacks close progress and schedule a reload.
 */
public class HomeCompanyCalendayFragment extends BaseFragment implements HomePlanCalendarView, ShareActivityView {

    @BindView(R.id.home_canlender_pager_list)
    RecyclerView mHomeCanlenderPagerList;
    @BindView(R.id.home_canlender_pager_content)
    CoordinatorLayout mHomeCanlenderPagerContent;
    @BindView(R.id.home_canlender_pager_view)
    MyMonthPager mHomeCanlenderPagerView;
    private OnDateSelectListener calendarListener;
    private MainActivity activity;
    /**
     * Formatted from selectDate by CalendarDateUtils.format; the day-list request sends it as is
     * in share mode and with start and end times appended in the other mode.
     */
    private String selectDay;
    private ActivityListPresenter studyPresenter;
    private SearchActivityNewAdapter searchAdapter;
    /**
     * Replaced by calendarView.getPagers() on every page selection, then indexed modulo its size.
     */
    private ArrayList<MyCalendar> calendars = new ArrayList<>();
    /**
     * Month activities in the non-share mode; read only by refreshMarks to place marks.
     */
    private List<ActivityPageListBean.DataBean.RecordsBean> activityList = new ArrayList<>();
    /**
     * Backing rows of searchAdapter; showDayList clears and refills it, then notifies the adapter.
     */
    private List<ActivityPageListBean.DataBean.RecordsBean> searchList = new ArrayList<>();
    /**
     * Month activities in share mode; like activityList, used only for marks.
     */
    private List<ShareAcitityListBean.DataBean> shareList = new ArrayList<>();
    /**
     * Chooses the presenter, the lists and the adapter in each load, click and refresh path.
     */
    protected boolean isShareMode = false;
    /**
     * Today's formatted date, fixed in initDates and compared with selectDay by gotoToday.
     */
    private String currentDay = "";
    /**
     * Year and month of the shown page, joined by "-" without zero padding, so month 3 of year Y
     * is "Y-3"; onMonthChanged reloads only when this changes.
     */
    private String selectYearMonth = "";
    /**
     * Reused payload for the day-change event; cleared before each post so it holds only the
     * "selectDay" entry.
     */
    private HashMap<String, Object> params = new HashMap<>();
    /**
     * A single event object posted again on every day change, carrying params as its data.
     */
    private EventCenter eventCenter = new EventCenter(20230418);
    private CalendarDate selectDate = new CalendarDate();
    private CalendarType calendarType = CalendarType.MONTH;
    /**
     * Built on first use, reused afterwards, and dismissed and cleared in onDestroy.
     */
    private SelfDialog agendaDialog, applyDialog, signInDialog;
    /**
     * Parsed from the last tapped item's id before any dialog opens; the confirm handlers act on
     * it, so it always refers to the most recent tap.
     */
    private int activityId;
    /**
     * Set by the apply click when the item charges credits and the user has enough;
     * showApplyDialog then shows the credit message.
     */
    private boolean creditApply = false;
    private Double applyCredits = 0d;
    /**
     * True when the item has a positive enrollment limit that is already reached, or a limit with
     * no known count; passed to the apply request and picks the dialog text.
     */
    private boolean needStandby;
    /**
     * Pending-reload flag; set by success callbacks and bus events, cleared only by
     * refreshIfPending once a presenter exists.
     */
    private boolean needRefresh = false;
    /**
     * Copied from the tapped item; picks the agenda dialog text and is sent with the agenda
     * request.
     */
    private boolean joinType = false;//true代表添加议程

    public HomeCompanyCalendayFragment() {
    }

    /**
     * Closes any progress dialog before the toast; nothing is shown before lazyLoad has set
     * activity.
     */
    public void showErrorMessage(String msg) {
        if (activity != null) {
            MProgressDialog.dismissProgress();
            MToast.makeTextShort(activity, msg);
        }
    }

    @Override
    public void showError(String message) {
        if (activity != null) {
            MToast.makeTextShort(activity, message);
        }
    }

    @Override
    public void showActivityList(List<ShareAcitityListBean.DataBean> activityList) {
        if (activity != null) {
            this.shareList.clear();
            this.shareList.addAll(activityList);
            CalendarViewAdapter.saveSelectedDate(selectDate);
            refreshMarks();
        }
    }

    @Override
    public void onApplySuccess() {
        if (activity != null) {
            MProgressDialog.dismissProgress();
            TipUtil.getInstance().showTip(activity, true, getString(R.string.applied_succeed));
            EventBus.getDefault().post(new EventCenter(20110902));
            // Here the reload happens at once only when index is 0; otherwise the flag waits for
            // the next resume or visibility change.
            if (index == 0) {
                needRefresh = true;
                refreshIfPending();
            }
        }
    }

    @Override
    public void showActionError(String msg) {
        if (activity != null) {
            MProgressDialog.dismissProgress();
            MToast.makeTextShort(activity, msg);
        }
    }

    /**
     * Pager adapter built in initCalendarView; marks, jumps and month or week switches all go
     * through it.
     */
    private MyCalendarAdapter calendarView;

    @Override
    public void onSignInSuccess() {
        if (activity != null) {
            MProgressDialog.dismissProgress();
            TipUtil.getInstance().showTip(activity, true, getString(R.string.signed_in_succeed));
            EventBus.getDefault().post(new EventCenter(20110901));
            needRefresh = true;
            refreshIfPending();
        }
    }

    @Override
    public void showDayListError(String message) {
        if (activity != null) {
            MToast.makeTextShort(activity, message);
        }
    }

    /**
     * startDate and endDate bound the month whose marks are loaded; they come from
     * AppUtils.getMonthBoundary and are replaced on page change and gotoToday. currentYm is
     * today's unpadded year-month.
     */
    private String startDate, endDate, currentYm;
    private ShareActivityPresenter calendarPresenter;

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragemnt_home_calenday_pager;
    }

    public void showErrorDialog(String string) {
        if (activity != null) {
            MProgressDialog.dismissProgress();
            MToast.makeTextShort(activity, string);
        }
    }

    public CalendarType getCalendarType() {
        return calendarType;
    }

    public CalendarDate getSelectDate() {
        return selectDate;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // activity is null until the first lazyLoad, so this block runs once. Every view callback
        // also checks activity, so results that arrive before this point are ignored.
        if (activity == null) {
            activity = (MainActivity) getActivity();
            // The pager height is set before the calendar is built; changeTimeType later animates
            // back to getViewHeight in month mode.
            mHomeCanlenderPagerView.setViewHeight(AppUtils.dp2px(270.0F));
            // initDates must come first: it replaces selectDate, and initCalendarView gives that
            // instance to the adapter; reversed, the adapter would hold the field's initial date
            // object.
            initDates();
            initCalendarView();
            // If getActivity() is null here, no presenters are made and activity stays null, so
            // the next lazyLoad runs the whole block again, calendar setup included.
            if (activity != null) {
                calendarPresenter = new ShareActivityPresenter<>(apiClient, appUtils);
                calendarPresenter.attachView(this);
                studyPresenter = new ActivityListPresenter<>(apiClient, appUtils);
                studyPresenter.attachView(this);
                if (isShareMode) {
                    calendarPresenter.loadActivityList(startDate, endDate);
                } else {
                    studyPresenter.loadActivityList(startDate, endDate, index == 1, false);
                }
                // After the month request, the selected day's list is requested and the day-change
                // event is posted.
                notifySelectDayChanged();
            }
        }
    }

    /**
     * Builds the date listener; it must exist before MyCalendarAdapter is constructed, which is
     * why initCalendarView calls this first.
     */
    protected void initPresenter() {
        calendarListener = new OnDateSelectListener() {
            @Override
            public void onSelectOtherMonth(int position) {
                // The pager moves to the neighbouring month; the page-selected callback then
                // updates the bounds and reloads.
                mHomeCanlenderPagerView.selectOtherMonth(position);
                Logger.log("月份切换 onSelectOtherMonth  offset==" + position);
            }

            @Override
            public void onSelectDate(CalendarDate date) {
                // selectDate and selectDay are both set before notifySelectDayChanged, which reads
                // both.
                selectDate = date;
                selectDay = CalendarDateUtils.format(selectDate);
                notifySelectDayChanged();
                Logger.log("月份切换 selectDay==" + selectDay);
            }
        };
    }

    /**
     * 刷新数据，发送通知
     */
    private void refreshIfPending() {
        if (isShareMode) {
            if (calendarPresenter != null && needRefresh) {
                needRefresh = false;
                calendarPresenter.loadActivityList(startDate, endDate);
                notifySelectDayChanged();
            }
        } else {
            if (studyPresenter != null && needRefresh) {
                needRefresh = false;
                studyPresenter.loadActivityList(startDate, endDate, index == 1, false);
                notifySelectDayChanged();
            }
        }
    }

    public void onEmptyData() {
    }

    @Override
    protected void onEventReceived(EventCenter eventCenter) {
        super.onEventReceived(eventCenter);
        if (activity != null) {
            switch (eventCenter.getEventCode()) {
                case 20110902:
                case 20110903:
                case 20110904:
                    if (studyPresenter != null || calendarPresenter != null) {
                        needRefresh = true;
                    }
                    break;
                case 20110901:
                    if (studyPresenter != null || calendarPresenter != null) {
                        needRefresh = true;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 刷新数据，发送通知
     */
    private void notifySelectDayChanged() {
        params.clear();
        params.put("selectDay", selectDate);
        eventCenter.setData(params);
        EventBus.getDefault().post(eventCenter);
        if (isShareMode) {
            if (calendarPresenter != null) {
                calendarPresenter.loadDayActivities(selectDay);
            }
        } else {
            if (studyPresenter != null) {
                // The non-share request takes a time range, so one whole day is covered from
                // 00:00:00 to 23:59:59.
                studyPresenter.loadDayActivities(false, selectDay + " 00:00:00", selectDay + " 23:59:59");
            }
        }
    }

    /**
     * 刷新新活动的标记
     */
    private void refreshMarks() {
        HashMap<String, String> schemo = new HashMap<>();
        if (isShareMode) {
            for (int i = 0; i < shareList.size(); i++) {
                String startTime = shareList.get(i).getStartTime();
                try {
                    schemo.put(formatStartDate(startTime), "0");
                } catch (Exception e) {
                    Logger.log(e.getMessage());
                }
            }
        } else {
            for (int i = 0; i < activityList.size(); i++) {
                String startTime = activityList.get(i).getStartTime();
                try {
                    schemo.put(formatStartDate(startTime), "0");
                } catch (Exception e) {
                    Logger.log(e.getMessage());
                }
            }
        }
        calendarView.setMarkData(schemo);
        // The first redraw rebuilds every page through notifyDataChanged; later ones only
        // invalidate the current page.
        if (firstRefresh) {
            Logger.log("getActivityListCount  红点刷新了");
            firstRefresh = false;
            calendarView.notifyDataChanged();
        } else if (calendarView != null) {
            calendarView.invalidateCurrentCalendar();
        }
    }


    /**
     * Cleared by the first refreshMarks so later mark updates take the lighter invalidate path.
     */
    private boolean firstRefresh = true;

    /**
     * 初始化日历控件
     */
    private void initCalendarView() {
        initPresenter();
        DayViewHelper mViewBinder = new DayViewHelper();
        CustomDayView viewContainer = new CustomDayView(mContext, R.layout.custom_day, mViewBinder);
        calendarView = new MyCalendarAdapter(mContext, calendarListener, calendarType, CalendarAttr.WeekArrayType.Sunday, viewContainer, mViewBinder);
        // Month and week changes made inside the calendar also reach onCalendarTypeChanged, which
        // keeps calendarType in step.
        calendarView.setOnCalendarTypeChangedListener(type -> onCalendarTypeChanged(type));
        calendarView.setSelectedDate(selectDate);
        initPager();
        //今天点中态
        CalendarViewAdapter.saveSelectedDate(selectDate);
        //刷新当前视图，加载红点
        calendarView.notifyDataChanged();
        changeTimeType(getString(R.string.week));
    }

    /**
     * 初始化日期的变量
     */
    private void initDates() {
        selectDate = new CalendarDate();
        currentDay = CalendarDateUtils.format(selectDate);
        selectDay = CalendarDateUtils.format(selectDate);
        currentYm = selectDate.getYear() + "-" + selectDate.getMonth();
        selectYearMonth = currentYm;
        try {
            // Both fields are parsed as ints, so "03" becomes 3 before getMonthBoundary is called.
            int year = Integer.parseInt(AppUtils.getCurrentTime("yyyy"));
            int month = Integer.parseInt(AppUtils.getCurrentTime("MM"));
            startDate = AppUtils.getMonthBoundary(true, year, month);
            endDate = AppUtils.getMonthBoundary(false, year, month);
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    /**
     * 初始化列表数据的适配器
     */
    private void initListAdapter() {
        if (isShareMode) {
            shareAdapter = new ShareActivityNewAdapter(activity);
            shareAdapter.setNewData(shareListCache);
            //设置点击事件的回调
            shareAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    ShareAcitityListBean.DataBean item = (ShareAcitityListBean.DataBean) shareAdapter.getItem(position);
                    if (item != null) {
                        String activityIdStr = item.getId();
                        joinType = item.getJoinType();
                        try {
                            // An id that does not parse as an int throws here, and the catch below
                            // drops the whole click.
                            activityId = Integer.parseInt(activityIdStr);
                            switch (view.getId()) {
                                case R.id.item_search_activit_add_agenda://加入或取消议程
                                    showAgendaDialog();
                                    break;
                                case R.id.item_search_activity_apply:
                                    // In share mode the apply button only opens sign-in, and only
                                    // when the item's sign-in type reads as true.
                                    if (Boolean.valueOf(item.getSignInType())) {//签到
                                        showSignInDialog();
                                    }
                                    break;
                                case R.id.item_search_activity_parent:
                                    startActivity(CourseDetailActivity.newIntent(getActivity(), item.getName(), isShareMode ? 2 : 0, "", activityId));
                                    break;
                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            Logger.log(e.getMessage());
                        }
                    }
                }
            });
        } else {
            searchAdapter = new SearchActivityNewAdapter(activity);
            searchAdapter.setNewData(searchList);
            //设置点击事件的回调
            searchAdapter.setOnItemChildClickListener((adapter, view, position) -> onSearchItemChildClick(adapter, view, position));

        }
        // setHasFixedSize declares that row changes do not alter the RecyclerView's own size.
        mHomeCanlenderPagerList.setHasFixedSize(true);
        mHomeCanlenderPagerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mHomeCanlenderPagerList.setAdapter(isShareMode ? shareAdapter : searchAdapter);
    }

    /**
     * Starts on the pager's current-day page. The fade uses alpha = sqrt(max(0, 1 - |position|)):
     * a page at position 0.75 gets sqrt(0.25) = 0.5, a centred page 1, and a page one or more
     * widths away 0.
     */
    private void initPager() {
        mHomeCanlenderPagerView.setAdapter(calendarView);
        mHomeCanlenderPagerView.setCurrentItem(MyMonthPager.CURRENT_DAY_INDEX);
        //自定义动画
        mHomeCanlenderPagerView.setPageTransformer(false, (page, position) -> page.setAlpha((float) Math.sqrt(Math.max(0, 1 - Math.abs(position)))));
        mHomeCanlenderPagerView.addOnPageChangeListener(new MyMonthPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int positionInList) {
                //我们需要拿到当前界面显示的所有的日历，然后就可以拿到日历对应的CalendarDate，然后就可以取出year和month。
                calendars = calendarView.getPagers();
                // positionInList can exceed the pooled pager count, so the modulo maps it to one
                // of the reused views.
                MyCalendar myCalendar = calendars.get(positionInList % calendars.size());
                if (myCalendar != null) {
                    CalendarDate date = myCalendar.getSeedDate();
                    String ym = date.getYear() + "-" + date.getMonth();
                    //CalendarView的一些系列操作
                    if (selectDate != null && date.getYear() == selectDate.getYear() && date.getMonth() == selectDate.getMonth()) {
                        if (calendarView != null && calendarView.getCalendarType() == CalendarType.MONTH) {
                            calendars.get(positionInList % calendars.size()).showDate(selectDate);
                        }
                    }
                    // The bounds must be set before onMonthChanged, which sends them with the
                    // month request.
                    startDate = AppUtils.getMonthBoundary(true, date.year, date.month);
                    endDate = AppUtils.getMonthBoundary(false, date.year, date.month);
                    onMonthChanged(ym);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
    }

    /**
     * Scrolls the list to the top, then posts one of two bus codes for month or week mode and
     * records the new type.
     */
    private void onCalendarTypeChanged(CalendarType type) {
        //月和周切换时列表回到顶部
        mHomeCanlenderPagerList.scrollToPosition(0);
        if (type == CalendarType.MONTH) {
            //月模式，展示日历的全部内容
            EventBus.getDefault().post(new EventCenter(22090601));
        } else {
            //周模式
            EventBus.getDefault().post(new EventCenter(22090602));
        }
        calendarType = type;
    }

    /**
     * 点击控件，参加、报名、签到
     */
    private void onSearchItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ActivityPageListBean.DataBean.RecordsBean item = searchAdapter.getItem(position);
        if (item != null) {
            String activityIdStr = item.getId();
            joinType = item.isJoinType();
            try {
                activityId = Integer.parseInt(activityIdStr);
                switch (view.getId()) {
                    case R.id.item_search_activit_add_agenda://加入或取消议程
                        showAgendaDialog();
                        break;
                    case R.id.item_search_activity_apply://报名或者签到
                        String status = item.getApplyStatus();
                        if (TextUtils.equals("need_apply", status)) {//报名
                            Integer enrollCount = item.getApplyCount();
                            Integer enrollCountLimit = item.getApplyNumber();
                            String applyConsumeCreditsMarker = item.getIsApplyConsumeCredits();
                            Double applyConsumeCredits = item.getApplyConsumeCredits();
                            Double availableCredit = item.getAvailableCredit();
                            // Credits are checked only when the marker is "Y" and both amounts are
                            // known. With available 5 and cost 10 the toast shows and no dialog
                            // opens; with 10 and 10, creditApply becomes true.
                            if (TextUtils.equals("Y", applyConsumeCreditsMarker) && availableCredit != null && applyConsumeCredits != null) {//需要消耗积分
                                if (availableCredit >= applyConsumeCredits) {
                                    creditApply = true;
                                    this.applyCredits = applyConsumeCredits;
                                } else {
                                    MToast.makeTextShort(activity, getString(R.string.credit_insufficient));
                                    return;
                                }
                            } else {
                                creditApply = false;
                            }
                            needStandby = true;
                            // Example: limit 30 and count 30 gives 30 < 30 false, so needStandby
                            // stays true; a limit of null or 0 counts as no cap and clears it; a
                            // known limit with a null count leaves it true.
                            if (enrollCountLimit == null || enrollCountLimit == 0 || (enrollCount != null && enrollCountLimit != null && enrollCount < enrollCountLimit))
                                needStandby = false;
                            showApplyDialog();
                        } else {
                            showSignInDialog();
                        }
                        break;
                    case R.id.item_search_activity_parent:
                        startActivity(CourseDetailActivity.newIntent(getActivity(), item.getName(), isShareMode ? 2 : 0, "", activityId));
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                Logger.log(e.getMessage());
            }
        }
    }


    /**
     * 同意加入或者取消日程
     */
    private void confirmAddAgenda() {
        toggleAgenda();
        agendaDialog.dismiss();
    }

    /**
     * 取消添加日程
     */
    private void cancelAddAgenda() {
        agendaDialog.dismiss();
    }

    /**
     * 确认报名
     */
    private void confirmApply() {
        applyActivity();
        applyDialog.dismiss();
    }

    /**
     * 取消报名
     */
    private void cancelApply() {
        applyDialog.dismiss();
    }

    /**
     * 确认签到
     */
    private void confirmSignIn() {
        signIn();
        signInDialog.dismiss();
    }

    /**
     * 取消签到
     */
    private void cancelSignIn() {
        signInDialog.dismiss();
    }

    /**
     * 月份切换
     *
     * @param yearMonth 年-月
     */
    private void onMonthChanged(String yearMonth) {
        if (!TextUtils.equals(selectYearMonth, yearMonth)) {
            selectYearMonth = yearMonth;
            if (isShareMode) {
                calendarPresenter.loadActivityList(startDate, endDate);
            } else {
                studyPresenter.loadActivityList(startDate, endDate, index == 1, false);
            }
        }
    }

    /**
     * 显示参加或取消会议日程的弹窗
     */
    private void showAgendaDialog() {
        // Message and button listeners are set again on every call because joinType can differ
        // between taps; true shows the add text, false the remove text.
        if (agendaDialog == null) {
            agendaDialog = new SelfDialog(activity, false);
        }
        String content = joinType ? getString(R.string.sure_to_add_agenda) : getString(R.string.sure_to_remove_agenda);
        agendaDialog.setMessage(content);
        agendaDialog.setYesButton(getString(R.string.sure), new SelfDialog.OnYesClickListener() {
            @Override
            public void onClick3() {
                confirmAddAgenda();
            }
        });
        agendaDialog.setNoButton(getString(R.string.cancel), new SelfDialog.OnNoClickListener() {
            @Override
            public void onClick2() {
                cancelAddAgenda();
            }
        });
        agendaDialog.show();
    }

    /**
     * 显示报名弹窗
     */
    private void showApplyDialog() {
        // Buttons are attached once at creation; the message is rebuilt on each call from
        // creditApply, applyCredits and needStandby.
        if (applyDialog == null && activity != null) {
            applyDialog = new SelfDialog(activity, false);
            applyDialog.setYesButton(getString(R.string.sure), new SelfDialog.OnYesClickListener() {
                @Override
                public void onClick3() {
                    confirmApply();
                }
            });
            applyDialog.setNoButton(getString(R.string.cancel), new SelfDialog.OnNoClickListener() {
                @Override
                public void onClick2() {
                    cancelApply();
                }
            });
        }
        if (applyDialog != null) {
            if (creditApply) {
                String numberStr = AppUtils.formatNumber(applyCredits);
                // The literal text "number" in the string resource is replaced by the formatted
                // credit amount, and the same amount is passed in to be highlighted.
                String createApplyHighlight = getString(R.string.apply_number_credit).replace("number", numberStr);
                applyDialog.setHighlightMessage(createApplyHighlight, numberStr);
            } else {
                applyDialog.setMessage(needStandby ? getString(R.string.sure_to_standby) : getString(R.string.sure_apply));
            }
            applyDialog.show();
        }
    }

    /**
     * 显示签到弹窗
     */
    private void showSignInDialog() {
        // The message and buttons are fixed when the dialog is first built; later calls only show
        // it again.
        if (signInDialog == null && activity != null) {
            signInDialog = new SelfDialog(activity, false);
            signInDialog.setMessage(getString(R.string.sure_sign_in));
            signInDialog.setYesButton(getString(R.string.sure), new SelfDialog.OnYesClickListener() {
                @Override
                public void onClick3() {
                    confirmSignIn();
                }
            });
            signInDialog.setNoButton(getString(R.string.cancel), new SelfDialog.OnNoClickListener() {
                @Override
                public void onClick2() {
                    cancelSignIn();
                }
            });
        }
        if (signInDialog != null) {
            signInDialog.show();
        }
    }

    /**
     * 加入或取消日程
     */
    private void toggleAgenda() {
        // The progress dialog opens before the request and is closed in onAgendaChanged or in the
        // error callbacks.
        MProgressDialog.showProgress(activity, "");
        // Agenda changes always go through studyPresenter, even in share mode; isShareMode is
        // passed along instead. The presenter is created here if lazyLoad did not create one.
        if (studyPresenter == null) {
            studyPresenter = new ActivityListPresenter<>(apiClient, appUtils);
            studyPresenter.attachView(this);
        }
        studyPresenter.changeAgenda(isShareMode, activityId, joinType);
    }

    /**
     * 报名
     */
    private void applyActivity() {
        // Unlike toggleAgenda, no presenter is created here, so nothing happens when
        // studyPresenter is null.
        if (studyPresenter != null && activity != null) {
            MProgressDialog.showProgress(activity, getString(R.string.loading));
            studyPresenter.applyActivity(activityId, needStandby);
        }
    }

    /**
     * 签到
     */
    private void signIn() {
        // The request carries isShareMode along with the last tapped activityId.
        if (studyPresenter != null && activity != null) {
            MProgressDialog.showProgress(activity, getString(R.string.loading));
            studyPresenter.signIn(isShareMode, activityId);
        }
    }

    /**
     * Builds a "year-month-day" mark key from a "yyyy-MM-dd HH:mm:ss" time. The month and day pass
     * through Integer.valueOf, which drops leading zeros, so month "03" and day "07" give "-3-7".
     * Any failure is logged and rethrown as IllegalArgumentException, which refreshMarks catches.
     */
    private String formatStartDate(String startTime) {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append(AppUtils.convertDateFormat(startTime, "yyyy-MM-dd HH:mm:ss", "yyyy")).append("-").
                    append(Integer.valueOf(AppUtils.convertDateFormat(startTime, "yyyy-MM-dd HH:mm:ss", "MM"))).
                    append("-").append(Integer.valueOf(AppUtils.convertDateFormat(startTime, "yyyy-MM-dd HH:mm:ss", "dd")));
        } catch (Exception e) {
            Logger.log(e.getMessage());
            throw new IllegalArgumentException(e);
        }
        Logger.log("getRedPoint  mIndex==" + index + "    打点  time==" + sb.toString());
        return sb.toString();
    }

    public void showToastMessage(String msg) {
        if (activity != null) {
            MToast.makeTextShort(activity, msg);
        }
    }

    @Override
    public void showActivityListError(String message) {
        if (activity != null) {
            MToast.makeTextShort(activity, message);
        }
    }

    @Override
    public void showPage(boolean isApply, List<ActivityPageListBean.DataBean.RecordsBean> activityList) {
        if (activity != null) {
            this.activityList.clear();
            this.activityList.addAll(activityList);
            CalendarViewAdapter.saveSelectedDate(selectDate);
            refreshMarks();
        }
    }

    @Override
    public void onAgendaChanged(boolean isJoinRequest) {
        if (activity != null) {
            MProgressDialog.dismissProgress();
            MToast.makeTextShort(activity, isJoinRequest ? getString(R.string.add_an_agenda_succeed) : getString(R.string.remove_schedule_succeed));
            EventBus.getDefault().post(new EventCenter(20110901));
            needRefresh = true;
            refreshIfPending();
        }

    }

    @Override
    public void onSaveTypes(List<BusEvent.SaveType> list) {
    }

    @Override
    public void onUpdateTypes(List<BusEvent.UpdateType> list) {

    }

    @Override
    public void showDayList(List<ActivityPageListBean.DataBean.RecordsBean> searchList) {
        if (activity != null) {
            this.searchList.clear();
            this.searchList.addAll(searchList);
            if (this.searchList.size() == 0) {
                ActivityPageListBean.DataBean.RecordsBean posit = new ActivityPageListBean.DataBean.RecordsBean();
                posit.setEmpt(true);
                this.searchList.add(posit);
            }
            if (searchAdapter == null && activity != null) {
                initListAdapter();
            }
            if (searchAdapter != null) {
                searchAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Compares against the localized month and week strings and acts only when the calendar is in
     * the other mode, animating the pager to full height for month or one cell height for week.
     * Any other string is only logged.
     */
    public void changeTimeType(String string) {
        if (TextUtils.equals(string, getString(R.string.month))) {
            if (calendarView != null && calendarView.getCalendarType() == CalendarType.WEEK) {
                calendarView.getScrollHelper().animateTo(mHomeCanlenderPagerContent, mHomeCanlenderPagerList, mHomeCanlenderPagerView.getViewHeight(), 200);
                calendarView.switchToMonth();
                calendarType = CalendarType.MONTH;
            }
        } else if (TextUtils.equals(string, getString(R.string.week))) {
            if (calendarView != null && calendarView.getCalendarType() == CalendarType.MONTH) {
                calendarView.getScrollHelper().animateTo(mHomeCanlenderPagerContent, mHomeCanlenderPagerList, mHomeCanlenderPagerView.getCellHeight(), 200);
                // Week mode keeps the pager's current row index, so the week shown is the row that
                // held the selection.
                calendarView.switchToWeek(mHomeCanlenderPagerView.getRowIndex());
                calendarType = CalendarType.WEEK;
            }
        } else {
            Logger.log("HomePlanCanlenderFragment timeType=" + string);
        }
    }

    /**
     * Jumps to today. If another month is shown, the bounds are rebuilt from currentYm and that
     * month is reloaded before the jump. The day list is reloaded only when the selected day
     * differs from today.
     */
    public void gotoToday() {
        Logger.log("gotoToday  selectYearMonth==" + selectYearMonth + "  currentYm==" + currentYm + "  currentDay==" + currentDay + "  selectDay==" + selectDay);
        if (!TextUtils.isEmpty(currentDay) && !TextUtils.isEmpty(currentYm)) {
            if (!TextUtils.equals(selectYearMonth, currentYm)) {
                //不是同一个月
                String[] ym = currentYm.split("-");
                if (ym.length == 2) {
                    try {
                        String year = ym[0], month = ym[1];
                        startDate = AppUtils.getMonthBoundary(true, Integer.parseInt(year), Integer.parseInt(month));
                        endDate = AppUtils.getMonthBoundary(false, Integer.parseInt(year), Integer.parseInt(month));
                        onMonthChanged(currentYm);
                    } catch (Exception e) {
                        Logger.log("gotoToday  " + e.getMessage());
                    }
                }
                // A fresh CalendarDate is today, so jumpToDate moves the calendar onto today's
                // page.
                selectDate = new CalendarDate();
                //CalendarView的一些系列操作
                if (calendarView != null) {
                    calendarView.jumpToDate(selectDate);
                }
            } else {
                if (calendarView != null) {
                    selectDate = new CalendarDate();
                    calendarView.jumpToDate(selectDate);
                }
            }
            if (!TextUtils.equals(currentDay, selectDay)) {
                selectDay = currentDay;
                notifySelectDayChanged();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && selectDate != null) {
            if (calendarView != null) {
                HomeCompanyCalendayFragment.this.changeTimeType(calendarView.getCalendarType() == CalendarType.MONTH ? getString(R.string.month) : getString(R.string.week));
            }
        }
        // Becoming visible runs any reload that was deferred while the fragment was hidden.
        if (isVisibleToUser) {
            refreshIfPending();
        }
    }

    public void onDataCleared() {

    }


    @Override
    public void onResume() {
        // Resume is the other point where deferred reloads from bus events are run.
        super.onResume();
        refreshIfPending();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (studyPresenter != null) {
            studyPresenter.detachView();
        }
        if (calendarPresenter != null) {
            calendarPresenter.detachView();
        }
        if (applyDialog != null) {
            applyDialog.dismiss();
            applyDialog = null;
        }
        if (signInDialog != null) {
            signInDialog.dismiss();
            signInDialog = null;
        }
        if (agendaDialog != null) {
            agendaDialog.dismiss();
            agendaDialog = null;
        }
    }


    /**
     * Share-mode list adapter, built on the first share day result and fed from shareListCache.
     */
    private ShareActivityNewAdapter shareAdapter;
    private List<ShareAcitityListBean.DataBean> shareListCache = new ArrayList<>();

    @Override
    public void showDayActivityList(List<ShareAcitityListBean.DataBean> activityList) {
        if (activity != null) {
            this.shareListCache.clear();
            this.shareListCache.addAll(activityList);
            if (this.shareListCache.size() == 0) {
                ShareAcitityListBean.DataBean da = new ShareAcitityListBean.DataBean();
                da.setEmpt(true);
                this.shareListCache.add(da);
            }
            if (shareAdapter == null && activity != null) {
                initListAdapter();
            }
            if (shareAdapter != null) {
                shareAdapter.notifyDataSetChanged();
            }
        }
    }
}
