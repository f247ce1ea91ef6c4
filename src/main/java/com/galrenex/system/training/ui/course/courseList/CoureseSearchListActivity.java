/*
 * Shows course search results in a pull-to-refresh list and opens a course's detail screen when a
 * row's child view is tapped. initView reads the isCourse extra, attaches a CatalogPresenter and
 * sets up the search box and the list. The autoRefresh at the end of initList makes the refresh
 * listener ask the presenter for results with an empty keyword. Later keyword changes also go
 * through autoRefresh. The presenter answers through onCourseListSuccess or onCourseListError,
 * which fill records and close the refresh or load-more spinner. Events with either of two codes
 * mark the list stale, and onResume reloads it.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysator.riverchief.framework.base.BaseActivity;
import com.cysator.riverchief.framework.bean.BannerListBean;
import com.cysator.riverchief.framework.bean.CourseDirectoryBean;
import com.cysator.riverchief.framework.bean.SelectDirectoryListBean;
import com.cysator.riverchief.framework.bean.SelectPagerCenterListBean;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.data.EventCenter;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.edit.ClearEditText;
import com.cysator.riverchief.framework.util.system.AppUtils;
import com.cysator.riverchief.framework.util.system.StatusBarPadding;
import com.galrenex.system.training.ui.course.CourseDetailActivity;
import com.galrenex.system.training.ui.main.studyCenter.CatalogPresenter;
import com.galrenex.system.training.ui.main.studyCenter.StudyCenterView;
import com.galrenex.system.training.ui.main.studyCenter.adapter.OnlineCoureAdapter;
import com.galrenex.training.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * description ：课程搜索结果页面
 */
public class CoureseSearchListActivity extends BaseActivity implements StudyCenterView {

    @BindView(R.id.search_title_bar_guider)
    TextView mSearchTitleBarGuider;
    @BindView(R.id.search_top_search)
    ClearEditText mSearchTopSearch;
    @BindView(R.id.search_search_group)
    LinearLayout mSearchSearchGroup;
    @BindView(R.id.search_top_cancel)
    TextView mSearchTopCancel;
    @BindView(R.id.search_title_bar_parent)
    LinearLayout mSearchTitleBarParent;
    @BindView(R.id.common_search_list_empt_tv)
    TextView mCommonSearchListEmptTv;
    @BindView(R.id.common_search_list_empt_group)
    LinearLayout mCommonSearchListEmptGroup;
    @BindView(R.id.common_search_list)
    RecyclerView mCommonSearchList;
    @BindView(R.id.common_search_list_smartview)
    SmartRefreshLayout mCommonSearchListSmartview;

    /**
     * Read from the isCourse extra, which defaults to true when the extra is absent. It picks the
     * search hint and is passed to every presenter search call.
     */
    private boolean isCourse; //  是否搜索课程
    private OnlineCoureAdapter adapter;
    /**
     * This is also the adapter's data list from initList. showResults clears or extends it and
     * then notifies the adapter, and updateEmptyState uses its size to choose between the list and
     * the empty view.
     */
    private List<SelectPagerCenterListBean.DataBean.RecordsBean> records = new ArrayList<>();   // 搜索结果列表
    private CatalogPresenter presenter;     // 搜索方法
    /**
     * Starts empty, so the first load from initList searches with no keyword. performSearch
     * compares the box text against it to skip repeated searches.
     */
    private String keyword = "";     //  搜索关键字
    /**
     * Set by onResume before its auto refresh and cleared by updateEmptyState once the result or
     * error arrives, so row taps are ignored while the list reloads.
     */
    private boolean suppressClick = false;        // 是否屏蔽点击
    private boolean needRefresh = false;          // 判断是否需要刷新数据

    /**
     * 获取对应的 intent
     *
     * @param activity activity
     * @return Intent
     */
    public static Intent createIntent(Activity activity, boolean isCourse) {
        Intent intent = new Intent(activity, CoureseSearchListActivity.class);
        intent.putExtra("isCourse", isCourse);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_mystudy_course;
    }

