/*
 * Pages through the user's browse records with BrowseRecordsPresenter, driven by a
 * SmartRefreshLayout: a pull, or the automatic first refresh, asks for the first page, and
 * load-more asks for the next. Replies come back through showBrowseRecords or showError3. Both
 * check whether the layout is refreshing to choose between replacing and appending rows, and which
 * gesture to finish. The records list is shared with the adapter, and the empty group shows
 * exactly when it has no rows.
 */
package com.galrenex.system.training.ui.mystudycourses;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysator.riverchief.framework.base.BaseActivity;
import com.cysator.riverchief.framework.bean.CouseBrowseRecordsBean;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.system.StatusBarPadding;
import com.galrenex.system.training.ui.course.CourseDetailActivity;
import com.galrenex.system.training.ui.main.my.BrowseRecordsPresenter;
import com.galrenex.system.training.ui.main.my.BrowseRecordsView;
import com.galrenex.training.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * All courses the user has recently studied ("more" of the recent-learning row on the My tab),
 * ten per page. A tap opens the course detail, or the not-joined detail for a course not joined.
 */
public class MyStudyCoursesActivity extends BaseActivity implements BrowseRecordsView {

    private TextView mTitleGuider;
    private SmartRefreshLayout mSmartview;
    private RecyclerView mList;
    private LinearLayout mEmptyGroup;

    private BrowseRecordsPresenter presenter;
    private MyStudyCoursesAdapter adapter;
    /** The adapter holds this instance, so it is only cleared and refilled. */
    private final List<CouseBrowseRecordsBean.DataBean.RecordsBean> records = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_study_courses;
    }

    @Override
    protected void initView() {
        mTitleGuider = findViewById(R.id.native_title_bar_guider);
        TextView titleText = findViewById(R.id.native_title_bar_text);
        ImageView back = findViewById(R.id.native_title_bar_back);
        mSmartview = findViewById(R.id.my_study_courses_smartview);
        mList = findViewById(R.id.my_study_courses_list);
        mEmptyGroup = findViewById(R.id.my_study_courses_empt_group);

        StatusBarPadding.apply(mTitleGuider, this);
        titleText.setText(getString(R.string.mystudy_recent_courses));
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(v -> {
            // Taps that ClickUtils.isNotFastClick refuses are ignored.
            if (ClickUtils.isNotFastClick()) {
                finish();
            }
        });

        // The presenter is attached before the listeners are set, because autoRefresh below starts
        // a load at once.
        presenter = new BrowseRecordsPresenter(apiClient, appUtils);
        presenter.attachView(this);

        adapter = new MyStudyCoursesAdapter(this);
        adapter.setNewData(records);
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> onItemChildClick(baseQuickAdapter, position));
        mList.setLayoutManager(new LinearLayoutManager(this));
        mList.setAdapter(adapter);
        // The refresh listener passes true as the last argument and load-more passes false; the
        // empty first argument and the false second argument are the same for both.
        mSmartview.setOnRefreshListener(refreshLayout -> presenter.loadBrowseRecords("", false, true));
        mSmartview.setOnLoadMoreListener(refreshLayout -> presenter.loadBrowseRecords("", false, false));
        // autoRefresh starts the refresh animation and fires the refresh listener, which requests
        // the first page.
        mSmartview.autoRefresh();
    }

    @Override
    public void showBrowseRecords(boolean last, List<CouseBrowseRecordsBean.DataBean.RecordsBean> data) {
        // isRefreshing tells a reply to a pull from a reply to a load-more: a refresh replaces the
        // rows and a load-more appends to them.
        if (mSmartview.isRefreshing()) {
            records.clear();
            mSmartview.finishRefresh(true);
            // Resetting no-more-data after every refresh turns load-more back on when the first
            // page is not the last.
            mSmartview.setNoMoreData(last);
        } else {
            // Ends load-more as a success with no delay and, when last is true, marks that no more
            // data follows.
            mSmartview.finishLoadMore(0, true, last);
        }
        // A null page still finishes the gesture; the rows stay as they were, or empty after a
        // refresh.
        if (data != null) {
            records.addAll(data);
        }
        adapter.notifyDataSetChanged();
        updateEmptyState();
    }

    @Override
    public void showError3(String msg) {
        // A failure ends whichever gesture is running as unsuccessful and keeps the rows already
        // shown.
        if (mSmartview.isRefreshing()) {
            mSmartview.finishRefresh(false);
        } else {
            mSmartview.finishLoadMore(false);
        }
        Logger.log("MyStudyCourses error==" + msg);
        updateEmptyState();
    }

    private void updateEmptyState() {
        boolean empty = records.isEmpty();
        mList.setVisibility(empty ? View.GONE : View.VISIBLE);
        mEmptyGroup.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    private void onItemChildClick(BaseQuickAdapter baseQuickAdapter, int position) {
        if (!ClickUtils.isNotFastClick()) {
            return;
        }
        CouseBrowseRecordsBean.DataBean.RecordsBean item = adapter.getItem(position);
        if (item == null) {
            return;
        }
        // The course id must parse as an int; "Y" in isStudy means the course was joined.
        try {
            int courseId = Integer.parseInt(item.getCourseId());
            if (TextUtils.equals("Y", item.getIsStudy())) {
                // Joined courses open through the overload that takes 1, the others through the
                // one that takes false; both pass the record's name, type and parsed id.
                startActivity(CourseDetailActivity.newIntent(this, item.getName(), 1, item.getType(), courseId));
            } else {
                startActivity(CourseDetailActivity.newIntent(this, item.getName(), false, item.getType(), courseId));
            }
        } catch (Exception e) {
            // A non-numeric id, or any failure while starting the screen, is only logged.
            Logger.log(e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // Passed on to the presenter before the activity's own teardown.
            presenter.onDestroy();
        }
        super.onDestroy();
    }
}
