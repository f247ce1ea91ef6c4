/*
 * Drives the home screen: a tabbed pager of calendar fragments, a date header, a to-do badge, a
 * study-bill banner and buttons for scan, search and the user's calendar. initData does the
 * one-time setup: it sets up the tabs, creates and attaches the four presenters, and starts the
 * first to-do and study-bill loads. onResume then refreshes the plan status and the to-do count on
 * each resume, and onDestroy detaches every presenter that was created. A tab change posts the
 * selected day through EventBus with code 20230418, and onEventReceived handles that same code by
 * redrawing the date header. Presenter results come back through the view callbacks, and the
 * study-bill callbacks hop onto the UI thread before they touch views.
 */
package com.galrenex.system.training.ui.main.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.cysator.riverchief.framework.base.BaseFragment;
import com.cysator.riverchief.framework.base.BaseView;
import com.cysator.riverchief.framework.bean.StudyBillBean;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.data.EventCenter;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.calendarView.CalendarUtils;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.download.GlideImageLoader;
import com.cysator.riverchief.framework.util.permission.PermissionUtils;
import com.cysator.riverchief.framework.util.system.AppUtils;
import com.cysator.riverchief.framework.util.system.StatusBarPadding;
import com.cysator.riverchief.framework.util.system.UserPrefs;
import com.cysator.riverchief.framework.util.view.DragFloatActionButton;
import com.google.android.material.tabs.TabLayout;
import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.model.CalendarDate;
import com.galrenex.system.training.adapter.TabFragmentAdapter;
import com.galrenex.system.training.common.CommonUtils;
import com.galrenex.system.training.common.TrackEventIds;
import com.galrenex.system.training.ui.capture.CaptureTrainingActivity;
import com.galrenex.system.training.ui.main.MainActivity;
import com.galrenex.system.training.ui.main.MainPresenter;
import com.galrenex.system.training.ui.main.home.calenday.HomeCompanyCalendayFragment;
import com.galrenex.system.training.ui.main.home.calenday.HomeDepartCalendayFragment;
import com.galrenex.system.training.ui.main.home.plan.studyPlanSonFragment.StudyPlanSonPresenter;
import com.galrenex.system.training.ui.main.home.plan.studyPlanSonFragment.StudyPlanSonView;
import com.galrenex.system.training.ui.mycalender.MyCalenderActivity;
import com.galrenex.system.training.ui.search.SearchActivity;
import com.galrenex.system.training.ui.web.CommonWebActivity;
import com.galrenex.training.R;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 主页的Fragment
 */
public class HomeFragment extends BaseFragment implements StudyPlanSonView,BaseView,HomeView, StudyBillView {
    @BindView(R.id.home_top_scan)
    ImageView mHomeTopScan;
    @BindView(R.id.home_top_guider)
    TextView mHomeTopGuider;
    @BindView(R.id.home_top_parent)
    LinearLayout mHomeTopParent;
    @BindView(R.id.home_canlender_pager_mycanlender_parent)
    DragFloatActionButton mHomeCanlendarPagerMycanlenderParent;

    @BindView(R.id.home_top_tablayout)
    TabLayout mHomeTopTablayout;
    @BindView(R.id.home_viewpager)
    ViewPager mHomeViewpager;
    @BindView(R.id.home_chose_day)
    TextView mHomeChoseDay;
    @BindView(R.id.home_chose_week)
    TextView mHomeChoseWeek;
    @BindView(R.id.home_chose_ym)
    TextView mHomeChoseYm;

    @BindView(R.id.home_today)
    TextView mHomeToday;
    @BindView(R.id.home_calenday_sort)
    TextView mHomeCalendaySort;
    @BindView(R.id.home_study_bill_icorn)
    ImageView mHomeStudyBillicron;
    @BindView(R.id.home_study_bill_name)
    TextView mHomeStudyBillName;
    @BindView(R.id.home_study_bill_generated)
    RelativeLayout mHomeStudyBillGenerated;

