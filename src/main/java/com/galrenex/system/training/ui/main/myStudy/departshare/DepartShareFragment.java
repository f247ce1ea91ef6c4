/*
 * Shows the user's department share list in a pull-to-refresh RecyclerView, loading pages through
 * MyActivityPresenter and drawing them with MyDepartShareNewAdapter. initView attaches the
 * presenter and starts an automatic refresh. A refresh asks the presenter for the list with true
 * and load-more asks with false. onShareListLoaded then either replaces or extends the single
 * activityRecords list that the adapter shows. Tapping a row opens the course detail screen, while
 * the review button remembers the record's id and toggles a CommitPopupWindow whose submit calls
 * addEvaluation; a successful add refreshes the list. Some EventBus codes set needRefresh, which
 * is used up on the next resume or when the fragment becomes visible.
 */
package com.galrenex.system.training.ui.main.myStudy.departshare;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysator.riverchief.framework.base.BaseFragment;
import com.cysator.riverchief.framework.bean.ActivityPageListBean;
import com.cysator.riverchief.framework.bean.MyDepartShareActivityListBean;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.data.EventCenter;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.dialog.SelfDialog;
import com.cysator.riverchief.framework.util.TipUtil;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;
import com.galrenex.system.training.common.popup.CommitPopupWindow;
import com.galrenex.system.training.ui.course.CourseDetailActivity;
import com.galrenex.system.training.ui.main.MainActivity;
import com.galrenex.system.training.ui.main.myStudy.myActivity.MyActivityPresenter;
import com.galrenex.system.training.ui.main.myStudy.myCourse.ActivityListView;
import com.galrenex.training.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * des: 部门分享
 **/
public class DepartShareFragment extends BaseFragment implements ActivityListView {

    /**
     * Set in initView and null when the fragment has no activity; most callbacks check it before
     * touching the UI.
     */
    private MainActivity mainActivity;
    @BindView(R.id.my_activity_list_empt)
    LinearLayout mMyActivityListEmpt;
    @BindView(R.id.my_activity_list)
    RecyclerView mMyActivityList;
    @BindView(R.id.my_activity_smartview)
    SmartRefreshLayout mMyActivitySmartview;
    private MyDepartShareNewAdapter adapter;
    /**
     * Given to the adapter in initAdapter; onShareListLoaded edits it in place and calls
     * notifyDataSetChanged instead of handing the adapter a new list.
     */
    private List<MyDepartShareActivityListBean.DataBean.RecordsBean> activityRecords = new ArrayList<>();

    private MyActivityPresenter myActivityPresenter;
    /**
     * Id of the record whose review button was tapped last; submitShare reads it later, when the
     * popup is submitted, and parses it as an int.
     */
    private String activityId;

