/*
 * Runs the study centre screen: a ViewPager with up to two tab pages (course and MOOC), each added
 * only if CommonUtils.isInConfigList allows it, and a top bar whose type button opens a catalog
 * popup. initData wires the presenters and builds the tabs, and each part runs once per instance.
 * A type click loads catalog directories through CatalogPresenter unless they are already cached.
 * onDirectoryEvent fills that cache and shows the popup, and picking an entry starts
 * CourseListActivity. Selecting a tab restyles it and records a resource view through
 * MainPresenter, and onDestroy detaches both presenters.
 */
package com.galrenex.system.training.ui.main.studyCenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.cysator.riverchief.framework.base.BaseFragment;
import com.cysator.riverchief.framework.base.BaseView;
import com.cysator.riverchief.framework.bean.BannerListBean;
import com.cysator.riverchief.framework.bean.CourseDirectoryBean;
import com.cysator.riverchief.framework.bean.SelectDirectoryListBean;
import com.cysator.riverchief.framework.bean.SelectPagerCenterListBean;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.system.StatusBarPadding;
import com.google.android.material.tabs.TabLayout;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;
import com.galrenex.system.training.adapter.TabFragmentAdapter;
import com.galrenex.system.training.common.CommonUtils;
import com.galrenex.system.training.common.TrackEventIds;
import com.galrenex.system.training.common.popup.CatalogPopup;
import com.galrenex.system.training.ui.course.courseList.CourseListActivity;
import com.galrenex.system.training.ui.main.MainActivity;
import com.galrenex.system.training.ui.main.MainPresenter;
import com.galrenex.system.training.ui.main.studyCenter.son.StudyCencerCourseFragment;
import com.galrenex.system.training.ui.main.studyCenter.son.StudyCencerMoocFragment;
import com.galrenex.training.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习中心
 */
public class StudyCenterFrament extends BaseFragment implements StudyCenterView, BaseView {


    /**
     * Set from getActivity() in the first initData; the null checks on it elsewhere skip work
     * until then.
     */
    private MainActivity mainActivity;

    @BindView(R.id.study_center_main_top_guider)
    TextView mStudyCenterMainTopGuider;

    @BindView(R.id.study_center_main_tablayout)
    TabLayout mStudyCenterMainTablayout;

    @BindView(R.id.study_center_main_top_search)
    ImageView mStudyCenterMainTopSearch;

    @BindView(R.id.study_center_main_top_type)
    ImageView mStudyCenterMainTopType;

    @BindView(R.id.study_center_main_top_group2)
    LinearLayout mStudyCenterMainTopGroup2;

    @BindView(R.id.study_center_main_top_delect)
    ImageView mStudyCenterMainTopDelect;

    @BindView(R.id.study_center_main_top_parent)
    LinearLayout mStudyCenterMainTopParent;

    @BindView(R.id.study_center_main_viewpager)
    ViewPager mStudyCenterMainViewpager;

    /**
     * Tab pages in tab order, so a TabLayout position indexes this list directly; a non-empty list
     * means the tabs are already built.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * True when the MOOC page is the only tab, so position 0 is not the course list.
     */
    private boolean moocOnly = false;

    private CatalogPresenter catalogPresenter;
    private MainPresenter coursePresenter;

    private CatalogPopup catalogPopup;
    /**
     * Cached catalog directories; while non-empty, type clicks show the popup without a new
     * request.
     */
    private final List<CourseDirectoryBean.DataBean> catalogDirectories = new ArrayList<>();