    @BindView(R.id.common_search_group)
    LinearLayout mCommonSearchGroup;
    @BindView(R.id.home_canlender_mycanlender_point)
    TextView mHomeCanlenderMycanlenderPoint;
    @BindView(R.id.home_todo)
    ImageView mHomeToDo;
    @BindView(R.id.home_todo_number_tv)
    TextView mHomeToDoNumTv;
    @BindView(R.id.home_todo_group)
    RelativeLayout mHomeToDoGrup;
    private TabFragmentAdapter calendarPagerAdapter;
    /**
     * Also serves as the "already initialized" flag: initData only runs its setup while this is
     * null, and nothing resets it.
     */
    private MainActivity mainActivity;//父类的Activiy
    private StudyPlanSonPresenter planPresenter;
    private MainPresenter presenterB;
    private HomePresenter todoPresenter;
    private StudyBillPresenter billPresenter;
    /**
     * Pages in tab order, so a tab position indexes straight into this list; filled once by
     * setupTabs.
     */
    private List<Fragment> fragments = new ArrayList<>();
    //实例化Event
    private HashMap<String, Object> selectedParams = new HashMap<>();
    /**
     * The code given here matches the 20230418 case in onEventReceived, so posting this object
     * makes showSelectedDate run with selectedParams.
     */
    private EventCenter eventCenter=new EventCenter(20230418);
    /**
     * Stays empty until showStudyBill2 receives data; while empty, openStudyBill does nothing.
     */
    private String billUrl = "";//学习报告的跳转链接
    /**
     * Set in initData from the mainTodo config check; only loadTodo reads it.
     */
    private boolean todoEnabled = false;

    public HomeFragment() {
    }
    /**
     * Refreshes the to-do badge on resume. It skips the load if the host is gone or the feature is
     * off, and it recreates or reattaches the presenter if needed.
     */
    private void loadTodo() {
        if (mainActivity == null || mainActivity.isFinishing()) {
            return;
        }
        if (!todoEnabled) {
            return;
        }
        if (todoPresenter == null) {
            todoPresenter = new HomePresenter(apiClient, appUtils);
        }
        if (!todoPresenter.isViewAttached()) {
            todoPresenter.attachView(this);
        }
        todoPresenter.loadToDoCount();
    }

    private void scrollToToday() {
        // Returns null when no tab is selected, so the today button then does nothing.
        HomeCompanyCalendayFragment calendayFragment = currentCalendarFragment();
        if (calendayFragment != null) {
            calendayFragment.gotoToday();
        }
    }

    private void loadStudyBill() {
        // The banner only loads when annualStudyBill is in the config list; otherwise it is hidden
        // at once and no presenter is created.
        if (CommonUtils.isInConfigList(TrackEventIds.annualStudyBill)) {
            if (billPresenter == null) {
                billPresenter = new StudyBillPresenter(apiClient, appUtils);
                // Attached only when first created, so later calls reuse the same attached
                // presenter.
                billPresenter.attachView(this);
            }
            billPresenter.loadStudyBillConfig();
        } else {
            mHomeStudyBillGenerated.setVisibility(View.GONE);
        }
    }