    private SelfDialog dialog;
    /**
     * Created on the first review tap and reused for every record after that; dismissed and
     * cleared in onDestroy.
     */
    private CommitPopupWindow shareDialog;


    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        super.initView();
        // If there is no activity, the method returns before the presenter and list exist, so the
        // presenter-guarded callbacks below do nothing.
        mainActivity = (MainActivity) getActivity();
        if (mainActivity == null) {
            return;
        }
        // The presenter must be attached before initList, because autoRefresh there fires
        // onRefresh, which needs it.
        myActivityPresenter = new MyActivityPresenter(apiClient, appUtils);
        myActivityPresenter.attachView(this);
        initList();
    }

    private void initList() {
        initAdapter();
        mMyActivityList.setLayoutManager(new LinearLayoutManager(mainActivity));
        //刷新
        mMyActivitySmartview.setOnRefreshListener(this::onRefresh);
        //加载更多
        mMyActivitySmartview.setOnLoadMoreListener(this::onLoadMore);
        // autoRefresh fires the refresh listener, so the first page loads without the user
        // pulling.
        mMyActivitySmartview.autoRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_activity;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }


    private void initAdapter() {
        adapter = new MyDepartShareNewAdapter(mainActivity);
        adapter.setNewData(activityRecords);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        mMyActivityList.setAdapter(adapter);
    }

    /**
     * Switches between the empty placeholder and the list by record count; it runs after every
     * successful load and after onDeleteFailed.
     */
    private void updateEmptyState() {
        if (activityRecords.size() > 0) {
            mMyActivityListEmpt.setVisibility(View.GONE);
            mMyActivityList.setVisibility(View.VISIBLE);
        } else {
            mMyActivityListEmpt.setVisibility(View.VISIBLE);
            mMyActivityList.setVisibility(View.GONE);
        }
        Logger.log("getMyActivityList  initEmpt  mDatas.size==" + activityRecords.size());
    }


    /**
     * i is the adapter position; a missing record or a missing activity ends the handler with no
     * action.
     */
    private void onItemChildClick(BaseQuickAdapter baseAdapter, View view, int i) {
        MyDepartShareActivityListBean.DataBean.RecordsBean recordsBean = adapter.getItem(i);
        if (recordsBean == null || mainActivity == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.item_myactivity_new_cancel:
                //分享评价弹框
                activityId = recordsBean.getId();
                // Only one popup exists, so activityId decides which record the submit applies to;
                // tapping again while it is open dismisses it.
                showShareDialog();
                break;
            case R.id.item_myactivity_new_parent:
                // Only the row tap is filtered through ClickUtils.isValidClick; the review button
                // is not.
                if (ClickUtils.isValidClick()) {
                    openActivityDetail(recordsBean.getShareName(), recordsBean.getId());
                }
                break;
        }
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        if (myActivityPresenter != null) {
            myActivityPresenter.getMyDepartShareList(true);
        }
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        if (myActivityPresenter != null) {
            myActivityPresenter.getMyDepartShareList(false);
        }
    }


    private void showShareDialog() {
        // The popup is built once with the "TRAINING_SHARE" type, and its commit goes to
        // submitShare.
        if (shareDialog == null && mainActivity != null) {
            shareDialog = new CommitPopupWindow(mainActivity, "TRAINING_SHARE");
            shareDialog.setOnCommitClickListener(this::submitShare);
        }
        if (shareDialog != null) {
            if (shareDialog.isShowing()) {
                shareDialog.dismiss();
            } else {
                shareDialog.show(mMyActivitySmartview);
            }
        }
    }

    /**
     * 提交提分享信息
     */
    private void submitShare(String content, int score, boolean isPublic) {
        try {
            // The id is parsed before the progress dialog appears, so a non-numeric id is only
            // logged: no dialog is shown and no request is sent. For example "15" becomes 15.
            int shareId = Integer.parseInt(activityId);
            if (mainActivity != null) {
                MProgressDialog.showProgress(mainActivity, this.getString(R.string.loading));
            }
            // The progress dialog shown above is closed by onAddSuccess, onError or onTipFailed.
            myActivityPresenter.addEvaluation("TRAINING_SHARE", shareId, content, score, isPublic);
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    private void openActivityDetail(String activityName, String activityId) {
        try {
            // Same int parsing as submitShare; if it fails, the detail screen is not opened. 2 and
            // "" are passed as fixed arguments.
            int id = Integer.parseInt(activityId);
            if (mainActivity != null) {
                startActivity(CourseDetailActivity.newIntent(mainActivity, activityName, 2, "", id));
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }


    /**
     * Left empty; this fragment only asks for the share list.
     */
    @Override
    public void onActivityListLoaded(boolean hasNoMore, List<ActivityPageListBean.DataBean.RecordsBean> records) {
    }

    @Override
    public void onShareListLoaded(boolean hasNoMore, List<MyDepartShareActivityListBean.DataBean.RecordsBean> records) {
        // The presenter is null only when initView returned early, in which case the adapter was
        // never created.
        if (myActivityPresenter == null) return;
        Logger.log("getMyActivityList  getActivityListSucceed");
        // When isRefreshing() is true the old records are replaced; otherwise the new page is appended to
        // what is already shown.
        if (mMyActivitySmartview.isRefreshing()) {
            activityRecords.clear();
        }
        activityRecords.addAll(records);
        adapter.notifyDataSetChanged();
        if (mMyActivitySmartview.isRefreshing()) {
            // Zero delay and success true; setNoMoreData then sets whether load-more stays active.
            mMyActivitySmartview.finishRefresh(0, true);
            // hasNoMore is passed on in both branches, so paging can stop once the server has no
            // more records.
            mMyActivitySmartview.setNoMoreData(hasNoMore);
        } else {
            // For a page appended by load-more, the same call ends the load and records whether
            // more pages exist.
            mMyActivitySmartview.finishLoadMore(0, true, hasNoMore);
        }
        updateEmptyState();
    }


    @Override
    public void onAddSuccess() {
        if (myActivityPresenter == null) return;
        // Closes the progress dialog opened in submitShare.
        MProgressDialog.dismissProgress();
        TipUtil.getInstance().showTip(mainActivity, true, getString(R.string.add_successful));
        if (mMyActivitySmartview != null) {
            // Reloads from the first page so the list reflects the new evaluation.
            mMyActivitySmartview.autoRefresh();
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            // The content is cleared before dismissing, so the reused popup opens empty for the
            // next record.
            shareDialog.clearContent();
            shareDialog.dismiss();
        }
    }

    @Override
    public void onDeleteSuccess() {
        if (myActivityPresenter == null || mainActivity == null) return;
        MProgressDialog.dismissProgress();
        TipUtil.getInstance().showTip(mainActivity, true, getString(R.string.cancel_succeed));
        mMyActivitySmartview.autoRefresh();
        // Tells other subscribers about the change; 20110903 is not among the codes this
        // fragment's onEventReceived reacts to, so it does not flag itself.
        EventBus.getDefault().post(new EventCenter(20110903));
    }

    @Override
    public void onDeleteFailed(String message) {
        if (myActivityPresenter == null) return;
        // This uses the same isRefreshing() test as onShareListLoaded, passes false in either branch, then
        // resyncs the empty view with the unchanged records.
        if (mMyActivitySmartview.isRefreshing()) {
            // Passing false ends the spinner as a failure without touching activityRecords.
            mMyActivitySmartview.finishRefresh(false);
        } else {
            mMyActivitySmartview.finishLoadMore(false);
        }
        updateEmptyState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myActivityPresenter != null) {
            // Detaches the presenter so late results have no view to report to; the field itself
            // is not set to null.
            myActivityPresenter.detachView();
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
    }


    /**
     * Set by onEventReceived and cleared by whichever of onResume or setUserVisibleHint reloads
     * first, so each batch of events leads to one refresh.
     */
    private boolean needRefresh = false;

    @Override
    protected void onEventReceived(EventCenter event) {
        super.onEventReceived(event);
        int code = event.getEventCode();
        // Any of these four codes only marks the list stale; the reload waits for resume or
        // visibility. Events that arrive before initView has set mainActivity are ignored.
        if (mainActivity != null && (code == 20110902
                || code == 20110904 || code == 120402
                || code == 20110901)) {
            needRefresh = true;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The view check skips the reload if the views are not bound yet; needRefresh then stays
        // set for a later call.
        if (needRefresh && mMyActivitySmartview != null) {
            needRefresh = false;
            mMyActivitySmartview.autoRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Covers visibility changes that come without a new onResume, using the same flag and the
        // same reload.
        if (isVisibleToUser && needRefresh && mMyActivitySmartview != null) {
            needRefresh = false;
            mMyActivitySmartview.autoRefresh();
        }
    }

    /**
     * Android recreates fragments through the public no-argument constructor, which uses index 1.
     */
    public DepartShareFragment() {
        setFragmentIndex(1);
    }

    public DepartShareFragment(int index) {
        setFragmentIndex(index);
    }

    @Override
    public void onError(String error) {
        // Closes any progress dialog left from submitShare and shows the error as a short toast.
        if (mainActivity != null) {
            MProgressDialog.dismissProgress();
            MToast.makeTextShort(mainActivity, error);
        }
    }

    @Override
    public void onTipFailed(String message) {
        // Same handling as onError, but also needs an attached presenter.
        if (myActivityPresenter != null && mainActivity != null) {
            MProgressDialog.dismissProgress();
            MToast.makeTextShort(mainActivity, message);
        }
    }

    /**
     * Not used by this screen.
     */
    @Override
    public void onUpdateTypes(List<BusEvent.UpdateType> list) {
    }

    @Override
    public void onSaveTypes(List<BusEvent.SaveType> list) {
    }

    /**
     * Empty; nothing in this fragment reacts to it.
     */
    public void onSubmitSuccess() {
    }

    public void onUpdateSuccess() {
    }

    public void onLoadFailed(String message) {
    }
}
