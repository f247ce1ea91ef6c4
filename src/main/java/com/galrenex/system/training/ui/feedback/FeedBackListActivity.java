package com.galrenex.system.training.ui.feedback;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cysator.riverchief.framework.base.BaseActivity;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.system.StatusBarPadding;
import com.galrenex.system.training.ui.feedback.creat.FeedBackCreatActivity;
import com.galrenex.system.training.ui.feedback.detail.FeedBackDetailActivity;
import com.galrenex.training.R;
import com.maning.mndialoglibrary.MToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * My feedback: the ones waiting for a reply and the replied ones, each paged; a row opens the
 * detail, the title-bar action writes a new one.
 */
public class FeedBackListActivity extends BaseActivity implements FeedBackListView {

    private static final int REQUEST_CREATE = 1;

    private SmartRefreshLayout refreshLayout;
    private TextView emptyView;
    private FeedBackListAdapter adapter;
    private FeedBackListPresenter presenter;
    /**
     * True shows the replied feedback (feedback/list), false the pending ones.
     */
    private boolean isSolve = false;
    private int pageNumber = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback_list;
    }

    @Override
    protected void initView() {
        StatusBarPadding.apply(findViewById(R.id.native_title_bar_guider), this);
        ((TextView) findViewById(R.id.native_title_bar_text)).setText(getString(R.string.my_feedback));
        ImageView back = findViewById(R.id.native_title_bar_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(v -> finish());
        TextView create = findViewById(R.id.native_title_rigth_tv);
        create.setVisibility(View.VISIBLE);
        create.setText(getString(R.string.i_want_feedback));
        create.setOnClickListener(v -> {
            if (ClickUtils.isValidClick()) {
                openActivityForResult(FeedBackCreatActivity.class, REQUEST_CREATE);
            }
        });

        emptyView = findViewById(R.id.feedback_list_empty);
        refreshLayout = findViewById(R.id.feedback_list_refresh);
        RecyclerView recyclerView = findViewById(R.id.feedback_list_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FeedBackListAdapter(this);
        adapter.setOnItemClickListener(record -> {
            if (ClickUtils.isValidClick()) {
                FeedBackDetailActivity.start(this, record.getId());
            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(layout -> load(1));
        refreshLayout.setOnLoadMoreListener(layout -> load(pageNumber + 1));

        RadioGroup tabs = findViewById(R.id.feedback_list_tabs);
        tabs.setOnCheckedChangeListener((group, checkedId) -> {
            isSolve = checkedId == R.id.feedback_list_tab_replied;
            adapter.setRecords(null);
            load(1);
        });
    }

    @Override
    protected void initData() {
        presenter = new FeedBackListPresenter(apiClient, appUtils);
        presenter.attachView(this);
        load(1);
    }

    private void load(int page) {
        if (presenter != null) {
            presenter.loadFeedbacks(isSolve, page);
        }
    }

    @Override
    public void onFeedbacksLoaded(boolean isSolve, int pageNumber, List<FeedBackRecord> records, boolean hasMore) {
        if (isSolve != this.isSolve) {
            return;
        }
        this.pageNumber = pageNumber;
        if (pageNumber == 1) {
            adapter.setRecords(records);
            refreshLayout.finishRefresh(true);
        } else {
            adapter.addRecords(records);
        }
        refreshLayout.finishLoadMore(0, true, !hasMore);
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFeedbacksFailed(String msg) {
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
        MToast.makeTextShort(this, msg);
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CREATE && resultCode == RESULT_OK) {
            load(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
