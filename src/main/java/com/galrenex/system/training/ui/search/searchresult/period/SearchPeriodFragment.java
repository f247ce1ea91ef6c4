/*
 * Lists lesson search results in a pull-to-refresh list and opens a lesson's course, or reports it
 * to the host, when tapped. The constructor receives the API client, network helper, fragment
 * index, keyword and three filter flags. initView hands the first two to a SearchPeriodPresenter,
 * attaches this fragment as its view and builds the list, whose autoRefresh starts the first load.
 * Refresh and load-more call presenter.loadPeriods with the keyword, directory id, filter value
 * and flags, and results return through showPeriods or showError. A type filter popup changes
 * filterValue and reloads, and two bus event codes mark the list stale until the fragment is
 * resumed or shown.
 */
package com.galrenex.system.training.ui.search.searchresult.period;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysator.riverchief.framework.base.BaseFragment;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.CourseDirectoryBean;
import com.cysator.riverchief.framework.bean.SelectDirectoryListBean;
import com.cysator.riverchief.framework.bean.SelectPagerCenterPeriodListBean;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.data.EventCenter;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.galrenex.system.training.common.popup.CourseTypePopup;
import com.galrenex.system.training.ui.course.CourseDetailActivity;
import com.galrenex.system.training.ui.search.searchresult.SearchResultsActivity;
import com.galrenex.training.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchPeriodFragment extends BaseFragment implements SearchPeriodView {

    @BindView(R.id.course_list_type)
    TextView mCourseListRank;
    @BindView(R.id.course_list_type_group)
    LinearLayout mCourseListTypeGroup;
    @BindView(R.id.course_list_recycle)
    RecyclerView mCourseListRecycle;
    @BindView(R.id.course_list_recycle_smartview)
    SmartRefreshLayout mCourseListRecycleSmartview;
    @BindView(R.id.course_list_recycle_empt)
    LinearLayout mCourseListRecycleEmpt;
    @BindView(R.id.course_list_recycle_empt_tv)
    TextView mCourseListRecycleEmptTv;

    /**
     * The adapter receives this list. Results only clear it or add to it, so the same object stays
     * in use.
     */
    private List<SelectPagerCenterPeriodListBean.DataBean.RecordsBean> periods = new ArrayList<>();
    private SearchPeriodAdapter adapter;
    private SearchPeriodPresenter presenter;

    private int directoryId = 0;
    /**
     * Value chosen in the filter popup. It starts empty and is sent with every load.
     */
    private String filterValue = "";
    /**
     * Set by bus events and cleared by whichever of onResume or setUserVisibleHint runs first once
     * the refresh view is bound.
     */
    private boolean needsRefresh = false;
    /**
     * Set only when onResume starts a reload, and cleared in updateEmptyState. Row taps are
     * ignored while it is true.
     */
    private boolean isLoading = false;
    private String keyWord;
    /**
     * When true, the type filter bar is hidden and taps report the course to the host instead of
     * opening the course detail screen.
     */
    private boolean fromSearch = false;
    /**
     * The three filter flags are passed unchanged to every loadPeriods call. Nothing here changes
     * them after construction.
     */
    private boolean filterByStatus = false;
    private boolean filterByType = false;
    private boolean filterByLevel =false;

    /**
     * Built on the first open and reused for later taps.
     */
    private CourseTypePopup filterPopup;

    /**
     * Both are only handed to the presenter. They stay null when the no-arg constructor was used.
     */
    private TrainingApiClient hostLifecycle;
    private AppUtils netHelper;
    /**
     * Used on recreation: index 2, no keyword, all filter flags false, and a null client and
     * helper.
     */
    public SearchPeriodFragment() {
        setFragmentIndex(2);
    }

    @SuppressLint("ValidFragment")
    public SearchPeriodFragment(TrainingApiClient hostLifecycle,AppUtils netHelper,int index, String keyWord, boolean fromSearch, boolean filterByStatus, boolean filterByType, boolean filterByLevel) {
        this.hostLifecycle=hostLifecycle;
        this.netHelper=netHelper;
        setFragmentIndex(index);
        this.keyWord = keyWord;
        this.fromSearch = fromSearch;
        this.filterByStatus = filterByStatus;
        this.filterByType = filterByType;
        this.filterByLevel = filterByLevel;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_period;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }


    /**
     * A non-empty saved keyword replaces the current one. If the list is built, rows are redrawn
     * with the new highlight, but nothing is reloaded.
     */
    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        if (savedInstanceState != null) {
            String keyword = savedInstanceState.getString("mKeyWord", "");
            if (!TextUtils.isEmpty(keyword)) {
                this.keyWord = keyword;
                if (adapter != null) {
                    adapter.setKeyWord(keyword);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }


    @Override
    protected void initView() {
        super.initView();
        // Without an activity nothing is set up and presenter stays null, so the load handlers do
        // nothing.
        if (getActivity() == null)
            return;
        mCourseListRecycleEmptTv.setText(R.string.no_content_found);
        presenter = new SearchPeriodPresenter(hostLifecycle,netHelper);
        presenter.attachView(this);
        // Runs on every initView call, building a new adapter over the same periods list each
        // time.
        setupRecycler();
        if (fromSearch)
            mCourseListTypeGroup.setVisibility(View.GONE);
    }

    /**
     * The directory callbacks have empty bodies, so directory data never changes directoryId here;
     * only setDirectoryId does.
     */
    public void onSelectDirectoriesLoaded(List<SelectDirectoryListBean.DataBean> directories) {

    }


    public void onCourseDirectoryLoaded(List<CourseDirectoryBean.DataBean> directories) {

    }

    public void onCourseDirectoryError(String error) {

    }

    public void onSelectDirectoryError(String error) {

    }

    @Override
    public void onUpdateTypes(List<BusEvent.UpdateType> list) {

    }

    @Override
    public void onSaveTypes(List<BusEvent.SaveType> list) {

    }

    public void onRequestStart() {

    }

    public void onRequestFinish() {

    }

    /**
     * The filter label is the only bound click target, and it toggles the popup.
     */
    @OnClick({R.id.course_list_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.course_list_type:
                showFilterPopup();
                break;
        }
    }

    @Override
    protected void onEventReceived(EventCenter eventCenter) {
        super.onEventReceived(eventCenter);
        if (getActivity() == null)
            return;
        int code = eventCenter.getEventCode();

        // Codes 120401 and 20110501 only mark the list stale. Nothing reloads until the fragment
        // is resumed or made visible.
        if (code == 120401 || code == 20110501) {
            needsRefresh = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Clearing needsRefresh before refreshing keeps onResume from starting a second reload.
        // Unlike onResume, this path leaves isLoading false, so taps stay enabled.
        if (isVisibleToUser && needsRefresh && mCourseListRecycleSmartview != null) {
            needsRefresh = false;
            mCourseListRecycleSmartview.autoRefresh();
        }
    }

    /**
     * The directory the lessons come from; 0 for every directory.
     */
    public void setDirectoryId(int directoryId) {
        this.directoryId = directoryId;
    }

    /**
     * initView must have run first, because this uses both the adapter and the refresh view.
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
        adapter.setKeyWord(keyWord);
        mCourseListRecycleSmartview.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This path sets isLoading, so row taps are blocked until showPeriods or showError calls
        // updateEmptyState.
        if (needsRefresh && mCourseListRecycleSmartview != null) {
            needsRefresh = false;
            isLoading = true;
            mCourseListRecycleSmartview.autoRefresh();
        }
    }


    /**
     * Builds the adapter with the current keyword and context, wires row taps and both gestures,
     * then calls autoRefresh so the first page loads through onRefreshList.
     */
    private void setupRecycler() {
        adapter = new SearchPeriodAdapter(getActivity(), keyWord);
        adapter.setNewData(periods);
        adapter. setOnItemChildClickListener((adapter, view, position) -> {
            onItemChildClick(adapter, view, position);
        });
        mCourseListRecycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        mCourseListRecycle.setAdapter(adapter);
        mCourseListRecycleSmartview.setOnRefreshListener(refreshLayout -> {
            onRefreshList(refreshLayout);
        });
        mCourseListRecycleSmartview.setOnLoadMoreListener(refreshLayout -> {
            onLoadMoreList(refreshLayout);
        });
        mCourseListRecycleSmartview.autoRefresh();
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps are dropped while isLoading is set, that is, during a reload started from onResume.
        if (isLoading) {
            return;
        }
        if (ClickUtils.isValidClick()) {
            openCourseDetail(position);
        }
    }
    private void openCourseDetail(int position) {
        SelectPagerCenterPeriodListBean.DataBean.RecordsBean record =adapter.getItem(position);
        if (record == null || getActivity() == null)
            return;
        // In search mode the tap is only reported to the host, with source "1" and the course
        // name, id and type. Nothing is started, and a host of another activity type gets nothing.
        if (fromSearch) {
            if (getActivity() instanceof SearchResultsActivity)
                ((SearchResultsActivity) getActivity()).addFeedbackSource("1", record.getCourseName(), record.getCourseId(), record.getCourseType());
        } else {
            String courseId = record.getCourseId();
            // courseId and lessonId are parsed as numbers. A null or non-numeric value ends up in
            // the catch, which only logs, so the tap does nothing.
            try {
                int courseIdNumber = Integer.parseInt(courseId);
                // When addStatus is "1", the course opens with video at the parsed lesson id. Any
                // other value opens the plain course detail.
                boolean isJoin = TextUtils.equals("1", record.getAddStatus());
                if (isJoin) {
                    startActivity(CourseDetailActivity.newIntentWithVideo(getActivity(), record.getCourseName(), 1,
                            record.getCourseType(), courseIdNumber, false, Long.parseLong(record.getLessonId()), true));
                } else {
                    startActivity(CourseDetailActivity.newIntent(getActivity(), record.getCourseName(),
                            false, record.getCourseType(), courseIdNumber));
                }
            } catch (Exception ec) {
                Logger.log(ec.getMessage());
            }
        }
    }


    /**
     * The true flag marks a refresh. showPeriods clears the old periods because the layout is
     * refreshing when results arrive.
     */
    private void onRefreshList(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        if (presenter != null) {
            presenter.loadPeriods(true, keyWord,directoryId, filterValue, filterByType, filterByStatus, filterByLevel);
        }
    }

    private void onLoadMoreList(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        if (presenter != null) {
            presenter.loadPeriods(false, keyWord,directoryId, filterValue, filterByType, filterByStatus, filterByLevel);
        }
    }
    private void showFilterPopup() {
        if (filterPopup==null&&getActivity()!=null){
            filterPopup = new CourseTypePopup(getActivity(), true, true);
            // The popup hands back the label text to show and the value to filter by.
            filterPopup.setOnItemClickListener((content,averageValue)->{
                onFilterSelected(content, averageValue);
            });
            // Closing the popup by any means returns the label to its gray, closed look.
            filterPopup.setOndismissListener(()->{ resetFilterArrow(); });
        }
        // A second tap while the popup is open closes it instead of showing it again.
        if (filterPopup.isShowing()) {
            filterPopup.dismiss();
        } else {
            filterPopup.showAsDropDown(mCourseListRank, 0, 0);
            setFilterArrowState(mCourseListRank, true);
        }
    }

    private void onFilterSelected(String typeStr, String value) {
        // Choosing the current value again does nothing. Example: with filterValue "", picking "2"
        // sets the label and reloads, and picking "2" again changes nothing.
        if (!TextUtils.equals(value, filterValue)) {
            filterValue = value;
            mCourseListRank.setText(typeStr);
            if (mCourseListRecycleSmartview != null) {
                mCourseListRecycleSmartview.autoRefresh();
            }
        }
    }

    private void resetFilterArrow() {
        setFilterArrowState(mCourseListRank, false);
    }

    /**
     * Open shows blue text with the nor arrow, and closed shows gray text with the gray arrow. The
     * bounds are set because setCompoundDrawables draws nothing for a drawable without bounds.
     */
    private void setFilterArrowState(TextView textView, boolean openState) {
        Context context = getActivity();
        if (context == null)
            return;
        if (openState) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.blue_3e));
            Drawable arrowDrawable = getResources().getDrawable(R.mipmap.icon_arrow_type_nor);
            arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, arrowDrawable, null);
        } else {
            textView.setTextColor(ContextCompat.getColor(context, R.color.gray_60));
            Drawable arrowDrawable = getResources().getDrawable(R.mipmap.icon_arrow_type_gray);
            arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, arrowDrawable, null);
        }
    }

    @Override
    public void showPeriods(boolean isLast, List<SelectPagerCenterPeriodListBean.DataBean.RecordsBean> records) {
        // isRefreshing decides both whether old periods are dropped and which finish call runs, so
        // it is read before finishRefresh. Example: a refresh with 10 records leaves 10, and a
        // load-more with 5 more leaves 15.
        if (presenter != null) {
            if (mCourseListRecycleSmartview.isRefreshing())//刷新
                periods.clear();
            periods.addAll(records);
            adapter.notifyDataSetChanged();
            if (mCourseListRecycleSmartview.isRefreshing()) {
                mCourseListRecycleSmartview.finishRefresh(0, true);
                mCourseListRecycleSmartview.setNoMoreData(isLast);
            } else {
                mCourseListRecycleSmartview.finishLoadMore(0, true, isLast);
            }
            updateEmptyState();
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the view that initView attached.
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    private void updateEmptyState() {
        // Runs on both the success and the error path, so either one ends the isLoading window and
        // re-enables taps.
        isLoading = false;
        if (periods.size() > 0) {
            mCourseListRecycleEmpt.setVisibility(View.GONE);
            mCourseListRecycle.setVisibility(View.VISIBLE);
        } else {
            mCourseListRecycleEmpt.setVisibility(View.VISIBLE);
            mCourseListRecycle.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String errorMsg) {
        // Ends whichever gesture is active as failed and keeps the periods already shown.
        // updateEmptyState still runs so isLoading is cleared.
        if (presenter != null) {
            if (mCourseListRecycleSmartview.isRefreshing()) {
                mCourseListRecycleSmartview.finishRefresh(false);
            } else {
                mCourseListRecycleSmartview.finishLoadMore(false);
            }
            updateEmptyState();
            Logger.log("getSelectPageCenterError ==" + errorMsg);
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with onRestoreState. A null keyWord is saved as null, which restore treats as
        // absent.
        outState.putString("mKeyWord", keyWord);
    }
}
