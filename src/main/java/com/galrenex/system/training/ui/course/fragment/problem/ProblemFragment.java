/*
 * Shows a course's question list in a pull-to-refresh RecyclerView, sorted by hottest or newest
 * and filtered by an optional type code, and lets the user pin, like, reply to and delete
 * questions and replies. A click records the touched row in clickedPosition and
 * clickedReplyPosition and starts a request through ProblemPresenter. The presenter's callbacks
 * later patch the in-memory problems list at those same indexes and notify the adapter, so a
 * second click before a callback arrives retargets that update. Sort and filter are kept in two
 * pairs: hotSort and queryType are sent with the next request, while hottestSelected and
 * filterType hold what the last successful load returned, and a failed load copies the loaded pair
 * back. Setup waits for lazyLoad, which creates the presenter and starts the first refresh; the
 * list, count and action callbacks do nothing before that.
 */
package com.galrenex.system.training.ui.course.fragment.problem;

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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysator.riverchief.framework.base.BaseFragment;
import com.cysator.riverchief.framework.bean.CoureseProblemListBean;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.data.EventCenter;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.dialog.SelfDialog;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;
import com.galrenex.system.training.ui.course.CourseDetailActivity;
import com.galrenex.system.training.ui.course.coureProblemDetail.CoureProblemDetailActivity;
import com.galrenex.system.training.util.imgBrow.ViewPagerActivity;
import com.galrenex.system.training.view.popup.ProblemRankPopup;
import com.galrenex.training.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程的提问模块
 */
public class ProblemFragment extends BaseFragment implements ProblemView {
    /**
     * Injected by ButterKnife; the refresh layout drives both pull-to-refresh and load-more for
     * the list below.
     */
    @BindView(R.id.course_detail_problem_smartview)
    SmartRefreshLayout mCourseDetailProblemSmartview;
    @BindView(R.id.course_detail_problem_list)
    RecyclerView mCourseDetailProblemList;
    @BindView(R.id.course_detail_problem_rank_type)
    TextView mCourseDetailProbleRankType;
    @BindView(R.id.course_detail_problem_rank_group)
    LinearLayout mCourseDetailProbleRankGroup;
    @BindView(R.id.course_detail_problem_hotgroup)
    LinearLayout mCourseDetailProbleHotGroup;
    /**
     * Empty-state panel, swapped with the list by updateEmptyView.
     */
    @BindView(R.id.course_detail_problem_empt)
    LinearLayout mCourseDetailProbleEmpt;
    /**
     * Filled by onCountLoaded and made invisible when the count is zero.
     */
    @BindView(R.id.course_detail_problem_count)
    TextView mCourseDetailProblemCount;
    /**
     * Anchor view that the filter popup is shown against.
     */
    @BindView(R.id.course_detail_problem_parent)
    LinearLayout mCourseDetailProblemParent;
    /**
     * Sort tabs; updateSortTabs highlights the one matching the last loaded sort.
     */
    @BindView(R.id.course_detail_problem_hottest)
    TextView mCourseDetailProblemHottest;
    @BindView(R.id.course_detail_problem_newest)
    TextView mCourseDetailProblemNewest;


    /**
     * Course identity, set by the three-argument constructor or restored from saved state;
     * courseId is sent as a string with every list and count request.
     */
    private String courseName;
    private int courseId;
    private String courseType;
    /**
     * Host activity, and also the marker that lazyLoad has run: list and count callbacks return
     * early while it is null.
     */
    private CourseDetailActivity courseDetailActivity;

    /**
     * Created once in lazyLoad; the action callbacks return early while it is null.
     */
    private ProblemPresenter presenter;


    //课程问答列表数据
    private List<CoureseProblemListBean.DataBean.RecordsBean> problems = new ArrayList<>();
    /**
     * Given problems through setNewData; handlers change problems, call notifyDataSetChanged and
     * read rows back with getItem.
     */
    private ProblemListAdapter adapter;

    /**
     * Created on the first opening of the filter menu, so updateSortTabs skips it until then.
     */
    private ProblemRankPopup rankPopup;


    //是否按照热门排序
    private boolean hottestSelected = true;


    //是否选中筛选的是热门
    private boolean hotSort = true;

    /**
     * Built once and reused for both problem and reply deletes; what gets deleted is read from
     * deleteProblem and deleteId when the user confirms.
     */
    private SelfDialog deleteDialog;
    /**
     * Row index of the last clicked problem; onZanSet, onDeleteSuccess, onTopSet and onReplyAdded
     * all act on this row.
     */
    private int clickedPosition = 0;
    /**
     * Index of the clicked reply within that row, or -1 when the problem itself was clicked.
     */
    private int clickedReplyPosition = 0;

