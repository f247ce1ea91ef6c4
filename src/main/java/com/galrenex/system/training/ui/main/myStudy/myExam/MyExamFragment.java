/*
 * Shows the signed-in user's exams in a paged list, and opens an exam or its answer paper in
 * TrainingWebActivity when a row is tapped. initView wires MyExamPresenter, MyExamAdapter and the
 * SmartRefreshLayout, then starts the first refresh. A pull refreshes the list and a scroll loads
 * further pages. The presenter answers through showExams or showExamError, which fill the shared
 * exams list and switch between the list and its empty view. Events that change an exam only set
 * needRefresh, and lazyLoad turns that flag into a refresh.
 */
package com.galrenex.system.training.ui.main.myStudy.myExam;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysator.riverchief.framework.base.BaseFragment;
import com.cysator.riverchief.framework.bean.MyExamListBean;
import com.cysator.riverchief.framework.data.EventCenter;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.system.AppUtils;
import com.galrenex.system.training.ui.web.TrainingWebActivity;
import com.galrenex.training.R;
import com.maning.mndialoglibrary.MToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * "My exams" tab of the study page: the user's exams, paged. The button of a row opens the exam
 * to answer; the rest of the row opens the answer paper (or the exam when none exists yet).
 */
public class MyExamFragment extends BaseFragment implements MyExamView {
    /** Status of an exam that cannot be taken. */
    private static final int STATUS_CLOSED = 5;

    private RecyclerView mExamList;
    private LinearLayout mExamListEmpt;
    private SmartRefreshLayout mExamSmartview;

    private MyExamPresenter presenter;
    private MyExamAdapter adapter;
    /** The adapter holds this instance, so it is only cleared and refilled. */
    private final List<MyExamListBean.DataBean.RecordsBean> exams = new ArrayList<>();
    /** Set by the events that change an exam; the reload waits until the tab is visible. */
    private boolean needRefresh = false;

    public MyExamFragment() {
    }

    public MyExamFragment(int index) {
        setFragmentIndex(index);
    }

    @Override
    protected int getLayoutId() {
        // The views looked up in initView (my_activity_list, my_activity_list_empt,
        // my_activity_smartview) come from this layout.
        return R.layout.fragment_my_activity;
    }

    @Override
    protected boolean useEventBus() {
        // Must be true for onEventReceived to receive the exam-changing events.
        return true;
    }

    @Override
    protected void initView() {
        View root = getView();
        // Without a root view none of the widgets can be found, so the fragment stays unwired and
        // presenter stays null.
        if (root == null) {
            return;
        }
        mExamList = root.findViewById(R.id.my_activity_list);
        mExamListEmpt = root.findViewById(R.id.my_activity_list_empt);
        mExamSmartview = root.findViewById(R.id.my_activity_smartview);

        presenter = new MyExamPresenter(apiClient, appUtils);
        // The view is attached before any load is started, because loadExams returns at once while
        // no view is attached.
        presenter.attachView(this);

        adapter = new MyExamAdapter(true);
        // Handing over the field's own list lets showExams change the rows by editing exams and
        // then calling notifyDataSetChanged.
        adapter.setNewData(exams);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        mExamList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mExamList.setAdapter(adapter);
        // A refresh restarts at page 1 and a load-more asks for the next page; both end in
        // showExams or showExamError.
        mExamSmartview.setOnRefreshListener(refreshLayout -> presenter.loadExams(true));
        mExamSmartview.setOnLoadMoreListener(refreshLayout -> presenter.loadExams(false));
        // autoRefresh runs the refresh listener, so the first page loads as soon as the view is
        // built.
        mExamSmartview.autoRefresh();
    }

    @Override
    protected void lazyLoad() {
        // The null check covers lazyLoad running before initView has found the refresh layout. The
        // flag is cleared first, so one stale mark leads to one reload.
        if (needRefresh && mExamSmartview != null) {
            needRefresh = false;
            mExamSmartview.autoRefresh();
        }
    }

    @Override
    protected void onEventReceived(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            case 10401:
            case 20110904:
            case 112601:
            case 22111401:
                // Each listed code marks the list stale but starts no reload here, so several
                // events before the tab is shown still cause a single refresh.
                needRefresh = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void showExams(boolean lastPage, List<MyExamListBean.DataBean.RecordsBean> records) {
        // isRefreshing tells a pull-to-refresh answer, which replaces the list, from a load-more
        // answer, which appends to it. For example, a refresh with lastPage true clears the old
        // rows, adds the new ones and turns load-more off.
        if (mExamSmartview.isRefreshing()) {
            exams.clear();
            mExamSmartview.finishRefresh(true);
            mExamSmartview.setNoMoreData(lastPage);
        } else {
            // Zero delay, success, and lastPage as the no-more-data flag.
            mExamSmartview.finishLoadMore(0, true, lastPage);
        }
        exams.addAll(records);
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    @Override
    public void showExamError(String msg) {
        // Ends whichever animation is running with a failure; the rows already shown stay.
        if (mExamSmartview.isRefreshing()) {
            mExamSmartview.finishRefresh(false);
        } else {
            mExamSmartview.finishLoadMore(false);
        }
        Logger.log("queryMyExams error==" + msg);
        // After a failed first load, the empty list shows the empty view instead of a blank list.
        updateEmptyView();
    }

    private void updateEmptyView() {
        boolean empty = exams.isEmpty();
        mExamList.setVisibility(empty ? View.GONE : View.VISIBLE);
        mExamListEmpt.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    private void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        Activity activity = getActivity();
        // ClickUtils.isClickAllowed filters rapid repeat taps. The size check drops a click whose
        // row was removed by a refresh in between.
        if (activity == null || !ClickUtils.isClickAllowed() || position >= exams.size()) {
            return;
        }
        MyExamListBean.DataBean.RecordsBean exam = exams.get(position);
        // The null check comes first because comparing a null Integer with an int would unbox it
        // and throw.
        if (exam.getStatus() != null && exam.getStatus() == STATUS_CLOSED) {
            MToast.makeTextShort(activity, getString(R.string.dont_take_exam));
            return;
        }
        int examId = AppUtils.parseInt(exam.getExamId());
        int answerId = AppUtils.parseInt(exam.getAnswerPaperId());
        // The row button, or a row whose answer paper id parses to 0 or less, opens the exam
        // itself by examId. Any other tap opens the answer paper by answerId. For example, examId
        // "12" with an answer paper id of 0 opens exam 12 from either tap.
        if (view.getId() == R.id.item_myexam_dealbt || answerId <= 0) {
            // An exam id of 0 or less after parsing opens nothing.
            if (examId > 0) {
                startActivity(TrainingWebActivity.newActivityIntent(activity, false, false, true, true,
                        examId, 0, false, false, true));
            }
        } else {
            startActivity(TrainingWebActivity.newActivityIntent(activity, false, false, true, false,
                    answerId, 0, false, false, true));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Detaching makes the presenter cancel its request and drop later results, so no
            // callback reaches the destroyed views.
            presenter.detachView();
        }
    }
}
