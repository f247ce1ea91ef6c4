/*
 * Shows the shared activities that match the search keyword, in a list paged by a pull-to-refresh
 * layout. initView builds a presenter from the host search activity's user data and an adapter
 * over the records list, then starts a refresh; the refresh and load-more gestures ask the
 * presenter for data with the keyword and the current sort key, and answers come back through
 * showRecords or showError. A sort picked in the drop-down popup replaces orderBy and refreshes
 * again. The keyword is carried across recreation through the saved instance state.
 */
package com.galrenex.system.training.ui.search.searchresult.share;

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
import com.cysator.riverchief.framework.bean.ShareActivityAllListBean.DataBean.RecordsBean;
import com.cysator.riverchief.framework.data.BusEvent;
import com.galrenex.system.training.common.popup.CourseTypePopup;
import com.galrenex.system.training.ui.search.searchresult.SearchResultsActivity;
import com.galrenex.training.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索的共享
 */
public class SearchShareFragment extends BaseFragment implements SearchShareView {


  @BindView(R.id.course_list_rank)
  TextView mCourseListRank;
  @BindView(R.id.course_list_type)
  TextView mCourseListType;
  @BindView(R.id.course_list_recycle_empt)
  LinearLayout mCourseListRecycleEmpt;
  @BindView(R.id.course_list_recycle)
  RecyclerView mCourseListRecycle;
  @BindView(R.id.course_list_recycle_smartview)
  SmartRefreshLayout mCourseListRecycleSmartview;
  @BindView(R.id.course_list_recycle_empt_tv)
  TextView mCourseListRecycleEmptTv;

  private ShareActivityListPresenter presenter;
  private SearchShareNewAdapter adapter;
  /**
   * Null when the fragment had no activity in initView; presenter then stays null too, so
   * showRecords and showError do nothing.
   */
  private SearchResultsActivity activity;

  private CourseTypePopup courseTypePopup;
  private String orderBy = "createTime";//查询的排序
  /**
   * showRecords edits this list in place and only notifies the adapter, so updates show up as long
   * as the adapter keeps the list given to setNewData rather than a copy.
   */
  private List<RecordsBean> records = new ArrayList<>();
  /**
   * Set only by the keyword constructor or onRestoreState; it may be null.
   */
  private String keyword;//搜索关键字

  /**
   * This constructor leaves keyword null, so a fragment the platform recreates through it depends
   * on onRestoreState to get the keyword back.
   */
  public SearchShareFragment() {
  }

  @Override
  protected void initView() {
    super.initView();
    mCourseListType.setVisibility(View.GONE);
    activity = (SearchResultsActivity) getActivity();
    if (activity != null) {
      mCourseListRank.setVisibility(View.GONE);
      mCourseListRecycleEmptTv.setText(R.string.no_content_found);
      presenter = new ShareActivityListPresenter(activity.userData, activity.userConfig);
      presenter.attachView(this);
      initList();
    }
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
    if (presenter != null) {
      presenter.detachView();
    }

  }


  private void initList() {
    adapter = new SearchShareNewAdapter(activity, keyword);
    adapter.setNewData(records);
    // Every child view registered in the view holder arrives here, and all of them lead to the
    // same feedback call.
    adapter.setOnItemChildClickListener((adapter, view, position) ->
        openActivityDetail(adapter, view, position)
    );

    mCourseListRecycle.setLayoutManager(new LinearLayoutManager(activity));
    mCourseListRecycle.setAdapter(adapter);
    // The refresh gesture calls loadMoreList, which passes true to loadShareActivities, and the
    // load-more gesture calls refreshList, which passes false.
    mCourseListRecycleSmartview.setOnRefreshListener(refreshLayout -> {
      loadMoreList(refreshLayout);
    });
    mCourseListRecycleSmartview.setOnLoadMoreListener(refreshLayout -> {
      refreshList(refreshLayout);
    });
    // autoRefresh fires the refresh listener above, so data is requested as soon as the list is
    // set up.
    mCourseListRecycleSmartview.autoRefresh();
  }

  /**
   * 点击条目
   */
  private void openActivityDetail(BaseQuickAdapter adapter, View view, int position) {
    // The item is read through the field adapter, not the parameter; a null item or a missing
    // activity means nothing is recorded.
    RecordsBean item = this.adapter.getItem(position);
    if(item != null){
      if(activity != null){
       activity.addFeedbackSource("3",item.getShareName(),item.getId(),"");
      }
    }
  }

  private void refreshList(RefreshLayout refreshLayout) {
    if(presenter!=null){
      presenter.loadShareActivities(false, keyword, orderBy);
    }
  }

  private void loadMoreList(RefreshLayout refreshLayout) {
    if(presenter!=null){
      presenter.loadShareActivities(true, keyword, orderBy);
    }
  }