    /**
     * 显示当天的时间
     */
    private void showCurrentDate() {
        try {
            String year = AppUtils.formatNow("yyyy");
            String month = AppUtils.formatNow("MM");
            String day = AppUtils.formatNow("dd");
            String week = AppUtils.formatNow("E");
            // Strips the leading zero from the day, e.g. "07" becomes "7"; days that start with
            // another digit pass through unchanged. The month keeps its two digits.
            day = day.startsWith("0") ? day.replaceAll("0", "") : day;
            mHomeChoseDay.setText(day);
            mHomeChoseWeek.setText(week);
            String yearAndMonth = year + "." + month;
            mHomeChoseYm.setText(yearAndMonth);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }


    /**
     * 显示当天的日期
     */
    private void showSelectedDate(HashMap<String, Object> data) {
        try {
            // Expects the "selectDay" entry put by onTabChanged. A missing entry or another type
            // ends up in the catch block, and the header is left as it was.
            CalendarDate date = (CalendarDate) data.get("selectDay");
            String year = date.year + "";
            // Built from the int field, so unlike showCurrentDate the month has no leading zero,
            // e.g. 3 gives "3".
            String month = date.month + "";
            String day1 = date.day + "";
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // Rebuilds a Date from the calendar's own string form only to get the weekday name
            // with the "E" pattern.
            Date ss = format.parse(CalendarUtils.toDateString(date));
            String week = AppUtils.formatTime(ss.getTime(),"E");
            day1 = day1.startsWith("0") ? day1.replaceAll("0", "") : day1;
            mHomeChoseDay.setText(day1);
            mHomeChoseWeek.setText(week);
            String yearAndMonth = year + "." + month;
            mHomeChoseYm.setText(yearAndMonth);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    private void setupTabs() {
        List<String> titles = new ArrayList<>();
        // The company calendar is always page 0; the department page is added as page 1 only when
        // learningDeptShare is configured.
        fragments.add(new HomeCompanyCalendayFragment());
        titles.add(getString(R.string.corporate_training));
        if (CommonUtils.isInConfigList(TrackEventIds.learningDeptShare)) {
            fragments.add(new HomeDepartCalendayFragment());
            titles.add(getString(R.string.department_sharing));
        }

        // With a single page the tab strip is hidden but keeps its space, since INVISIBLE still
        // lays it out.
        if (titles.size() < 2) {
            mHomeTopTablayout.setVisibility(View.INVISIBLE);
        }

        String[] strs = titles.toArray(new String[0]);
        calendarPagerAdapter = new TabFragmentAdapter(getActivity(), getChildFragmentManager(), fragments, strs);
        mHomeViewpager.setAdapter(calendarPagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter titles, so the custom tab views
        // must be set after this call or they would be replaced.
        mHomeTopTablayout.setupWithViewPager(mHomeViewpager);
        mHomeViewpager.setCurrentItem(0);

        for (int i = 0; i < mHomeTopTablayout.getTabCount(); i++) {
            TabLayout.Tab tab = mHomeTopTablayout.getTabAt(i);
            if (tab != null) {
                // Every tab starts with the unselected style; onTabChanged restyles a tab when its
                // selection changes.
                View customView = calendarPagerAdapter.makeTab(i, false);
                tab.setCustomView(customView);
            }
        }

        // The listener is added after the initial selection, so that selection fires no callback.
        mHomeTopTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onTabChanged(true, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                onTabChanged(false, tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    private void onScanResult(boolean permission) {
        if (permission) {
            // Request code 1 is used for the scan result; the launch happens only when the
            // permission callback reports it was granted.
            startActivityForResult(new Intent(mainActivity, CaptureTrainingActivity.class), 1);
        }
    }

    private void hideStudyBill() {
        mHomeStudyBillGenerated.setVisibility(View.GONE);
    }

    private void showStudyBill2(StudyBillBean.DataDTO dto) {
        if (dto != null) {
            //显示
            String iconUrl = dto.getIconUrl();
            billUrl = dto.getUrl();
            // A saved language value of 1 picks the English name; any other value uses the default
            // name.
            String name = UserPrefs.getInstance().getSaveLanguage() == 1 ? dto.getEnName() : dto.getName();
            mHomeStudyBillName.setText(name);
            // With an empty icon URL the layout's own image is kept; when an icon is loaded, the
            // same mipmap serves as its placeholder.
            if (!TextUtils.isEmpty(iconUrl)) {
                new GlideImageLoader().displayImage(mainActivity, iconUrl, mHomeStudyBillicron, R.mipmap.bill_generated);
            }
            // The click handler is bound only once data has arrived, so it reads the billUrl set
            // just above.
            mHomeStudyBillGenerated.setOnClickListener(this::openStudyBill);
            mHomeStudyBillGenerated.setVisibility(View.VISIBLE);
        } else {
            mHomeStudyBillGenerated.setVisibility(View.GONE);
        }
    }

    /**
     * 跳转我的日历界面
     */
    private void openMyCalendar() {
        if (ClickUtils.isClickAllowed()) {
            openActivity(MyCalenderActivity.class);
        }
    }

    private void openStudyBill(View v) {
        if (!TextUtils.isEmpty(billUrl)) {
            // The link gets the auth parameters added before it opens in the in-app web activity;
            // title is empty.
            startActivity(CommonWebActivity.newWebIntent(mainActivity, CommonUtils.appendAuthParams(mainActivity, billUrl , false), "", false, false));
        }
    }

    /**
     * Handles both selection and deselection. It restyles the tab's label, then reposts the
     * current page's selected day and updates the month/week toggle text.
     */
    private void onTabChanged(boolean selected, TabLayout.Tab tab) {
        View customView = tab.getCustomView();
        if (customView != null && mainActivity != null) {
            TextView name = (TextView) customView.findViewById(R.id.tab_home_tv);
            if (selected) {
                name.setTextColor(ContextCompat.getColor(mainActivity, R.color.training_dark_tv));
                name.setTextAppearance(mainActivity, R.style.TabLayoutTextStyleBold);
                // presenterB is used without a null check, so it must be created in initData
                // before any tab change can happen.
                if (currentCalendarFragment() instanceof HomeDepartCalendayFragment) {
                    presenterB.recordResourceView(TrackEventIds.learningDeptShare);
                }
            } else {
                name.setTextColor(ContextCompat.getColor(mainActivity, R.color.gray_60));
                name.setTextAppearance(mainActivity, R.style.TabLayoutTextStyle);
            }
        }
        try {
            HomeCompanyCalendayFragment calendayFragment = currentCalendarFragment();
            if (calendayFragment != null) {
                CalendarAttr.CalendarType calendarType = calendayFragment.getCalendarType();
                // The same map is cleared and refilled, so a handler that keeps a reference sees
                // the latest value.
                selectedParams.clear();
                selectedParams.put("selectDay", calendayFragment.getSelectDate());
                eventCenter.setData(selectedParams);
                EventBus.getDefault().post(eventCenter);
                // The button offers the other mode: in month view it shows the week label, and in
                // week view the month label, matching the toggle in onViewClicked.
                if (calendarType == CalendarAttr.CalendarType.MONTH) {
                    mHomeCalendaySort.setText(getString(R.string.calender_query_mode_week));
                } else {
                    mHomeCalendaySort.setText(getString(R.string.calender_query_mode_month));
                }
            }
        } catch (Exception e) {
            Logger.warn(e.getMessage());
        }
    }

    /**
     * mode is a localized week or month string from onViewClicked; it is passed unchanged to the
     * current page.
     */
    private void setCalendarMode(String mode) {
        HomeCompanyCalendayFragment calendayFragment = currentCalendarFragment();
        if (calendayFragment != null) {
            calendayFragment.changeTimeType(mode);
        }
    }

    private void startScan() {
        if (mainActivity != null) {
            // Scanning starts only in onScanResult, once the permission request has answered.
            PermissionUtils.request(mainActivity, false, this::onScanResult);
        }
    }

    private HomeCompanyCalendayFragment currentCalendarFragment() {
        // getSelectedTabPosition gives -1 when no tab is selected, and the range check turns that
        // into null.
        int position = mHomeTopTablayout.getSelectedTabPosition();
        if (position >= 0 && position < fragments.size()) {
            // This cast needs every page to be a HomeCompanyCalendayFragment or one of its
            // subtypes.
            return (HomeCompanyCalendayFragment) fragments.get(position);
        }
        return null;
    }

    private void refreshPlan() {
        // Does nothing until initData has created the presenter, e.g. on a resume before setup.
        if (planPresenter != null) {
            planPresenter.loadActivityOwn();
            planPresenter.loadContentCount();
        }
    }

    @Override
    public void showError(String msg) {
        // Runs on the UI thread and only hides the study-bill banner, whichever attached presenter
        // reports the error.
        if (mainActivity != null && !mainActivity.isFinishing()) {
            mainActivity.runOnUiThread(() -> {
                hideStudyBill();
            });
        }
    }

    @Override
    public void showContentCount(int count) {

    }

    @Override
    public void onSaveTypes(List<BusEvent.SaveType> saveTypes) {

    }

    @Override
    public void onUpdateTypes(List<BusEvent.UpdateType> updateTypes) {

    }

    public void onRefresh() {

    }

    public void onTaskFinished() {

    }

    public void showMessage(String msg) {

    }

    @Override
    public void showOwnError(String msg) {
        if (planPresenter != null) {
            Logger.error(msg);
        }
    }

    @Override
    public void showContentCountError(String msg) {

    }

    /**
     * Maps the count to the badge: 120 shows "99+", 5 shows "5", and 0 or a negative value hides
     * it.
     */
    @Override
    public void showToDoCount(int total) {
        if(todoPresenter != null) {
            if (99 < total) {
                mHomeToDoNumTv.setVisibility(View.VISIBLE);
                mHomeToDoNumTv.setText("99+");
            } else if (total > 0) {
                mHomeToDoNumTv.setVisibility(View.VISIBLE);
                mHomeToDoNumTv.setText(total + "");
            } else {
                mHomeToDoNumTv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showToDoCountError(String error) {
        if (todoPresenter != null) {
            Logger.error(error);
        }
    }

    @Override
    public void showOwnStatus(boolean disPoint) {
        if (planPresenter != null) {
            mHomeCanlenderMycanlenderPoint.setVisibility(disPoint ? View.VISIBLE : View.GONE);
        }
    }

    @Override
   protected void initData() {
        super.initData();
        if (mainActivity == null) {
            // Casts the host, so this fragment has to live inside MainActivity.
            MainActivity activity = (MainActivity) getActivity();
            if (activity == null) {
                return;
            }
            this.mainActivity = activity;
            // Pads the top guider by the status bar height so the header starts below it.
            StatusBarPadding.apply(mHomeTopGuider,activity);

            //点击我的日历
            mHomeCanlendarPagerMycanlenderParent.setOnClickListener(() -> {
                openMyCalendar();
            });
            //显示当前时间
            showCurrentDate();
            //初始化底部的Fragment
            setupTabs();
            //初始化partend
            planPresenter = new StudyPlanSonPresenter(apiClient, appUtils);
            planPresenter.attachView(this);
            presenterB = new MainPresenter(apiClient, appUtils);
            presenterB.attachView(this);
            todoPresenter = new HomePresenter(apiClient, appUtils);
            todoPresenter.attachView(this);
            todoPresenter.loadToDoCount();
            loadStudyBill();
            if (CommonUtils.isInConfigList(TrackEventIds.mainTodo)) {
                mHomeToDoGrup.setVisibility(View.VISIBLE);
                todoEnabled = true;
            } else {
                mHomeToDoGrup.setVisibility(View.GONE);
                todoEnabled = false;
            }
        }
    }

    @Override
    public void showStudyBill(StudyBillBean.DataDTO bean) {
        if (mainActivity != null && !mainActivity.isFinishing()) {
            mainActivity.runOnUiThread(() -> {
                showStudyBill2(bean);
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (planPresenter != null) {
            planPresenter.detachView();
        }
        if (presenterB != null) {
            presenterB.detachView();
        }
        if (todoPresenter != null) {
            todoPresenter.detachView();
        }
        if (billPresenter != null) {
            billPresenter.detachView();
        }
    }

    @Override
    public void onResume() {
        // Runs on every resume, including before initData, so both calls below guard against
        // missing presenters or host.
        super.onResume();
        refreshPlan();
        loadTodo();
    }

    /**
     * Each action runs only when ClickUtils allows the click, which throttles repeated taps;
     * home_top_guider is bound here but falls through to default and does nothing.
     */
    @OnClick({R.id.home_top_guider, R.id.home_top_scan, R.id.common_search_group, R.id.home_todo_group, R.id.home_today, R.id.home_calenday_sort})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.common_search_group:
                if (ClickUtils.isClickAllowed()) {
                    openActivity(SearchActivity.class);
                }
                break;
            case R.id.home_todo_group:
                if (ClickUtils.isClickAllowed()) {
                    // The to-do page gets the same auth parameters as the study-bill link before
                    // it opens in the web activity.
                    String todoUrl = CommonUtils.appendAuthParams(mContext, "https://training.example/train-todo-h5", false);
                    startActivity(CommonWebActivity.newWebIntent(mainActivity, todoUrl, "", false, false));
                }
                break;
            case R.id.home_today:
                if (ClickUtils.isClickAllowed()) {
                    scrollToToday();
                }
                break;
            case R.id.home_calenday_sort:
                if (ClickUtils.isClickAllowed()) {
                    HomeCompanyCalendayFragment calendayFragment = currentCalendarFragment();
                    if (calendayFragment != null) {
                        // Toggles the mode: a month-view page switches to week, and any other type
                        // switches to month.
                        if (calendayFragment.getCalendarType() == CalendarAttr.CalendarType.MONTH) {
                            setCalendarMode(getString(R.string.week));
                        } else {
                            setCalendarMode(getString(R.string.month));
                        }
                    }
                }
                break;
            case R.id.home_top_scan:
                if (ClickUtils.isClickAllowed()) {
                    startScan();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onEventReceived(EventCenter eventCenter) {
        super.onEventReceived(eventCenter);
        // Events that arrive before initData has run are ignored, since the views it updates may
        // not be ready.
        if (mainActivity == null) {
            return;
        }
        switch (eventCenter.getEventCode()) {
            case 20230418:
                showSelectedDate(eventCenter.getData());
                break;
            // These two codes only change the toggle label, week or month, without touching the
            // pages.
            case 22090601:
                mHomeCalendaySort.setText(getString(R.string.calender_query_mode_week));
                break;
            case 22090602:
                mHomeCalendaySort.setText(getString(R.string.calender_query_mode_month));
                break;
            // Each of these four codes triggers the same content-count reload.
            case 20110901:
            case 20110902:
            case 20110903:
            case 20110904:
                if (planPresenter != null) {
                    planPresenter.loadContentCount();
                }
                break;

            default:
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before binding the pager is still null, so there is no current page to pick yet.
        if (fragments == null || mHomeViewpager == null) {
            return;
        }
        int curIndex = mHomeViewpager.getCurrentItem();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragNext = fragments.get(i);
            if (i == curIndex) {
                fragNext.setUserVisibleHint(isVisibleToUser);
            } else {
                fragNext.setUserVisibleHint(false);
            }
        }
    }
}
