/*
 * Hosts the course part of the study center: a rotating banner, category tabs, a horizontal
 * micro-lesson list and a vertical online-course list. The first initView creates a
 * CatalogPresenter that loads directories and banners. showDirectories rebuilds the tabs and loads
 * the first category, and each tab selection loads both lists, whose results arrive in
 * showMicroLessons and showOnlineCourses. Banner taps open a web page, open a course directly, or
 * fetch details through a lazily created BannerJumpPresenter first. Two event codes set
 * needReload, and the next resume or visibility gain reloads both lists for selectedTypeId.
 */
package com.galrenex.system.training.ui.main.studyCenter.son;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysator.riverchief.framework.base.BaseFragment;
import com.cysator.riverchief.framework.bean.BannerListBean;
import com.cysator.riverchief.framework.bean.CoureseDetailBean;
import com.cysator.riverchief.framework.bean.CourseDirectoryBean;
import com.cysator.riverchief.framework.bean.SelectDirectoryListBean;
import com.cysator.riverchief.framework.bean.SelectPagerCenterListBean;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.data.EventCenter;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.system.AppUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;
import com.galrenex.system.training.common.CommonUtils;
import com.galrenex.system.training.ui.course.CourseDetailActivity;
import com.galrenex.system.training.ui.course.courseList.CourseListActivity;
import com.galrenex.system.training.ui.editCourseType.EditCourseTypeActivity;
import com.galrenex.system.training.ui.main.MainActivity;
import com.galrenex.system.training.ui.main.studyCenter.adapter.MicroLessonAdapter;
import com.galrenex.system.training.ui.main.studyCenter.adapter.OnlineCoureAdapter;
import com.galrenex.system.training.ui.main.studyCenter.BannerJumpPresenter;
import com.galrenex.system.training.ui.main.studyCenter.CourseListView;
import com.galrenex.system.training.ui.main.studyCenter.StudyCenterView;
import com.galrenex.system.training.ui.main.studyCenter.CatalogPresenter;
import com.galrenex.system.training.ui.main.studyCenter.more.CoureListMoreActivity;
import com.galrenex.system.training.ui.main.studyCenter.banner.StudyCenterBannerAdapter;
import com.galrenex.system.training.ui.web.CommonWebActivity;
import com.galrenex.training.R;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

import java.util.ArrayList;
import java.util.List;

public class StudyCencerCourseFragment extends BaseFragment implements StudyCenterView, CourseListView {


    @BindView(R.id.course_study_center_banner)
    Banner mCourseStudyCenterBanner;
    @BindView(R.id.course_study_center_tablayout)
    TabLayout mCourseStudyCenterTablayout;
    @BindView(R.id.course_study_center_more_micro)
    TextView mCourseStudyCenterMoreMicro;
    @BindView(R.id.course_study_center_more_micro_parent)
    LinearLayout mCourseStudyCenterMoreMicroParent;
    @BindView(R.id.course_study_center_micro_list)
    RecyclerView mCourseStudyCenterMicroList;
    @BindView(R.id.course_study_center_more_courses)
    TextView mCourseStudyCenterMoreCourses;
    @BindView(R.id.course_study_center_online_course_list)
    RecyclerView mCourseStudyCenterOnlineCourseList;
    @BindView(R.id.course_study_center_online_course_list_parent)
    LinearLayout mCourseStudyCenterOnlineCourseListParent;
    @BindView(R.id.course_study_center_online_course_list_empt)
    TextView mCourseStudyCenterOnlineCourseListEmpt;
    @BindView(R.id.course_study_center_add)
    ImageView mCourseStudyCenterAdd;
    @BindView(R.id.course_study_center_barlayout)
    AppBarLayout mCourseStudyCenterBarlayout;
    @BindView(R.id.course_study_center_coordi)
    CoordinatorLayout mCourseStudyCenterCoordi;
    @BindView(R.id.course_study_center_search_group)
    LinearLayout mCourseStudyCenterSearchGroup;
    @BindView(R.id.course_study_center_viewpager)
    NestedScrollView mCourseStudyCenterViewpager;


    /**
     * Banner entries in display order; onBannerItemClick indexes this list by the tapped position,
     * so it must match what the adapter shows.
     */
    private List<BannerListBean.DataBean> banners = new ArrayList<>();