    //是否正在加载 (防止重复点击)
    private boolean loading = false;

    //false为删除回复 //true 为删除提问
    private boolean deleteProblem = true;

    /**
     * Id of the problem or reply that awaits confirmation in the delete dialog.
     */
    private String deleteId = "";

    // 点击的item的Y坐标值

    private int itemScreenY = 0;

    /**
     * Last count shown; onProblemAdded and onDeleteSuccess change it locally by one instead of
     * fetching it again.
     */
    private int totalCount = 0;

    //列表的Y坐标值
    private int listScreenY = 0;

    /**
     * Filter code of the last successful load: empty for all, or LECTURER_QUESTIONS or
     * LECTURER_REPLY. onRankSelected compares against it.
     */
    private String filterType = "";
    /**
     * Filter code sent with the next list request; a failed load resets it to filterType.
     */
    private String queryType = "";


    /**
     * No-argument constructor for fragment recreation; the course fields then come from
     * onRestoreState.
     */
    public ProblemFragment() {
    }

    /**
     * Inserts a newly posted question locally without reloading. Pinned rows (isTop "Y") stay at
     * the head, so the new item goes before the first unpinned row. For example, with [pinned,
     * pinned, plain] it lands at index 2 and the list scrolls there. When every row is pinned it
     * is appended at the end.
     */
    @Override
    public void onProblemAdded(CoureseProblemListBean.DataBean.RecordsBean orignProblem) {
        if (presenter != null) {
            boolean noSelect = true;

            int showPosition = 0;

            // Builds a new list rather than inserting in place, then copies it back into problems,
            // the list the adapter was given.
            if (problems.size() > 0) {
                List<CoureseProblemListBean.DataBean.RecordsBean> allProblems = new ArrayList<>();

                for (int i = 0; i < problems.size(); i++) {
                    CoureseProblemListBean.DataBean.RecordsBean bean = problems.get(i);
                    if (noSelect && !TextUtils.equals("Y", bean.getIsTop())) {
                        allProblems.add(orignProblem);
                        showPosition = i;
                        noSelect = false;
                    }
                    allProblems.add(bean);
                }

                // The loop ended without finding an unpinned row.
                if (noSelect) {
                    allProblems.add(orignProblem);
                    showPosition = allProblems.size() - 1;
                }
                problems.clear();
                problems.addAll(allProblems);
                adapter.notifyDataSetChanged();
                mCourseDetailProblemList.smoothScrollToPosition(showPosition);
            } else {
                problems.add(orignProblem);
                adapter.notifyDataSetChanged();
                mCourseDetailProblemList.smoothScrollToPosition(0);
                updateEmptyView();
            }

            // Raises the displayed count by one without a server round trip.
            onCountLoaded(totalCount + 1);


        }
    }

    /**
     * Handles taps on a problem row's child views. Each action that needs the server shows a
     * progress dialog, which the matching presenter callback dismisses.
     */
    private void onProblemChildClick(BaseQuickAdapter adapter, View view, int position) {

        if (ClickUtils.isValidClick()) {
            CoureseProblemListBean.DataBean.RecordsBean problem = this.adapter.getItem(position);

            if (problem != null) {

                String problemId = problem.getId();

                clickedPosition = position;
                // -1 marks a click on the problem itself rather than one of its replies. onReplyAdded
                // then inserts at the front, and the delete-reply branch of onDeleteSuccess skips
                // the removal.
                clickedReplyPosition = -1;

                switch (view.getId()) {
                    // Only records the target here; the delete request is sent from the dialog's
                    // confirm button.
                    case R.id.item_course_problem_delect: {
                        deleteProblem = true;
                        deleteId = problemId;
                        showDeleteDialog();
                    }
                    break;

                    case R.id.item_course_problem_top: {
                        // The current pinned state goes to the presenter as a boolean; on success
                        // onTopSet reloads the whole list rather than patching the row.
                        String isTop = problem.getIsTop();
                        MProgressDialog.showProgress(courseDetailActivity, "");
                        presenter.setCourseProblemTop(TextUtils.equals("Y", isTop), problemId);
                    }
                    break;

                    case R.id.item_course_problem_reply_more: {
                        // The detail screen gets the full bean through this shared cache key, in
                        // addition to the id and name passed to start.
                        com.cysator.riverchief.framework.util.cache.DataCache.getInstance().put("courseProblemDetail", problem);
                        CoureProblemDetailActivity.start(courseDetailActivity, problemId, problem.getQuestionerName());
                    }
                    break;

                    // The count and the like icon send the same request. false marks a problem,
                    // and the current praise flag tells onZanSet whether to count up or down.
                    case R.id.item_course_problem_number: {
                        MProgressDialog.showProgress(courseDetailActivity, "");
                        String isPraise = problem.getIsPraise();
                        presenter.setCourseProblemZan(false, TextUtils.equals("Y", isPraise), problemId);
                    }
                    break;

                    case R.id.item_course_problem_like: {
                        MProgressDialog.showProgress(courseDetailActivity, "");
                        String isPraise = problem.getIsPraise();
                        presenter.setCourseProblemZan(false, TextUtils.equals("Y", isPraise), problemId);
                    }
                    break;

                    case R.id.item_course_problem_parent: {
                        //点击回复按钮
                        String questionerName = problem.getQuestionerName();
                        // Saves the bottom edge of the content block so that onReplyAdded can
                        // scroll back near this row after the reply is posted.
                        saveItemPosition(view.findViewById(R.id.item_course_problem_content_gourp), true);
                        // An empty reply id means the new reply answers the question itself.
                        courseDetailActivity.showProblemPicker(problemId, "", questionerName);
                    }
                    break;

                    // The expanded state is stored on the bean, so it is kept when the adapter
                    // rebinds the row.
                    case R.id.item_course_problem_content_open: {
                        boolean isOpen = problem.isOpen();
                        problem.setOpen(!isOpen);
                        this.adapter.notifyDataSetChanged();
                    }
                    break;

                    default:
                        break;
                }

            }
        }


    }

