/*
 * Shows keyword search results for activities in a pull-to-refresh list and lets the user sort
 * them, open a course detail screen, apply (or join as standby) and sign in. initView builds the
 * presenter from the host SearchResultsActivity and then calls initRecyclerView, whose autoRefresh
 * starts the first load through requestRefreshData. The presenter answers through showPage or
 * showError, which fill the shared records list bound to the adapter and close the refresh or
 * load-more state. A row tap stores courseId, standby and creditApply in fields, and requestApply
 * or requestSignIn later reads them when the user confirms a dialog. Success callbacks post
 * EventBus events, and onEventReceived reloads the list for those same codes.
 */
package com.galrenex.system.training.ui.search.searchresult.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cysator.riverchief.framework.base.BaseFragment;
import com.cysator.riverchief.framework.bean.ActivityPageListBean;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.data.EventCenter;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.dialog.SelfDialog;
import com.cysator.riverchief.framework.util.TipUtil;
import com.cysator.riverchief.framework.util.system.AppUtils;
import com.galrenex.system.training.common.popup.CourseTypePopup;
import com.galrenex.system.training.ui.course.CourseDetailActivity;
import com.galrenex.system.training.ui.main.home.plan.studyPlanSonFragment.ActivityListPresenter;
import com.galrenex.system.training.ui.main.home.plan.studyPlanSonFragment.HomePlanCalendarView;
import com.galrenex.system.training.ui.search.searchresult.SearchResultsActivity;
import com.galrenex.training.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索内容，活动列表
 * <p>
 * 收到事件 20110901（签到成功）、20110902（报名成功）、20110903、20110904 时刷新列表
 */
public class SearchActivityFragment extends BaseFragment implements HomePlanCalendarView {

    /**
     * Host activity, cast in initView; it supplies user data for the presenter and the context for
     * dialogs, popups, toasts and the adapter.
     */
    private SearchResultsActivity resultsActivity;

    private SearchActivityNewAdapter adapter;
    /**
     * Created only in initView when a host exists; the callbacks below check it, so without a host
     * they never touch the views.
     */
    private ActivityListPresenter presenter;
    /**
     * Built on first use in toggleRankPopup and kept for later taps.
     */
    private CourseTypePopup rankPopup;
    @BindView(R.id.course_list_rank)
    TextView mCourseListRank;
    @BindView(R.id.course_list_type)
    TextView mCourseListType;
    @BindView(R.id.course_list_recycle_empt)
    LinearLayout mCourseListRecycleEmpt;
    @BindView(R.id.course_list_recycle)
    RecyclerView mCourseListRecycle;
    @BindView(R.id.course_list_recycle_smartview)
    SmartRefreshLayout mCourseListRecycleSmartview;
    @BindView(R.id.course_list_recycle_empt_tv)
    TextView mCourseListRecycleEmptTv;
    @BindView(R.id.course_list_type_group)
    LinearLayout mCourseListTypeGroup;

    /* 给接口提供的排序字段信息 */
    private String sortField = "createTime";
    //records为结果集
    private List<ActivityPageListBean.DataBean.RecordsBean> records = new ArrayList();
    /**
     * Id of the row last tapped, parsed from the row's string id; requestApply and requestSignIn
     * send whatever value it holds when the dialog is confirmed.
     */
    private int courseId;

    /**
     * Both dialogs are built once and reused; onDestroy dismisses them and drops the references.
     */
    private  SelfDialog applyDialog;
    private  SelfDialog signInDialog;

    // 是否执行候补
    private boolean standby;

    // 隐藏选择类别按钮
    private boolean hideFilter = false;
    /**
     * Sent with every load; set by the constructor or replaced by a non-empty saved value in
     * onRestoreState.
     */
    private String keyword;

    /**
     * The platform uses the no-argument form when recreating the fragment, so keyword then comes
     * only from onRestoreState and hideFilter stays false.
     */
    public SearchActivityFragment(){
    }

