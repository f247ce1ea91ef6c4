/*
 * The fragment finds its views under getView() in initView and attaches a CatalogPresenter, and
 * its adapter shares the records list. initView only wires the refresh and load-more listeners,
 * and lazyLoad starts the first load, once. Each gesture calls presenter.loadMoocList, with true
 * for a refresh and false for the next page. The presenter answers through onCourseListSuccess or
 * onCourseListError, and the layout's refreshing state decides whether a page replaces the list or
 * is appended.
 */
package com.galrenex.system.training.ui.main.studyCenter.son;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysator.riverchief.framework.base.BaseFragment;
import com.cysator.riverchief.framework.bean.SelectPagerCenterListBean;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.Logger;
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
 * Study-center MOOC tab: the MOOCs, paged with pull to refresh and load more. A MOOC the user has
 * joined opens its course screen, any other its not-joined screen.
 */
public class StudyCencerMoocFragment extends BaseFragment implements StudyCenterView {

    private SmartRefreshLayout refreshLayout;
    private TextView emptyView;
    private OnlineCoureAdapter adapter;
    private CatalogPresenter presenter;
    private final List<SelectPagerCenterListBean.DataBean.RecordsBean> records = new ArrayList<>();
    /**
     * Set once the first automatic refresh has started, so lazyLoad triggers it only once for this
     * fragment instance.
     */
    private boolean loaded = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_study_center_mooc;
    }

    @Override
    protected void initView() {
        super.initView();
        View root = getView();
        Activity activity = getActivity();
        // On this early return no views, presenter or listeners are set up. lazyLoad and onDestroy
        // check for that through their null tests.
        if (root == null || activity == null) {
            return;
        }
        refreshLayout = root.findViewById(R.id.study_center_mooc_smartview);
        emptyView = root.findViewById(R.id.study_center_mooc_empt);
        RecyclerView list = root.findViewById(R.id.study_center_mooc_list);

        // The presenter is attached here, before lazyLoad can start a refresh that calls it.
        presenter = new CatalogPresenter(apiClient, appUtils);
        presenter.attachView(this);

        adapter = new OnlineCoureAdapter(activity);
        adapter.setNewData(records);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The null check skips loading if initView returned early. loaded is set before
        // autoRefresh, so a repeat lazyLoad does not start a second load.
        if (!loaded && refreshLayout != null) {
            loaded = true;
            refreshLayout.autoRefresh();
        }
    }

    private void onRefresh(RefreshLayout layout) {
        presenter.loadMoocList(true);
    }

    private void onLoadMore(RefreshLayout layout) {
        presenter.loadMoocList(false);
    }

    @Override
    public void onCourseListSuccess(boolean noMore, List<SelectPagerCenterListBean.DataBean.RecordsBean> courses) {
        // As in the course list screen, both isRefreshing reads come before finishRefresh. For
        // example, 10 rows plus a load-more page of 10 gives 20, while a refresh page of 10 gives
        // 10.
        if (refreshLayout.isRefreshing()) {
            records.clear();
        }
        records.addAll(courses);
        adapter.notifyDataSetChanged();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(0, true);
            // Setting the no-more state on each refresh lets the list load more again after an
            // earlier end was reached.
            refreshLayout.setNoMoreData(noMore);
        } else {
            refreshLayout.finishLoadMore(0, true, noMore);
        }
        emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCourseListError(String msg) {
        // The rows already shown are kept. The empty view appears only when no row has been
        // loaded.
        Logger.log(msg);
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(false);
        } else {
            refreshLayout.finishLoadMore(false);
        }
        emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Without an attached activity there is no context for the detail Intent, so the tap is
        // ignored.
        if (!ClickUtils.isClickAllowed() || getActivity() == null) {
            return;
        }
        SelectPagerCenterListBean.DataBean.RecordsBean item = this.adapter.getItem(position);
        if (item == null) {
            return;
        }
        try {
            // A non-numeric id throws here and is only logged. An addStatus of "1" picks the
            // overload taking 1, and anything else picks the one taking false.
            int courseId = Integer.parseInt(item.getId());
            if (TextUtils.equals("1", item.getAddStatus())) {
                startActivity(CourseDetailActivity.newIntent(getActivity(), item.getName(), 1, item.getType(), courseId));
            } else {
                startActivity(CourseDetailActivity.newIntent(getActivity(), item.getName(), false, item.getType(), courseId));
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is null when initView returned early.
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