    /*
     *
     * id - 提问在列表中的位置
     * rid - 点击的回复在提问中的位置
     * */
    private void onReplyChildClick(View view, int id, int rid) {

        // id is the problem's row; rid is the reply index, or the image index for the image view.
        if (ClickUtils.isValidClick()) {
            CoureseProblemListBean.DataBean.RecordsBean problem = adapter.getItem(id);

            if (problem != null) {
                int viewId = view.getId();

                // Stored before any check, so later callbacks target this problem and reply.
                clickedPosition = id;
                clickedReplyPosition = rid;

                if (R.id.item_feedback_round_img == viewId) {
                    //点击图片事件
                    List<CoureseProblemListBean.DataBean.RecordsBean.FilesBean> files = problem.getFiles();
                    // Opens the image pager over the problem's own files, starting at page rid.
                    startActivity(ViewPagerActivity.createIntent(courseDetailActivity, rid, getImageUrls(files), false));


                } else {

                    //提问id
                    String problemId = problem.getId();
                    List<CoureseProblemListBean.DataBean.RecordsBean.ReplyVosBean> replyVos = problem.getReplyVos();


                    // Stops when the reply index falls outside the reply list.
                    if (replyVos == null || replyVos.size() <= rid) {
                        //出现错误
                        return;
                    }

                    CoureseProblemListBean.DataBean.RecordsBean.ReplyVosBean rliy = replyVos.get(rid);
                    //回复的id
                    String replyId = rliy.getId();
                    //被回复人的名字
                    String replyName = rliy.getReplyName();


                    switch (viewId) {
                        case R.id.item_course_problem_reply_delect: {
                            deleteProblem = false;
                            deleteId = replyId;
                            showDeleteDialog();
                        }
                        break;

                        // true marks a reply, so onZanSet updates the reply at
                        // clickedReplyPosition.
                        case R.id.item_course_problem_reply_number: {
                            MProgressDialog.showProgress(courseDetailActivity, "");
                            String isPraise = rliy.getIsPraise();
                            presenter.setCourseProblemZan(true, TextUtils.equals("Y", isPraise), replyId);
                        }
                        break;

                        case R.id.item_course_problem_reply_like: {
                            MProgressDialog.showProgress(courseDetailActivity, "");
                            String isPraise = rliy.getIsPraise();
                            presenter.setCourseProblemZan(true, TextUtils.equals("Y", isPraise), replyId);
                        }
                        break;

                        case R.id.item_course_problem_reply_parent: {
                            //点击回复按钮
                            saveItemPosition(view, true);
                            // Passing the reply id and its author makes the new reply answer this
                            // reply.
                            courseDetailActivity.showProblemPicker(problemId, replyId, replyName);
                        }
                        break;

                        default:
                            break;
                    }
                }
            }


        }


    }

    // type为true表示回复的点赞  false表示提问的点赞

