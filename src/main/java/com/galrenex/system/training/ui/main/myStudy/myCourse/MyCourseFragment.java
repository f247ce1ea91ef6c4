/*
 * Shows a paged, pull-to-refresh list of course records, with an empty view whenever the list
 * holds no rows. After an optional check of a stored lesson, setupList builds the adapter and
 * starts the first refresh. Refresh and load-more ask MyCoursePresenter for pages, which come back
 * through onCoursesLoaded or onLoadFailed into the shared records list. Row taps open the course
 * detail, an evaluation popup, a continue-studying screen or a remove dialog, whose deletion goes
 * through MyCourseListPresenter. Bus events set needRefresh, which onResume or setUserVisibleHint
 * turns into one refresh, while skipRefresh blocks row taps until that load ends.
 */
package com.galrenex.system.training.ui.main.myStudy.myCourse;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cysator.riverchief.framework.base.BaseFragment;
import com.cysator.riverchief.framework.bean.LessonListBean;
import com.cysator.riverchief.framework.bean.SelectPageByOwnerListBean;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.data.EventCenter;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.TipUtil;
import com.cysator.riverchief.framework.util.dialog.SelfDialog;
import com.cysator.riverchief.framework.util.system.UserPrefs;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;
import com.galrenex.system.training.common.popup.CommitPopupWindow;
import com.galrenex.system.training.ui.aliPlay.AliPlayListener;
import com.galrenex.system.training.ui.aliPlay.AliPlayPresenter;
import com.galrenex.system.training.ui.course.CourseDetailActivity;
import com.galrenex.system.training.ui.main.MainActivity;
import com.galrenex.system.training.ui.main.myStudy.myCourse.presenter.MyCourseListPresenter;
import com.galrenex.system.training.ui.main.myStudy.myCourse.presenter.MyCourseListView;
import com.galrenex.training.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyCourseFragment extends BaseFragment implements CourseListView, MyCourseListView, AliPlayListener {
    @BindView(R.id.my_activity_list_empt)
    LinearLayout mMyActivityListEmpt;
    @BindView(R.id.my_activity_list)
    RecyclerView mMyActivityList;
    @BindView(R.id.my_activity_smartview)
    SmartRefreshLayout mMyActivitySmartview;

    private MainActivity activity;
    /**
     * Created in initData before either branch runs, so it exists by the time setupList wires the
     * refresh listeners; most callbacks do nothing while it is null.
     */
    private MyCoursePresenter coursePresenter;
    private MyCourseListPresenter listPresenter;
    private AliPlayPresenter evaluatePresenter;
    private MyCourseNewAdapter adapter;
    private CommitPopupWindow evaluatePopup;
    private SelfDialog removeDialog;
    private String removeId;
    /**
     * Backs the adapter's rows: a refreshed page replaces its contents and a load-more page is
     * appended to it. Its size alone decides whether the empty view shows.
     */
    private final List<SelectPageByOwnerListBean.DataBean.RecordsBean> records = new ArrayList<>();

    private String courseId;
    private String courseName;
    private String courseType;
    private String evaluationType;
    private int evaluationId;

    /**
     * Set when a bus event marks the list as stale; the refresh waits until the fragment resumes
     * or becomes visible.
     */
    private boolean needRefresh = false;
    private String removeType = "";     // 参数：类型
    /**
     * Marks that this fragment posted event 120401 itself, so its own copy of that event is not
     * taken as a reason to refresh again.
     */
    private boolean courseAdded = false;
    /**
     * True while a refresh started from needRefresh or from a deletion is running; row taps are
     * ignored until updateEmptyView clears it.
     */
    private boolean skipRefresh = false;

    public MyCourseFragment() {
    }

    public MyCourseFragment(int mode) {
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_activity;
    }

    /**
     * If a stored lesson id is above 0, the lesson is loaded first. The list is then built only
     * from onLessonLoaded, onLessonLoadFailed or onPlayStateChanged.
     */
    @Override
    protected void initData() {
        super.initData();
        activity = (MainActivity) getActivity();
        if (activity != null) {
            coursePresenter = new MyCoursePresenter(apiClient, appUtils);
            coursePresenter.attachView(this);

            int lessonId = UserPrefs.getInstance().getMoocLessonId();
            if (lessonId > 0) {
                evaluatePresenter = new AliPlayPresenter(apiClient, appUtils);
                evaluatePresenter.attachView(this);
                evaluatePresenter.loadLesson(lessonId);
            } else {
                setupList();
            }
        }
    }

    @Override
    protected void onEventReceived(EventCenter eventCenter) {
        super.onEventReceived(eventCenter);
        if (activity != null) {
            switch (eventCenter.getEventCode()) {
                // These events only mark the list as stale; no load starts until onResume or
                // setUserVisibleHint runs.
                case 112601:
                case 120301:
                case 20110501:
                    needRefresh = true;
                    break;
                // onAddSuccess sets courseAdded, posts 120401 and refreshes at once, so the next
                // 120401 seen here only clears the flag; any other 120401 marks the list as stale.
                case 120401:
                    if (courseAdded) {
                        courseAdded = false;
                    } else {
                        needRefresh = true;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Called from initData, onLessonLoadFailed or onPlayStateChanged. It creates the adapter and
     * listeners, and ends with autoRefresh, which fires onRefresh for the first page.
     */
    private void setupList() {
        adapter = new MyCourseNewAdapter(activity);
        adapter.setNewData(records);
        adapter.setOnItemChildClickListener((baseAdapter, view, i) -> {
            // While a refresh started with skipRefresh is running, every row tap is dropped, so a
            // position cannot point at a row the new page is about to replace.
            if (!skipRefresh) {
                switch (view.getId()) {
                    case R.id.item_center_mycourse_parent:
                        if (ClickUtils.isClickable()) {
                            gotoDetail(i);
                        }
                        break;
                    case R.id.item_mycourse_new_toevaluate:
                        if (ClickUtils.isClickable()) {
                            onEvaluateClick(i);
                        }
                        break;
                    case R.id.item_mycourse_new_remove:
                        // The id and type are kept in fields because the removal runs only later,
                        // from the dialog's confirm button.
                        SelectPageByOwnerListBean.DataBean.RecordsBean removeItem = adapter.getItem(i);
                        if (removeItem != null) {
                            removeId = removeItem.getId();
                            removeType = removeItem.getType();
                            if (ClickUtils.isClickable()) {
                                showRemoveDialog();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        mMyActivityList.setLayoutManager(new LinearLayoutManager(activity));
        mMyActivityList.setAdapter(adapter);

        mMyActivitySmartview.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        mMyActivitySmartview.setOnLoadMoreListener(refreshLayout -> onLoadMore(refreshLayout));
        mMyActivitySmartview.autoRefresh();
    }

    /**
     * Pull-to-refresh asks for pages with true and load-more with false; each answer arrives in
     * onCoursesLoaded or onLoadFailed.
     */
    private void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        if (coursePresenter != null) {
            coursePresenter.loadCourses(true);
        }
    }

    private void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        if (coursePresenter != null) {
            coursePresenter.loadCourses(false);
        }
    }

    @Override
    public void onAddSuccess() {
        // courseAdded is set before the post so that onEventReceived recognizes the 120401 event
        // this fragment sends to itself.
        if (coursePresenter != null && activity != null) {
            MProgressDialog.dismissProgress();
            TipUtil.getInstance().showTip(activity, true, getString(R.string.add_successful));
            courseAdded = true;
            EventBus.getDefault().post(new EventCenter(120401));
            if (mMyActivitySmartview != null) {
                mMyActivitySmartview.autoRefresh();
            }
            if (evaluatePopup != null && evaluatePopup.isShowing()) {
                evaluatePopup.clearInput();
                evaluatePopup.dismiss();
            }
        }
    }

    @Override
    public void onLoadFailed(String msg) {
        if (coursePresenter != null) {
            // The refresh state tells which indicator is running, so only that one is finished as
            // failed; the rows stay as they were.
            if (mMyActivitySmartview.isRefreshing()) {
                mMyActivitySmartview.finishRefresh(false);
            } else {
                mMyActivitySmartview.finishLoadMore(false);
            }
            updateEmptyView();
        }
    }

    /**
     * Runs at the end of every load, whether it succeeded or failed, so this is also where
     * skipRefresh is released.
     */
    private void updateEmptyView() {
        skipRefresh = false;
        if (records.size() > 0) {
            mMyActivityList.setVisibility(View.VISIBLE);
            mMyActivityListEmpt.setVisibility(View.GONE);
        } else {
            mMyActivityList.setVisibility(View.GONE);
            mMyActivityListEmpt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When isRefreshing() is true, the old rows are dropped before the new page is added. Otherwise the page
     * is appended to the current rows.
     */
    @Override
    public void onCoursesLoaded(boolean isRefresh, List<SelectPageByOwnerListBean.DataBean.RecordsBean> records) {
        if (coursePresenter != null) {
            // Both checks run before finishRefresh, because the refresh state is what tells a
            // first page from a next one.
            if (mMyActivitySmartview.isRefreshing()) {
                this.records.clear();
            }
            this.records.addAll(records);
            adapter.notifyDataSetChanged();

            if (mMyActivitySmartview.isRefreshing()) {
                mMyActivitySmartview.finishRefresh(0, true);
                // isRefresh serves as the no-more-data flag. A first page of 10 rows with
                // isRefresh false replaces the list and keeps load-more on, while true turns
                // load-more off, here and in finishLoadMore for appended pages.
                mMyActivitySmartview.setNoMoreData(isRefresh);
            } else {
                mMyActivitySmartview.finishLoadMore(0, true, isRefresh);
            }
            updateEmptyView();
        }
    }

    @Override
    public void onError(String msg) {
        if (activity != null) {
            MProgressDialog.dismissProgress();
            MToast.makeTextShort(activity, msg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (coursePresenter != null) {
            coursePresenter.detachView();
        }
        if (evaluatePopup != null) {
            evaluatePopup.dismiss();
            evaluatePopup = null;
        }
        // The evaluation and list presenters are created only on some paths, so each is detached
        // only if it exists.
        if (evaluatePresenter != null) {
            evaluatePresenter.detachView();
        }
        if (listPresenter != null) {
            listPresenter.detachView();
        }
    }

    private void onEvaluateClick(int i) {
        if (records.size() > i) {
            SelectPageByOwnerListBean.DataBean.RecordsBean bean = records.get(i);
            if (bean != null) {
                if (bean.isEvaluationFlag()) {
                    try {
                        String type = bean.getType();
                        // Record types "1", "2" and "3" map to three evaluation types; anything
                        // else, including null, maps to the online course type.
                        if (TextUtils.equals("1", type)) {
                            evaluationType = "TRAINING_MICROVIDEO";
                        } else if (TextUtils.equals("2", type)) {
                            evaluationType = "TRAINING_STUDYPLAN";
                        } else if (TextUtils.equals("3", type)) {
                            evaluationType = "TRAINING_MOOC";
                        } else {
                            evaluationType = "TRAINING_COURSEONLINE";
                        }
                        // A non-numeric id throws here and is only logged, so the popup does not
                        // open.
                        evaluationId = Integer.parseInt(bean.getId());
                        showEvaluatePopup();
                    } catch (Exception e) {
                        Logger.log(e.getMessage());
                    }
                } else if (coursePresenter != null && activity != null) {
                    Long lastLessonId = bean.getLastLessonId();
                    courseName = bean.getName();
                    courseType = bean.getType();
                    courseId = bean.getId();
                    try {
                        startActivity(CourseDetailActivity.newIntentWithVideo(activity, courseName, 1, courseType,
                                Integer.parseInt(courseId), true, lastLessonId, true));
                    } catch (Exception e) {
                        Logger.log(e.getMessage());
                    }
                }
            }
        }
    }

    private void showEvaluatePopup() {
        // The popup is built once, with the evaluation type current at that time, and then reused;
        // a second tap while it is showing closes it.
        if (evaluatePopup == null && activity != null) {
            evaluatePopup = new CommitPopupWindow(activity, evaluationType);
            evaluatePopup.setOnCommitClickListener(this::submitEvaluation);
        }
        if (evaluatePopup != null) {
            if (evaluatePopup.isShowing()) {
                evaluatePopup.dismiss();
            } else {
                evaluatePopup.showAt(mMyActivitySmartview);
            }
        }
    }

    /**
     * Called by the popup's commit button with the form values; the progress dialog shown here is
     * dismissed by onAddSuccess or onError.
     */
    private void submitEvaluation(String details, int score, boolean isAnonymous) {
        try {
            MProgressDialog.showProgress(activity, getString(R.string.loading));
            coursePresenter.evaluate(evaluationType, evaluationId, details, score, isAnonymous);
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    private void gotoDetail(int i) {
        SelectPageByOwnerListBean.DataBean.RecordsBean item = adapter.getItem(i);
        if (item != null) {
            String id = item.getId();
            try {
                int intId = Integer.parseInt(id);
                Logger.log("gotoDetail item.getName()==" + item.getName() + "   item.getType()==" + item.getType() + "  intId==" + intId);
                if (activity != null)
                    startActivity(CourseDetailActivity.newIntent(activity, item.getName(), 1, item.getType(), intId));
            } catch (Exception e) {
                Logger.log(e.getMessage());
            }
        }
    }

    private void showRemoveDialog() {
        // The dialog is built once and reused; its confirm button reaches removeCourse, which
        // reads removeId and removeType only at that moment.
        if (removeDialog == null && activity != null) {
            removeDialog = new SelfDialog(activity, false);
            removeDialog.setMessage(getString(R.string.to_remove_dialogtv));
            removeDialog.setYesButton(getString(R.string.sure), () -> confirmRemove());
            removeDialog.setNoButton(getString(R.string.cancel), () -> cancelRemove());
        }
        if (removeDialog != null) {
            removeDialog.show();
        }
    }

    private void confirmRemove() {
        removeCourse();
        removeDialog.dismiss();
    }

    private void cancelRemove() {
        removeDialog.dismiss();
    }

    private void removeCourse() {
        // Created on the first removal and attached, so deletion results come back to
        // onDeleteSuccess or onDeleteFailed.
        if (listPresenter == null && activity != null) {
            listPresenter = new MyCourseListPresenter(apiClient, appUtils);
            listPresenter.attachView(this);
        }
        try {
            MProgressDialog.showProgress(activity, getString(R.string.loading));
            // If the stored id is not a number, the request is never sent, so the catch dismisses
            // the progress dialog.
            int selectId = Integer.parseInt(removeId);
            listPresenter.deleteCourse(selectId, removeType);
        } catch (Exception e) {
            Logger.log(e.getMessage());
            MProgressDialog.dismissProgress();
        }
        Logger.log("selectId=" + getString(R.string.successful_operation));
    }

    @Override
    public void onDeleteSuccess() {
        if (listPresenter != null) {
            MProgressDialog.dismissProgress();
            // Posts 20110501, then refreshes with skipRefresh set so that taps wait for the new
            // rows.
            EventBus.getDefault().post(new EventCenter(20110501));
            MToast.makeTextShort(activity, getString(R.string.successful_operation));
            if (mMyActivitySmartview != null) {
                skipRefresh = true;
                mMyActivitySmartview.autoRefresh();
            }
            // Cleared after the post, so a 20110501 event delivered during the post does not leave
            // a second refresh pending.
            needRefresh = false;
        }
    }

    @Override
    public void onDeleteFailed(String msg) {
        if (listPresenter != null) {
            MProgressDialog.dismissProgress();
            MToast.makeTextShort(activity, msg);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A stale list refreshes when the fragment is shown; if the layout is not bound yet,
        // needRefresh stays set for a later call.
        if (isVisibleToUser && needRefresh) {
            if (mMyActivitySmartview != null) {
                needRefresh = false;
                skipRefresh = true;
                mMyActivitySmartview.autoRefresh();
            }
        }
    }

    public void onRefresh() {

    }

    public void onDataLoaded() {

    }

    @Override
    public void onLessonLoaded(LessonListBean bean) {
        // The stored lesson has been checked, so the list is built the same way as after a reset.
        onPlayStateChanged(true);
    }

    @Override
    public void onPlayerMessage(String msg) {

    }

    @Override
    public void onPlayerReady() {

    }

    @Override
    public void onPlayerError(String msg) {

    }

    /**
     * Whether the lesson loads, fails to load or is reset, the course list is still built.
     */
    @Override
    public void onLessonLoadFailed(String msg) {
        setupList();
    }

    @Override
    public void onPlayStateChanged(boolean playWhenReady) {
        // Resetting the stored id to 0 makes the next initData skip the lesson load;
        // onLessonLoadFailed keeps the id, so that load is tried again next time.
        UserPrefs.getInstance().setMoocLessonId(0);
        setupList();
    }

    @Override
    public void onUpdateTypes(List<BusEvent.UpdateType> types) {

    }

    @Override
    public void onSaveTypes(List<BusEvent.SaveType> types) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            if (mMyActivitySmartview != null) {
                needRefresh = false;
                skipRefresh = true;
                mMyActivitySmartview.autoRefresh();
            }
        }
    }
}
