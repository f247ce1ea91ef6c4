/*
 * Shows a paged list of reviews for one business id and type. Pulling down loads page 1, pulling
 * up loads the next page, and a write button appears only for a joined user. initView binds the
 * views and listeners, then initData creates the presenter and starts the first refresh. The
 * presenter answers through the EstimateView callbacks, which fill the evaluations list and finish
 * the refresh gesture. Submitting a review shows a progress dialog, and on success the list
 * reloads from page 1.
 */
package com.galrenex.system.training.ui.course.fragment.estimate;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cysator.riverchief.framework.base.BaseFragment;
import com.galrenex.system.training.common.popup.CommitPopupWindow;
import com.galrenex.training.R;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Reviews tab of the course detail: the reviews of the course, page by page, and for a user who
 * has joined the course a button to write one.
 */
public class EstimateFragment extends BaseFragment implements EstimateView {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView list;
    private LinearLayout emptyView;
    private TextView writeButton;

    /**
     * These three values are written to the saved state under "id", "businessType" and "joined"
     * and read back in onRestoreState; they are all a re-created fragment starts with.
     */
    private int businessId;
    private String businessType = "";
    private boolean joined = false;
    private EstimatePresenter presenter;
    private EstimateAdapter adapter;
    private CommitPopupWindow commitPopup;
    private final List<EstimatePresenter.Evaluation> evaluations = new ArrayList<>();

    /**
     * Used when the fragment is re-created; the values then come from onRestoreState.
     */
    public EstimateFragment() {
    }

    /**
     * businessType is what is reviewed (TRAINING_COURSEONLINE, TRAINING_MICROVIDEO, ...); index is
     * the tab's position in the host.
     */
    public EstimateFragment(int businessId, String businessType, int index) {
        this.businessId = businessId;
        this.businessType = businessType;
        setFragmentIndex(index);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_estimate;
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        // A missing key gives id 0, an empty type and joined false.
        businessId = savedInstanceState.getInt("id");
        businessType = savedInstanceState.getString("businessType", "");
        joined = savedInstanceState.getBoolean("joined", false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("id", businessId);
        outState.putString("businessType", businessType);
        outState.putBoolean("joined", joined);
    }

    @Override
    protected void initView() {
        View root = getView();
        if (root == null) {
            return;
        }
        refreshLayout = root.findViewById(R.id.estimate_smartview);
        list = root.findViewById(R.id.estimate_list);
        emptyView = root.findViewById(R.id.estimate_empty);
        writeButton = root.findViewById(R.id.estimate_write);
        writeButton.setOnClickListener(v -> showCommitPopup());
        adapter = new EstimateAdapter();
        adapter.setNewData(evaluations);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        list.setAdapter(adapter);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(layout -> load(true));
        refreshLayout.setOnLoadMoreListener(layout -> load(false));
        // setJoined may have run before the views existed, when updateWriteButton did nothing;
        // this applies the stored value.
        updateWriteButton();
    }

    @Override
    protected void initData() {
        presenter = new EstimatePresenter(apiClient, appUtils);
        presenter.attachView(this);
        // autoRefresh runs the refresh listener, so page 1 is requested through load(true). The
        // view must be attached first, because the presenter sends nothing while it is detached.
        refreshLayout.autoRefresh();
    }

    /**
     * Only a user who has joined the course may review it.
     */
    public void setJoined(boolean joined) {
        this.joined = joined;
        updateWriteButton();
    }

    private void updateWriteButton() {
        if (writeButton != null) {
            writeButton.setVisibility(joined ? View.VISIBLE : View.GONE);
        }
    }

    private void load(boolean refresh) {
        if (presenter != null) {
            presenter.loadEvaluations(refresh, businessId, businessType);
        }
    }

    /**
     * The popup is built on first use and then reused. The write button toggles it open or shut,
     * anchored on the refresh layout.
     */
    private void showCommitPopup() {
        if (commitPopup == null) {
            commitPopup = new CommitPopupWindow(mContext, businessType);
            commitPopup.setOnCommitClickListener(this::submitEvaluation);
        }
        if (commitPopup.isShowing()) {
            commitPopup.dismiss();
        } else {
            commitPopup.show(refreshLayout);
        }
    }

    private void submitEvaluation(String content, int score, boolean anonymous) {
        // The progress dialog stays up until onEvaluationAdded or onEvaluationFailed dismisses it.
        MProgressDialog.showProgress(mContext, getString(R.string.loading));
        presenter.addEvaluation(businessId, businessType, content, score, anonymous);
    }

    @Override
    public void showEvaluations(boolean refresh, boolean noMore, List<EstimatePresenter.Evaluation> page) {
        // A refresh replaces the list and resets the no-more flag. A next page is appended, and
        // finishLoadMore with noMore set stops further pulls after the last page.
        if (refresh) {
            evaluations.clear();
            refreshLayout.finishRefresh(true);
            refreshLayout.setNoMoreData(noMore);
        } else {
            refreshLayout.finishLoadMore(0, true, noMore);
        }
        evaluations.addAll(page);
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    @Override
    public void showEvaluationError(boolean refresh, String errorMsg) {
        // The gesture that failed is finished as unsuccessful, and the items already shown are
        // kept.
        if (refresh) {
            refreshLayout.finishRefresh(false);
        } else {
            refreshLayout.finishLoadMore(false);
        }
        MToast.makeTextShort(mContext, errorMsg);
        updateEmptyView();
    }

    @Override
    public void onEvaluationAdded() {
        MProgressDialog.dismissProgress();
        MToast.makeTextShort(mContext, getString(R.string.add_successful));
        // The input is cleared only after a success, so a failed submission keeps the text for
        // another try.
        if (commitPopup != null) {
            commitPopup.clearInput();
            commitPopup.dismiss();
        }
        refreshLayout.autoRefresh();
    }

    @Override
    public void onEvaluationFailed(String errorMsg) {
        MProgressDialog.dismissProgress();
        MToast.makeTextShort(mContext, errorMsg);
    }

    private void updateEmptyView() {
        boolean empty = evaluations.isEmpty();
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        list.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        // The popup is dismissed while its anchor view still exists.
        if (commitPopup != null) {
            commitPopup.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // detachView also cancels the presenter's pending list and add requests.
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
