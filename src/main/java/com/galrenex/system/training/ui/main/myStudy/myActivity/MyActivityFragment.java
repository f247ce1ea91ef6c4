/*
 * Shows the user's own training activities as a paged list with pull-to-refresh and load-more, and
 * lets each row either cancel the application or open an evaluation popup, or open the course
 * detail screen. initView creates a MyActivityPresenter and attaches this fragment as its
 * ActivityListView; initViews then triggers autoRefresh, which reaches onRefresh and asks the
 * presenter for page 1. The presenter answers through onActivityListLoaded or onFailure, which
 * fill the shared mDatas list and stop the matching loading animation. A row click stores the item
 * id in mActivityId before the cancel or evaluation request reads it. EventBus codes only mark the
 * list stale, and the reload happens on the next onResume or when the fragment becomes visible.
 */
package com.galrenex.system.training.ui.main.myStudy.myActivity;

import android.text.TextUtils;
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
import com.cysator.riverchief.framework.util.TipUtil;
import com.cysator.riverchief.framework.util.dialog.SelfDialog;
import com.cysator.riverchief.framework.util.system.AppUtils;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;
import com.galrenex.system.training.common.popup.CommitPopupWindow;
import com.galrenex.system.training.ui.course.CourseDetailActivity;
import com.galrenex.system.training.ui.main.MainActivity;
import com.galrenex.system.training.ui.main.myStudy.myCourse.ActivityListView;
import com.galrenex.training.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 我的活动
 */

public class MyActivityFragment extends BaseFragment implements ActivityListView {
    /**
     * Backing list handed to the adapter in initAdapter; the result callbacks clear it on a
     * refresh, append each page to it and then notify the adapter.
     */
    private final List<ActivityPageListBean.DataBean.RecordsBean> mDatas = new ArrayList<>();
    // 列表
    @BindView(R.id.my_activity_list)
    RecyclerView mMyActivityList;
    //列表数据为空时，显示
    @BindView(R.id.my_activity_list_empt)
    LinearLayout mMyActivityListEmpt;
    /**
     * Its isRefreshing state is how the result callbacks tell a pull-to-refresh result from a
     * load-more result.
     */
    @BindView(R.id.my_activity_smartview)
    SmartRefreshLayout mMyActivitySmartview;
    /**
     * Stays null when initView finds no host activity, and most callbacks check it before touching
     * the views.
     */
    private MyActivityPresenter mPresenter;
    private MyActivityNewAdapter mAdapter;
    private SelfDialog mDialog;
    private CommitPopupWindow mPopup;
    /**
     * Cast of getActivity(), so the host must be a MainActivity or initView throws
     * ClassCastException.
     */
    private MainActivity mActivity;
    // 是否需要刷新列表
    private boolean mNeedRefresh = false;
    /**
     * Id of the last row whose action button was tapped; cancelApply and commitEvaluation parse it
     * as an int, and a null or non-numeric value is logged and no request is sent.
     */
    private String mActivityId;

    /**
     * The fragment index defaults to 0.
     */
    public MyActivityFragment() {
        setFragmentIndex(0);
    }

    public MyActivityFragment(int i) {
        setFragmentIndex(i);
    }

    @Override
    public void onUpdateTypes(List<BusEvent.UpdateType> updateTypes) {

    }

    @Override
    public void onSaveTypes(List<BusEvent.SaveType> saveTypes) {

    }

    public void onEventUpdate() {

    }

