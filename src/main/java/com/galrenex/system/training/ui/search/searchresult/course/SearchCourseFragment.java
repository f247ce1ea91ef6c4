/*
 * Shows a paged, pull-to-refresh list of courses with an order popup and a directory popup, backed
 * by CoursePresenter. initView attaches the presenter, starts the directory load and sets up the
 * list. The first autoRefresh then drives refreshCourses, and later pages come from loadMore; both
 * pick a presenter method from inSearchResults, filterFlag and typeFlag. The presenter answers
 * through showCourses or showError, which fill the shared courses list, end the refresh or
 * load-more gesture and switch the empty view. A new order, directory or keyword restarts from
 * page 1 through autoRefresh, as does a handled event once the fragment resumes or becomes
 * visible.
 */
package com.galrenex.system.training.ui.search.searchresult.course;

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
import com.cysator.riverchief.framework.bean.SelectPagerCenterListBean;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.data.EventCenter;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.galrenex.system.training.common.popup.CatalogPopup;
import com.galrenex.system.training.common.popup.CourseTypePopup;
import com.galrenex.system.training.ui.course.CourseDetailActivity;
import com.galrenex.system.training.ui.search.searchresult.SearchResultsActivity;
import com.galrenex.training.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchCourseFragment extends BaseFragment implements CourseListView {

    @BindView(R.id.course_list_rank)
    TextView mCourseListRank;
    @BindView(R.id.course_list_type)
    TextView mCourseListType;
    @BindView(R.id.course_list_recycle)
    RecyclerView mCourseListRecycle;
    @BindView(R.id.course_list_recycle_empt)
    LinearLayout mCourseListRecycleEmpt;
    @BindView(R.id.course_list_recycle_smartview)
    SmartRefreshLayout mCourseListRecycleSmartview;
    @BindView(R.id.course_list_recycle_empt_tv)
    TextView mCourseListRecycleEmptTv;
    @BindView(R.id.course_list_type_group)
    LinearLayout mCourseListTypeGroup;

    /**
     * The rows the adapter shows; showCourses clears this list on a refresh and appends each page
     * to it.
     */
    private List<SelectPagerCenterListBean.DataBean.RecordsBean> courses = new ArrayList<>();
    private SearchCourseNewAdapter adapter;
    private CoursePresenter presenter;

    private CourseTypePopup rankPopup;
    private CatalogPopup directoryPopup;

    /**
     * Directory filter passed to every presenter load; onTypeSelected and setDirectory change it.
     */
    private int directoryId = 0;
    private String directoryName;
    /**
     * Sort key sent as orderBy; onRankSelected replaces it with the key chosen in the order popup.
     */
    private String orderBy = "score";
    private String keyWord;
    /**
     * Set by either of the two handled event codes; the next onResume, or the fragment becoming
     * visible, consumes it and reloads.
     */
    private boolean needRefresh = false;
    /**
     * True from a resume-triggered reload until updateEmptyView runs; row taps are ignored while
     * it is set.
     */
    private boolean loading = false;
    /**
     * Together with filterFlag, sends loads to loadFiltered. inSearchResults also hides the
     * directory bar and turns row taps into feedback reports.
     */
    private boolean inSearchResults = false;
    /**
     * Outside search results and filtering, picks loadOrdered over loadCourses.
     */
    private boolean typeFlag = false;
    private boolean filterFlag = false;
    /**
     * Directory entries given to the directory popup; each batch from onDirectoriesLoaded is
     * appended.
     */
    private final List<CourseDirectoryBean.DataBean> directories = new ArrayList<>();
    private TrainingApiClient baseModel;
    private AppUtils dataSource;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_course;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * Leaves baseModel, dataSource and keyWord unset, and fixes the fragment index at 2.
     */
    public SearchCourseFragment() {
        setFragmentIndex(2);
    }

    /**
     * searchType is used as the index. fromIndex is accepted but not
     * stored.
     */
    public SearchCourseFragment(final TrainingApiClient baseModel,
                                final AppUtils dataSource,
                                final int searchType,
                                final String mSearchContent,
                                final boolean inSearchResults,
                                final boolean fromIndex,
                                final boolean typeFlag,
                                final boolean filterFlag) {
        this.baseModel = baseModel;
        this.dataSource = dataSource;
        setFragmentIndex(searchType);
        keyWord = mSearchContent;
        this.inSearchResults = inSearchResults;
        this.typeFlag = typeFlag;
        this.filterFlag = filterFlag;
    }

    /**
     * ClickUtils also drops quick repeat taps, so one course is not opened twice.
     */
    private void onItemChildClick(final BaseQuickAdapter adapter, final View view, final int i) {
        if (!loading && ClickUtils.isNotFastClick()) {
            openCourse(i);
        }
    }

    private void refreshCourses(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
        if (presenter != null) {
            // The branch order must match loadMore, or page 1 and later pages would come
            // from different queries.
            if (inSearchResults || filterFlag) {
                presenter.loadFiltered(true, keyWord, directoryId, orderBy, inSearchResults);
            } else {
                if (typeFlag) {
                    presenter.loadOrdered(true, keyWord, directoryId, orderBy, true);
                } else {
                    presenter.loadCourses(true, keyWord, directoryId, orderBy, true);
                }
            }
        }
    }

    /**
     * Passes false, so the presenter asks for the next page.
     */
    private void loadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
        if (presenter != null) {
            if (inSearchResults || filterFlag) {
                presenter.loadFiltered(false, keyWord, directoryId, orderBy, inSearchResults);
            } else {
                if (typeFlag) {
                    presenter.loadOrdered(false, keyWord, directoryId, orderBy, true);
                } else {
                    presenter.loadCourses(false, keyWord, directoryId, orderBy, true);
                }
            }
        }
    }

    @OnClick({R.id.course_list_rank, R.id.course_list_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.course_list_rank:
                toggleRankPopup();
                break;
            case R.id.course_list_type:
                toggleTypePopup();
                break;
        }
    }
    /**
     * Reloads only when the chosen key differs from the current order. Picking the current order
     * does nothing, not even relabelling.
     */
    private void onRankSelected(final String rank, final String type) {
        if (!TextUtils.equals(type, orderBy)) {
            orderBy = type;
            mCourseListRank.setText(rank);
            if (mCourseListRecycleSmartview != null) {
                mCourseListRecycleSmartview.autoRefresh();
            }
        }
    }

    private void resetRankArrow() {
        setArrowState(mCourseListRank, false);
    }

    /**
     * The label changes even when directoryId is not a number; in that case the parse error is
     * logged and the filter stays as it was. A reload happens only for a new id.
     */
    private void onTypeSelected(final String directory, final String directoryId) {
        mCourseListType.setText(directory);
        try {
            final int id = Integer.parseInt(directoryId);
            if (this.directoryId != id) {
                this.directoryId = id;
                mCourseListRecycleSmartview.autoRefresh();
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    private void resetTypeArrow() {
        setArrowState(mCourseListType, false);
    }

    /**
     * Up marks an open popup with blue text and the nor icon; down restores gray text and the gray
     * icon. Bounds are set by hand because setCompoundDrawables, unlike the WithIntrinsicBounds
     * variant, does not size the drawable itself.
     */
    private void setArrowState(final TextView view, final boolean isUp) {
        if (getActivity() == null) {
            return;
        }
        if (isUp) {
            view.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_3e));
            Drawable drawable =getResources().getDrawable(R.mipmap.icon_arrow_type_nor);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            view.setCompoundDrawables(null,null,drawable,null);
        } else {
            view.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_60));
            Drawable drawable =getResources().getDrawable(R.mipmap.icon_arrow_type_gray);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            view.setCompoundDrawables(null,null,drawable,null);
        }
    }

    /**
     * The directory popup exists only after onDirectoriesLoaded has run; until then, a tap shows
     * the course_catalog_empt toast instead.
     */
    private void toggleTypePopup() {
        if (directoryPopup == null) {
            com.maning.mndialoglibrary.MToast.makeTextShort(mContext, getString(R.string.course_catalog_empt));
            return;
        }
        if (directoryPopup.isShowing()) {
            directoryPopup.dismiss();
        } else {
            directoryPopup.showAsDropDown(mCourseListType, 0, 0);
            setArrowState(mCourseListType, true);
        }
    }

    /**
     * Creates the order popup on first use and wires a choice to onRankSelected and a dismissal to
     * a down arrow; after that it only toggles the popup.
     */
    private void toggleRankPopup() {
        if (rankPopup == null && getActivity() != null) {
            rankPopup = new CourseTypePopup(getActivity(), true);
            rankPopup.setOnItemClickListener((s, s2) -> onRankSelected(s, s2));
            rankPopup.setOndismissListener(() -> resetRankArrow());
        }
        if (rankPopup.isShowing()) {
            rankPopup.dismiss();
        } else {
            rankPopup.showAsDropDown(mCourseListRank, 0, 0);
            setArrowState(mCourseListRank, true);
        }
    }

    /**
     * i is the adapter position. Inside search results the tap is reported to the host activity
     * and no page opens. Otherwise, addStatus "1" opens CourseDetailActivity and any other value
     * opens CourseDetailActivity for a course not joined. A non-numeric id is logged and nothing opens.
     */
    private void openCourse(int i) {
        final SelectPagerCenterListBean.DataBean.RecordsBean item = adapter.getItem(i);
        if (item == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (inSearchResults) {
            if (getActivity() instanceof SearchResultsActivity) {
                ((SearchResultsActivity) getActivity())
                        .addFeedbackSource("1", item.getName(), item.getId(), item.getType());
            }
        } else {
            String courseId = item.getId();
            try {
                final int id = Integer.parseInt(courseId);
                if (TextUtils.equals("1", item.getAddStatus())) {
                    startActivity(CourseDetailActivity.newIntent(getActivity(), item.getName(), 1, item.getType(), id));
                } else {
                    startActivity(CourseDetailActivity.newIntent(getActivity(), item.getName(), false, item.getType(), id));
                }
            } catch (Exception e) {
                Logger.log(e.getMessage());
            }
        }
    }

    /**
     * Gives the adapter the courses list that showCourses later fills. The closing autoRefresh
     * starts the first load through the refresh listener, so no request is made here directly.
     */
    private void initRecycler() {
        adapter = new SearchCourseNewAdapter(getActivity(), keyWord);
        adapter.setNewData(courses);
        adapter.setOnItemChildClickListener((adapter, view, i) -> onItemChildClick(adapter, view, i));

        mCourseListRecycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        mCourseListRecycle.setAdapter(adapter);

        mCourseListRecycleSmartview.setOnRefreshListener(refreshlayout -> refreshCourses(refreshlayout));
        mCourseListRecycleSmartview.setOnLoadMoreListener(refreshlayout -> loadMore(refreshlayout));
        mCourseListRecycleSmartview.autoRefresh();
    }

    /**
     * Appends to directories rather than replacing them, and builds the popup only once; a choice
     * calls onTypeSelected with the name and the id text.
     */
    @Override
    public void onDirectoriesLoaded(List<CourseDirectoryBean.DataBean> data) {
        if (presenter != null) {
            com.maning.mndialoglibrary.MProgressDialog.dismissProgress();
            directories.addAll(data);
            if (directoryPopup == null && getActivity() != null) {
                directoryPopup = new CatalogPopup(getActivity(), directories);
                directoryPopup.setOnDirectorySelectedListener((dirName, dirId) -> onTypeSelected(dirName, dirId));
                directoryPopup.setOndismissListener(() -> resetTypeArrow());
            }
        }
    }

    @Override
    public void onDirectoriesError(String error) {
        if (presenter != null && getActivity() != null) {
            com.maning.mndialoglibrary.MProgressDialog.dismissProgress();
            com.maning.mndialoglibrary.MToast.makeTextShort(getActivity(), error);
        }
    }

    /**
     * The directory the list starts with (0 for every directory) and the label shown for it.
     */
    public void setDirectory(final int directoryId, final String directoryName) {
        this.directoryId = directoryId;
        this.directoryName = directoryName;
    }

    /**
     * Needs initView to have run, since it uses the adapter and the refresh layout. The new word
     * is used for highlighting and for the reload this starts.
     */
    public void setKeyWord(final String keyWord) {
        this.keyWord = keyWord;
        adapter.setKeyWord(keyWord);
        mCourseListRecycleSmartview.autoRefresh();
    }

    /**
     * Restores the keyword that onSaveInstanceState stored under mKeyWord. An empty or missing
     * value keeps the current keyword, and rows are rebound for the new highlight only if the
     * adapter already exists.
     */
    @Override
    protected void onRestoreState(final Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        if (savedInstanceState != null) {
            final String keyWord = savedInstanceState.getString("mKeyWord", "");
            if (!TextUtils.isEmpty(keyWord)) {
                this.keyWord = keyWord;
                if (adapter != null) {
                    adapter.setKeyWord(keyWord);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * The presenter is attached before initRecycler, because the autoRefresh there leads to
     * refreshCourses, which loads nothing while presenter is null.
     */
    @Override
    protected void initView() {
        super.initView();

        mCourseListRecycleEmptTv.setText(R.string.no_content_found);
        if (!TextUtils.isEmpty(directoryName)) {
            mCourseListType.setText(directoryName);
        }
        // baseModel and dataSource are the values given to the long constructor.
        presenter = new CoursePresenter(baseModel, dataSource);
        presenter.attachView(this);
        presenter.loadDirectories();

        initRecycler();
        if (inSearchResults) {
            mCourseListTypeGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCourses(final boolean lastPage, final List<SelectPagerCenterListBean.DataBean.RecordsBean> data) {
        if (presenter != null) {

            // When isRefreshing() is true, the old rows are dropped before adding; otherwise the page is
            // appended. The same test is read again below so both steps agree.
            if (mCourseListRecycleSmartview.isRefreshing()) {
                courses.clear();
            }
            courses.addAll(data);
            adapter.notifyDataSetChanged();

            if (mCourseListRecycleSmartview.isRefreshing()) {
                // finishRefresh with no delay marks success, and setNoMoreData(lastPage) ends or
                // reopens load more; finishLoadMore gets lastPage directly.
                mCourseListRecycleSmartview.finishRefresh(0, true);
                mCourseListRecycleSmartview.setNoMoreData(lastPage);
            } else {
                mCourseListRecycleSmartview.finishLoadMore(0, true, lastPage);
            }

            updateEmptyView();
        }
    }

    /**
     * Ends whichever gesture is running as failed and keeps the rows already shown, so a failed
     * load more leaves earlier pages visible.
     */
    @Override
    public void showError(final String error) {
        if (presenter != null) {
            if (mCourseListRecycleSmartview.isRefreshing()) {
                mCourseListRecycleSmartview.finishRefresh(false);
            } else {
                mCourseListRecycleSmartview.finishLoadMore(false);
            }
            updateEmptyView();

            Logger.log("getSelectPageCenterError ==" + error);
        }
    }

    /**
     * Also clears loading, since every presenter answer passes through here.
     */
    private void updateEmptyView() {
        loading = false;
        if (courses.size() > 0) {
            mCourseListRecycleEmpt.setVisibility(View.GONE);
            mCourseListRecycle.setVisibility(View.VISIBLE);
        } else {
            mCourseListRecycleEmpt.setVisibility(View.VISIBLE);
            mCourseListRecycle.setVisibility(View.GONE);
        }
    }

    /**
     * Detaching unsubscribes both presenter requests, so their results no longer reach this
     * fragment.
     */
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

        // Consumes needRefresh and sets loading, so row taps wait until the reload answers.
        if (needRefresh && mCourseListRecycleSmartview != null) {
            needRefresh = false;
            loading = true;
            mCourseListRecycleSmartview.autoRefresh();
        }
    }

    /**
     * Only marks the list stale on either handled event code; the reload waits for onResume or
     * setUserVisibleHint.
     */
    @Override
    protected void onEventReceived(EventCenter center) {
        super.onEventReceived(center);

        if (getActivity() == null) {
            return;
        }

        final int eventCode = center.getEventCode();
        switch (eventCode) {
            case 120401:
            case 20110501:
                needRefresh = true;
                break;
        }
    }

    /**
     * Lets a stale list reload when it becomes visible, not only on resume; unlike onResume, this
     * path does not set loading.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && needRefresh && mCourseListRecycleSmartview != null) {
            needRefresh = false;
            mCourseListRecycleSmartview.autoRefresh();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mKeyWord", keyWord);
    }

    @Override
    public void onUpdateTypes(List<BusEvent.UpdateType> list) {
    }

    @Override
    public void onSaveTypes(List<BusEvent.SaveType> list) {
    }

    public void onLoadFinished() {
    }

    public void onSelectDirectoriesError(String error) {
    }

    public void onSaveFinished() {
    }

    public void onSelectDirectoriesLoaded(List<SelectDirectoryListBean.DataBean> list) {
    }
}