    // 报名是否消耗积分
    private boolean creditApply = false;
    /**
     * Holds the cost from the last row that passed the credit check; showApplyDialog reads it only
     * while creditApply is true.
     */
    private Double applyCredits = 0.0;
    /**
     * When hideFilter is true, initView also hides the type group and row taps report feedback
     * instead of applying or signing in.
     */
    public SearchActivityFragment(int pageNo, String keyword, boolean hideFilter) {
        this.keyword = keyword;
        this.hideFilter = hideFilter;
    }

    /**
     * 刷新
     */
    private void requestRefreshData(RefreshLayout refreshLayout) {
        // The first argument is true on refresh and false on load-more; both send the same
        // keyword, sortField and hideFilter.
        if(presenter!=null){
            presenter.loadActivities(true, this.keyword, sortField,hideFilter);
        }

    }

    /**
     * 加载
     */
    private void requestLoadMore(RefreshLayout refreshLayout) {

        if(presenter!=null){
            presenter.loadActivities(false, this.keyword, sortField,hideFilter);
        }
    }

    /**
     * The request goes out before the dialog closes; courseId and standby were already set by the
     * row tap that opened the dialog.
     */
    private void confirmApply() {
        requestApply();
        applyDialog.dismiss();
    }

    private void dismissApplyDialog() {
        applyDialog.dismiss();
    }

    /**
     * Picking the sort already in use does nothing. The field is stored before autoRefresh() so later loads
     * send the new sortField.
     */
    private void applySort(String sortName, String sortField) {
        // 排序类型点击事件
        if (!TextUtils.equals(sortField, this.sortField)) {
            this.sortField = sortField;
            // The label only changes when the sort actually changes.
            mCourseListRank.setText(sortName);
            if (null != mCourseListRecycleSmartview) {
                // autoRefresh runs the refresh listener, so the list reloads from the start with
                // the new sortField.
                mCourseListRecycleSmartview.autoRefresh();
            }
        }
    }

    private void onRankPopupDismissed() {
        // 排序类型选择窗口消失事件
        setRankHighlight(false);
    }

    private void confirmSignIn() {
        requestSignIn();
        signInDialog.dismiss();
    }

    private void cancelSignIn() {
        signInDialog.dismiss();
    }

    /**
     * Before initView sets the host, this does nothing, so the label keeps its layout styling.
     */
    private void setRankHighlight(boolean isHighlight) {
        if(resultsActivity!=null){
            if (isHighlight) {
                mCourseListRank.setTextColor( ContextCompat.getColor(resultsActivity, R.color.blue_3e));
                Drawable img = getResources().getDrawable(R.mipmap.icon_arrow_type_nor);
                // setCompoundDrawables draws a drawable only with bounds set, so the bounds are
                // set to its minimum size first.
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                mCourseListRank.setCompoundDrawables(null, null, img, null);
            } else {
                mCourseListRank.setTextColor( ContextCompat.getColor(resultsActivity, R.color.gray_60));
                Drawable img = getResources().getDrawable(R.mipmap.icon_arrow_type_gray);
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                mCourseListRank.setCompoundDrawables(null, null, img, null);
            }
        }

    }

    private void showApplyDialog() {
        if (applyDialog == null) {
            applyDialog = new SelfDialog(resultsActivity,false);
            applyDialog.setYesButton(getString(R.string.sure), () -> confirmApply());
            applyDialog.setNoButton(getString(R.string.cancel), () -> dismissApplyDialog());
        }
        if (applyDialog != null) {
            // 报名消耗积分时，提示将消耗的积分
            if(creditApply){
                // For example, if formatCredits returns "5", the literal word "number" in the
                // string resource becomes "5" and that "5" is highlighted.
                String formatedApplyCredits = AppUtils.formatCredits(applyCredits);
                String content = getString(R.string.apply_number_credit).replace("number",formatedApplyCredits);
                applyDialog.setHighlightMessage(content, formatedApplyCredits);
            }else {
                // Without credits, the message depends on the standby flag computed from the row's
                // apply counts.
                applyDialog.setMessage(getString(standby ? R.string.sure_to_standby : R.string.sure_apply));
            }

            applyDialog.show();
        }
    }