    @Override
    public void onZanSet(boolean type, boolean isLike) {

        // Applies a like toggle locally after the server accepts it. isLike is the state before
        // the tap: true sets the flag to "N" and lowers the count, false sets "Y" and raises it.
        // For example, a liked item with a count of 4 becomes unliked with 3.
        if (presenter != null) {
            MProgressDialog.dismissProgress();


            try {

                // The indexes come from the last click, so a click on another row before this
                // callback arrives updates that row instead.
                CoureseProblemListBean.DataBean.RecordsBean problemTmp = adapter.getItem(clickedPosition);


                if (problemTmp != null) {
                    if (type) {
                        List<CoureseProblemListBean.DataBean.RecordsBean.ReplyVosBean> replyVos = problemTmp.getReplyVos();

                        if (replyVos != null && replyVos.size() > 0) {
                            CoureseProblemListBean.DataBean.RecordsBean.ReplyVosBean rliy = replyVos.get(clickedReplyPosition);
                            rliy.setIsPraise(isLike ? "N" : "Y");

                            // getPraiseCount returns an Integer; unboxing a null below would
                            // throw, and the catch logs that.
                            Integer count = rliy.getPraiseCount();
                            //原来是like  此时应该执行取消点赞
                            if (isLike) {
                                rliy.setPraiseCount(count - 1);
                            } else {
                                rliy.setPraiseCount(count + 1);
                            }
                            adapter.notifyDataSetChanged();
                        }


                    } else {
                        //原来是like  此时应该执行取消点赞
                        problemTmp.setIsPraise(isLike ? "N" : "Y");
                        Integer count = problemTmp.getPraiseCount();
                        //原来是like  此时应该执行取消点赞
                        if (isLike) {
                            problemTmp.setPraiseCount(count - 1);
                        } else {
                            problemTmp.setPraiseCount(count + 1);

                        }
                        adapter.notifyDataSetChanged();
                    }
                }


            } catch (Exception e) {
                // Any exception while patching is logged rather than propagated.
                Logger.log(e.getMessage());
            }
        }
    }

    /**
     * Pull-to-refresh handler, also run by every autoRefresh call. It requests the first page with
     * the pending sort and filter and fetches the count again.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        if (presenter != null) {
            // Blocks the sort and filter controls until a list callback clears it.
            loading = true;
            presenter.getCourseProblemList(true, String.valueOf(courseId), courseType, queryType, hotSort);
            presenter.getCourseProblemCount(String.valueOf(courseId), courseType);
        }

    }

    /**
     * Load-more handler: the same request with false for the next page, and the count is fetched
     * again too.
     */
    private void onLoadMore(RefreshLayout refreshLayout) {

        if (presenter != null) {
            loading = true;
            presenter.getCourseProblemList(false, String.valueOf(courseId), courseType, queryType, hotSort);
            presenter.getCourseProblemCount(String.valueOf(courseId), courseType);
        }


    }

    /**
     * Only a filter different from the loaded one changes queryType and calls autoRefresh(). Any position
     * other than 0 or 1 selects "LECTURER_REPLY". These indexes must match those set in
     * updateSortTabs.
     */
    private void onRankSelected(int position) {
        switch (position) {
            case 0: {
                //全部
                if (!TextUtils.isEmpty(filterType)) {
                    queryType = "";
                    mCourseDetailProblemSmartview.autoRefresh();
                }
            }
            break;

            case 1: {
                //讲师提问
                if (!TextUtils.equals("LECTURER_QUESTIONS", filterType)) {
                    queryType = "LECTURER_QUESTIONS";
                    mCourseDetailProblemSmartview.autoRefresh();
                }
            }
            break;


            default: {
                //讲师已回复
                if (!TextUtils.equals("LECTURER_REPLY", filterType)) {
                    queryType = "LECTURER_REPLY";
                    mCourseDetailProblemSmartview.autoRefresh();
                }
            }
            break;

        }

        rankPopup.dismiss();
    }

    /**
     * deleteProblem is inverted here, so the first argument is true for a reply and false for a
     * problem. onDeleteSuccess branches on the same sense.
     */
    private void confirmDeleteProblem() {
        MProgressDialog.showProgress(courseDetailActivity, "");
        presenter.deleteCourseProblem(!deleteProblem, deleteId);
        deleteDialog.dismiss();
    }

    private void cancelDelete() {
        deleteDialog.dismiss();
    }

    /**
     * Shows either the list or the empty panel, never both, based on the in-memory rows.
     */
    private void updateEmptyView() {
        if (problems.size() > 0) {
            mCourseDetailProbleEmpt.setVisibility(View.GONE);
            mCourseDetailProblemList.setVisibility(View.VISIBLE);
        } else {
            mCourseDetailProbleEmpt.setVisibility(View.VISIBLE);
            mCourseDetailProblemList.setVisibility(View.GONE);
        }
    }

