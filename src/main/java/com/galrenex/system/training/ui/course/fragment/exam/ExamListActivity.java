/*
 * Lists the exams of one course and opens an exam or its answer paper in TrainingWebActivity. A
 * refresh, started automatically in setupViews and again on pull, asks ExamListPresenter for the
 * list. The presenter answers through showExamList or showError. Both stop the spinner, and
 * showExamList refills the shared exams list before the title count and empty view are updated.
 * Event-bus events with certain codes reload the list at once while the screen is resumed;
 * otherwise they set pendingRefresh so that onResume reloads. The loading flag makes item taps be
 * ignored while a request is running.
 */
package com.galrenex.system.training.ui.course.fragment.exam;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysator.riverchief.framework.base.BaseActivity;
import com.cysator.riverchief.framework.bean.MyExamListBean;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.data.EventCenter;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.system.AppUtils;
import com.cysator.riverchief.framework.util.system.StatusBarPadding;
import com.galrenex.system.training.ui.main.myStudy.myExam.MyExamAdapter;
import com.galrenex.system.training.ui.web.TrainingWebActivity;
import com.galrenex.training.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试列表
 */
public class ExamListActivity extends BaseActivity implements ExamListView {

    @BindView(R.id.native_title_bar_guider)
    TextView mNativeTitleBarGuider;
    @BindView(R.id.native_title_bar_text)
    TextView mNativeTitleBarText;
    @BindView(R.id.native_title_bar_back)
    ImageView mNativeTitleBarBack;
    @BindView(R.id.exam_list_empty)
    LinearLayout mExamListEmpty;
    @BindView(R.id.exam_list)
    RecyclerView mExamList;
    @BindView(R.id.exam_list_smartview)
    SmartRefreshLayout mExamListSmartview;

    private int courseId;
    private ExamListPresenter presenter;
    private MyExamAdapter adapter;
    /**
     * Set when a request is sent; cleared by a result, an error or updateEmptyState. While it is
     * true, handleItemClick does nothing.
     */
    private boolean loading = false;

    /**
     * This is the same list instance that setupViews hands to the adapter. Results are copied into
     * it in place, and then the adapter is notified.
     */
    private final List<MyExamListBean.DataBean.RecordsBean> exams = new ArrayList<>();
    /**
     * Set when a reload event arrives while the screen is not resumed. onResume checks it, and
     * loadExams clears it.
     */
    private boolean pendingRefresh = false;

    /**
     * Kept in step with onResume and onPause so that reload events arriving in the background are
     * deferred.
     */
    private boolean resumed = false;

    //构造入口
    public static Intent createIntent(Activity activity, int id) {
        Intent intent = new Intent(activity, ExamListActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam_list;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void initView() {
        StatusBarPadding.apply(mNativeTitleBarGuider, this);
        mNativeTitleBarText.setText(getString(R.string.select_exam_num));
        mNativeTitleBarBack.setVisibility(View.VISIBLE);
        mNativeTitleBarText.setText(R.string.select_exam);


        // The value is -1 when the extra is absent. It is sent to the presenter as text, so 42
        // becomes "42".
        courseId = getIntent().getIntExtra("id", -1);
        // The presenter is created and attached before setupViews, because the autoRefresh there
        // leads to loadExams, which only calls a non-null presenter.
        presenter = new ExamListPresenter(apiClient, appUtils);
        presenter.attachView(this);
        setupViews();
    }

    private void setupViews() {
        adapter = new MyExamAdapter(false);
        // The field list is given to the adapter here. showExamList refills this list rather than
        // passing a new one.
        adapter.setNewData(exams);
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));

        mExamList.setLayoutManager(new LinearLayoutManager(this));
        mExamList.setAdapter(adapter);

        mExamListSmartview.setOnRefreshListener(refreshLayout -> {
            loadExams(refreshLayout);
        });
        // Only pull-to-refresh reloads, and each reload fetches the whole list in one request.
        mExamListSmartview.setEnableLoadMore(false);
        // The first load goes through the refresh listener and loadExams, just like a manual pull.
        mExamListSmartview.autoRefresh();
    }

    private void refreshList() {
        adapter.notifyDataSetChanged();
        updateEmptyState();
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // A tap is passed on only when ClickUtils.isClickAllowed() returns true.
        if (ClickUtils.isClickAllowed()) {
            handleItemClick(position, view);
        }
    }

    private void loadExams(@SuppressWarnings("unused") RefreshLayout refreshLayout) {
        // Any refresh, whether manual, automatic or deferred, satisfies a pending reload.
        pendingRefresh = false;
        if (presenter != null) {
            loading = true;
            presenter.getExamList("" + courseId);
        }
    }

