/*
 * Hosts a two-tab screen in which a course fragment and a period fragment sit in a ViewPager kept
 * in step with a TabLayout. The search box and the directory passed in the intent filter both
 * fragments. initView reads the intent first, since isCourse, directoryId and directoryName feed
 * the title, the hint and the fragments built in initPager. A search, or a box emptied after a
 * search, sends the keyword to both fragments through setKeyWord. Either of two event codes makes
 * onResume send it again. The activity holds no list data itself; it only passes the keyword and
 * directory on.
 */
package com.galrenex.system.training.ui.course.courseList;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.cysator.riverchief.framework.base.BaseActivity;
import com.cysator.riverchief.framework.bean.CourseDirectoryBean;
import com.cysator.riverchief.framework.bean.SelectDirectoryListBean;
import com.cysator.riverchief.framework.bean.SelectPagerCenterListBean;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.data.EventCenter;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.edit.ClearEditText;
import com.cysator.riverchief.framework.util.system.AppUtils;
import com.cysator.riverchief.framework.util.system.StatusBarPadding;
import com.google.android.material.tabs.TabLayout;
import com.galrenex.system.training.adapter.TabFragmentAdapter;
import com.galrenex.system.training.ui.search.searchresult.course.SearchCourseFragment;
import com.galrenex.system.training.ui.search.searchresult.period.SearchPeriodFragment;
import com.galrenex.training.R;

import java.util.ArrayList;
import java.util.List;

/**
 * description ：课程页面
 */
public class CourseListActivity extends BaseActivity {