    /**
     * Styles the sort tabs and filter label from the last loaded state, not the pending one, so a
     * failed request leaves them unchanged.
     */
    private void updateSortTabs() {
        if (hottestSelected) {
            //热门被选中
            mCourseDetailProblemHottest.setTextColor(ContextCompat.getColor(mContext, R.color.blue_3e7));
            mCourseDetailProblemHottest.setBackgroundResource(R.drawable.ractanggle_white_3dp_strok_grayebee);

            mCourseDetailProblemNewest.setTextColor(ContextCompat.getColor(mContext, R.color.gray_999999));//999999
            mCourseDetailProblemNewest.setBackground(null);

        } else {
            //最新被选中
            mCourseDetailProblemNewest.setTextColor(ContextCompat.getColor(mContext, R.color.blue_3e7));
            mCourseDetailProblemNewest.setBackgroundResource(R.drawable.ractanggle_white_3dp_strok_grayebee);


            mCourseDetailProblemHottest.setTextColor(ContextCompat.getColor(mContext, R.color.gray_999999));
            mCourseDetailProblemHottest.setBackground(null);
        }


        // Empty or unrecognised filter codes fall through to the "all" label and popup index 0.
        if (TextUtils.equals("LECTURER_QUESTIONS", filterType)) {
            mCourseDetailProbleRankType.setText(R.string.lecturer_question);
            //选择讲师
            if (rankPopup != null) {
                rankPopup.setSelectedPosition(1);
            }
        } else if (TextUtils.equals("LECTURER_REPLY", filterType)) {
            mCourseDetailProbleRankType.setText(R.string.lecturer_has_replied);
            //选中已回复
            if (rankPopup != null) {
                rankPopup.setSelectedPosition(2);
            }
        } else {
            mCourseDetailProbleRankType.setText(R.string.all_question);
            //选择全部
            if (rankPopup != null) {
                rankPopup.setSelectedPosition(0);
            }
        }
    }

    /**
     * Built on first use and reused; after each successful load, updateSortTabs keeps its selected
     * row in line with filterType.
     */
    private void showRankPopup() {
        if (rankPopup == null) {
            rankPopup = new ProblemRankPopup(courseDetailActivity, rank -> onRankSelected(rank), 1);
        }
        rankPopup.show(mCourseDetailProblemParent);
    }


    /**
     * Its lambdas call confirmDeleteProblem and cancelDelete, which read deleteProblem and
     * deleteId at the moment of confirmation.
     */
    private void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new SelfDialog(courseDetailActivity, false);