  @OnClick({R.id.course_list_rank, R.id.course_list_type})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.course_list_rank:
        toggleTypePopup();
        break;
      case R.id.course_list_type:
        break;
      default:
        break;
    }
  }

  //更新右边的图标样式
  private void updateRankArrow(boolean isOpen){
    if(activity != null){
      if (isOpen) {
        mCourseListRank.setTextColor(ContextCompat.getColor(activity, R.color.blue_3e));
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_arrow_type_nor);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; without this the arrow would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mCourseListRank.setCompoundDrawables(null, null, drawable, null);
      } else {
        mCourseListRank.setTextColor(ContextCompat.getColor(activity, R.color.gray_60));
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_arrow_type_gray);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mCourseListRank.setCompoundDrawables(null, null, drawable, null);
      }
    }
  }

  //弹出
  private void toggleTypePopup() {
    // The popup and its two listeners are created once, on the first tap, and reused afterward.
    if(courseTypePopup==null){
      courseTypePopup = new CourseTypePopup(activity, false);
      courseTypePopup.setOnItemClickListener((typeName,typeDefaultId)->{
        applySort(typeName, typeDefaultId);
      });
      courseTypePopup.setOndismissListener(()->{
        restoreRankArrow();
      });
    }
    if (courseTypePopup.isShowing()) {
      // The arrow goes back to gray through the dismiss listener rather than here.
      courseTypePopup.dismiss();
    } else {
      courseTypePopup.showAsDropDown(mCourseListRank, 0, 0);
      updateRankArrow(true);
    }
  }



  private void restoreRankArrow() {
    updateRankArrow(false);
  }

  private void applySort(String name, String sort) {
    // Picking the sort already in use changes nothing and sends no request; a new one updates the
    // label and refreshes, which calls the presenter again with the new orderBy.
    if(!TextUtils.equals(sort,orderBy)){
      orderBy = sort;
      mCourseListRank.setText(name);
      //重新刷新，查询
      if(mCourseListRecycleSmartview != null){
        mCourseListRecycleSmartview.autoRefresh();
      }
    }
  }

  /**
   * 列表更新时，设置一下空布局显示隐藏的逻辑
   */
  private void updateEmptyView() {
    // Exactly one of the empty layout and the list is left visible after each answer.
    if (records.size() > 0) {
      mCourseListRecycleEmpt.setVisibility(View.GONE);
      mCourseListRecycle.setVisibility(View.VISIBLE);
    } else {
      mCourseListRecycleEmpt.setVisibility(View.VISIBLE);
      mCourseListRecycle.setVisibility(View.GONE);
    }
  }

  @Override
  protected boolean useEventBus() {
    return false;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_search_course;
  }

  @Override
  public void onUpdateTypes(List<BusEvent.UpdateType> updateTypes) {

  }

  @Override
  public void onSaveTypes(List<BusEvent.SaveType> saveTypes) {

  }

  @Override
  public void showLoading() {

  }

  @Override
  public void hideLoading() {

  }


  @Override
  public void showRecords(boolean isLast, List<RecordsBean> records) {
    if(presenter != null){
      //如果用户下拉刷新的时候，先清楚之前显示的内容。
      if (mCourseListRecycleSmartview.isRefreshing()) {
        this.records.clear();
      }
      this.records.addAll(records);
      adapter.notifyDataSetChanged();

      if (mCourseListRecycleSmartview.isRefreshing()) {
        // Zero delay and success; on a refresh the no-more-data state is set separately, while
        // finishLoadMore takes isLast directly.
        mCourseListRecycleSmartview.finishRefresh(0, true);
        mCourseListRecycleSmartview.setNoMoreData(isLast);
      } else {
        mCourseListRecycleSmartview.finishLoadMore(0, true, isLast);
      }
      updateEmptyView();
    }
  }

  @Override
  public void showError(String error) {
    if(presenter != null){
      // Ends whichever gesture is running as failed; the records already shown are kept.
      if (mCourseListRecycleSmartview.isRefreshing()) {
        mCourseListRecycleSmartview.finishRefresh(false);
      } else {
        mCourseListRecycleSmartview.finishLoadMore(false);
      }
      updateEmptyView();
    }
  }

  /**
   * 传递关键词
   */
  public SearchShareFragment(int tabIndex, String mKeyWord, boolean isNewRequest) {
    // Only the keyword is kept; initList hands it to the adapter it creates.
    keyword = mKeyWord;
  }

  @Override
  protected void onRestoreState(Bundle savedInstanceState) {
    super.onRestoreState(savedInstanceState);
    if (savedInstanceState != null) {
      // getString returns the default both for a missing key and for a saved null keyword, and an
      // empty value leaves the current keyword in place.
      String mKeyWord = savedInstanceState.getString("mKeyWord", "");
      if(!TextUtils.isEmpty(mKeyWord)){
        keyword = mKeyWord;
        // If the adapter already exists, its rows are redrawn with the restored keyword
        // highlighted.
        if(adapter != null){
          adapter.setKeyword(keyword);
          adapter.notifyDataSetChanged();
        }
      }
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saved under the same key that onRestoreState reads.
    outState.putString("mKeyWord", keyword);
  }
}