    @Override
    public void showExamList(List<MyExamListBean.DataBean.RecordsBean> exams) {
        // Results that arrive after finish() are dropped, so the views of a closing screen are not
        // touched.
        if (isFinishing()) return;
        loading = false;
        if (mExamListSmartview.isRefreshing()) {
            mExamListSmartview.finishRefresh(true);
        }
        // The contents are replaced, not appended. An empty result empties the list, and
        // refreshList then shows the empty view.
        this.exams.clear();
        this.exams.addAll(exams);
        // The presenter already delivers on the main thread, and runOnUiThread runs the action at
        // once when called from that thread.
        runOnUiThread(this::refreshList);
    }

    @Override
    public void showError(String error) {
        // The previous exams stay in the list on error. updateEmptyState rebuilds the title and
        // empty view from whatever the list still holds.
        if (mExamListSmartview.isRefreshing()) {
            mExamListSmartview.finishRefresh(true);
        }
        loading = false;
        updateEmptyState();
    }

    /**
     * Reached through the debounced listener set up in ExamListActivity_ViewBinding. Only the back
     * button is wired here.
     */
    @OnClick({R.id.native_title_bar_back})
    void onClick(View view) {
        int id = view.getId();
        if (id == R.id.native_title_bar_back) {
            finish();
        }
    }

    @Override
    public void onUpdateTypes(List<BusEvent.UpdateType> list) {
    }

    @Override
    public void onSaveTypes(List<BusEvent.SaveType> list) {
    }

    public void onRetry() {
    }

    public void onDataChanged() {
    }

    @Override
    protected void onEventReceived(EventCenter eventCenter) {
        super.onEventReceived(eventCenter);
        int eventCode = eventCenter.getEventCode();
        // events after which the exam list has to be reloaded
        if (eventCode == 10401
                || eventCode == 20110904
                || eventCode == 112601
                || eventCode == 120401
                || eventCode == 22111401) {

            // A visible screen reloads right away; a paused one defers the reload to onResume.
            if (resumed) {
                mExamListSmartview.autoRefresh();
            } else {
                pendingRefresh = true;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // pendingRefresh is not cleared here. The refresh runs loadExams, and that clears it.
        if (pendingRefresh) {
            mExamListSmartview.autoRefresh();
        }
    }

    private void updateEmptyState() {
        if (exams.size() > 0) {
            // The title shows the count, e.g. three exams give select_exam_num formatted with 3.
            // An empty list restores the plain title.
            mNativeTitleBarText.setText(getString(R.string.select_exam_num, exams.size()));
            mExamListEmpty.setVisibility(View.GONE);
            mExamList.setVisibility(View.VISIBLE);
        } else {
            mNativeTitleBarText.setText(R.string.select_exam);
            mExamListEmpty.setVisibility(View.VISIBLE);
            mExamList.setVisibility(View.GONE);
        }
        // loading is also cleared here, so taps are accepted again once the list or empty view is
        // shown.
        loading = false;
    }

    private void handleItemClick(int position, View view) {
        // An exception from reading the bean or starting the activity is logged by its message,
        // and the tap is then ignored.
        try {
            int clickId = view.getId();
            // Taps during a reload are ignored. So is a stale position past the end of the list,
            // for example position 3 when only 3 exams remain.
            if (!loading && exams.size() > position) {
                MyExamListBean.DataBean.RecordsBean bean = exams.get(position);
                Integer status = bean.getStatus();
                String bindId = bean.getExamId();
                String answerPaperId = bean.getAnswerPaperId();
                // status 5: the exam cannot be taken
                if (status == 5) {
                    com.maning.mndialoglibrary.MToast.makeTextShort(this, getString(R.string.dont_take_exam));
                } else {
                    // The action button always opens the exam by examId, with the fifth flag true,
                    // and only when the id parses above zero.
                    if (clickId == R.id.item_myexam_dealbt) {
                        int examId = AppUtils.parseInt(bindId);
                        if (examId > 0) {
                            startActivity(TrainingWebActivity.newActivityIntent(this, false, false, true, true,
                                    examId, 0, false, false, true));
                        }
                    } else {
                        // Any other child view prefers the answer paper. For example,
                        // answerPaperId "12" opens paper 12 with the fifth flag false, while "0"
                        // falls back to opening the exam by examId, as the button does.
                        int answerId = AppUtils.parseInt(answerPaperId);
                        int examId = AppUtils.parseInt(bindId);
                        if (answerId > 0) {
                            startActivity(TrainingWebActivity.newActivityIntent(this, false, false, true, false,
                                    answerId, 0, false, false, true));
                        } else {
                            if (examId > 0) {
                                startActivity(TrainingWebActivity.newActivityIntent(this, false, false, true, true,
                                        examId, 0, false, false, true));
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }
}