            deleteDialog.setMessage(getString(R.string.sure_to_delect_message));
            deleteDialog.setYesButton(getString(R.string.sure), () -> confirmDeleteProblem());
            deleteDialog.setNoButton(getString(R.string.cancel),
                    () -> cancelDelete());
        }
        if (deleteDialog != null) {
            deleteDialog.show();
        }
    }

    //是否相同

    private void sortBy(boolean hotSel) {
        // autoRefresh() is called even when the sort is unchanged, so tapping the active tab reloads the
        // list.
        if (hotSel != hotSort) {
            // Only the pending sort changes here; the tabs change in onProblemListLoaded once the
            // new order arrives.
            hotSort = hotSel;
        }
        mCourseDetailProblemSmartview.autoRefresh();
    }

    /**
     * Each control needs a tap accepted by ClickUtils and no load in flight, so the request
     * parameters cannot change while a load is running.
     */
    @OnClick({R.id.course_detail_problem_hottest, R.id.course_detail_problem_newest,
            R.id.course_detail_problem_rank_group})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.course_detail_problem_hottest: {
                //点击最热
                if (ClickUtils.isValidClick()) {
                    if (!loading) {
                        sortBy(true);
                    }
                }

            }
            break;

            case R.id.course_detail_problem_newest: {
                if (ClickUtils.isValidClick()) {
                    if (!loading) {
                        sortBy(false);
                    }
                }
            }
            break;


            case R.id.course_detail_problem_rank_group: {
                if (ClickUtils.isValidClick()) {
                    if (!loading) {
                        showRankPopup();
                    }

                }
            }
            break;
            default:
                break;

        }
    }

    /**
     * Collects file URLs in order for the image pager; a null or empty input gives an empty list.
     */
    private ArrayList<String> getImageUrls(List<CoureseProblemListBean.DataBean.RecordsBean.FilesBean> files) {
        ArrayList<String> imageUrls = new ArrayList<>();

        if (files != null && files.size() > 0) {
            for (int i = 0; i < files.size(); i++) {
                CoureseProblemListBean.DataBean.RecordsBean.FilesBean filesBean = files.get(i);
                imageUrls.add(filesBean.getUrl());
            }
        }
        return imageUrls;
    }


    /**
     * The like has not been applied locally yet, so only the dialog is cleared and the message
     * shown.
     */
    @Override
    public void onZanFailed(String actionError) {
        if (presenter != null) {
            MProgressDialog.dismissProgress();
            MToast.makeTextShort(courseDetailActivity, actionError);
        }
    }

    //操作失败
    @Override
    public void onTopFailed(String actionError) {
        // A failed pin leaves the list as it was, since pinning only reloads after success.
        if (presenter != null) {
            MProgressDialog.dismissProgress();
            MToast.makeTextShort(courseDetailActivity, actionError);
        }

    }

    /**
     * Removes the deleted item locally. The true branch removes reply clickedReplyPosition from
     * row clickedPosition and lowers its reply count, treating a null count as 0. The false branch
     * removes the whole row.
     */
    @Override
    public void onDeleteSuccess(boolean isProblem) {
        if (presenter != null) {

            MProgressDialog.dismissProgress();

            if (isProblem) {

                //删除回复
                int size = problems.size();

                if (size > clickedPosition) {
                    CoureseProblemListBean.DataBean.RecordsBean problem = problems.get(clickedPosition);
                    if (problem != null) {
                        List<CoureseProblemListBean.DataBean.RecordsBean.ReplyVosBean> replyVos = problem.getReplyVos();

                        // Guards both ends of the reply index before removing.
                        if (replyVos != null && replyVos.size() > clickedReplyPosition && clickedReplyPosition >= 0) {
                            replyVos.remove(clickedReplyPosition);


                            Integer replyCount = problem.getReplyCount();

                            problem.setReplyCount((replyCount == null ? 0 : replyCount) - 1);

                            adapter.notifyDataSetChanged();
                        }
                    }


                }


            } else {
                //删除提问
                problems.remove(clickedPosition);
                adapter.notifyDataSetChanged();

                // When the last problem is removed, the count is not decremented; autoRefresh() is called
                // instead.
                if (problems.size() == 0) {
                    mCourseDetailProblemSmartview.autoRefresh();
                } else {
                    onCountLoaded(totalCount - 1);
                }


            }


        }
    }

    /**
     * On success, reloads the whole list rather than patching one row, but only while
     * clickedPosition still lies within the list.
     */
    @Override
    public void onTopSet(boolean isProblem) {

        if (presenter != null) {
            MProgressDialog.dismissProgress();
            //刷新当前某条提问

            if (problems.size() > clickedPosition && clickedPosition >= 0) {
                mCourseDetailProblemSmartview.autoRefresh();
            }

        }
    }

    /**
     * Stores the count and shows it as the number, a space and the R.string.tiao text; for
     * example, 12 gives "12 " followed by that text. A zero count keeps the label's space with
     * INVISIBLE but removes the sort and filter groups with GONE.
     */
    @Override
    public void onCountLoaded(int totalCount) {
        // courseDetailActivity is set only in lazyLoad, so counts arriving before the first
        // visibility are dropped and totalCount is not updated.
        if (courseDetailActivity != null) {
            this.totalCount = totalCount;

            String countText = totalCount + " " + getString(R.string.tiao);
            mCourseDetailProblemCount.setText(countText);

            if (totalCount > 0) {
                mCourseDetailProblemCount.setVisibility(View.VISIBLE);
                mCourseDetailProbleRankGroup.setVisibility(View.VISIBLE);
                mCourseDetailProbleHotGroup.setVisibility(View.VISIBLE);
            } else {
                mCourseDetailProblemCount.setVisibility(View.INVISIBLE);
                mCourseDetailProbleRankGroup.setVisibility(View.GONE);
                mCourseDetailProbleHotGroup.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onDeleteFailed(String deleteError) {
        if (presenter != null) {
            MProgressDialog.dismissProgress();
            MToast.makeTextShort(courseDetailActivity, deleteError);
        }
    }

    /**
     * Count failures are only logged, so the previous count stays on screen.
     */
    @Override
    public void onCountFailed(String logMsg) {
        if (courseDetailActivity != null) {
            Logger.log(logMsg);
        }
    }

    /**
     * Scrolls the list by the distance between a saved screen Y and the list's own top. For
     * example, y 900 with the list top at 300 scrolls down 600 pixels.
     */
    public void scrollListToY(int y) {
        //滚动到指定提问
        if (listScreenY == 0) {
            int[] location = new int[2];
            mCourseDetailProblemList.getLocationOnScreen(location);
            listScreenY = location[1];
        }

        int moveY = y - listScreenY;
        // fling reads moveY as a velocity, while smoothScrollBy reads it as a distance in pixels;
        // both get the same value.
        mCourseDetailProblemList.fling(0, moveY);
        mCourseDetailProblemList.smoothScrollBy(0, moveY);

    }


    //保存选择的itemview  Y坐标值
    //type为true 时加上view的高度
    private void saveItemPosition(View view, boolean type) {
        // Records the view's top edge in screen coordinates, plus its height when type is true,
        // which gives its bottom edge. For example, top 500 and height 120 store 620. If the view
        // is null, the exception is logged and the previous itemScreenY stays.
        try {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int indexY = location[1];
            int height = view.getHeight();
            itemScreenY = indexY;
            Logger.log("indexY  ===" + indexY + "     height==" + height);

            if (type) {
                itemScreenY = itemScreenY + height;
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
            Logger.log("indexY  ===" + e.getMessage());
        }

    }

    /**
     * Inserts a reply just posted by this user into the last clicked problem. The reply is flagged
     * deletable and placed after the clicked reply or at the front. The reply count rises by one,
     * with null counted as 0, and the list scrolls back to the saved item position.
     */
    @Override
    public void onReplyAdded(CoureseProblemListBean.DataBean.RecordsBean.ReplyVosBean reply) {

        if (presenter != null) {
            //添加回复

            if (problems.size() > clickedPosition) {
                //标记为可删除
                reply.setIsDelete("Y");
                CoureseProblemListBean.DataBean.RecordsBean problem = problems.get(clickedPosition);
                List<CoureseProblemListBean.DataBean.RecordsBean.ReplyVosBean> replyVos = problem.getReplyVos();

                // A problem with no replies gets a new list, attached by setReplyVos below.
                if (replyVos == null) {
                    replyVos = new ArrayList<>();
                }

                // Built separately because replyVos is cleared and refilled from it afterwards.
                // For example, replies [a, b, c] with clickedReplyPosition 1 become [a, b, new,
                // c].
                List<CoureseProblemListBean.DataBean.RecordsBean.ReplyVosBean> allReply = new ArrayList<>();

                if (clickedReplyPosition >= 0) {
                    //在点击的回复后面插入
                    for (int i = 0; i < replyVos.size(); i++) {
                        allReply.add(replyVos.get(i));
                        if (clickedReplyPosition == i) {
                            //在clickedReplyPosition位置添加
                            allReply.add(reply);
                        }
                    }


                } else {
                    //插入到最前面
                    allReply.add(reply);
                    allReply.addAll(replyVos);
                }

                replyVos.clear();
                replyVos.addAll(allReply);


                problem.setReplyVos(replyVos);

                Integer replyCount = problem.getReplyCount();
                problem.setReplyCount((replyCount == null ? 0 : replyCount) + 1);


                adapter.notifyDataSetChanged();


                // Target saved by saveItemPosition when the reply picker was opened.
                scrollListToY(itemScreenY);


            }


        }

    }


    ///////////////////////////////////////////////////////////////////////////
    // initlize
    ///////////////////////////////////////////////////////////////////////////


    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        // Restores the course fields written by onSaveInstanceState; the keys must match those in
        // that method.
        super.onRestoreState(savedInstanceState);
        if (savedInstanceState != null) {
            courseName = savedInstanceState.getString("name", "");
            courseId = savedInstanceState.getInt("id");
            courseType = savedInstanceState.getString("courseType", "");
        }
    }

    /**
     * The values are written out in onSaveInstanceState, so recreation through the no-argument
     * constructor keeps them.
     */
    public ProblemFragment(String courseName, int courseId, String courseType) {
        this.courseId = courseId;
        this.courseType = courseType;
        this.courseName = courseName;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_problem;
    }

    /**
     * Runs when the fragment becomes visible. courseDetailActivity acts as a once-only flag: once
     * set, later calls skip building the presenter and list. The cast requires the host to be a
     * CourseDetailActivity.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();

        if (courseDetailActivity == null) {//为空说明刚创建
            courseDetailActivity = (CourseDetailActivity) getActivity();
            if (courseDetailActivity != null && presenter == null) {

                // apiClient and appUtils are inherited fields, passed through as they are.
                presenter = new ProblemPresenter(apiClient, appUtils);
                presenter.attachView(this);

                initList();
            }
        }
    }

    /**
     * Binds the adapter to problems and routes its three click callbacks to this fragment's
     * handlers. It then hooks up refresh and load-more and starts the first load through
     * autoRefresh.
     */
    private void initList() {


        adapter = new ProblemListAdapter(courseDetailActivity, (view, id, rid) -> onReplyChildClick(view, id, rid));
        adapter.setNewData(problems);
        //点击提问
        adapter.setOnItemChildClickListener((adapter, view, position) -> onProblemChildClick(adapter, view, position));
        //点击回复图片
        adapter.setOnReplyImgClickListener((id, rid, picId) -> onReplyImageClick(id, rid, picId));

        mCourseDetailProblemList.setLayoutManager(new LinearLayoutManager(courseDetailActivity));
        mCourseDetailProblemList.setAdapter(adapter);


        mCourseDetailProblemSmartview.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        mCourseDetailProblemSmartview.setOnLoadMoreListener(refreshLayout -> onLoadMore(refreshLayout));
        // 首次加载列表
        mCourseDetailProblemSmartview.autoRefresh();


    }

    /**
     * Opens the image pager over one reply's files, starting at picId; rid and picId are
     * range-checked, and a value out of range does nothing.
     */
    private void onReplyImageClick(int id, int rid, int picId) {
        CoureseProblemListBean.DataBean.RecordsBean problem = adapter.getItem(id);

        if (problem != null) {

            List<CoureseProblemListBean.DataBean.RecordsBean.ReplyVosBean> replyVos = problem.getReplyVos();

            if (replyVos == null || replyVos.size() <= rid || rid < 0) {
                return;
            }

            CoureseProblemListBean.DataBean.RecordsBean.ReplyVosBean rliy = replyVos.get(rid);
            List<CoureseProblemListBean.DataBean.RecordsBean.FilesBean> files = rliy.getFiles();

            if (files == null || files.size() <= picId || picId < 0) {
                return;
            }

            startActivity(ViewPagerActivity.createIntent(courseDetailActivity, picId, getImageUrls(files), false));

        }


    }


    @Override
    public void onSaveTypes(List<BusEvent.SaveType> saveEvents) {

    }

    @Override
    public void onUpdateTypes(List<BusEvent.UpdateType> updateEvents) {

    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }


    /**
     * Saves the three course fields under the keys that onRestoreState reads.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("name", courseName);
        outState.putInt("id", courseId);
        outState.putString("courseType", courseType);
    }

    public void onDataCleared() {

    }


    @Override
    protected void onEventReceived(EventCenter eventCenter) {
        super.onEventReceived(eventCenter);
        int eventCode = eventCenter.getEventCode();

        // Events are ignored until the fragment has attached its activity in lazyLoad.
        if (courseDetailActivity != null) {

            // The single event code handled here reloads the list; the null check covers a view
            // that is not bound yet.
            if (eventCode == 23021501) {
                //刷新问答列表
                if (mCourseDetailProblemSmartview != null) {
                    mCourseDetailProblemSmartview.autoRefresh();
                }
            }
        }
    }

    public void onRetry() {

    }

    /**
     * Ends whichever indicator is running as failed and clears loading. It also copies the loaded
     * sort and filter back into the pending ones, so the next pull repeats the last successful
     * query rather than the one that failed.
     */
    @Override
    public void onProblemListFailed(String loadError) {
        if (courseDetailActivity != null) {
            if (mCourseDetailProblemSmartview.isRefreshing()) {
                mCourseDetailProblemSmartview.finishRefresh(false);
            } else {
                mCourseDetailProblemSmartview.finishLoadMore(false);
            }

            loading = false;

            hotSort = hottestSelected;
            queryType = filterType;

            MToast.makeTextShort(courseDetailActivity, loadError);
            updateEmptyView();
        }
    }

    /**
     * @param start          是否为上拉加载
     * @param loadedTypeCode 提问类型编码
     * @param hotSelected    是否按照热门排序
     * @param problemList    loadedProblems
     */


    @Override
    public void onProblemListLoaded(boolean start, String loadedTypeCode, boolean hotSelected,
                                 List<CoureseProblemListBean.DataBean.RecordsBean> problemList) {
        // Replaces the rows on a refresh and appends them on load-more. It then ends the matching
        // indicator, clears loading and restyles the controls.
        if (courseDetailActivity != null) {


            // When isRefreshing() is true, the old rows are cleared before the new page is added. Otherwise
            // the page is appended.
            if (mCourseDetailProblemSmartview.isRefreshing()) {
                //刷新
                problems.clear();
            }

            // problemList must not be null; addAll throws on null.
            problems.addAll(problemList);

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }


            // The same isRefreshing() check picks which finish call runs, mirroring onLoadError.
            if (mCourseDetailProblemSmartview.isRefreshing()) {

                mCourseDetailProblemSmartview.finishRefresh(0, true);
                // start is used as the no-more-data flag on both paths: through setNoMoreData
                // after a refresh, and as the third argument of finishLoadMore otherwise.
                mCourseDetailProblemSmartview.setNoMoreData(start);
            } else {
                mCourseDetailProblemSmartview.finishLoadMore(0, true, start);
            }


            loading = false;


            // The sort and filter reported with this page become both the loaded state, used by
            // the tabs and by onRankSelected, and the pending state for the next request.
            hottestSelected = hotSelected;
            filterType = loadedTypeCode;
            hotSort = hotSelected;
            queryType = loadedTypeCode;


            updateEmptyView();
            updateSortTabs();
        }
    }


}