    @Override
    protected void initView() {
        StatusBarPadding.apply(mSearchTitleBarGuider, this);

        Intent intent = getIntent();
        if (intent != null) {
            isCourse = intent.getBooleanExtra("isCourse", true);
        }
        // apiClient and appUtils are inherited from BaseActivity, and attachView lets the
        // presenter call back into this screen. The presenter must exist before initList, whose
        // autoRefresh leads to onRefresh using it.
        presenter = new CatalogPresenter(apiClient, appUtils);
        presenter.attachView(this);
        // initSearchView runs after isCourse is read because the hint depends on it.
        initSearchView();
        initList();
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void onEventReceived(EventCenter eventCenter) {
        super.onEventReceived(eventCenter);
        int eventCode = eventCenter.getEventCode();
        // Either code only flags needRefresh, and the reload waits for onResume, so an event
        // received while another screen is on top is handled when the user returns; other codes
        // are ignored.
        switch (eventCode) {
            case 20110501:
            case 120401:
                needRefresh = true;
                break;
        }
    }

    /**
     * Called from the keyboard's search action. The text is trimmed, so "  java " and "java" count
     * as the same keyword. If it equals the current keyword nothing reloads. Otherwise the adapter
     * gets the new keyword and autoRefresh triggers onRefresh.
     */
    private void performSearch() {
        String keystr = mSearchTopSearch.getText().toString().trim();
        AppUtils.hideKeyboard(this);
        if (!TextUtils.equals(keyword, keystr)) {
            keyword = keystr;
            if (adapter != null) {
                adapter.setKeyword(keyword);
            }
            if (mCommonSearchListSmartview != null) {
                mCommonSearchListSmartview.autoRefresh();
            }
        }
    }

    @Override
    public void onCourseListSuccess(boolean isRefresh, List<SelectPagerCenterListBean.DataBean.RecordsBean> recordsBeans) {
        // isRefresh is forwarded unchanged and ends up as the no-more-data state in showResults.
        showResults(isRefresh, recordsBeans);
    }

    @Override
    public void onCourseListError(String srtingError) {
        showLoadError(srtingError);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Undoes the attachView made in initView.
            presenter.detachView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when an event set needRefresh. The flag is cleared first so one event
        // yields one reload, and suppressClick blocks row taps until updateEmptyState runs after
        // the response.
        if (mCommonSearchListSmartview != null && needRefresh) {
            needRefresh = false;
            suppressClick = true;
            mCommonSearchListSmartview.autoRefresh();
        }
    }

    private void openCourseDetail(SelectPagerCenterListBean.DataBean.RecordsBean item) {

        // A null item does nothing. The row id must parse as an int: "42" gives courseId 42, while
        // a null or non-numeric id makes parseInt throw, so the error is logged and no screen
        // opens.
        if (item != null) {
            String id = item.getId();
            try {
                int courseId = Integer.parseInt(id);
                // Only an addStatus of exactly "1" opens CourseDetailActivity. A null or any other
                // value opens CourseDetailActivity for a course not joined.
                if (TextUtils.equals("1", item.getAddStatus())) {
                    startActivity(CourseDetailActivity.newIntent(CoureseSearchListActivity.this,
                            item.getName(), 1, item.getType(), courseId));
                } else {
                    startActivity(CourseDetailActivity.newIntent(CoureseSearchListActivity.this,
                            item.getName(), false, item.getType(), courseId));
                }
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
    }

    /**
     * Runs after every success and error, so it is also where suppressClick is released. With
     * records empty, for example after a search that matched nothing, the list is hidden and the
     * no-content view shown.
     */
    private void updateEmptyState() {
        suppressClick = false;
        if (records.size() > 0) {
            mCommonSearchList.setVisibility(View.VISIBLE);
            mCommonSearchListEmptGroup.setVisibility(View.GONE);
        } else {
            mCommonSearchList.setVisibility(View.GONE);
            mCommonSearchListEmptGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both ids route here, but only the cancel button has a case; it closes the screen.
     */
    @OnClick({R.id.search_top_cancel, R.id.search_search_group})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search_top_cancel:
                finish();
                break;
        }
    }

    private void initSearchView() {
        mCommonSearchListEmptTv.setText(R.string.no_content_found);
        String indicatorStr = getString(isCourse ? R.string.search_online_course : R.string.search_micro_lessons);
        mSearchTopSearch.setHint(indicatorStr);

        mSearchTopSearch.setOnEditorActionListener((v, actionId, event) -> handleEditorAction(v, actionId, event));
        mSearchTopSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String tempStr = s.toString();
                // Emptying the box after a search resets keyword and reloads the full list at
                // once, without waiting for the search action. An empty box while keyword is
                // already empty, as at start, does nothing. The reset happens only when the
                // refresh layout exists, so keyword never changes without a matching reload.
                if (tempStr.length() == 0 && !TextUtils.isEmpty(keyword)) {
                    if (mCommonSearchListSmartview != null) {
                        keyword = "";
                        if (adapter != null) {
                            adapter.setKeyword(keyword);
                        }
                        mCommonSearchListSmartview.autoRefresh();
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void showLoadError(String message) {
        if (null != presenter) {
            // isRefreshing decides which spinner to close: a failed pull-down ends the refresh,
            // anything else ends a load-more, both marked unsuccessful. Earlier records stay, and
            // updateEmptyState shows them or the empty view.
            if (mCommonSearchListSmartview.isRefreshing()) {
                mCommonSearchListSmartview.finishRefresh(false);
            } else {
                mCommonSearchListSmartview.finishLoadMore(false);
            }
            updateEmptyState();
            Logger.error(message);
        }
    }

    /**
     * data must be non-null, because addAll throws on null. When isRefreshing() is false, the new items are
     * appended after the existing records instead of replacing them.
     */
    private void showResults(boolean isRefresh, List<SelectPagerCenterListBean.DataBean.RecordsBean> data) {
        // Nothing is shown until initView has created both the presenter and the adapter.
        if (null != presenter && null != adapter) {
            if (mCommonSearchListSmartview.isRefreshing()) {
                records.clear();
            }
            records.addAll(data);
            adapter.notifyDataSetChanged();
            // isRefreshing is checked again after the data change. The presenter's isRefresh is
            // passed as the no-more-data flag in both branches: true turns further load-more off,
            // false leaves it on.
            if (mCommonSearchListSmartview.isRefreshing()) {
                mCommonSearchListSmartview.finishRefresh(0, true);
                mCommonSearchListSmartview.setNoMoreData(isRefresh); //复位上拉状态
            } else {
                mCommonSearchListSmartview.finishLoadMore(0, true, isRefresh);
            }
            updateEmptyState();
        }
    }

    private void initList() {
        // Wires row child taps to onItemChildClick, pull-down to onRefresh and pull-up to
        // onLoadMore. The two listeners differ only in the first argument they pass to
        // searchCourseList, and the closing autoRefresh runs the first search.
        adapter = new OnlineCoureAdapter(CoureseSearchListActivity.this);
        adapter.setNewData(records);
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        mCommonSearchList.setLayoutManager(new LinearLayoutManager(this));
        mCommonSearchList.setAdapter(adapter);
        mCommonSearchListSmartview.setOnRefreshListener(refreshLayout -> {
            CoureseSearchListActivity.this.onRefresh(refreshLayout);
        });
        mCommonSearchListSmartview.setOnLoadMoreListener(refreshLayout -> {
            CoureseSearchListActivity.this.onLoadMore(refreshLayout);
        });
        mCommonSearchListSmartview.autoRefresh();
    }

    //回调
    private boolean handleEditorAction(TextView v, int actionId, KeyEvent
            event) {
        // Consumes only the search action; returning false for other actions leaves them to the
        // text field's normal handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            performSearch();
            return true;
        }
        return false;
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        // The item is read from the adapter field, not the lambda parameter of the same name. Taps
        // are dropped while suppressClick is set or when ClickUtils.isNotFastClick returns false.
        if (suppressClick) {
            return;
        }
        if (ClickUtils.isNotFastClick()) {
            SelectPagerCenterListBean.DataBean.RecordsBean data = this.adapter.getItem(position);
            openCourseDetail(data);
        }
    }

    //下拉刷新
    private void onRefresh(RefreshLayout refreshLayout) {
        if (null != presenter) {
            // Passes true with the current keyword; the answer comes back through
            // onCourseListSuccess or onCourseListError.
            presenter.searchCourseList(true, isCourse, keyword);
        }
    }

    //上拉加载
    private void onLoadMore(RefreshLayout refreshLayout) {
        if (null != presenter) {
            // Passes false for a pull-up. The layout is not refreshing then, so showResults keeps
            // the existing rows.
            presenter.searchCourseList(false, isCourse, keyword);
        }
    }

    /**
     * This and the callbacks below have empty bodies; this screen reacts only to
     * onCourseListSuccess and onCourseListError.
     */
    public void onRequestFinish() {

    }

    public void onDirectoryList(List<SelectDirectoryListBean.DataBean> dataBeans) {

    }

    public void onBannerList(List<BannerListBean.DataBean> dataBeans) {

    }

    @Override
    public void onUpdateTypes(List<BusEvent.UpdateType> saveType) {

    }

    public void onRefreshComplete() {

    }

    @Override
    public void onSaveTypes(List<BusEvent.SaveType> saveType) {

    }

    public void onIncompleteCourseSuccess(String onlineCoureInComplementSucces) {

    }

    public void onException(String exceptionMsg) {

    }

    public void onIncompleteCourseError(String onlineCoureInComplementError) {

    }

    public void onCourseListUpdate(boolean isUpdate, List<SelectPagerCenterListBean.DataBean.RecordsBean> courseList) {

    }

    @Override
    public void onMessage(String mssage) {

    }

    public void onCourseDirectoryList(List<CourseDirectoryBean.DataBean> dataBeans) {

    }
}