    /**
     * The listeners are registered only once; a second tap while the popup is open dismisses it,
     * and the dismiss listener registered here resets the label to gray.
     */
    private void toggleRankPopup() {
        if (rankPopup == null) {
            rankPopup = new CourseTypePopup(resultsActivity,false);
            rankPopup.setOnItemClickListener((name, order) -> applySort(name, order));
            rankPopup.setOndismissListener(() -> onRankPopupDismissed());
        }
        if(rankPopup.isShowing()){
            rankPopup.dismiss();
        }else {
            // The popup opens under the rank label and the label turns blue while it is open.
            rankPopup.showAsDropDown(mCourseListRank, 0, 0);
            setRankHighlight(true);
        }

    }

    private void showSignInDialog() {
        if (signInDialog == null) {
            signInDialog = new SelfDialog(resultsActivity,false);
            signInDialog.setMessage(getString(R.string.sure_sign_in));
            signInDialog.setYesButton(getString(R.string.sure), () -> confirmSignIn());
            signInDialog.setNoButton(getString(R.string.cancel), () -> cancelSignIn());
        }
        signInDialog.show();

    }

    private void requestSignIn() {

        if(presenter!=null){
            // The progress dialog stays up until onSignInSuccess or onSignInFailed dismisses it.
            com.maning.mndialoglibrary.MProgressDialog.showProgress(resultsActivity, getString(R.string.loading));
            presenter.signIn(false, courseId);
        }



    }

    /**
     * 申请课程
     */
    private void requestApply() {
        if(presenter!=null){
            // The progress dialog stays up until onApplySuccess or showActionError dismisses it.
            com.maning.mndialoglibrary.MProgressDialog.showProgress(resultsActivity, getString(R.string.loading));
            presenter.applyActivity(courseId, standby);
        }

    }

    private void openCourseDetail(String courseName, String courseId) {

        // An id that is not a number, for example "abc", throws on parse; the message is logged
        // and no screen opens.
        try {
            int courseIdNumber = Integer.parseInt(courseId);
            startActivity(CourseDetailActivity.newIntent(resultsActivity, courseName, 0, "", courseIdNumber));
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }

    }


