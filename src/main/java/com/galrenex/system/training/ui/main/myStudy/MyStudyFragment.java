/*
 * Hosts the study screen: a title bar, a credits banner and a ViewPager of section tabs. lazyLoad
 * builds everything once. It creates the credits presenter and the presenter that records view
 * events, shows the banner only when its config entry is enabled, and adds one tab for each
 * enabled section in a fixed order. onResume and one event-bus code ask the credits presenter to
 * reload, and showCredits writes the totals it returns. Selecting a tab restyles its text and
 * records an event chosen by the fragment's type. onDestroy detaches both presenters.
 */
package com.galrenex.system.training.ui.main.myStudy;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.cysator.riverchief.framework.base.BaseFragment;
import com.cysator.riverchief.framework.base.BaseView;
import com.cysator.riverchief.framework.bean.CreditsToadayBean;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.data.EventCenter;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.system.AppUtils;
import com.cysator.riverchief.framework.util.system.StatusBarPadding;
import com.google.android.material.tabs.TabLayout;
import com.galrenex.system.training.adapter.TabFragmentAdapter;
import com.galrenex.system.training.common.CommonUtils;
import com.galrenex.system.training.common.TrackEventIds;
import com.galrenex.system.training.ui.credits.CreditsRecordListActivity;
import com.galrenex.system.training.ui.main.MainActivity;
import com.galrenex.system.training.ui.main.MainPresenter;
import com.galrenex.system.training.ui.main.myStudy.departshare.DepartShareFragment;
import com.galrenex.system.training.ui.main.myStudy.map.StudyMapActivity;
import com.galrenex.system.training.ui.main.myStudy.myActivity.MyActivityFragment;
import com.galrenex.system.training.ui.main.myStudy.myCourse.MyCourseFragment;
import com.galrenex.system.training.ui.main.myStudy.myExam.MyExamFragment;
import com.galrenex.system.training.ui.mycalender.MyCalenderActivity;
import com.galrenex.training.R;

import java.util.ArrayList;
import java.util.List;

public class MyStudyFragment extends BaseFragment implements MyStudyView, BaseView {

    @BindView(R.id.mystuday_title_bar_guider)
    TextView mNativeTitleBarGuider;
    @BindView(R.id.mystudy_tilte)
    TextView mNativeTitleBarText;
    @BindView(R.id.mystudy_mycalender)
    ImageView mNativeTitleRigthImg;

    @BindView(R.id.mystudy_tablayout)
    TabLayout mMystudyTablayout;
    @BindView(R.id.mystudy_viewpager)
    ViewPager mMystudyViewpager;
    @BindView(R.id.ll_credits)
    View      mLLCreditsLayout;
    @BindView(R.id.layout_credits)
    View mMystudyCreditsLayout;
    @BindView(R.id.mystudy_total_credits)
    TextView  mMystudyTotalCredits;
    @BindView(R.id.mystudy_today_credits)
    TextView  mMystudyTodayCredits;
    @BindView(R.id.tv_study_map)
    TextView  mMyStudyMap;
    /**
     * Set in lazyLoad from getActivity. setTabTextStyle does nothing while this is null.
     */
    private MainActivity mainActivity;
    /**
     * Child fragments in tab order, so an index here matches a TabLayout position. An empty list
     * means lazyLoad has not built the tabs yet.
     */
    private List<Fragment> fragmentList       = new ArrayList<>();
    /**
     * Created in lazyLoad only when the activity is non-null. While it is null, credit loading and
     * showCredits are skipped.
     */
    private MyStudyCreditsPresenter creditsPresenter;
    /**
     * Created together with creditsPresenter in lazyLoad. It is used to record view events for the
     * banner and the tabs.
     */
    private MainPresenter           studyPresenter; // 记录

    public MyStudyFragment() {
        super();
    }