    public StudyCenterFrament() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_study_center;
    }

    /**
     * Passes true for the course-list flag only when the course tab exists and is current; with
     * both tabs on page 1, or MOOC only on page 0, it passes false.
     */
    private void startCourseList(String name, String id) {
        int tabPosition = mStudyCenterMainViewpager.getCurrentItem();
        boolean isCourseList = !moocOnly && tabPosition == 0;
        getActivity().startActivity(CourseListActivity.createIntentWithType(mainActivity, id, name, isCourseList));
    }

    private void resetTopBar() {
        toggleTopBar(false);
    }

    /**
     * A selected tab gets a dark bold TextView carrying its own text as a custom view; an
     * unselected tab drops the custom view and returns to the default look. Errors are logged, not
     * thrown.
     */
    private void setTabStyle(TabLayout.Tab tab, boolean isSelect) {
        if (mainActivity != null) {
            try {
                if (isSelect) {
                    TextView textView = new TextView(mainActivity);
                    textView.setTextColor(ContextCompat.getColor(mainActivity, R.color.dark));
                    textView.setTextAppearance(mainActivity, R.style.TabLayoutTextStyleBold22Bold);

                    CharSequence charSequence = tab.getText();
                    textView.setText(charSequence);
                    tab.setCustomView(textView);
                } else {
                    tab.setCustomView(null);
                }
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
    }

    /**
     * Catalog mode hides group2 and shows the delete icon; normal mode does the reverse.
     */
    private void toggleTopBar(boolean isShowCatalog) {

        if (isShowCatalog) {
            mStudyCenterMainTopGroup2.setVisibility(View.GONE);
            mStudyCenterMainTopDelect.setVisibility(View.VISIBLE);
        } else {
            mStudyCenterMainTopGroup2.setVisibility(View.VISIBLE);
            mStudyCenterMainTopDelect.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the popup on first use: choosing an entry starts the course list, and dismissing it
     * restores the top bar. Later calls toggle between dismissing it and dropping it below the top
     * bar.
     */
    private void showCatalogPopup() {

        if (catalogPopup == null) {
            catalogPopup = new CatalogPopup(mainActivity, catalogDirectories);
            catalogPopup.setOnSelectListener((name, id) -> {
                startCourseList(name, id);
            });
            catalogPopup.setOndismissListener(() -> {
                resetTopBar();
            });
        }


        if (catalogPopup.isShowing()) {
            catalogPopup.dismiss();
        } else {
            catalogPopup.showAsDropDown(mStudyCenterMainTopParent, 0, 0);
            // The bar stays in catalog mode while the popup is open; the dismiss listener switches
            // it back.
            toggleTopBar(true);
        }

    }

    private void loadCatalog() {

        if (mainActivity != null) {
            // Cached directories skip the request; otherwise a progress dialog stays up until
            // onDirectoryEvent or onMessage dismisses it.
            if (catalogDirectories.size() > 0) {
                showCatalogPopup();
            } else {
                MProgressDialog.showProgress(mainActivity);
                catalogPresenter.loadCatalogDirectories();
            }
        }
    }

    private void onTypeClick(View view) {

        // Rapid repeat taps, as judged by ClickUtils, are dropped so that one burst cannot start
        // several loads.
        if (!ClickUtils.isClickable()) {
            return;
        }

        loadCatalog();
    }

    @Override
    protected void initData() {

        super.initData();

        // One-time setup; later initData calls on the same instance skip it because mainActivity
        // stays set.
        if (mainActivity == null) {
            mainActivity = (MainActivity) getActivity();
            StatusBarPadding.apply(mStudyCenterMainTopGuider, mainActivity);

            catalogPresenter = new CatalogPresenter(apiClient, appUtils);
            catalogPresenter.attachView(this);

            coursePresenter = new MainPresenter(apiClient, appUtils);
            coursePresenter.attachView(this);

            mStudyCenterMainTopType.setOnClickListener(view -> {
                onTypeClick(view);
            });

        }

        // Builds the tabs only once, so a repeated initData cannot add duplicate pages.
        if (fragments.size() == 0) {
            String[] tabTitles;
            List<String> titles = new ArrayList<>();

            if (CommonUtils.isInConfigList(TrackEventIds.courseCourse)) {
                titles.add(getString(R.string.course));
                fragments.add(new StudyCencerCourseFragment());
            }

            if (CommonUtils.isInConfigList(TrackEventIds.courseMoocCourse)) {
                titles.add(getString(R.string.mooc));
                fragments.add(new StudyCencerMoocFragment());
                // A size of 1 after adding MOOC means the course tab was not added.
                if (titles.size() == 1) {
                    moocOnly = true;
                }
            }

            tabTitles = titles.toArray(new String[0]);

            TabFragmentAdapter adapter = new TabFragmentAdapter(getActivity(), getChildFragmentManager(), fragments, tabTitles);
            mStudyCenterMainViewpager.setAdapter(adapter);
            mStudyCenterMainTablayout.setupWithViewPager(mStudyCenterMainViewpager);
            mStudyCenterMainViewpager.setCurrentItem(0);

            // The first tab is styled by hand because the listener below is added only after the
            // initial selection.
            TabLayout.Tab tab = mStudyCenterMainTablayout.getTabAt(0);
            if (tab != null) {
                setTabStyle(tab, true);
            }

            mStudyCenterMainTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    setTabStyle(tab, true);
                    // The position indexes fragments, which was filled in the same order as the
                    // titles. Selecting the course page records courseCourse, and the MOOC page
                    // records courseMoocCourse.
                    if (fragments.get(tab.getPosition()) instanceof StudyCencerCourseFragment) {
                        coursePresenter.recordResourceView(TrackEventIds.courseCourse);
                    } else if (fragments.get(tab.getPosition()) instanceof StudyCencerMoocFragment) {
                        coursePresenter.recordResourceView(TrackEventIds.courseMoocCourse);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    setTabStyle(tab, false);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Presenters exist only after initData has run, so each is detached only if it was
        // created.
        if (catalogPresenter != null) {
            catalogPresenter.detachView();
        }
        if (coursePresenter != null) {
            coursePresenter.detachView();
        }
    }

    /**
     * No-op: this screen does not use this view callback.
     */
    @Override
    public void onUpdateTypes(List<BusEvent.UpdateType> updateTypes) {

    }

    @Override
    public void onSaveTypes(List<BusEvent.SaveType> saveTypes) {

    }

    public void onRefreshDone() {

    }

    @Override
    public void showMicroLessons(boolean refresh, List<SelectPagerCenterListBean.DataBean.RecordsBean> microLessons) {

    }

    @Override
    public void onLoadFailed(String errorResponse) {

    }

    public void onEmptyData() {

    }

    @Override
    public void showBanners(List<BannerListBean.DataBean> banners) {

    }

    @Override
    public void showDirectories(List<SelectDirectoryListBean.DataBean> directories) {

    }

    @Override
    public void showOnlineCourses(boolean refresh, List<SelectPagerCenterListBean.DataBean.RecordsBean> onlineCourses) {

    }

    public void onFailure(String errorResponse) {

    }

    @Override
    public void onMessage(String message) {

        // A non-null catalogPresenter means initData has run; any progress dialog from loadCatalog
        // is dismissed before the message is shown.
        if (catalogPresenter != null) {
            MProgressDialog.dismissProgress();
            MToast.makeTextShort(mainActivity, message);
        }
    }

    @Override
    public void onDirectoryEvent(List<CourseDirectoryBean.DataBean> directories) {

        // Replaces the cache with the new list. An empty result shows a toast and leaves the popup
        // closed, so the next click requests again.
        if (catalogPresenter != null && mainActivity != null) {

            MProgressDialog.dismissProgress();

            catalogDirectories.clear();
            catalogDirectories.addAll(directories);

            if (catalogDirectories.size() > 0) {
                showCatalogPopup();
            } else {
                MToast.makeTextShort(mainActivity, getString(R.string.course_catalog_empt));
            }
        }
    }

    public void onError(String errorResponse) {

    }

    @Override
    public void onBannerFailed(String errorResponse) {

    }
}