    @BindView(R.id.native_title_bar_guider)
    TextView mNativeTitleBarGuider;
    @BindView(R.id.native_title_bar_back)
    ImageView mNativeTitleBarBack;
    @BindView(R.id.native_title_bar_text)
    TextView mNativeTitleBarText;
    @BindView(R.id.native_title_rigth_img)
    ImageView mNativeTitleRigthImg;
    @BindView(R.id.course_list_top_search)
    ClearEditText mCourseListTopSearch;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.course_list_search_group)
    LinearLayout mCourseListSearchGroup;
    @BindView(R.id.search_result_viewpager)
    ViewPager viewPager;

    private TabFragmentAdapter pagerAdapter;
    private SearchCourseFragment courseFragment;
    private SearchPeriodFragment periodFragment;
    /**
     * This is the last keyword sent to the fragments. performSearch compares against it to skip
     * unchanged searches.
     */
    private String keyword = "";
    /**
     * Stays true unless the intent says otherwise. It picks the title and the hint, and is passed,
     * along with its negation, into both fragment constructors.
     */
    private boolean isCourse = true;
    /**
     * Index 0 is the course fragment and index 1 the period fragment, matching the tab order and
     * tab titles in initPager.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Set by onEventReceived and consumed by onResume.
     */
    private boolean needRefresh = false;          // 判断是否需要刷新数据
    /**
     * The directory chosen before the list opened, 0 for every directory, and its name.
     */
    private int directoryId = 0;
    private String directoryName;

    private void addTab(String name) {
        // Tabs are added in the same order as the pages, so tab position and page index match.
        TabLayout.Tab tab = tablayout.newTab();
        tab.setCustomView(createTabView(name));
        tablayout.addTab(tab);
    }

    /**
     * 获取对应的 intent
     *
     * @param activity activity
     * @return Intent
     */
    public static Intent createIntent(Activity activity, String directoryId, String directoryName) {
        // The directory id travels as a string and is parsed in readIntentExtras. This factory
        // always sets isCourse to true, while createIntentWithType lets the caller choose.
        Intent intent = new Intent(activity, CourseListActivity.class);
        intent.putExtra("directoryId", directoryId);
        intent.putExtra("directoryName", directoryName);
        intent.putExtra("isCourse", true);
        return intent;
    }

    public static Intent createIntentWithType(Activity activity, String directoryId, String directoryName, boolean isCourse) {
        Intent intent = new Intent(activity, CourseListActivity.class);
        intent.putExtra("directoryId", directoryId);
        intent.putExtra("directoryName", directoryName);
        intent.putExtra("isCourse", isCourse);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_list;
    }

    @Override
    protected void initView() {
        // readIntentExtras must run first, because it sets isCourse and the directory that the
        // title, the hint and the fragments read.
        readIntentExtras();
        initTitleBar();
        initSearchBox();
        initPager();
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void onEventReceived(EventCenter eventCenter) {
        super.onEventReceived(eventCenter);
        int eventCode = eventCenter.getEventCode();
        // Either code only sets needRefresh, and onResume does the work, so events arriving while
        // another screen is on top take effect when this one comes back.
        switch (eventCode) {
            case 120401:
            case 20110501:
                needRefresh = true;
                break;
        }
    }

    private void performSearch() {
        // Trims the box and hides the keyboard. Only a changed keyword is sent, and it goes to
        // both fragments so either tab filters by the same text. Searching "math" twice sends it
        // once.
        String keystr = mCourseListTopSearch.getText().toString().trim();
        AppUtils.hideKeyboard(this);
        if (!TextUtils.equals(keyword, keystr)) {
            keyword = keystr;
            if (courseFragment != null) {
                courseFragment.setKeyWord(keyword);
            }
            if (periodFragment != null) {
                periodFragment.setKeyWord(keyword);
            }
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // A null intent leaves every default. A missing directoryId keeps 0, and "12" gives 12. A
        // non-numeric id such as "abc" makes parseInt throw, which is logged and also leaves 0.
        if (intent != null) {
            isCourse = intent.getBooleanExtra("isCourse", true);
            String tabIdStr = intent.getStringExtra("directoryId");
            if (tabIdStr != null) {
                try {
                    directoryId = Integer.parseInt(tabIdStr);
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }
            }
            directoryName = intent.getStringExtra("directoryName");
        }
    }

    private View createTabView(String name) {
        // Returns null when mContext is not set; otherwise it inflates the tab layout and sets its
        // label.
        if (mContext != null) {
            View view = View.inflate(mContext, R.layout.tab_course_type, null);
            TextView typeName = view.findViewById(R.id.tab_course_type_tv);
            typeName.setText(name);
            return view;
        }
        return null;
    }

    private void initSearchBox() {
        // The hint follows isCourse, so readIntentExtras must have run before this.
        String indicatorStr = getString(isCourse ? R.string.seach_courses : R.string.search_mooc);
        mCourseListTopSearch.setHint(indicatorStr);
        mCourseListTopSearch.setOnEditorActionListener((v, actionId, event) -> handleEditorAction(v, actionId, event));
        mCourseListTopSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String tempStr = s.toString();
                // Emptying the box after a search clears keyword and sends the empty string to
                // both fragments at once. An empty box while keyword is already empty changes
                // nothing.
                if (tempStr.length() == 0 && !TextUtils.isEmpty(keyword)) {
                    keyword = "";
                    if (courseFragment != null) {
                        courseFragment.setKeyWord(keyword);
                    }
                    if (periodFragment != null) {
                        periodFragment.setKeyWord(keyword);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initPager() {
        addTab(getString(R.string.course));
        addTab(getString(R.string.period_tag));
        // Both fragments start with an empty keyword. The course fragment then receives the
        // directory id and name, and the period fragment only the id.
        courseFragment = new SearchCourseFragment(apiClient, appUtils, 0, "", false, !isCourse,isCourse,false);
        periodFragment = new SearchPeriodFragment(apiClient, appUtils, 1, "", false, !isCourse,isCourse,false);
        courseFragment.setDirectory(directoryId, directoryName);
        periodFragment.setDirectoryId(directoryId);
        fragments.add(courseFragment);
        fragments.add(periodFragment);
        String[] tabString = new String[]{getString(R.string.course), getString(R.string.period_tag)};
        pagerAdapter = new TabFragmentAdapter(CourseListActivity.this, getSupportFragmentManager(), fragments, tabString);
        viewPager.setAdapter(pagerAdapter);

        // The offscreen limit equals the page count, 2, so the pager keeps both fragments alive
        // while the user swipes between tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        // This listener and the tab listener below mirror each other: a swipe selects the matching
        // tab, and a tab tap moves the pager to the same index.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                TabLayout.Tab tab = tablayout.getTabAt(position);
                if (tab != null) {
                    tab.select();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Opens on the course page at index 0.
        viewPager.setCurrentItem(0);
    }

    private void initTitleBar() {
        StatusBarPadding.apply(mNativeTitleBarGuider, this);
        // Like the search hint, the title follows isCourse.
        mNativeTitleBarText.setText(getString(isCourse ? R.string.course_list : R.string.mooc_list));
        mNativeTitleBarBack.setVisibility(View.VISIBLE);
        mCourseListSearchGroup.setVisibility(View.VISIBLE);

    }

    private boolean handleEditorAction(TextView v, int actionId, KeyEvent
            event) {
        // Consumes only the keyboard's search action; returning false for others leaves them to
        // the text field.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            performSearch();
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resends the current, unchanged keyword to both fragments once per flagged event. The
        // flag is cleared first, so later resumes do nothing.
        if (needRefresh) {
            needRefresh = false;
            if (courseFragment != null) {
                courseFragment.setKeyWord(keyword);
            }
            if (periodFragment != null) {
                periodFragment.setKeyWord(keyword);
            }
        }
    }

    @OnClick({R.id.native_title_bar_back})
    public void onViewClicked(View view) {
        // Only the back arrow is bound here; it closes the screen.
        switch (view.getId()) {
            case R.id.native_title_bar_back:
                finish();
                break;
        }
    }

    public void onRequestFinish() {

    }

    public void onDirectoryList(List<SelectDirectoryListBean.DataBean> dataBeans) {

    }

    public void onMessage(String mssage) {

    }

    public void onUpdateTypeList(List<BusEvent.UpdateType> saveType) {

    }

    public void onRefreshComplete() {

    }

    public void onSaveTypeList(List<BusEvent.SaveType> saveType) {

    }

    public void onIncompleteCourseError(String onlineCoureInComplementError) {

    }

    public void onCourseDirectoryList(List<CourseDirectoryBean.DataBean> dataBeans) {

    }

    public void onCourseListError(String srtingError) {

    }

    public void onCourseListSuccess(boolean isRefresh, List<SelectPagerCenterListBean.DataBean.RecordsBean> recordsBeans) {

    }
}