    /**
     * This reaches into TabLayout's own view tree. Child 0 is the tab strip, and child 1 of each
     * tab view is its text. If that structure differs, the cast or lookup throws, the error is
     * logged, and the tab keeps its current style. Nothing happens until lazyLoad has set
     * mainActivity.
     */
    private void setTabTextStyle(TabLayout.Tab tab, boolean isSelected) {
        if (mainActivity == null) return;
        try {
            LinearLayout tabsContainer = (LinearLayout) mMystudyTablayout.getChildAt(0);
            LinearLayout child = (LinearLayout) tabsContainer.getChildAt(tab.getPosition());
            TextView textView = (TextView) child.getChildAt(1);
            textView.setTextAppearance(mainActivity, isSelected ? R.style.TabLayoutTextStyleBold : R.style.TabLayoutTextStyle);
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    /**
     * 打开单个学分记录
     */
    private void openCreditsRecords() {
        // If ClickUtils refuses the click, neither the tracking event nor the activity launch
        // happens.
        if (!ClickUtils.isAllowClick()) {
            return;
        }
        //埋点  学习页我的学分banner点击
        studyPresenter.recordResourceView( TrackEventIds.learningCertificateBanner);

        openActivity(CreditsRecordListActivity.class);
    }

    /**
     * Target of the banner click lambda set in lazyLoad.
     */
    private void  onCreditsLayoutClicked(View v){
        openCreditsRecords();
    }


    @Override
    public void showMessage(String message) {
        // Messages from the presenter are only written to the log. The user never sees them.
        Logger.log(message);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // 去除重复添加
        if (fragmentList != null && fragmentList.size() == 0) {
            // The cast throws ClassCastException if the host is a different activity. A null
            // activity leaves both presenters unset, but the views are still built.
            mainActivity = (MainActivity) getActivity();
            if (mainActivity != null) {
                creditsPresenter =
                        new MyStudyCreditsPresenter(apiClient, appUtils);
                creditsPresenter.attachView(this);
                studyPresenter =
                        new MainPresenter(apiClient,
                                          appUtils);
                studyPresenter.attachView(this);
            }
            StatusBarPadding.apply(mNativeTitleBarGuider, mainActivity);
            // The banner, its container and the study-map link keep their layout visibility unless
            // this config entry is enabled. No branch hides them.
            if(CommonUtils.isInConfigList(TrackEventIds.learningCertificateBanner)){
                mLLCreditsLayout.setVisibility(View.VISIBLE);
                mMystudyCreditsLayout.setVisibility(View.VISIBLE);
                mMyStudyMap.setVisibility(View.VISIBLE);
            }

            mNativeTitleBarText.setText(R.string.mystudy);
            //学分
            mMystudyCreditsLayout.setOnClickListener(v->{
               onCreditsLayoutClicked(v);
            });

            // titles and fragmentList grow together, so index i of both is the same tab. position
            // counts only enabled sections. For example, with only course and exam enabled,
            // MyCourseFragment gets 0 and MyExamFragment gets 1.
            List<String> titles = new ArrayList<>();
            int position = 0;
            //1-我的培训
            if (CommonUtils.isInConfigList(TrackEventIds.learningActivity)) {
                titles.add(getString(R.string.my_training));
                MyActivityFragment activityFragment = new MyActivityFragment(position++);
                fragmentList.add(activityFragment);
            }

            //2-部门共享
            if (CommonUtils.isInConfigList(TrackEventIds.learningDeptShare)) {
                titles.add(getString(R.string.department_sharing_line));
                DepartShareFragment departShareFragment = new DepartShareFragment(position++);
                fragmentList.add(departShareFragment);
            }
            //3-素材/课程
            if (CommonUtils.isInConfigList(TrackEventIds.learningCourse)) {
                titles.add(getString(R.string.my_course));
                MyCourseFragment courseFragment = new MyCourseFragment(position++);
                fragmentList.add(courseFragment);
            }  //4-我的考试
            if (CommonUtils.isInConfigList(TrackEventIds.learningExam)) {
                titles.add(getString(R.string.my_exam));
                MyExamFragment examFragment = new MyExamFragment(position++);
                fragmentList.add(examFragment);
            }
            String[] tabTitls = titles.toArray(new String[titles.size()]);
            TabFragmentAdapter adapter =
                    new TabFragmentAdapter(   getActivity(),getChildFragmentManager(), fragmentList, tabTitls);
            // setupWithViewPager builds the tabs from the adapter's titles, so the adapter must be
            // set first.
            mMystudyViewpager.setAdapter(adapter);
            mMystudyTablayout.setupWithViewPager(mMystudyViewpager);
            mMystudyViewpager.setCurrentItem(0);
            // Tab 0 is made bold by hand because the listener is added afterwards and does not see
            // the initial selection. getTabAt returns null when no section is enabled.
            TabLayout.Tab selectTab = mMystudyTablayout.getTabAt(0);
            if (selectTab != null) {
                setTabTextStyle(selectTab, true);
            }

            mMystudyTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The tracking id is chosen by the fragment's class rather than by index,
                    // because indices shift with the config.
                    setTabTextStyle(tab, true);
//                    埋点 
                    if(fragmentList.get(tab.getPosition()) instanceof MyActivityFragment){
                        //   1-我的培训
                        studyPresenter.recordResourceView(TrackEventIds.learningActivity);
                    }else if(fragmentList.get(tab.getPosition()) instanceof DepartShareFragment){

                        //   2-部门共享
                        studyPresenter.recordResourceView(TrackEventIds.learningDeptShare);
                    }else if(fragmentList.get(tab.getPosition()) instanceof MyCourseFragment){
                        //   3-素材/课程
                        studyPresenter.recordResourceView(TrackEventIds.learningCourse);
                    }else if(fragmentList.get(tab.getPosition()) instanceof MyExamFragment){
                        //   4-素材/考试
                        studyPresenter.recordResourceView(TrackEventIds.learningExam);
                    }

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    // Returns the tab that lost selection to the regular text style.
                    setTabTextStyle(tab, false);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

        }
    }



    @Override
    public void showCredits(CreditsToadayBean.DataBean dataBean) {
        // Skipped if lazyLoad never created the presenter or the response carried no data.
        if (creditsPresenter == null || dataBean == null){
            return;
        }
        mMystudyTotalCredits.setText(AppUtils.formatNumber(dataBean.getTotalScore()));
        // A "+" is added only when today's score is above zero. A score of 3 shows "+" followed by
        // the formatted 3, while 0 shows just the formatted number.
        mMystudyTodayCredits.setText((dataBean.getTodayScore().doubleValue()>0.0?"+":"")+AppUtils.formatNumber(dataBean.getTodayScore()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each presenter exists only if lazyLoad ran with an activity, so each is checked.
        // Detaching the credits presenter also releases its pending request.
        if (creditsPresenter != null) {
            creditsPresenter.detachView();
        }
        if (studyPresenter != null) {
            studyPresenter.detachView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Credits are reloaded on every resume once the presenter exists, so figures changed on
        // other screens are picked up on return.
        if (creditsPresenter != null) {
            creditsPresenter.loadTodayCredits();
        }

        Logger.log("hhhheeehe  onResume");
    }

    @OnClick({R.id.mystudy_mycalender,R.id.tv_study_map})
    public void onViewClicked(View view) {
        // Both ids come from the binding class. Each branch applies the ClickUtils check on its
        // own before opening its activity.
        if(view.getId()==R.id.mystudy_mycalender){
            if (!ClickUtils.isAllowClick()) {
                return;
            }
            openActivity(MyCalenderActivity.class);
        }else if(view.getId()==R.id.tv_study_map){
            if (!ClickUtils.isAllowClick()) {
                return;
            }
            openActivity(StudyMapActivity.class);
        }

    }

//    ----------------------- 事件区 -----------------------
    @Override
    protected boolean useEventBus() {
        // Opts in to bus delivery, which is what makes onEventReceived get called.
        return true;
    }

    @Override
    protected void onEventReceived(EventCenter event) {
        super.onEventReceived(event);
        if (creditsPresenter != null){
            // Only this one event code starts a reload. All other events are left to the base
            // class.
            if (event.getEventCode() == 20110903) {
                creditsPresenter.loadTodayCredits();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mystudy;
    }

    /**
     * Left empty, so this screen takes no action on update or save types.
     */
    @Override
    public void onUpdateTypes(List<BusEvent.UpdateType> result) {

    }

    @Override
    public void onSaveTypes(List<BusEvent.SaveType> result) {

    }

    /**
     * No-op. This fragment does no work here.
     */
    public void onRefresh() {

    }

    public void onDataLoaded() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //触发用户可见的fragment里面的fragment集合的用户可见函数
        if (fragmentList != null && mMystudyViewpager != null){
            int mCurrentItem = mMystudyViewpager.getCurrentItem();
            for (int i = 0; i < fragmentList.size(); i++){
                Fragment fragment = fragmentList.get(i);
                if (i == mCurrentItem){
                    fragment.setUserVisibleHint(isVisibleToUser);
                } else {
                    fragment.setUserVisibleHint(false);
                }
            }
        }
        Logger.log("hhhheeehe  setUserVisibleHint==="+isVisibleToUser);
    }
}