    private void updateEmptyView() {

        // Shows the empty view only when no rows are loaded, after both successful and failed
        // loads.
        if (records.size() > 0) {
            mCourseListRecycleEmpt.setVisibility(View.GONE);
            mCourseListRecycle.setVisibility(View.VISIBLE);
        } else {
            mCourseListRecycleEmpt.setVisibility(View.VISIBLE);
            mCourseListRecycle.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter is given this.records, and showPage mutates that list and then notifies the
     * adapter.
     */
    private void initRecyclerView() {



        // The adapter receives the keyword and hideFilter flag as well as the rows.
        adapter = new SearchActivityNewAdapter(resultsActivity, keyword, hideFilter);
        adapter.setNewData( this.records);
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            // A null item ends the handler without any action.
            ActivityPageListBean.DataBean.RecordsBean dataBean = (ActivityPageListBean.DataBean.RecordsBean) adapter.getItem(i);
            if (dataBean == null) {
                return;
            }

            if(resultsActivity==null) {
                return;
            }

            // In hideFilter mode a tap on any child view only reports feedback to the host, with
            // the row's name and id.
            if (this.hideFilter) {
                resultsActivity.addFeedbackSource("2", dataBean.getName(), dataBean.getId(), "");
            } else {
                String idStr = dataBean.getId();
                try {
                    // courseId is set even for a detail tap; a parse failure jumps to the catch,
                    // which logs the error, and none of the actions run.
                    courseId = Integer.parseInt(idStr);
                    switch (view.getId()) {
                        case R.id.item_search_activity_apply: {
                            // Any status other than "need_apply" opens the sign-in dialog instead.
                            if (TextUtils.equals("need_apply", dataBean.getApplyStatus())) {

                                Integer currentApply = dataBean.getApplyCount();
                                Integer maxApply = dataBean.getApplyNumber();

                                // 报名是否消耗积分，积分不足时不允许报名
                                String isApplyConsumeCredits = dataBean.getIsApplyConsumeCredits();
                                Double applyConsumeCredits = dataBean.getApplyConsumeCredits();
                                Double userCredit = dataBean.getAvailableCredit();
                                // The credit check applies only when the flag is "Y" and both
                                // amounts are present. For example, with 10 available and a cost
                                // of 15 a toast appears and no dialog opens; with 20 available,
                                // creditApply becomes true and applyCredits is 15.
                                if(TextUtils.equals("Y",isApplyConsumeCredits) && userCredit != null && applyConsumeCredits != null){
                                    if(userCredit >= applyConsumeCredits){
                                        creditApply = true;
                                        applyCredits = applyConsumeCredits;
                                    }else{
                                        com.maning.mndialoglibrary.MToast.makeTextShort(resultsActivity, getString(R.string.credit_insufficient));
                                        return;
                                    }
                                }else {
                                    creditApply = false;
                                }

                                /* 限制了申请人数，且当前申请人数未知或已达上限时执行候补 */
                                standby = !(maxApply == null || maxApply == 0 || (currentApply != null && currentApply < maxApply));
                                showApplyDialog();
                            } else {
                                showSignInDialog();
                            }
                        }
                        break;
                        case R.id.item_search_activity_parent: {
                            // canClick filters rapid repeat taps so the detail screen is not
                            // opened twice.
                            if (ClickUtils.canClick()) {
                                openCourseDetail(dataBean.getName(), dataBean.getId());
                            }
                        }
                        break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }
            }
        });
        // autoRefresh() is called only after both handlers are registered and the presenter exists.
        mCourseListRecycle.setLayoutManager(new LinearLayoutManager(resultsActivity));
        mCourseListRecycle.setAdapter(adapter);


        // Pull-down maps to a refresh and pull-up to load-more; both call the presenter.
        mCourseListRecycleSmartview.setOnRefreshListener(refreshLayout -> requestRefreshData(refreshLayout));
        mCourseListRecycleSmartview.setOnLoadMoreListener(refreshLayout -> requestLoadMore(refreshLayout));

        mCourseListRecycleSmartview.autoRefresh();

    }


    public void onRecordsReceived(List<ActivityPageListBean.DataBean.RecordsBean> records) {

    }

    public void onStateChanged(boolean isApplied) {

    }

    public void onMessage(String message) {

    }

    public void onWarning(String message) {

    }


    @Override
    public void showActionError(String errorMessage) {
        // Closes the progress dialog from requestApply and shows the presenter's message as a
        // toast.
        if(presenter!=null){
            com.maning.mndialoglibrary.MProgressDialog.dismissProgress();
            com.maning.mndialoglibrary.MToast.makeTextShort(resultsActivity, errorMessage);
        }


    }

    @Override
    public void onApplySuccess() {
        if(presenter!=null){
            com.maning.mndialoglibrary.MProgressDialog.dismissProgress();
            TipUtil.getInstance().show(resultsActivity, true, getString(R.string.applied_succeed));
            // Posting the apply code makes onEventReceived reload this list, and any other
            // subscriber gets the same event.
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventCenter(20110902));
        }


    }

    public void onRefreshDone() {

    }

    public void onSignInFailed(String errorMessage) {
        if(presenter!=null){
            com.maning.mndialoglibrary.MProgressDialog.dismissProgress();
            com.maning.mndialoglibrary.MToast.makeTextShort(resultsActivity, errorMessage);
        }


    }

