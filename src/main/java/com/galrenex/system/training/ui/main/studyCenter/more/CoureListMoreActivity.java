/*
 * The activity reads the list kind and directory id from its Intent extras in initView, then
 * builds a CatalogPresenter and an adapter over the shared records list. The refresh and load-more
 * gestures both call presenter.loadCourseList, and only the first argument differs between them.
 * The presenter answers through showOnlineCourses, showMicroLessons or onLoadFailed. The two
 * success callbacks both go through showPage, which uses the refresh layout's own state to decide
 * whether a page replaces the list or is appended to it. Tapping a row opens CourseDetailActivity,
 * and onDestroy detaches the presenter.
 */
package com.galrenex.system.training.ui.main.studyCenter.more;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysator.riverchief.framework.base.BaseActivity;
import com.cysator.riverchief.framework.bean.SelectPagerCenterListBean;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.system.StatusBarPadding;
import com.cysator.riverchief.framework.view.TitleBarBinding;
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
 * Every online course, or every micro lesson, of a study-centre directory, paged with pull to
 * refresh and load more.
 */
public class CoureListMoreActivity extends BaseActivity implements StudyCenterView {

    /**
     * newIntent writes these keys and initView reads them, so a renamed key must change in both
     * places.
     */
    private static final String EXTRA_ONLINE_COURSES = "isOnlineCourses";
    private static final String EXTRA_TYPE_ID = "typeId";

    private SmartRefreshLayout refreshLayout;
    private TextView emptyView;
    private OnlineCoureAdapter adapter;
    private CatalogPresenter presenter;
    /**
     * The adapter is given this list in initView, and showPage only clears and appends it in
     * place, calling notifyDataSetChanged after each change.
     */
    private final List<SelectPagerCenterListBean.DataBean.RecordsBean> records = new ArrayList<>();
    private boolean onlineCourses;
    private int typeId;

    /**
     * typeId is the directory shown; -1 or less shows every directory.
     */
    public static Intent newIntent(Activity activity, boolean isOnlineCourses, int typeId) {
        Intent intent = new Intent(activity, CoureListMoreActivity.class);
        intent.putExtra(EXTRA_ONLINE_COURSES, isOnlineCourses);
        intent.putExtra(EXTRA_TYPE_ID, typeId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_list_more;
    }

    @Override
    protected void initView() {
        super.initView();
        // The defaults are true and -1, so an Intent without extras lists online courses with a
        // directory id of -1.
        onlineCourses = getIntent().getBooleanExtra(EXTRA_ONLINE_COURSES, true);
        typeId = getIntent().getIntExtra(EXTRA_TYPE_ID, -1);

        TitleBarBinding titleBar = TitleBarBinding.bind(findViewById(R.id.course_list_more_title));
        StatusBarPadding.apply(titleBar.guiderText, this);
        titleBar.titleText.setText(onlineCourses ? R.string.course_list : R.string.hsc_micro_lessons);
        titleBar.backImage.setOnClickListener(v -> finish());

        refreshLayout = findViewById(R.id.course_list_more_smartview);
        emptyView = findViewById(R.id.course_list_more_empt);
        RecyclerView list = findViewById(R.id.course_list_more_list);

        // The presenter is created and attached before autoRefresh below, because the refresh
        // listener calls it at once.
        presenter = new CatalogPresenter(apiClient, appUtils);
        presenter.attachView(this);

        adapter = new OnlineCoureAdapter(this);
        adapter.setNewData(records);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        // Both listeners are set before this call, so the refresh it starts reaches onRefresh and
        // loads the first page when the screen opens.
        refreshLayout.autoRefresh();
    }

    private void onRefresh(RefreshLayout layout) {
        // Passing true asks for the first page, and onLoadMore's false asks for the page after the
        // last one loaded.
        presenter.loadCourseList(true, onlineCourses, typeId);
    }

    private void onLoadMore(RefreshLayout layout) {
        presenter.loadCourseList(false, onlineCourses, typeId);
    }

    @Override
    public void showOnlineCourses(boolean noMore, List<SelectPagerCenterListBean.DataBean.RecordsBean> onlineCourses) {
        showPage(noMore, onlineCourses);
    }

    @Override
    public void showMicroLessons(boolean noMore, List<SelectPagerCenterListBean.DataBean.RecordsBean> microLessons) {
        showPage(noMore, microLessons);
    }

    /**
     * isRefreshing is read twice, and both reads come before finishRefresh, so both see the same
     * state. For example, with 10 rows a load-more page of 10 gives 20 rows, while a refresh page
     * of 10 gives 10 rows.
     */
    private void showPage(boolean noMore, List<SelectPagerCenterListBean.DataBean.RecordsBean> page) {
        if (refreshLayout.isRefreshing()) {
            records.clear();
        }
        records.addAll(page);
        adapter.notifyDataSetChanged();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(0, true);
            // The flag is set again on every refresh, so a list that had reached its end can load
            // more once a refresh reports further pages.
            refreshLayout.setNoMoreData(noMore);
        } else {
            refreshLayout.finishLoadMore(0, true, noMore);
        }
        emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadFailed(String msg) {
        // The rows already loaded are kept, so a failed load-more leaves earlier pages on screen.
        // The empty view appears only if nothing was loaded.
        Logger.log(msg);
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(false);
        } else {
            refreshLayout.finishLoadMore(false);
        }
        emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * ClickUtils filters rapid repeat taps. An id that is not a number throws in parseInt, which
     * is caught and logged, so no screen opens. An addStatus of "1" picks the newIntent overload
     * taking 1, and any other value picks the one taking false.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        SelectPagerCenterListBean.DataBean.RecordsBean item = this.adapter.getItem(position);
        if (item == null) {
            return;
        }
        try {
            int courseId = Integer.parseInt(item.getId());
            if (TextUtils.equals("1", item.getAddStatus())) {
                startActivity(CourseDetailActivity.newIntent(this, item.getName(), 1, item.getType(), courseId));
            } else {
                startActivity(CourseDetailActivity.newIntent(this, item.getName(), false, item.getType(), courseId));
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers an activity destroyed before initView created the presenter.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
