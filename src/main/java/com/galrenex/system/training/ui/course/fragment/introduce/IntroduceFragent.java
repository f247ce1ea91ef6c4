/*
 * Shows the introduction tab of a course detail screen in one of three modes fixed at
 * construction: a plain course (isTraining false), a training activity, or a share activity
 * (isTraining true with courseType "2"). initData relabels the views for the mode, creates an
 * IntroducePresenter and requests the matching detail. The presenter answers through the
 * IntroduceView callbacks, which dismiss the progress dialog and pass the bean to
 * bindCourseDetail, bindCourseData or bindShareData. Those binders fill this fragment's views and
 * push button states to the host CourseDetailActivity. The public methods reloadData,
 * refreshApplyState and fetchDetail start sign-in, apply and schedule changes; on success they
 * re-fetch the detail and post an EventCenter code, and incoming EventCenter codes trigger the
 * same re-fetch.
 */
package com.galrenex.system.training.ui.course.fragment.introduce;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysator.riverchief.framework.base.BaseFragment;
import com.cysator.riverchief.framework.bean.ActivityBean;
import com.cysator.riverchief.framework.bean.CoureseDetailBean;
import com.cysator.riverchief.framework.bean.ShareAcitityDetailBean;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.data.EventCenter;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.TipUtil;
import com.cysator.riverchief.framework.util.system.AppUtils;
import com.cysator.riverchief.framework.util.system.SystemUtils;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;
import com.galrenex.system.training.common.dialog.ConditionsDialog;
import com.galrenex.system.training.ui.course.CourseDetailActivity;
import com.galrenex.system.training.ui.web.pdf.PdfReadWebActivity;
import com.galrenex.training.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class IntroduceFragent extends BaseFragment implements IntroduceView {
    /**
     * Host activity, captured in initData by casting getActivity(). Many calls guard on it being
     * non-null, and it receives every cover, button and progress update the binders produce.
     */
    private CourseDetailActivity activity;
    /**
     * The bound views below are shared by all three modes. initData hides or relabels some of them
     * once, and each binder sets their text and visibility again on every load.
     */
    @BindView(R.id.introduce_course_title)
    TextView mIntroduceCourseTitle;
    @BindView(R.id.introduce_course_title_status)
    TextView mIntroduceCourseTitleStatus;
    @BindView(R.id.introduce_course_score)
    TextView mIntroduceCourseScore;
    @BindView(R.id.introduce_course_teacherList_tilte)
    TextView mIntroduceCourseTeacherListTilte;
    @BindView(R.id.introduce_course_category_title)
    TextView mIntroduceCourseCategoryTilte;
    @BindView(R.id.introduce_course_files_title)
    TextView mIntroduceCourseFilesTilte;
    @BindView(R.id.introduce_course_introduce_tilte)
    TextView mIntroduceCourseIntroduceTilte;
    @BindView(R.id.introduce_course_teacherList)
    RecyclerView mIntroduceCourseTeacherList;
    @BindView(R.id.introduce_course_introduce)
    TextView mIntroduceCourseIntroduce;
    @BindView(R.id.introduce_course_files_list)
    RecyclerView mIntroduceCourseFilesList;
    @BindView(R.id.introduce_course_files_empt)
    TextView mIntroduceCourseFilesEmpt;
    @BindView(R.id.introduce_course_status)
    TextView mIntroduceCourseStatus;
    @BindView(R.id.introduce_course_category)
    TextView mIntroduceCourseCategory;
    @BindView(R.id.introduce_course_category_parent)
    LinearLayout mIntroduceCourseCategoryParent;
    @BindView(R.id.introduce_course_parent)
    NestedScrollView mIntroduceCourseParent;
    @BindView(R.id.required_members_title)
    TextView mRequiredPersonnelTitle;
    @BindView(R.id.required_members)
    TextView mRequiredPersonnel;
    @BindView(R.id.introduce_course_zoom_id)
    TextView mIntroduceCourseZoomId;
    @BindView(R.id.introduce_course_zoom_arrow)
    ImageView mIntroduceCourseZoomArrow;
    @BindView(R.id.introduce_course_zoom_id_copy)
    TextView mIntroduceCourseZoomIdCopy;
    @BindView(R.id.introduce_course_zoom_id_empt)
    TextView mIntroduceCourseZoomIdEmpt;
    @BindView(R.id.introduce_course_teacherList_parent)
    LinearLayout mIntroduceCourseTeacherListParent;
    @BindView(R.id.introduce_course_time_parent)
    LinearLayout mIntroduceCourseTimeParent;
    @BindView(R.id.introduce_course_address_parent)
    LinearLayout mIntroduceCourseAddressParent;
    @BindView(R.id.introduce_course_time)
    TextView introduceCourseTime;
    @BindView(R.id.introduce_course_address)
    TextView mIntroduceCourseAddress;
    @BindView(R.id.tv_meeting_tag)
    TextView tvMeetingTag;

    /**
     * True for training and share activities and false for a plain course. It decides which
     * presenter request initData and onEventReceived issue, and whether applying goes to the
     * presenter or to an event.
     */
    private boolean isTraining = false;
    private IntroducePresenter presenter;
    /**
     * Passed unchanged to every presenter request, to the exam list buttons and to the attachment
     * viewer. It is saved under the key "id", not "courseId".
     */
    private int courseId;
    /**
     * Derived and never set on its own: true only when isTraining is true and courseType equals
     * "2". It selects getShareDetail over getActivityDetail and is passed to signIn and
     * changeSchedule so the presenter knows the item kind.
     */
    private boolean isShare = false;
    /**
     * Sent with getCourseDetail and to the PDF viewer. The value "3" makes bindCourseDetail read
     * the MOOC fields, and "2" turns on share mode for training items. When a restored bundle
     * lacks the key it becomes "" rather than this "0".
     */
    private String courseType = "0";
    /**
     * Joins the score and count parts of the score line. showScoreText finds it again with indexOf
     * and lastIndexOf to gray it, so if a count text contained this exact sequence the gray span
     * would land there instead.
     */
    private String separator = "  |  ";
    /**
     * Created on the first successful copy and then reused. onDestroy dismisses it and clears the
     * reference.
     */
    private ConditionsDialog copyDialog;
    /**
     * Recomputed on each bindCourseData call. It is passed both to setApplyButtons and later to
     * presenter.applyActivity in refreshApplyState, so an apply request uses the value from the
     * most recent bind. Share binds do not change it.
     */
    private boolean hasQuota = true;
    /**
     * Last join flag written by bindCourseData or bindShareData. fetchDetail sends it to
     * changeSchedule, and it stays false until a detail has been bound.
     */
    private Boolean joined = false;

    public IntroduceFragent() {
    }

    /**
     * Android recreates fragments through the no-arg constructor, so these values also go into the
     * saved state and are read back in onRestoreState.
     */
    public IntroduceFragent(boolean isTraining, int courseId, String courseType) {
        this.isTraining = isTraining;
        this.courseId = courseId;
        this.courseType = courseType;
        // Share mode exists only for training items, so a plain course with courseType "2" keeps
        // isShare false.
        if (isTraining) {
            this.isShare = TextUtils.equals("2", courseType);
        }
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        // A null bundle means a fresh instance, so the values from the constructor are kept.
        if (null != savedInstanceState) {
            isTraining = savedInstanceState.getBoolean("isTraining", false);
            courseId = savedInstanceState.getInt("id");
            courseType = savedInstanceState.getString("courseType", "");
            // Recomputed here because only isTraining, id and courseType are saved, not isShare
            // itself.
            if (isTraining) {
                this.isShare = TextUtils.equals("2", courseType);
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_introduce;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }


    @Override
    protected void initData() {
        super.initData();
        // The cast expects a CourseDetailActivity host. A null getActivity() passes through as
        // null and is handled by the check below.
        activity = (CourseDetailActivity) getActivity();
        //区分是课程详情还是培训项目介绍
        if (!isTraining) {
            mIntroduceCourseStatus.setVisibility(View.GONE);
            mIntroduceCourseTimeParent.setVisibility(View.GONE);
            mIntroduceCourseAddressParent.setVisibility(View.GONE);
            mIntroduceCourseCategoryParent.setVisibility(View.GONE);
            mIntroduceCourseTeacherListTilte.setText(getString(R.string.course_tecturer));
            mIntroduceCourseIntroduceTilte.setText(getString(R.string.course_introduce));
        } else {
            if (isShare) {
                mIntroduceCourseTeacherListTilte.setText(getString(R.string.sharer));
                mIntroduceCourseIntroduceTilte.setText(getString(R.string.introduce));
                mIntroduceCourseCategoryTilte.setText(getString(R.string.category_share));
                mIntroduceCourseFilesTilte.setText(getString(R.string.share_documents));
                mRequiredPersonnelTitle.setVisibility(View.GONE);
                mRequiredPersonnel.setVisibility(View.GONE);
            }
        }
        // The labels are set before this check, so the views are configured even without a host.
        // Without a host no presenter is created, so every IntroduceView callback that checks the
        // presenter returns early.
        if (null == activity) {
            return;
        }
        presenter = new IntroducePresenter(apiClient, appUtils);
        presenter.attachView(this);

        // Both branches show the same loading dialog. The matching detail callback or an error
        // callback dismisses it.
        if (isTraining) {
            MProgressDialog.showProgress(activity, getString(R.string.loading));
            if (isShare) {
                presenter.getShareDetail(courseId);
            } else {
                presenter.getActivityDetail(courseId);
            }
        } else {
            MProgressDialog.showProgress(activity, getString(R.string.loading));
            presenter.getCourseDetail(courseId, courseType);
        }
    }

    /**
     * Starts a sign-in for the current item, and onSignInSucceed then reloads the detail. Does
     * nothing until initData has created the presenter and a host exists.
     */
    public void reloadData() {
        if (null == presenter) {
            return;
        }
        if (null == activity) {
            return;
        }
        MProgressDialog.showProgress(activity, getString(R.string.loading));
        presenter.signIn(isShare, courseId);
    }

    @Override
    public void onCourseError(String error) {
        // The presenter check works as a set-up flag: callbacks that arrive before initData
        // created the presenter are ignored and touch no views.
        if (null == presenter) {
            return;
        }
        MProgressDialog.dismissProgress();
        // Only the toast needs the host; the error is logged either way.
        if (null != activity) {
            MToast.makeTextShort(activity, error);
        }
        Logger.error(error);

    }

    @Override
    public void onSubmitError(String error) {
        if (null == presenter) {
            return;
        }
        // Dismisses the dialog first so the error toast is not covered by the loading indicator.
        MProgressDialog.dismissProgress();
        Logger.error(error);
        MToast.makeTextShort(activity, error);
    }

    @Override
    public void onCourseDetailLoaded(CoureseDetailBean coureseDetailBean) {
        // bindCourseDetail reads getData() itself and changes nothing when it is null.
        if (null == presenter) {
            return;
        }
        MProgressDialog.dismissProgress();
        bindCourseDetail(coureseDetailBean);
    }

    public void onLoadFinished(String category) {
        if (null == presenter) {
            return;
        }
        MProgressDialog.dismissProgress();
    }

    @Override
    public void onShareDetailLoaded(ShareAcitityDetailBean shareAcitityDetailBean) {
        if (null == presenter) {
            return;
        }
        // The dialog is dismissed before the host check, so it closes even when binding is
        // skipped.
        MProgressDialog.dismissProgress();
        if (null == activity) {
            return;
        }
        // A response without data leaves the previously bound views as they were; only the dialog
        // goes away.
        if (shareAcitityDetailBean.getData() != null) {
            bindShareData(shareAcitityDetailBean.getData());
        }
    }

    @Override
    public void onActivityLoaded(ActivityBean activityBean) {
        if (null == presenter) {
            return;
        }
        MProgressDialog.dismissProgress();
        // Training activities outside share mode arrive here after initData, sign-in, apply, a
        // schedule change or a refresh event.
        bindCourseData(activityBean.getData());
    }

    @Override
    public void onShowMessage(String message) {
        if (null == presenter) {
            return;
        }
        // Used for plain server messages; it stops the loading state and toasts the text without
        // reloading anything.
        MProgressDialog.dismissProgress();
        MToast.makeTextShort(activity, message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            // Detaching stops the presenter from calling back into destroyed views. The field
            // stays non-null, so the callback guards still pass.
            presenter.detachView();
        }
        // Dismissed here so the dialog does not outlive the fragment. Clearing the reference lets
        // showCopySuccessDialog build a new one if needed.
        if (null != copyDialog) {
            copyDialog.dismiss();
            copyDialog = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onRestoreState: "isTraining", "id" and
        // "courseType".
        outState.putBoolean("isTraining", isTraining);
        outState.putInt("id", courseId);
        outState.putString("courseType", courseType);
    }

    @Override
    public void onSignInSucceed() {
        if (null == presenter) {
            return;
        }
        MProgressDialog.dismissProgress();
        // Reloads the detail so the sign-in button shows the new status, then shows a success tip
        // and posts event 20110901 for listeners elsewhere.
        if (isShare) {
            presenter.getShareDetail(courseId);
        } else {
            presenter.getActivityDetail(courseId);
        }
        //提示
        TipUtil.getInstance().showTip(activity, true, getString(R.string.signed_in_succeed));
        //通知更新
        EventBus.getDefault().post(new EventCenter(20110901));
    }

    @Override
    protected void onEventReceived(EventCenter event) {
        super.onEventReceived(event);
        // Codes 10401, 20110904, 112601 and 120401 re-fetch the detail for the current mode,
        // skipped before the presenter exists. 22051202 dismisses the dialog, re-fetches the
        // course detail with courseType and posts 20110501. 22051203 dismisses the dialog and
        // toasts the "error" text from the event data. Any other code is ignored.
        switch (event.getEventCode()) {
            case 10401:
            case 20110904:
            case 112601:
            case 120401:
                if (null != presenter) {
                    if (isTraining) {
                        if (isShare) {
                            presenter.getShareDetail(courseId);
                        } else {
                            presenter.getActivityDetail(courseId);
                        }
                    } else {
                        presenter.getCourseDetail(courseId, courseType);
                    }
                }
                break;
            case 22051202:
                MProgressDialog.dismissProgress();
                presenter.getCourseDetail(courseId, courseType);
                EventBus.getDefault().post(new EventCenter(20110501));
                break;
            case 22051203:
                MProgressDialog.dismissProgress();
                HashMap<String, Object> hashMap = event.getData();
                String error = "";
                // The lookup and cast sit in a try, so a null data map or a non-String value is
                // only logged and the toast is skipped. A missing key gives null, which
                // TextUtils.isEmpty treats as empty.
                try {
                    error = (String) hashMap.get("error");
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }
                if (!TextUtils.isEmpty(error)) {
                    MToast.makeTextShort(activity, error);
                }
                break;
        }
    }

    /**
     * 绑定活动的详情
     *
     * @param dataBean 活动详情
     */
    private void bindCourseData(ActivityBean.DataBean dataBean) {
        String coverUrl = dataBean.getCoverUrl();
        if (null != activity) {
            activity.showCourseCover(coverUrl);
        }
        String applyStatus = dataBean.getApplyStatus();
        String signInStatus = dataBean.getSignInStatus();
        boolean joinType = dataBean.isJoinType();
        // Remembered for fetchDetail, which sends it to changeSchedule.
        joined = joinType;
        boolean rmJoinType = dataBean.isRmJoinType();
        Integer applyCount = dataBean.getApplyCount();
        Integer assignedCount = dataBean.getAssignedCount();
        Integer applyNumber = dataBean.getApplyNumber();
        //报名状态 和 评分
        if (TextUtils.equals("not_need_apply", applyStatus)) {
            mIntroduceCourseStatus.setText(getString(R.string.not_need_apply));
            mIntroduceCourseStatus.setTextColor(ContextCompat.getColor(activity, R.color.gray_999999));
            String sign = formatCountText(assignedCount, getString(R.string.number_of_sign));
            showScoreText(dataBean.getEvaluateCount(), sign, "");
        } else if (applyNumber != null && applyNumber != 0) {
            String apply = formatCountText(applyCount, getString(R.string.people_have_apply));
            String sign = formatCountText(assignedCount, getString(R.string.number_of_sign));
            showScoreText(dataBean.getEvaluateCount(), apply, sign);
            mIntroduceCourseStatus.setTextColor(ContextCompat.getColor(activity, R.color.gray_999999));
            // The order of arguments matters: applyCount becomes the number shown and applyNumber
            // the limit.
            showApplyStatus(applyCount, applyNumber);
        } else {
            mIntroduceCourseStatus.setText(getString(R.string.apply) + ": " + getString(R.string.unlimited));
            mIntroduceCourseStatus.setTextColor(ContextCompat.getColor(activity, R.color.gray_999999));
            String apply = formatCountText(applyCount, getString(R.string.people_have_apply));
            String sign = formatCountText(assignedCount, getString(R.string.number_of_sign));
            showScoreText(dataBean.getEvaluateCount(), apply, sign);
        }
        if (null != activity) {
            String isApplyConsumeCredits = dataBean.getIsApplyConsumeCredits();
            Double applyConsumeCredits = dataBean.getApplyConsumeCredits();
            Double availableCredit = dataBean.getAvailableCredit();
            //不限人数或未报满
            hasQuota = true;
            // Precedence groups this as (applyNumber null) || (applyNumber 0) || (applyCount
            // non-null && applyCount < applyNumber). With a limit of 30, a count of 12 gives
            // false, a count of 30 gives true and a null count gives true. No limit at all gives
            // false.
            if (applyNumber == null || applyNumber == 0
                    || applyCount != null && applyCount < applyNumber) {
                hasQuota = false;
            }
            // All three button setters run only with a host. The cancel setter reads the credit
            // flag and cost from dataBean again, and the sign-in setter gets the raw status
            // string.
            activity.setApplyButtons(applyStatus, hasQuota, joinType, rmJoinType, isApplyConsumeCredits, applyConsumeCredits, availableCredit);
            activity.setCancelApplyButton(dataBean.isCancelApplyStatus(), dataBean.getIsApplyConsumeCredits(), dataBean.getApplyConsumeCredits());
            activity.setSignInButton(signInStatus);
        }

        String examType = dataBean.getExamType();
        String questionnaireType = dataBean.getQuestionnaireType();
        // Stays null when there are several exams. Only the single-exam path records it, and it is
        // passed on to setPreQuestionButtons.
        Integer examPaperAnswerId = null;
        if (null != activity) {
            // More than one exam switches to the list variant, which takes paper and answer id
            // lists plus courseId. A null or 1 examNum uses the single ids.
            if (dataBean.getExamNum() != null && dataBean.getExamNum() > 1) {
                activity.setExamListButtons(examType, dataBean.getExamPaperIdList(), dataBean.getExamPaperAnswerIdList(), courseId, dataBean.isRetryExam());
            } else {
                examPaperAnswerId = dataBean.getExamPaperAnswerId();
                activity.setExamButtons(examType, dataBean.getExamPaperId(), dataBean.getExamPaperAnswerId(), dataBean.isRetryExam());
            }
            activity.setQuestionnaireButtons(questionnaireType, dataBean.getQuestionnaireId(), dataBean.getQuestionnaireAnswerId());
        }

        //课前考试
        if (null != activity) {
            // Three exclusive cases, each using only the first id of a list. First, a before-exam
            // tag with exam ids. Otherwise, any before-exam paper ids, paired with the first exam
            // id or null. Otherwise, a retry flag with exam ids, which passes retry as TRUE. With
            // none of these, setPreExamButtons is not called for this bind.
            if (dataBean.getBeforeExamTag() && dataBean.getBeforeExamIdList() != null && !dataBean.getBeforeExamIdList().isEmpty()) {
                activity.setPreExamButtons(dataBean.getRetryBeforeExam(), Boolean.TRUE, Boolean.FALSE,
                        (Integer) dataBean.getBeforeExamIdList().get(0), null);
            } else if (dataBean.getBeforeExamPaperIdList() != null && !dataBean.getBeforeExamPaperIdList().isEmpty()) {
                if (dataBean.getBeforeExamIdList() != null && !dataBean.getBeforeExamIdList().isEmpty()) {
                    activity.setPreExamButtons(dataBean.getRetryBeforeExam(), Boolean.FALSE, Boolean.TRUE,
                            (Integer) dataBean.getBeforeExamIdList().get(0),
                            (Integer) dataBean.getBeforeExamPaperIdList().get(0));
                } else {
                    activity.setPreExamButtons(dataBean.getRetryBeforeExam(), Boolean.FALSE, Boolean.TRUE, null,
                            (Integer) dataBean.getBeforeExamPaperIdList().get(0));
                }
            } else if (dataBean.getRetryBeforeExam() && dataBean.getBeforeExamIdList() != null
                    && !dataBean.getBeforeExamIdList().isEmpty()) {
                activity.setPreExamButtons(Boolean.TRUE, Boolean.FALSE, Boolean.FALSE,
                        (Integer) dataBean.getBeforeExamIdList().get(0), null);
            }
        }
        //课前问卷
        if (null != activity) {
            // Receives the answer id recorded on the single-exam path, or null when the exam list
            // was used.
            activity.setPreQuestionButtons(dataBean.getBeforeQuestionnaireType(), dataBean.getBeforeQuestionnaireId(),
                    dataBean.getBeforeQuestionnaireAnswerId(), examPaperAnswerId);
        }

        mIntroduceCourseTitle.setText(dataBean.getName());
        mIntroduceCourseIntroduce.setText(dataBean.getDescription());

        // Only PUBLISHED, ONGOING and END set the title badge. Any other status leaves the badge
        // as a previous bind set it.
        String status = dataBean.getStatus();
        if (TextUtils.equals("PUBLISHED", status)) {
            mIntroduceCourseTitleStatus.setVisibility(View.VISIBLE);
            mIntroduceCourseTitleStatus.setText(activity.getString(R.string.notstarted));
            mIntroduceCourseTitleStatus.setTextColor(ContextCompat.getColor(activity, R.color.gray_999999));
            mIntroduceCourseTitleStatus.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("ONGOING", status)) {
            mIntroduceCourseTitleStatus.setText(activity.getString(R.string.begun));
            mIntroduceCourseTitleStatus.setTextColor(ContextCompat.getColor(activity, R.color.yellow_begun));
            mIntroduceCourseTitleStatus.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("END", status)) {
            mIntroduceCourseTitleStatus.setVisibility(View.VISIBLE);
            mIntroduceCourseTitleStatus.setText(activity.getString(R.string.finished));
            mIntroduceCourseTitleStatus.setTextColor(ContextCompat.getColor(activity, R.color.gray_999999));
        }

        //老师列表
        List<ActivityBean.DataBean.LecturerVosBean> lecturerVos = dataBean.getLecturerVos();
        // Lecturers whose workStatus is "QUIT" are dropped. The section shows only with a host and
        // at least one remaining lecturer, in a horizontal list with a new TeacherItemAdapter on
        // each bind.
        if (null != activity && null != lecturerVos && lecturerVos.size() > 0) {

            List<ActivityBean.DataBean.LecturerVosBean> lecturerVos_page = new ArrayList<>();
            for (int i = 0; i < lecturerVos.size(); i++) {
                ActivityBean.DataBean.LecturerVosBean lecturerVosBean = lecturerVos.get(i);
                if (TextUtils.equals("QUIT", lecturerVosBean.getWorkStatus())) {
                    continue;
                }
                lecturerVos_page.add(lecturerVosBean);
            }
            if (lecturerVos_page.size() > 0) {
                List<TeacherItemAdapter.TeacherItem> teacherItems = new ArrayList<>();
                for (ActivityBean.DataBean.LecturerVosBean lecturerVosBean : lecturerVos_page) {
                    String legalName = lecturerVosBean.getLegalName();
                    String lecturerPicture = lecturerVosBean.getLecturerPicture();
                    TeacherItemAdapter.TeacherItem teacherItem = new TeacherItemAdapter.TeacherItem(lecturerPicture, legalName, lecturerVosBean.getEnName(), lecturerVosBean.getGender(), lecturerVosBean.getLevelName());
                    teacherItems.add(teacherItem);
                }
                TeacherItemAdapter teacherItemAdapter = new TeacherItemAdapter(activity);
                teacherItemAdapter.setNewData(teacherItems);
                mIntroduceCourseTeacherList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
                mIntroduceCourseTeacherList.setAdapter(teacherItemAdapter);
                mIntroduceCourseTeacherListParent.setVisibility(View.VISIBLE);
            } else {
                mIntroduceCourseTeacherListParent.setVisibility(View.GONE);
            }

        } else {
            mIntroduceCourseTeacherListParent.setVisibility(View.GONE);
        }

        //分类
        String categoryName = dataBean.getCategoryName();
        // A null or empty category shows "-".
        mIntroduceCourseCategory.setText(TextUtils.isEmpty(categoryName) ? "-" : categoryName);
        //时间
        introduceCourseTime.setText(formatTimeRange(dataBean.getStartTime(), dataBean.getEndTime()));
        //地点
        String locationNames = dataBean.getLocationNames();
        // locationNames is used when present. Otherwise each location's name is joined with "; ",
        // so locations A and B give "A; B", and no locations gives "-".
        if (!TextUtils.isEmpty(locationNames)) {
            mIntroduceCourseAddress.setText(locationNames);
        } else {
            List<ActivityBean.DataBean.LocationsBean> locations = dataBean.getLocations();
            StringBuilder address = new StringBuilder();
            if (null != locations && locations.size() > 0) {
                for (int i = 0; i < locations.size(); i++) {
                    ActivityBean.DataBean.LocationsBean locationsBean = locations.get(i);
                    if (i != 0) {
                        address.append("; ");
                    }
                    address.append(locationsBean.getName());
                }
            }
            String string = address.toString();
            mIntroduceCourseAddress.setText(TextUtils.isEmpty(string) ? "-" : string);
        }
        //参加人员
        mRequiredPersonnel.setText(TextUtils.isEmpty(dataBean.getRequiredPersonnel()) ? "-" : dataBean.getRequiredPersonnel());

        //会议
        String zoomString = "";
        // For TENCENT_MEET the id is the meeting number alone, and the password is added only when
        // the id is shown or copied. For other types the id is number/password, the number alone,
        // or the password alone; number 123 and password xy give "123/xy". The click lambdas below
        // capture this string.
        if ("TENCENT_MEET".equals(dataBean.getMeetingType())) {
            zoomString = !TextUtils.isEmpty(dataBean.getMeetingNumber()) ? dataBean.getMeetingNumber() : "";
        } else {
            if (!TextUtils.isEmpty(dataBean.getMeetingNumber()) || !TextUtils.isEmpty(dataBean.getMeetingPassword())) {
                String idString = !TextUtils.isEmpty(dataBean.getMeetingNumber()) ? (dataBean.getMeetingNumber() + (TextUtils.isEmpty(dataBean.getMeetingPassword()) ? "" : "/" + dataBean.getMeetingPassword())) : (!TextUtils.isEmpty(dataBean.getMeetingPassword()) ? dataBean.getMeetingPassword() : "");
                zoomString = idString;
            }
        }
        String zoomId = zoomString;
        // An empty id shows "-" but hides that view along with the copy button and arrow, and sets
        // no listeners in this branch.
        if (TextUtils.isEmpty(zoomId)) {
            mIntroduceCourseZoomId.setText("-");
            mIntroduceCourseZoomIdCopy.setVisibility(View.GONE);
            mIntroduceCourseZoomId.setVisibility(View.GONE);
            mIntroduceCourseZoomArrow.setVisibility(View.GONE);
        } else {
            mIntroduceCourseZoomIdEmpt.setVisibility(View.GONE);
            mIntroduceCourseZoomId.setVisibility(View.VISIBLE);
            // The arrow is made visible first, then setMeetingLinkStyle hides it again for types
            // other than TENCENT_MEET and ZOOM_MEET. Those two also get the link color.
            mIntroduceCourseZoomArrow.setVisibility(View.VISIBLE);
            if ("TENCENT_MEET".equals(dataBean.getMeetingType())) {
                mIntroduceCourseZoomId.setText("Tencent : " + zoomId + (!TextUtils.isEmpty(dataBean.getMeetingPassword()) ? "/" + dataBean.getMeetingPassword() : ""));
                setMeetingLinkStyle(true);
            } else if ("ZOOM_MEET".equals(dataBean.getMeetingType())) {
                mIntroduceCourseZoomId.setText("Zoom : " + zoomId);
                setMeetingLinkStyle(true);
            } else if ("TEANS_MEET".equals(dataBean.getMeetingType())) {
                mIntroduceCourseZoomId.setText("Teams : " + zoomId);
                setMeetingLinkStyle(false);
            } else {
                mIntroduceCourseZoomId.setText(zoomId);
                setMeetingLinkStyle(false);
            }
            // Each lambda captures this bind's dataBean and zoomId, so the next bind replaces them
            // with fresh values.
            mIntroduceCourseZoomId.setOnClickListener(v -> onCourseMeetingClick(dataBean, zoomId, v));
            mIntroduceCourseZoomArrow.setOnClickListener(v -> onCourseMeetingArrowClick(dataBean, zoomId, v));
            mIntroduceCourseZoomIdCopy.setOnClickListener(v -> onCourseMeetingCopyClick(dataBean, zoomId, v));
            mIntroduceCourseZoomIdCopy.setVisibility(View.VISIBLE);
        }

        //附件
        List<ActivityBean.DataBean.AttachmentVo> attachmentVos = dataBean.getAttachmentVos();
        // A null or empty list shows the empty-files view instead of the list.
        if (null != attachmentVos && attachmentVos.size() > 0) {
            mIntroduceCourseFilesEmpt.setVisibility(View.GONE);
            mIntroduceCourseFilesList.setVisibility(View.VISIBLE);
            showAttachments(attachmentVos);
        } else {
            mIntroduceCourseFilesEmpt.setVisibility(View.VISIBLE);
            mIntroduceCourseFilesList.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定项目的详情
     *
     * @param coureseDetailBean 项目详情
     */
    private void bindCourseDetail(CoureseDetailBean coureseDetailBean) {
        CoureseDetailBean.DataBean dataBean = coureseDetailBean.getData();
        // A response without data changes nothing, including the cover and the joined state.
        if (null != dataBean) {
            String coverUrl;
            String name;
            String description;
            // courseType "3" reads the MOOC cover, name and introduction; every other type reads
            // the course fields.
            if (!TextUtils.equals("3", courseType)) {
                //非MOOC
                coverUrl = dataBean.getCourseCoverUrl();
                name = dataBean.getCourseName();
                description = dataBean.getCourseIntroduction();
            } else {
                //MOOC课程
                coverUrl = dataBean.getMoocCoverUrl();
                name = dataBean.getMoocName();
                description = dataBean.getMoocIntroduction();
            }
            if (null != activity) {
                activity.showCourseCover(coverUrl);
            }
            //判断是否加入
            String addStatus = dataBean.getAddStatus();
            if (null != activity) {
                // An addStatus of "1" counts as joined. Any other value, including null, counts as
                // not joined.
                activity.setJoinedState(TextUtils.equals("1", addStatus));
            }
            mIntroduceCourseTitle.setText(name);
            mIntroduceCourseIntroduce.setText(description);
            //拼写评分
            try {
                // The try catches any exception from formatScore or from resolving strings through
                // activity; it is logged, and the score line keeps its earlier text. A null
                // studyCount is shown as 0, so a score with 120 learners reads score | 120 plus
                // the people_have_study text, with plain separators.
                String score = AppUtils.formatScore(dataBean.getAverageScore()) + activity.getString(R.string.score);
                Integer studyCount = dataBean.getStudyCount();
                if (null != studyCount) {
                    String studyPeople = studyCount + activity.getString(R.string.people_have_study);
                    mIntroduceCourseScore.setText(score + separator + studyPeople);
                } else {
                    String studyPeople = "0" + activity.getString(R.string.people_have_study);
                    mIntroduceCourseScore.setText(score + separator + studyPeople);
                }
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }

            List<CoureseDetailBean.DataBean.LecturerVosBean> lecturerVos = dataBean.getLecturerVos();
            // Same QUIT filter and horizontal lecturer list as bindCourseData, built from this
            // bean's lecturer type.
            if (null != activity && null != lecturerVos && lecturerVos.size() > 0) {

                List<CoureseDetailBean.DataBean.LecturerVosBean> lecturerVos_page = new ArrayList<>();
                for (int i = 0; i < lecturerVos.size(); i++) {
                    CoureseDetailBean.DataBean.LecturerVosBean lecturerVosBean = lecturerVos.get(i);
                    if (TextUtils.equals("QUIT", lecturerVosBean.getWorkStatus())) {
                        continue;
                    }
                    lecturerVos_page.add(lecturerVosBean);
                }
                if (lecturerVos_page.size() > 0) {
                    //初始化老师列表
                    List<TeacherItemAdapter.TeacherItem> teacherItems = new ArrayList<>();
                    for (CoureseDetailBean.DataBean.LecturerVosBean lecturerVosBean : lecturerVos_page) {
                        String legalName = lecturerVosBean.getLegalName();
                        String lecturerPicture = lecturerVosBean.getLecturerPicture();
                        TeacherItemAdapter.TeacherItem teacherItem = new TeacherItemAdapter.TeacherItem(lecturerPicture, legalName, lecturerVosBean.getEnName(), lecturerVosBean.getGender(), lecturerVosBean.getLevelName());
                        teacherItems.add(teacherItem);
                    }
                    TeacherItemAdapter teacherItemAdapter = new TeacherItemAdapter(activity);
                    teacherItemAdapter.setNewData(teacherItems);
                    mIntroduceCourseTeacherList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
                    mIntroduceCourseTeacherList.setAdapter(teacherItemAdapter);
                    mIntroduceCourseTeacherListParent.setVisibility(View.VISIBLE);
                } else {
                    mIntroduceCourseTeacherListParent.setVisibility(View.GONE);
                }
            } else {
                mIntroduceCourseTeacherListParent.setVisibility(View.GONE);
            }

            //已完成/未完成
            Integer lessonCount = dataBean.getLessonCount();
            Integer lessonCompleteCount = dataBean.getLessonCompleteCount();
            Integer incrementalLessonCount = dataBean.getIncrementalLessonCount();
            String changeType = dataBean.getChangeType();
            // Null counts are sent as 0, so updateCatalogProgress always gets ints. The try keeps
            // an exception thrown there from ending the bind; it is only logged.
            try {
                if (null != activity) {
                    activity.updateCatalogProgress(
                            lessonCount == null ? 0 : lessonCount,
                            lessonCompleteCount == null ? 0 : lessonCompleteCount,
                            incrementalLessonCount == null ? 0 : incrementalLessonCount,
                            changeType);
                }
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
    }

    /**
     * Link types get the blue color and a visible arrow, and others get the gray color with the
     * arrow hidden. Colors resolve through activity, so the host must exist when this runs.
     */
    private void setMeetingLinkStyle(boolean isLink) {
        if (isLink) {
            mIntroduceCourseZoomId.setTextColor(ContextCompat.getColor(activity, R.color.blue_3e7));
            mIntroduceCourseZoomArrow.setVisibility(View.VISIBLE);
        } else {
            mIntroduceCourseZoomId.setTextColor(ContextCompat.getColor(activity, R.color.training_gray_tv));
            mIntroduceCourseZoomArrow.setVisibility(View.GONE);
        }
    }

    /**
     * Builds "<apply>: number/limit" with null values shown as 0, then colors the first occurrence
     * of the number text: red when number exceeds limit, blue otherwise. For example, 12 and 30
     * color "12" blue, while 31 and 30 color "31" red. Colors resolve through mContext rather than
     * activity.
     */
    private void showApplyStatus(Integer applyNumber, Integer applyLimit) {
        int number = applyNumber != null ? applyNumber : 0;
        int limit = applyLimit != null ? applyLimit : 0;
        String apply = getString(R.string.apply) + ": " + number + "/" + limit;
        SpannableString spannableString = new SpannableString(apply);
        String remember = String.valueOf(number);
        int indexOf = apply.indexOf(remember);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, number > limit ? R.color.red_color_fe4344 : R.color.blue_3e7)), indexOf, remember.length() + indexOf, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mIntroduceCourseStatus.setText(spannableString);
    }

    /**
     * Joins score, firstCount and an optional secondCount with separator, then grays the first and
     * last separators. With one separator lastIndex equals indexOf, so only one span is added. An
     * empty secondCount drops its separator too. Any exception is logged and the line keeps its
     * earlier text.
     */
    private void showScoreText(Float evaluateFloat, String firstCount, String secondCount) {
        try {
            String score = AppUtils.formatScore(evaluateFloat) + activity.getString(R.string.score);
            String course = score + separator + firstCount + (TextUtils.isEmpty(secondCount) ? "" : separator + secondCount);
            SpannableString spannableString = new SpannableString(course);
            int indexOf = course.indexOf(separator);
            if (indexOf > 0) {
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.gray_b6b7b8)), indexOf, separator.length() + indexOf, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                int lastIndex = course.lastIndexOf(separator);
                if (lastIndex > indexOf) {
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.gray_b6b7b8)), lastIndex, separator.length() + lastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            mIntroduceCourseScore.setText(spannableString);
        } catch (Exception e1) {
            Logger.error(e1.getMessage());
        }
    }

    /**
     * 分享活动
     *
     * @param shareData 分享活动数据
     */
    private void bindShareData(ShareAcitityDetailBean.DataBean shareData) {
        String coverUrl = shareData.getCoverUrl();
        if (null != activity) {
            activity.showCourseCover(coverUrl);
        }
        String signInType = shareData.getSignInType();
        boolean joinType = shareData.isJoinType();
        joined = joinType;
        boolean rmJoinType = shareData.isRmJoinType();
        if (null != activity) {
            // Share activities have no enrolment here. The apply buttons always get
            // "not_need_apply" with no quota and no credit data, and cancel-apply is always off.
            // Only the join flags and the sign-in need come from the bean.
            activity.setApplyButtons("not_need_apply", false, joinType, rmJoinType, "", null, null);
            activity.setCancelApplyButton(false, "", 0d);
            // Sign-in is needed only when signInType is exactly "need_signIn".
            boolean needSign = TextUtils.equals("need_signIn", signInType);
            activity.setSignInApplyButtons(joinType, rmJoinType, needSign);
        }

        String examType = shareData.getExamType();
        String questionnaireType = shareData.getQuestionnaireType();
        // Same exam selection as bindCourseData, but no answer id is kept and no pre-exam or
        // pre-questionnaire buttons are set.
        if (null != activity) {
            if (shareData.getExamNum() != null && shareData.getExamNum() > 1) {
                activity.setExamListButtons(examType, shareData.getExamPaperIdList(), shareData.getExamPaperAnswerIdList(), courseId, shareData.isRetryExam());
            } else {
                activity.setExamButtons(examType, shareData.getExamPaperId(), shareData.getExamPaperAnswerId(), shareData.isRetryExam());
            }
            activity.setQuestionnaireButtons(questionnaireType, shareData.getQuestionnaireId(), shareData.getQuestionnaireAnswerId());
        }

        //职责2：课程名称
        mIntroduceCourseTitle.setText(shareData.getShareName());
        //职责3：介绍内容
        mIntroduceCourseIntroduce.setText(shareData.getDescription());

        // Unlike bindCourseData, the status goes to the status line rather than the title badge.
        // Other status values leave it unchanged.
        String status = shareData.getStatus();
        if (TextUtils.equals("PUBLISHED", status)) {
            mIntroduceCourseStatus.setText(activity.getString(R.string.notstarted));
            mIntroduceCourseStatus.setTextColor(ContextCompat.getColor(activity, R.color.gray_999999));
        } else if (TextUtils.equals("ONGOING", status)) {
            mIntroduceCourseStatus.setText(activity.getString(R.string.begun));
            mIntroduceCourseStatus.setTextColor(ContextCompat.getColor(activity, R.color.yellow_begun));
        } else if (TextUtils.equals("END", status)) {
            mIntroduceCourseStatus.setText(activity.getString(R.string.finished));
            mIntroduceCourseStatus.setTextColor(ContextCompat.getColor(activity, R.color.gray_999999));
        }

        //职责4：签到人数 和 评分
        try {
            // Same try pattern as bindCourseDetail. A null signCount reads 0, and the plain
            // concatenation means the separators are not grayed here.
            String score = AppUtils.formatScore(shareData.getEvaluateCount()) + activity.getString(R.string.score);
            Integer signCount = shareData.getSignCount();
            if (null != signCount) {
                String sign = signCount + activity.getString(R.string.number_of_sign);
                mIntroduceCourseScore.setText(score + separator + sign);
            } else {
                String sign = "0" + activity.getString(R.string.number_of_sign);
                mIntroduceCourseScore.setText(score + separator + sign);
            }

        } catch (Exception e) {
            Logger.error(e.getMessage());
        }

        //老师列表
        List<ShareAcitityDetailBean.DataBean.LecturerVosBean> lecturerVos = shareData.getLecturerVos();
        // Same QUIT filter and horizontal lecturer list as the other binders, using the share
        // bean's lecturer type.
        if (null != activity && null != lecturerVos && lecturerVos.size() > 0) {

            List<ShareAcitityDetailBean.DataBean.LecturerVosBean> lecturerVos_page = new ArrayList<>();
            for (int i = 0; i < lecturerVos.size(); i++) {
                ShareAcitityDetailBean.DataBean.LecturerVosBean lecturerVosBean = lecturerVos.get(i);
                if (TextUtils.equals("QUIT", lecturerVosBean.getWorkStatus())) {
                    continue;
                }
                lecturerVos_page.add(lecturerVosBean);
            }
            if (lecturerVos_page.size() > 0) {
                List<TeacherItemAdapter.TeacherItem> teacherItems = new ArrayList<>();
                for (ShareAcitityDetailBean.DataBean.LecturerVosBean lecturerVosBean : lecturerVos_page) {
                    TeacherItemAdapter.TeacherItem teacherItem = new TeacherItemAdapter.TeacherItem(lecturerVosBean.getLecturerPicture(), lecturerVosBean.getLegalName(), lecturerVosBean.getEnName(), lecturerVosBean.getGender(), lecturerVosBean.getLevelName());
                    teacherItems.add(teacherItem);
                }
                TeacherItemAdapter teacherItemAdapter = new TeacherItemAdapter(activity);
                teacherItemAdapter.setNewData(teacherItems);
                mIntroduceCourseTeacherList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
                mIntroduceCourseTeacherList.setAdapter(teacherItemAdapter);
                mIntroduceCourseTeacherListParent.setVisibility(View.VISIBLE);
            } else {
                mIntroduceCourseTeacherListParent.setVisibility(View.GONE);
            }

        } else {
            mIntroduceCourseTeacherListParent.setVisibility(View.GONE);
        }

        //1分类
        String categoryName = shareData.getCategoryName();
        mIntroduceCourseCategory.setText(TextUtils.isEmpty(categoryName) ? "-" : categoryName);
        //2时间
        introduceCourseTime.setText(formatTimeRange(shareData.getStartTime(), shareData.getEndTime()));
        //3地点
        String locationNames = shareData.getLocationNames();
        // The fallback joins getLocationName values with "; ", where bindCourseData uses getName.
        if (!TextUtils.isEmpty(locationNames)) {
            mIntroduceCourseAddress.setText(locationNames);
        } else {
            List<ShareAcitityDetailBean.DataBean.LocationsBean> locations = shareData.getLocations();
            StringBuilder address = new StringBuilder();
            if (null != locations && locations.size() > 0) {
                for (int i = 0; i < locations.size(); i++) {
                    ShareAcitityDetailBean.DataBean.LocationsBean locationsBean = locations.get(i);
                    if (i != 0) {
                        address.append("; ");
                    }
                    address.append(locationsBean.getLocationName());
                }
            }
            String string = address.toString();
            mIntroduceCourseAddress.setText(TextUtils.isEmpty(string) ? "-" : string);
        }

        //4会议
        String zoomString = "";
        // Meeting id rules match bindCourseData: a TENCENT_MEET id is the number alone, while
        // other types combine number and password.
        if ("TENCENT_MEET".equals(shareData.getMeetingType())) {
            zoomString = !TextUtils.isEmpty(shareData.getMeetingNumber()) ? shareData.getMeetingNumber() : "";
        } else {
            if (!TextUtils.isEmpty(shareData.getMeetingNumber()) || !TextUtils.isEmpty(shareData.getMeetingPassword())) {
                String idString = !TextUtils.isEmpty(shareData.getMeetingNumber()) ? (shareData.getMeetingNumber() + (TextUtils.isEmpty(shareData.getMeetingPassword()) ? "" : "/" + shareData.getMeetingPassword())) : (!TextUtils.isEmpty(shareData.getMeetingPassword()) ? shareData.getMeetingPassword() : "");
                zoomString = idString;
            }
        }
        String zoomId = zoomString;
        if (TextUtils.isEmpty(zoomId)) {
            mIntroduceCourseZoomId.setText("-");
            mIntroduceCourseZoomIdCopy.setVisibility(View.GONE);
            mIntroduceCourseZoomId.setVisibility(View.GONE);
            mIntroduceCourseZoomArrow.setVisibility(View.GONE);
        } else {
            mIntroduceCourseZoomIdEmpt.setVisibility(View.GONE);
            mIntroduceCourseZoomId.setVisibility(View.VISIBLE);
            mIntroduceCourseZoomArrow.setVisibility(View.VISIBLE);
            if ("TENCENT_MEET".equals(shareData.getMeetingType())) {
                mIntroduceCourseZoomId.setText("Tencent : " + zoomId + (!TextUtils.isEmpty(shareData.getMeetingPassword()) ? "/" + shareData.getMeetingPassword() : ""));
                setMeetingLinkStyle(true);
            } else if ("ZOOM_MEET".equals(shareData.getMeetingType())) {
                mIntroduceCourseZoomId.setText("Zoom : " + zoomId);
                setMeetingLinkStyle(true);
            } else if ("TEANS_MEET".equals(shareData.getMeetingType())) {
                mIntroduceCourseZoomId.setText("Teams : " + zoomId);
                setMeetingLinkStyle(false);
            } else {
                mIntroduceCourseZoomId.setText(zoomId);
                setMeetingLinkStyle(false);
            }
            // These lambdas route to the share-data handlers, which read type, link and number
            // from shareData.
            mIntroduceCourseZoomId.setOnClickListener(v -> onShareMeetingClick(shareData, zoomId, v));
            mIntroduceCourseZoomArrow.setOnClickListener(v -> onShareMeetingArrowClick(shareData, zoomId, v));
            mIntroduceCourseZoomIdCopy.setOnClickListener(v -> onShareMeetingCopyClick(shareData, zoomId, v));
            mIntroduceCourseZoomIdCopy.setVisibility(View.VISIBLE);
        }

        //5查看相关附件；
        List<ActivityBean.DataBean.AttachmentVo> attachmentVos = shareData.getAttachmentVos();
        // Attachments use the ActivityBean attachment type, so showAttachments serves both
        // activity kinds.
        if (null != attachmentVos && attachmentVos.size() > 0) {
            mIntroduceCourseFilesEmpt.setVisibility(View.GONE);
            mIntroduceCourseFilesList.setVisibility(View.VISIBLE);
            showAttachments(attachmentVos);
        } else {
            mIntroduceCourseFilesEmpt.setVisibility(View.VISIBLE);
            mIntroduceCourseFilesList.setVisibility(View.GONE);
        }
    }

    private void showCopySuccessDialog() {
        // Built once with the copy-succeeded message and a close label, then reused for later
        // copies.
        if (null == copyDialog) {
            copyDialog = new ConditionsDialog(activity, getString(com.galrenex.training.R.string.meeting_id_copy_succeed), getString(com.galrenex.training.R.string.close));
        }
        // Works as a toggle: copying again while the dialog is showing dismisses it instead of
        // showing it again. It is anchored to the scroll view.
        if (copyDialog.isShowing()) {
            copyDialog.dismiss();
        } else {
            copyDialog.showAt(mIntroduceCourseParent);
        }
    }

    /**
     * 复制
     *
     * @param zoomId 会议号或者会议号/密码
     */
    private void copyMeetingId(String zoomId) {
        if (null == activity) {
            return;
        }
        // The boolean from copyToClipboard chooses between the success dialog and a failure toast.
        boolean isCopy = SystemUtils.copyToClipboard(activity, zoomId);
        if (isCopy) {
            showCopySuccessDialog();
        } else {
            MToast.makeTextShort(activity, activity.getString(com.galrenex.training.R.string.copy_unsuccessful));
        }
    }

    private String formatCountText(Integer number, String suffix) {
        // A null number is shown as 0, so 7 gives "7" plus the suffix and null gives "0" plus the
        // suffix.
        String text = number != null ? number + suffix : "0" + suffix;
        return text;
    }

    /**
     * 设置附件内容
     */
    private void showAttachments(List<ActivityBean.DataBean.AttachmentVo> attachmentVos) {
        // A new adapter on every bind replaces the previous list. Item child clicks are passed
        // with their position to onAttachmentClick.
        IntroduceAdapter introduceAdapter = new IntroduceAdapter();
        introduceAdapter.setNewData(attachmentVos);
        introduceAdapter.setOnItemChildClickListener((adapter, view, position) -> onAttachmentClick(introduceAdapter, adapter, view, position));
        mIntroduceCourseFilesList.setLayoutManager(new LinearLayoutManager(getContext()));
        mIntroduceCourseFilesList.setAdapter(introduceAdapter);
    }

    private String formatTimeRange(String startTime, String endTime) {
        String time = startTime + "-" + endTime;
        try {
            // If conversion throws, the raw "start-end" set above is kept. On success the start
            // keeps its date and time with two spaces between, and the end shows only hours and
            // minutes.
            time = AppUtils.convertDateFormat(startTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd  HH:mm") + "-" + AppUtils.convertDateFormat(endTime, "yyyy-MM-dd HH:mm:ss", "HH:mm");
        } catch (Exception exception) {
            Logger.error(exception.getMessage());
        }
        return time;
    }



    @Override
    public void onError(String error) {
        if (null == presenter) {
            return;
        }
        // Generic error path: it stops loading and toasts, without logging, unlike onErrorWithLog.
        MProgressDialog.dismissProgress();
        MToast.makeTextShort(activity, error);
    }

    @Override
    public void onApplySuccess() {
        if (null == presenter) {
            return;
        }
        MProgressDialog.dismissProgress();
        // Reloads the detail, shows the applied tip and posts 20110902, a different code from the
        // 20110901 posted after sign-in or a schedule change.
        if (isShare) {
            presenter.getShareDetail(courseId);
        } else {
            presenter.getActivityDetail(courseId);
        }
        TipUtil.getInstance().showTip(activity, true, getString(R.string.applied_succeed));
        //更新
        EventBus.getDefault().post(new EventCenter(20110902));
    }

    @Override
    public void onErrorWithLog(String error) {
        if (null == presenter) {
            return;
        }
        // Same as onError but also writes the message to the log first.
        MProgressDialog.dismissProgress();
        Logger.error(error);
        MToast.makeTextShort(activity, error);
    }

    @Override
    public void onScheduleChanged(boolean isJoin) {
        if (null == presenter) {
            return;
        }
        MProgressDialog.dismissProgress();
        // isJoin picks the added or removed message. Like sign-in, it re-fetches the detail and
        // posts 20110901.
        if (isShare) {
            presenter.getShareDetail(courseId);
        } else {
            presenter.getActivityDetail(courseId);
        }
        MToast.makeTextShort(activity, getString(isJoin ? R.string.add_an_agenda_succeed : R.string.remove_schedule_succeed));
        //更新
        EventBus.getDefault().post(new EventCenter(20110901));
    }

    public void fetchDetail() {
        // Toggles the schedule by sending joined to changeSchedule. It creates the presenter if
        // needed, so it does not depend on initData having run. The dialog has an empty message
        // and is dismissed by onScheduleChanged or an error callback.
        MProgressDialog.showProgress(activity, "");
        if (null == presenter) {
            presenter = new IntroducePresenter(apiClient, appUtils);
            presenter.attachView(this);
        }
        presenter.changeSchedule(isShare, courseId, joined);
    }

    public void refreshApplyState() {
        if (null == presenter) {
            return;
        }
        if (null == activity) {
            return;
        }
        MProgressDialog.showProgress(activity, getString(R.string.loading));

        // Training items apply with hasQuota from the last bind. Plain courses post 22051201
        // instead, and nothing here dismisses the dialog; the 22051202 and 22051203 cases in
        // onEventReceived do.
        if (isTraining) {
            presenter.applyActivity(courseId, hasQuota);
        } else {
            EventBus.getDefault().post(new EventCenter(22051201));
        }
    }

    private void onCourseMeetingClick(ActivityBean.DataBean dataBean,String zoomId,View view){
        // TENCENT_MEET opens meetingLink plus zoomId in the browser, with all spaces removed.
        // ZOOM_MEET joins with zoomId, which may be number/password. Other types do nothing on
        // tap.
        if ("TENCENT_MEET".equals(dataBean.getMeetingType())) {
            String url = dataBean.getMeetingLink() + zoomId;
            url = url.replaceAll(" ", "");
            SystemUtils.openUrlInBrowser(activity, url);
        } else if ("ZOOM_MEET".equals(dataBean.getMeetingType())) {
            openZoomMeeting(zoomId);
        }
    }

    private void onCourseMeetingArrowClick(ActivityBean.DataBean dataBean,String zoomId,View view){
        // Differs from the id tap only for ZOOM_MEET, which joins with the raw meeting number
        // rather than the composed id.
        if ("TENCENT_MEET".equals(dataBean.getMeetingType())) {
            String url = dataBean.getMeetingLink() + zoomId;
            url = url.replaceAll(" ", "");
            SystemUtils.openUrlInBrowser(activity, url);
        } else if ("ZOOM_MEET".equals(dataBean.getMeetingType())) {
            openZoomMeeting(dataBean.getMeetingNumber());

        }
    }

    private void onCourseMeetingCopyClick(ActivityBean.DataBean dataBean,String zoomId,View view){
        // For TENCENT_MEET the password is added here because zoomId holds only the number; other
        // ids already carry it. Number 123 and password xy copy "123/xy".
        if ("TENCENT_MEET".equals(dataBean.getMeetingType())) {
            copyMeetingId(zoomId + (TextUtils.isEmpty(dataBean.getMeetingPassword()) ? "" : "/" + dataBean.getMeetingPassword()));
        } else {
            copyMeetingId(zoomId);
        }
    }

    /**
     * Same routing as onCourseMeetingClick, reading the type and link from share data.
     */
    private void onShareMeetingClick(ShareAcitityDetailBean.DataBean shareData,String zoomId,View view){
        if ("TENCENT_MEET".equals(shareData.getMeetingType())) {
            String url = shareData.getMeetingLink() + zoomId;
            url = url.replaceAll(" ", "");
            SystemUtils.openUrlInBrowser(activity, url);
        } else if ("ZOOM_MEET".equals(shareData.getMeetingType())) {
            openZoomMeeting(zoomId);
        }
    }
    /**
     * Same as onCourseMeetingArrowClick: ZOOM_MEET joins with the share data's raw meeting number.
     */
    private void onShareMeetingArrowClick(ShareAcitityDetailBean.DataBean shareData,String zoomId,View view){
        if ("TENCENT_MEET".equals(shareData.getMeetingType())) {
            String url = shareData.getMeetingLink() + zoomId;
            url = url.replaceAll(" ", "");
            SystemUtils.openUrlInBrowser(activity, url);
        } else if ("ZOOM_MEET".equals(shareData.getMeetingType())) {
            openZoomMeeting(shareData.getMeetingNumber());
        }
    }
    /**
     * Same as onCourseMeetingCopyClick, taking the password from share data.
     */
    private void onShareMeetingCopyClick(ShareAcitityDetailBean.DataBean shareData,String zoomId,View view){
        if ("TENCENT_MEET".equals(shareData.getMeetingType())) {
            copyMeetingId(zoomId + (TextUtils.isEmpty(shareData.getMeetingPassword()) ? "" : "/" + shareData.getMeetingPassword()));
        } else {
            copyMeetingId(zoomId);
        }
    }

    private void onAttachmentClick(IntroduceAdapter introduceAdapter,BaseQuickAdapter adapter, View view, int position){
        // Rapid repeat taps are filtered by ClickUtils. Items without a code are ignored, while an
        // empty url is still passed on.
        if (!ClickUtils.isValidClick()) {
            return;
        }
        ActivityBean.DataBean.AttachmentVo item = introduceAdapter.getItem(position);
        if (null == item) {
            return;
        }
        String url = item.getUrl();
        String code = item.getCode();
        if (TextUtils.isEmpty(code)) {
            return;
        }
        openAttachmentPdf(code, url);
    }

    private void openZoomMeeting(String zoomId){
        if (null != activity) {
            // Joins with an empty string as the third argument. Without a host nothing happens.
            SystemUtils.joinZoomMeeting(activity, zoomId, "");
        }
    }


    /**
     * 打开附件
     */
    private void openAttachmentPdf(String code, String url) {
        // Opens the PDF viewer with courseId, courseType, the attachment code and the url. The
        // remaining arguments are fixed values.
        startActivity(PdfReadWebActivity.buildCourseIntent(activity, courseId, courseType, code, url, false, false, false, null, 0, ""));
    }

    @Override
    public void onUpdateTypes(List<BusEvent.UpdateType> list) {}

    @Override
    public void onSaveTypes(List<BusEvent.SaveType> list) {}

    @Override
    protected void lazyLoad() {}

}