    public void onEventSave() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_activity;
    }

    /**
     * 是否使用EventBus
     */
    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        // The presenter and views are set up only when a host activity exists; otherwise
        // mPresenter stays null and the list callbacks do nothing.
        mActivity = (MainActivity) getActivity();

        if (mActivity != null) {
            mPresenter = new MyActivityPresenter(apiClient, appUtils);
            mPresenter.attachView(this);
            // initViews sets the adapter and the refresh listeners before autoRefresh, so the
            // first refresh already reaches onRefresh and the presenter.
            initViews();
        }
    }

    private void initViews() {
        initAdapter();
        mMyActivityList.setLayoutManager(new LinearLayoutManager(mActivity));
        mMyActivitySmartview.setOnRefreshListener(this::onRefresh);
        mMyActivitySmartview.setOnLoadMoreListener(this::onLoadMore);
        mMyActivitySmartview.autoRefresh();
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ActivityPageListBean.DataBean.RecordsBean item = mAdapter.getItem(position);
        if (item != null && mActivity != null) {
            switch (view.getId()) {
                case R.id.item_myactivity_new_cancel:
                    // The same button serves two actions, matching MyActivityNewAdapter: when
                    // cancellation is allowed it opens the cancel dialog, otherwise it opens the
                    // evaluation popup.
                    boolean pass = item.isCancelApplyStatus();
                    mActivityId = item.getId();
                    if (pass) {
                        String isApplyConsumeCredits = item.getIsApplyConsumeCredits();
                        // Only the exact string "Y" counts as consuming credits; null or any other
                        // value gives the plain cancellation message.
                        boolean creditPass = TextUtils.equals("Y", isApplyConsumeCredits);
                        Double approveCredits = item.getApplyConsumeCredits();
                        showCancelDialog(creditPass, approveCredits);
                    } else {
                        showCommitPopup();
                    }
                    break;
                case R.id.item_myactivity_new_parent:
                    // The detail screen opens only when ClickUtils.canClick() returns true.
                    if (ClickUtils.canClick()) {
                        openCourseDetail(item.getName(), item.getId());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // 下拉刷新
    private void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        if (mPresenter != null) {
            // true asks the presenter for page 1, and the result then replaces mDatas.
            mPresenter.getActivityList(true);
        }
    }

    // 上拉加载
    private void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        if (mPresenter != null) {
            // false asks for the page after the last one loaded, and the result is appended to
            // mDatas.
            mPresenter.getActivityList(false);
        }
    }

    // 确定取消报名
    private void confirmCancelApply() {
        // The request is started first, then the dialog is closed; the progress dialog shown in
        // cancelApply is dismissed by onDeleteSuccess or onTipFailed.
        cancelApply();
        mDialog.dismiss();
    }

    private void dismissCancelDialog() {
        mDialog.dismiss();
    }

    // 取消报名弹窗
    private void showCancelDialog(boolean havecredits, Double credits) {
        // The dialog is built once and its buttons are bound once, but the message is reset on
        // every show because one dialog serves rows with and without credits.
        if (mDialog == null && mActivity != null) {
            mDialog = new SelfDialog(mActivity, false);
            mDialog.setYesButton(getString(R.string.sure), this::confirmCancelApply);
            mDialog.setNoButton(getString(R.string.cancel), this::dismissCancelDialog);
        }
        if (mDialog != null) {
            if (havecredits) {
                String temp = getString(R.string.cancel_apply_number_credit);
                String lastre = AppUtils.formatNumber(credits);
                // Every occurrence of the literal token "number" in the template is replaced by
                // the formatted credits, and that same formatted string is passed as the part to
                // highlight.
                String lastText = temp.replace("number", lastre);
                mDialog.setHighlightMessage(lastText, lastre);
            } else {
                mDialog.setMessage(getString(R.string.cancel_apply_text));
            }
            mDialog.show();
        }
    }

    // 评论弹窗
    private void showCommitPopup() {
        // The popup is created once with the business type "TRAINING_ACTIVITY", the same type
        // commitEvaluation sends to the presenter.
        if (mPopup == null && mActivity != null) {
            mPopup = new CommitPopupWindow(mActivity, "TRAINING_ACTIVITY");
            mPopup.setOnCommitClickListener(this::commitEvaluation);
        }
        if (mPopup != null) {
            // A second tap on the button while the popup is open closes it instead of showing it
            // again.
            if (mPopup.isShowing()) {
                mPopup.dismiss();
            } else {
                mPopup.show(mMyActivitySmartview);
            }
        }
    }

    // 提交评论
    private void commitEvaluation(String text, int score, boolean anonymous) {
        try {
            // The id is parsed before the progress dialog is shown, so a parse failure leaves no
            // spinner open; on success the spinner is closed by onAddSuccess or onError.
            int activityId = Integer.parseInt(mActivityId);
            if (mActivity != null) {
                MProgressDialog.showProgress(mActivity, getString(R.string.loading));
            }
            mPresenter.addEvaluation("TRAINING_ACTIVITY", activityId, text, score, anonymous);
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    // 取消报名
    private void cancelApply() {
        if (mPresenter != null) {
            try {
                int activityId = Integer.parseInt(mActivityId);
                if (mActivity != null) {
                    MProgressDialog.showProgress(mActivity, getString(R.string.loading));
                }
                mPresenter.cancelApplyActivity(activityId);
            } catch (Exception e) {
                Logger.log(e.getMessage());
            }
        }
    }

    // 打开详情，传入名称和活动id
    private void openCourseDetail(String title, String id) {
        try {
            // Item ids arrive as strings; a non-numeric id is logged and the detail screen is not
            // opened. 0 and "" are passed as the middle arguments of newIntent.
            int trainingId = Integer.parseInt(id);
            if (mActivity != null) {
                startActivity(CourseDetailActivity.newIntent(mActivity, title, 0, "", trainingId));
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    private void initAdapter() {
        mAdapter = new MyActivityNewAdapter(mActivity);
        mAdapter.setNewData(mDatas);
        mAdapter.setOnItemChildClickListener(this::onItemChildClick);
        mMyActivityList.setAdapter(mAdapter);
    }

    /**
     * 更新列表为空时显示图片
     */
    private void updateEmptyView() {
        // The empty view and the list are swapped on every result or failure, so a failed first
        // load still shows the empty view.
        if (mDatas.size() > 0) {
            mMyActivityListEmpt.setVisibility(View.GONE);
            mMyActivityList.setVisibility(View.VISIBLE);
        } else {
            mMyActivityListEmpt.setVisibility(View.VISIBLE);
            mMyActivityList.setVisibility(View.GONE);
        }
        Logger.log("getMyActivityList  initEmpt  mDatas.size==" + mDatas.size());
    }

    @Override
    public void onFailure(String exception) {
        if (mPresenter != null) {
            //关闭加载动画
            if (mMyActivitySmartview.isRefreshing()) {
                mMyActivitySmartview.finishRefresh(false);
            } else {
                mMyActivitySmartview.finishLoadMore(false);
            }
            updateEmptyView();
        }
    }

    @Override
    public void onActivityListLoaded(boolean hasNoMore, List<ActivityPageListBean.DataBean.RecordsBean> lsitDatas) {
        if (mPresenter != null) {
            Logger.log("getMyActivityList  getActivityListSucceed");
            // A refresh replaces the list and a load-more appends to it; for example, 10 rows from
            // page 1 plus a 10-row page 2 leaves 20 rows.
            if (mMyActivitySmartview.isRefreshing()) {
                mDatas.clear();
            }
            //存入mDatas
            mDatas.addAll(lsitDatas);
            mAdapter.notifyDataSetChanged();
            //加载完成标识
            if (mMyActivitySmartview.isRefreshing()) {
                // hasNoMore comes from the presenter as current >= pages; after a refresh it turns
                // the load-more footer on or off, and after a load-more it is passed to
                // finishLoadMore.
                mMyActivitySmartview.finishRefresh(0, true);
                mMyActivitySmartview.setNoMoreData(hasNoMore);
            } else {
                mMyActivitySmartview.finishLoadMore(0, true, hasNoMore);
            }
            updateEmptyView();
        }
    }

    @Override
    public void onShareListLoaded(boolean hasNoMore, List<MyDepartShareActivityListBean.DataBean.RecordsBean> lsitDatas) {
        // 不负责实现
    }

    @Override
    public void onAddSuccess() {
        // After an evaluation succeeds the list is reloaded and the popup is reset before closing,
        // so its next opening starts with empty input.
        if (mPresenter != null) {
            MProgressDialog.dismissProgress();
            TipUtil.getInstance().showTip(mActivity,true, getString(R.string.add_successful));
            if (mMyActivitySmartview != null) {
                mMyActivitySmartview.autoRefresh();
            }
            if (mPopup != null && mPopup.isShowing()) {
                mPopup.reset();
                mPopup.dismiss();
            }
        }
    }

    @Override
    public void onError(String exception) {
        // Checks only mActivity, not mPresenter, so evaluation errors are still shown when the
        // presenter is absent.
        if (mActivity != null) {
            MProgressDialog.dismissProgress();
            MToast.makeTextShort(mActivity, exception);
        }
    }

    @Override
    public void onDeleteSuccess() {
        if (mPresenter != null && mActivity != null) {
            MProgressDialog.dismissProgress();
            TipUtil.getInstance().showTip(mActivity,true, getString(R.string.cancel_succeed));
            mMyActivitySmartview.autoRefresh();
            // Posts event code 20110903 to the default EventBus for other subscribers; this
            // fragment's own onEventReceived does not react to that code.
            EventCenter eventCenter = new EventCenter(20110903);
            org.greenrobot.eventbus.EventBus.getDefault().post(eventCenter);
        }
    }

    @Override
    public void onDeleteFailed(String err) {
        // 不负责实现
    }

    @Override
    public void onTipFailed(String err) {
        if (mPresenter != null && mActivity != null) {
            MProgressDialog.dismissProgress();
            MToast.makeTextShort(mActivity, err);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // detachView unsubscribes all pending presenter requests, so no view callback arrives
        // after destruction.
        if (mPresenter != null) {
            mPresenter.detachView();
        }

        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        if (mPopup != null) {
            mPopup.dismiss();
            mPopup = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list only when an event marked it stale while the fragment was not showing.
        if (mNeedRefresh) {
            if (mMyActivitySmartview != null) {
                mNeedRefresh = false;
                mMyActivitySmartview.autoRefresh();
            }
        }
    }

    @Override
    protected void onEventReceived(EventCenter eventCenter) {
        super.onEventReceived(eventCenter);
        int msg = eventCenter.getEventCode();
        if (mActivity != null) {
            switch (msg) {
                // These codes only set the stale flag; the reload is deferred to onResume or
                // setUserVisibleHint. Events that arrive while mActivity is null are ignored.
                case 20110902:
                case 20110904:
                case 120402:
                case 20110901:
                    mNeedRefresh = true;
                    break;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Covers the fragment becoming the visible page without a new onResume, with the same
        // stale-flag check.
        if (isVisibleToUser) {
            if (mNeedRefresh) {
                if (mMyActivitySmartview != null) {
                    mNeedRefresh = false;
                    mMyActivitySmartview.autoRefresh();
                }
            }
        }
    }

}