    /**
     * Set once in initView from getActivity(); while it is null, initView has not run and most
     * handlers skip their work.
     */
    private MainActivity activity;
    /**
     * Created in initView; callbacks that check it for null ignore results arriving before that
     * point.
     */
    private CatalogPresenter studyCenterPresenter;

    /**
     * Raised by either of two bus event codes in onEventReceived and cleared by refreshCourses.
     */
    private boolean needReload = false;
    /**
     * Category id whose lists were last requested, or -1 until a directory id parses; the more
     * buttons and refreshCourses reuse it.
     */
    private int selectedTypeId = -1;
    /**
     * Last value from setUserVisibleHint; updateBannerPlayback reads it to start or stop the
     * banner.
     */
    private boolean visibleToUser = false;
    /**
     * Created on the first banner tap that needs a detail lookup and reused after that; its
     * results come back in onCourseDetailLoaded or onCourseError.
     */
    private BannerJumpPresenter bannerJumpPresenter;
    //在线课程有无
    private boolean hasOnlineCourses = false;
    //微课有无
    private boolean hasMicroLessons = false;
    /**
     * Comma-joined directory names from the last setupTabs; onActivityResult compares the returned
     * ids extra against it before reloading.
     */
    private String tabNames;
    /**
     * Data behind the tabs: tab position i maps to directories.get(i).
     */
    private List<SelectDirectoryListBean.DataBean> directories = new ArrayList<>();

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_study_center_course;
    }

    @Override
    protected void initView() {
        super.initView();

        // Runs the setup only once per fragment instance, because activity stays non-null
        // afterwards; later initView calls skip the loads and the listener registration.
        if (activity == null) {
            activity = (MainActivity) getActivity();
            studyCenterPresenter = new CatalogPresenter(apiClient, appUtils);
            studyCenterPresenter.attachView(this);
            // Both requests go out together; successful results arrive through showDirectories and
            // showBanners.
            studyCenterPresenter.loadDirectories();
            studyCenterPresenter.loadBanners();
            // 监听悬浮吸顶的ToolBar。
            mCourseStudyCenterBarlayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
                // verticalOffset is 0 when the app bar is fully expanded and turns negative as it
                // collapses, so negating it gives the scrolled distance. Example: with the search
                // group's bottom at 120 px, an offset of -80 gives 80 < 120 (not pinned), while
                // -130 gives 130 (pinned).
                if ((-1 * verticalOffset) < mCourseStudyCenterSearchGroup.getBottom()) {
                    setSearchBarPinned(false);
                } else {
                    setSearchBarPinned(true);
                }
            });
        }
    }

    private void setSearchBarPinned(boolean pinned) {
    }

    @Override
    public void onUpdateTypes(List<BusEvent.UpdateType> updateType) {

    }

    @Override
    public void onCourseError(String errorMsg) {
        // Acts only once bannerJumpPresenter exists; onBannerItemClick creates it right after
        // showing the progress dialog that is dismissed here.
        if (bannerJumpPresenter != null && activity != null) {
            MProgressDialog.dismissProgress();
            Logger.log(errorMsg);
            MToast.makeTextShort(activity, errorMsg);
        }
    }

    @Override
    public void onDirectoryEvent(List<CourseDirectoryBean.DataBean> dataBeanList) {

    }

    @Override
    public void onSaveTypes(List<BusEvent.SaveType> saveType) {

    }

    @Override
    public void onLoadFailed(String errorMsg) {
        if (studyCenterPresenter != null) {
            Logger.log(errorMsg);
        }
    }

    public void onRefreshDone() {

    }

    @Override
    public void onMessage(String message) {

    }

    public void onFailure(String msg) {
        if (studyCenterPresenter != null) {
            Logger.log(msg);
        }
    }

    public void onError(String msg) {
        if (studyCenterPresenter != null) {
            Logger.log(msg);
        }
    }

    public void onEmptyData() {

    }

    public StudyCencerCourseFragment() {
    }

    @Override
    protected void onEventReceived(EventCenter center) {
        super.onEventReceived(center);
        // Events that arrive before initView sets activity are ignored. Either code only marks a
        // reload, which waits for onResume or setUserVisibleHint(true), so a hidden page sends no
        // requests.
        if (activity != null) {
            int eventCode = center.getEventCode();
            if (eventCode == 20110501) {
                needReload = true;
            } else if (eventCode == 120401) {
                needReload = true;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored before updateBannerPlayback, because that method reads the field rather than the
        // argument.
        visibleToUser = isVisibleToUser;
        updateBannerPlayback();
        // A pending reload runs as soon as the page becomes visible; refreshCourses clears the
        // flag so onResume does not repeat it.
        if (visibleToUser && needReload) {
            refreshCourses();
        }
        Logger.log("StudyCenterFramentsetUserVisibleHint   isVisibleToUser==" + isVisibleToUser);
    }

    @Override
    public void onBannerFailed(String errorMsg) {
        if (studyCenterPresenter != null) {
            Logger.log(errorMsg);
            // On failure the visibility is still recomputed, so the banner is hidden unless
            // entries from an earlier load remain in banners.
            updateBannerVisibility();
        }
    }

    @Override
    public void showBanners(List<BannerListBean.DataBean> data) {
        if (studyCenterPresenter != null) {
            // Replaces the contents rather than appending, so a repeated load does not duplicate
            // entries; an empty result hides the banner and skips setup.
            banners.clear();
            banners.addAll(data);
            updateBannerVisibility();
            if (banners.size() > 0) {
                setupBanner();
            }
        }
    }

    @Override
    public void showDirectories(List<SelectDirectoryListBean.DataBean> data) {
        // Every directory result rebuilds all tabs from scratch through setupTabs.
        if (studyCenterPresenter != null) {
            directories.clear();
            directories.addAll(data);
            setupTabs();
        }
    }

    @Override
    public void showMicroLessons(boolean success, List<SelectPagerCenterListBean.DataBean.RecordsBean> microLessons) {
        if (studyCenterPresenter == null || activity == null) return;
        // A null or empty list hides the section header and the list; updateOnlineEmptyView then
        // decides the empty text from both flags.
        if (microLessons != null && microLessons.size() > 0) {
            mCourseStudyCenterMoreMicroParent.setVisibility(View.VISIBLE);
            mCourseStudyCenterMicroList.setVisibility(View.VISIBLE);
            mCourseStudyCenterOnlineCourseListEmpt.setVisibility(View.GONE);
            // A new adapter is built for each result, replacing the previous one; the click lambda
            // captures this adapter, so positions resolve against the list just shown.
            MicroLessonAdapter microAdapter = new MicroLessonAdapter(activity);
            microAdapter.setNewData(microLessons);
            microAdapter.setOnItemChildClickListener((a, v, position) -> {
                onMicroItemClick(microAdapter, a, v, position);
            });
            // Horizontal for micro lessons, while the online-course list uses the default vertical
            // layout.
            mCourseStudyCenterMicroList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            mCourseStudyCenterMicroList.setAdapter(microAdapter);
            hasMicroLessons = true;
        } else {
            mCourseStudyCenterMoreMicroParent.setVisibility(View.GONE);
            mCourseStudyCenterMicroList.setVisibility(View.GONE);
            hasMicroLessons = false;
        }
        // Must follow the flag update above, since it reads hasMicroLessons and hasOnlineCourses
        // to override the empty text set earlier in this method.
        updateOnlineEmptyView();
        // The "more" link shows only while further pages exist.
        mCourseStudyCenterMoreMicro.setVisibility(success ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showOnlineCourses(boolean success, List<SelectPagerCenterListBean.DataBean.RecordsBean> onlineCoures) {
        if (studyCenterPresenter == null || activity == null) return;
        if (onlineCoures != null && onlineCoures.size() > 0) {
            mCourseStudyCenterOnlineCourseListParent.setVisibility(View.VISIBLE);
            mCourseStudyCenterOnlineCourseList.setVisibility(View.VISIBLE);
            mCourseStudyCenterOnlineCourseListEmpt.setVisibility(View.GONE);
            OnlineCoureAdapter onlineCoureAdapter = new OnlineCoureAdapter(activity);
            onlineCoureAdapter.setNewData(onlineCoures);
            onlineCoureAdapter.setOnItemChildClickListener((a, v, position) -> {
                onOnlineItemClick(onlineCoureAdapter, a, v, position);
            });
            mCourseStudyCenterOnlineCourseList.setLayoutManager(new LinearLayoutManager(activity));
            mCourseStudyCenterOnlineCourseList.setAdapter(onlineCoureAdapter);
            hasOnlineCourses = true;
        } else {
            mCourseStudyCenterOnlineCourseListParent.setVisibility(View.GONE);
            mCourseStudyCenterOnlineCourseList.setVisibility(View.GONE);
            hasOnlineCourses = false;
        }
        updateOnlineEmptyView();
        // Follows the same rule as the micro-lesson more link: a true success flag hides the link.
        mCourseStudyCenterMoreCourses.setVisibility(success ? View.GONE : View.VISIBLE);
    }

    /**
     * The empty text shows only when both sections are empty. Example: no micro lessons but three
     * online courses gives hasMicroLessons false and hasOnlineCourses true, so the text is hidden.
     */
    private void updateOnlineEmptyView() {
        if (!hasMicroLessons && !hasOnlineCourses) {
            mCourseStudyCenterOnlineCourseListEmpt.setVisibility(View.VISIBLE);
        } else {
            mCourseStudyCenterOnlineCourseListEmpt.setVisibility(View.GONE);
        }
    }

    private void onMicroItemClick(MicroLessonAdapter microAdapter, BaseQuickAdapter a, View v, int position) {
        // Taps pass only when ClickUtils.isClickAllowed agrees; every tap handler in this fragment
        // uses the same gate.
        if (ClickUtils.isClickAllowed()) {
            SelectPagerCenterListBean.DataBean.RecordsBean item = microAdapter.getItem(position);
            openCourseDetail(item);
        }
    }

    private void onOnlineItemClick(OnlineCoureAdapter onlineCoureAdapter, BaseQuickAdapter a, View v, int position) {
        if (ClickUtils.isClickAllowed() && activity != null) {
            SelectPagerCenterListBean.DataBean.RecordsBean item = onlineCoureAdapter.getItem(position);
            openCourseDetail(item);
        }
    }


    private void clearTabs() {
        try {
            // Listeners are cleared before the tabs are removed, so removing and re-adding tabs
            // cannot start course loads. Any exception is logged and swallowed.
            mCourseStudyCenterTablayout.clearOnTabSelectedListeners();
            mCourseStudyCenterTablayout.removeAllTabs();
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    private void addTab(String name) {
        TabLayout.Tab tab = mCourseStudyCenterTablayout.newTab();
        // createTabView returns null when mContext is null, and the tab then gets no custom view.
        View tabView = createTabView(name);
        tab.setCustomView(tabView);
        mCourseStudyCenterTablayout.addTab(tab);
    }

    private View createTabView(String tabName) {
        if (mContext != null) {
            View inflate = View.inflate(mContext, R.layout.tab_course_type, null);
            TextView nameView = inflate.findViewById(R.id.tab_course_type_tv);
            nameView.setText(tabName);
            return inflate;
        }
        return null;
    }

    private void setupTabs() {
        if (activity == null) return;
        clearTabs();
        // Collects the directory names, comma-separated, for tabNames. Example: directories {id
        // "7", name "Math"} and {id "9", name "Art"} give tabNames "Math,Art", load courses for
        // type 7, and add two tabs in that order.
        StringBuilder idsBuilder = new StringBuilder();
        for (int index = 0; index < directories.size(); index++) {
            SelectDirectoryListBean.DataBean dataBean = directories.get(index);
            String di = dataBean.getId();
            String name = dataBean.getName();
            if (idsBuilder.length() > 0) {
                idsBuilder.append(",");
            }
            idsBuilder.append(name);
            // The first directory's courses are loaded directly because the tab listener is not
            // attached yet, so adding tabs triggers no load. A non-numeric id is logged and leaves
            // selectedTypeId unchanged.
            if (index == 0) {
                try {
                    int typeId = Integer.parseInt(di);
                    loadCoursesForType(typeId);
                } catch (Exception e) {
                    Logger.log(e.getMessage());
                }
            }
            addTab(name);
        }
        tabNames = idsBuilder.toString();
        // Attached only after all tabs exist; from then on, selecting a tab loads its category.
        setTabListener();
    }

    private void setTabListener() {
        mCourseStudyCenterTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                // A tab position beyond the current directories list is ignored.
                if (directories.size() > index) {
                    SelectDirectoryListBean.DataBean dataBean = directories.get(index);
                    if (dataBean != null && studyCenterPresenter != null) {
                        try {
                            // Ids arrive as strings; if parsing fails, the error is logged and
                            // that tab loads nothing.
                            int typeId = Integer.parseInt(dataBean.getId());
                            loadCoursesForType(typeId);
                        } catch (Exception e) {
                            Logger.log(e.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void updateBannerVisibility() {
        // GONE rather than INVISIBLE, so a banner with no entries takes no space.
        mCourseStudyCenterBanner.setVisibility(banners.size() > 0 ? View.VISIBLE : View.GONE);
    }

    private void setupBanner() {
        if (activity == null) return;
        // Built over the banners list whose positions onBannerItemClick uses.
        StudyCenterBannerAdapter bannerAdapter = new StudyCenterBannerAdapter(activity, banners);
        // Ties the banner to this fragment's lifecycle, adds a rectangle indicator with 5 dp
        // spacing, loops every 2000 ms, and routes taps through onBannerListener.
        mCourseStudyCenterBanner
                .setAdapter(bannerAdapter, true)
                .addBannerLifecycleObserver(this)//添加生命周期观察者
                .setIndicator(new RectangleIndicator(activity))
                .setIndicatorSpace(AppUtils.dpToPx(5))
                .setLoopTime(2000)
                .setIndicatorNormalColorRes(R.color.gray_color_9f)
                .setIndicatorSelectedColorRes(R.color.white)
                .setOnBannerListener((data, position) -> {
                    onBannerListener(data, position);
                });
        // Playback then follows visibleToUser, so a banner set up while the page is hidden stays
        // stopped.
        updateBannerPlayback();
    }

    private void onBannerListener(Object data, int position) {
        if (ClickUtils.isClickAllowed()) {
            onBannerItemClick(position);
        }
    }

    private void onBannerItemClick(int position) {
        // Positions past the end of banners are ignored, and any exception in the branches below,
        // such as a failed id parse, is caught and logged.
        if (banners.size() > position) {
            try {
                BannerListBean.DataBean bean = banners.get(position);
                String businessType = bean.getBusinessType();
                if (activity != null) {
                    // Business type "3" opens the account URL in the web screen with parameters
                    // added by CommonUtils.appendAuthParams, but only when the URL is non-empty
                    // and starts with http.
                    if ("3".equals(businessType)) { //外链
                        String url = bean.getAccountUrl();
                        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                            startActivity(CommonWebActivity.newWebIntent(activity, CommonUtils.appendAuthParams(activity, url, false), "", false, false));
                        }
                    } else if ("2".equals(businessType)) { // 课程
                        // Type "2" opens the course straight from the banner's activity id and
                        // info, with no network call.
                        int aid = Integer.parseInt(bean.getActivityId());
                        startActivity(CourseDetailActivity.newIntent(activity, bean.getActivityInfo(), 0, null, aid));
                    } else  if (studyCenterPresenter != null){ //在线课程，微课
                        int id = Integer.parseInt(bean.getBusinessId());
                        MProgressDialog.showProgress(activity);
                        if (bannerJumpPresenter == null) {
                            bannerJumpPresenter = new BannerJumpPresenter(apiClient, appUtils);
                            bannerJumpPresenter.attachView(this);
                        }
                        bannerJumpPresenter.loadCourseDetail(id, businessType);
                    }
                }
            } catch (Exception e) {
                Logger.log(e.getMessage());
            }
        }
    }

    @Override
    public void onCourseDetailLoaded(CoureseDetailBean courseDetailBean, String type) {
        if (studyCenterPresenter != null) {
            MProgressDialog.dismissProgress();
            CoureseDetailBean.DataBean data = courseDetailBean.getData();
            if (data != null && activity != null) {
                // Chooses between two newIntent overloads by addStatus, the same choice
                // openCourseDetail makes for list items.
                if (TextUtils.equals("1", data.getAddStatus())) {
                    startActivity(CourseDetailActivity.newIntent(activity, data.getCourseName(), 1, type, Integer.parseInt(data.getId())));
                } else {
                    startActivity(CourseDetailActivity.newIntent(activity, data.getCourseName(), false, type, Integer.parseInt(data.getId())));
                }
            }
        }
    }


    @OnClick(value = {R.id.course_study_center_more_micro, R.id.course_study_center_more_courses, R.id.course_study_center_add, R.id.course_study_center_search_group})
    public void onViewClicked(View view) {
        // Every branch needs a non-null activity and a passing ClickUtils.isClickAllowed. The more
        // and add screens open with request code 10, which onActivityResult checks.
        switch (view.getId()) {
            case R.id.course_study_center_search_group: //搜索
                if (ClickUtils.isClickAllowed() && activity != null) {
                    startActivity(CourseListActivity.createIntent(activity, "0", getString(R.string.all_types)));
                }

                break;
            case R.id.course_study_center_more_micro:
                if (ClickUtils.isClickAllowed() && activity != null) {
                    // The micro button passes false and the courses button passes true, each with
                    // the current selectedTypeId, which is -1 before any category has loaded.
                    startActivityForResult(CoureListMoreActivity.newIntent(activity, false, selectedTypeId), 10);
                }
                break;
            case R.id.course_study_center_more_courses:
                if (ClickUtils.isClickAllowed() && activity != null) {
                    startActivityForResult(CoureListMoreActivity.newIntent(activity, true, selectedTypeId), 10);
                }
                break;
            case R.id.course_study_center_add:
                if (ClickUtils.isClickAllowed() && activity != null) {
                    Intent intent = new Intent(activity, EditCourseTypeActivity.class);
                    startActivityForResult(intent, 10);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 11 for request 10 is handled. Directories reload only when the returned
        // ids extra differs from tabNames, and TextUtils.equals treats two nulls as equal. The
        // brace-less if covers only loadDirectories, so the log line always runs.
        if (requestCode == 10 && resultCode == 11) {
            if (data != null) {
                String newIds = data.getStringExtra("ids");
                if(!TextUtils.equals(newIds,tabNames))
                studyCenterPresenter.loadDirectories();
                Logger.log("commitEditResult onActivityResult==" + newIds);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the banner and detaches whichever presenters were created; bannerJumpPresenter
        // exists only after a banner tap needed a detail lookup.
        super.onDestroy();
        if (null != studyCenterPresenter) {
            studyCenterPresenter.detachView();
        }
        if (mCourseStudyCenterBanner != null) {
            mCourseStudyCenterBanner.destroy();
        }
        if (bannerJumpPresenter != null) {
            bannerJumpPresenter.detachView();
        }
    }

    private void updateBannerPlayback() {
        // The null checks cover calls that arrive before the banner view is bound, such as
        // setUserVisibleHint before initView.
        if (visibleToUser) {
            if (mCourseStudyCenterBanner != null) mCourseStudyCenterBanner.start();
        } else {
            if (mCourseStudyCenterBanner != null) mCourseStudyCenterBanner.stop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mCourseStudyCenterBanner != null) {
            mCourseStudyCenterBanner.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the banner on every resume regardless of visibleToUser, then runs any pending
        // reload.
        if (mCourseStudyCenterBanner != null) {
            mCourseStudyCenterBanner.start();
        }
        if (needReload) {
            refreshCourses();
        }
        Logger.log("StudyCenterFramentsetUserVisibleHint   onResume  isVisibleToUser===" + visibleToUser);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mCourseStudyCenterBanner != null) {
            mCourseStudyCenterBanner.stop();
        }

    }


    private void openCourseDetail(SelectPagerCenterListBean.DataBean.RecordsBean item) {
        // Null items are ignored; a non-numeric id is caught and logged, so nothing opens.
        if (item != null) {
            String idStr = item.getId();
            try {
                int courseid = Integer.parseInt(idStr);
                if (TextUtils.equals("1", item.getAddStatus())) {
                    startActivity(CourseDetailActivity.newIntent(activity, item.getName(), 1, item.getType(), courseid));
                } else {
                    startActivity(CourseDetailActivity.newIntent(activity, item.getName(), false, item.getType(), courseid));
                }
            } catch (Exception e) {
                Logger.log(e.getMessage());
            }
        }
    }

    private void refreshCourses() {
        if (studyCenterPresenter != null) {
            // The flag is cleared first so onResume and setUserVisibleHint do not repeat the
            // request. Without a presenter the flag stays set and the reload waits for a later
            // call.
            needReload = false;
            Logger.log("20110501 收到了 freshCoureList");
            // Two requests that differ only in the second flag, matching the false/true split the
            // micro and online more buttons use; the type may still be -1.
            studyCenterPresenter.loadCourseList(true, false, selectedTypeId);
            studyCenterPresenter.loadCourseList(true, true, selectedTypeId);
        }
    }

    private void loadCoursesForType(int typeId) {
        if (studyCenterPresenter != null) {
            // Records the type before requesting, so later refreshes and more-screen launches use
            // the same category.
            selectedTypeId = typeId;
            studyCenterPresenter.loadCourseList(true, false, typeId);
            studyCenterPresenter.loadCourseList(true, true, typeId);
        }
    }

}