    @Override
    public void onSignInSuccess() {

        // Unlike onApplySuccess, this also requires the host, because the tip and string lookup
        // use it.
        if(presenter!=null && resultsActivity!=null){
            com.maning.mndialoglibrary.MProgressDialog.dismissProgress();
            TipUtil.getInstance().show(resultsActivity, true, getString(R.string.signed_in_succeed));
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventCenter(20110901));
        }


    }

    @Override
    public void showDayList(List<ActivityPageListBean.DataBean.RecordsBean> records) {

    }

    @Override
    public void onAgendaChanged(boolean joined) {

    }

    @Override
    public void onSaveTypes(List<BusEvent.SaveType> types) {

    }

    @Override
    public void onUpdateTypes(List<BusEvent.UpdateType> types) {

    }

    public void onEmptyEvent() {

    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_course;
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        // If the saved keyword is empty or missing, the constructor's keyword is kept. If the
        // adapter already exists, it is updated so its rows use the restored keyword.
        if(savedInstanceState!=null){
            String keyword = savedInstanceState.getString("mKeyWord","");
            if(!TextUtils.isEmpty(keyword)){
                this.keyword = keyword;
                if(adapter!=null){
                    adapter.setKeyword(this.keyword);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // The type button is always hidden; its click branch in onViewClicked does nothing.
        mCourseListType.setVisibility(View.GONE);

        resultsActivity = (SearchResultsActivity) getActivity();
        if(resultsActivity!=null){
            mCourseListRecycleEmptTv.setText(R.string.no_content_found);


            presenter = new ActivityListPresenter(resultsActivity.userData, resultsActivity.userConfig);
            // The presenter must be attached before initRecyclerView, because the autoRefresh
            // there calls requestRefreshData, which needs the presenter.
            presenter.attachView(this);
            initRecyclerView();
            if(hideFilter){
                // In hideFilter mode the whole type and sort group is hidden.
                mCourseListTypeGroup.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void showPage(boolean AppendOrNot, List<ActivityPageListBean.DataBean.RecordsBean> listData) {
        // records is cleared only in the branch that also ends with finishRefresh and setNoMoreData. The other branch
        // appends listData to the rows already loaded.
        if(presenter!=null){
            // The refresh state tells a first-page result from a load-more result. During a
            // refresh the old rows are dropped; otherwise listData is appended.
            if (mCourseListRecycleSmartview.isRefreshing()) {
                records.clear();
            }

            records.addAll(listData);
            adapter.notifyDataSetChanged();


            if (mCourseListRecycleSmartview.isRefreshing()) {
                mCourseListRecycleSmartview.finishRefresh(0, true);
                // AppendOrNot is passed as the no-more-data flag; true stops further load-more
                // requests.
                mCourseListRecycleSmartview.setNoMoreData(AppendOrNot);
            } else {
                // The third argument also marks no more data, so AppendOrNot ends paging here too.
                mCourseListRecycleSmartview.finishLoadMore(0, true, AppendOrNot);
            }

            updateEmptyView();
        }



    }

    @Override
    public void showError(String errorMessage) {
        if(presenter!=null){
            // Whichever operation is running finishes as failed. records is left unchanged, so the
            // empty view reflects the rows that were already loaded.
            if (mCourseListRecycleSmartview.isRefreshing()) {
                mCourseListRecycleSmartview.finishRefresh(false);
            } else {
                mCourseListRecycleSmartview.finishLoadMore(false);
            }

            updateEmptyView();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detaching stops presenter callbacks after destruction, and the dialogs are dismissed so
        // they do not outlive the fragment.
        if(presenter!=null) {
            presenter.detachView();
        }
        if(applyDialog!=null){
            applyDialog.dismiss();
            applyDialog = null;
        }
        if(signInDialog!=null){
            signInDialog.dismiss();
            signInDialog = null;
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key matches the one read in onRestoreState; a null keyword is read back as the empty
        // default.
        outState.putString("mKeyWord", this.keyword);
    }

    @OnClick({R.id.course_list_rank, R.id.course_list_type})
    public void onViewClicked(View view) {
        // Only the rank label has an action; the type label's case is empty.
        switch (view.getId()) {
            case R.id.course_list_rank:
                toggleRankPopup();

                break;
            case R.id.course_list_type:
                break;
            default:
                break;
        }
    }

    @Override
    protected void onEventReceived(EventCenter event) {
        super.onEventReceived(event);
        // Events that arrive before initView sets the host are ignored.
        if(resultsActivity!=null){
            switch (event.getEventCode()) {
                case 20110901:
                case 20110902:
                case 20110903:
                case 20110904:


                    // autoRefresh goes through the refresh listener, so the list reloads from the
                    // first page with the current keyword and sort.
                    if(mCourseListRecycleSmartview!=null) {
                        mCourseListRecycleSmartview.autoRefresh();
                    }

                    break;
            }
        }


    }
}
