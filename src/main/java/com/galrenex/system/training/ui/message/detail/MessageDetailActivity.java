/*
 * Shows one message whose fields arrive as Intent extras and, when its row is tapped, opens the
 * screen that fits the message subtype: a course, training, exam paper, answer sheet,
 * questionnaire, feedback detail or study map. newIntent packs the extras that initView reads
 * back, and initView also asks the presenter to clear the unread count for unread messages. Some
 * subtypes open a screen straight from the JSON in params, while others first ask
 * MessageDetailPresenter for data and continue in onCourseDetailLoaded, onActivityLoaded or
 * onShareActivityLoaded. The fields courseType, isExam and businessId are set before such a
 * request and read again in those callbacks, so they carry state across the asynchronous round
 * trip.
 */
package com.galrenex.system.training.ui.message.detail;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cysator.riverchief.framework.base.BaseActivity;
import com.cysator.riverchief.framework.bean.ActivityBean;
import com.cysator.riverchief.framework.bean.CoureseDetailBean;
import com.cysator.riverchief.framework.bean.MessageContentBean;
import com.cysator.riverchief.framework.bean.ShareAcitityDetailBean;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.data.EventCenter;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.system.StatusBarPadding;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;
import com.galrenex.system.training.ui.course.CourseDetailActivity;
import com.galrenex.system.training.ui.feedback.detail.FeedBackDetailActivity;
import com.galrenex.system.training.ui.main.myStudy.map.StudyMapActivity;
import com.galrenex.system.training.ui.message.TimeTextFormatter;
import com.galrenex.system.training.ui.web.TrainingWebActivity;
import com.galrenex.training.R;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

public class MessageDetailActivity extends BaseActivity implements MessageDetailView {
    @BindView(R.id.native_title_bar_guider)
    TextView mNativeTitleBarGuider;
    @BindView(R.id.native_title_bar_text)
    TextView mNativeTitleBarText;
    @BindView(R.id.title_parent)
    LinearLayout mTitleParent;
    @BindView(R.id.message_detail_creat_time)
    TextView mMessageDetailCreatTime;
    @BindView(R.id.message_detail_name)
    TextView mMessageDetailName;
    @BindView(R.id.message_detail_content)
    TextView mMessageDetailContent;
    @BindView(R.id.item_message_list_type)
    TextView mItemMessageListType;
    @BindView(R.id.native_title_bar_back)
    ImageView mNativeTitleBarBack;
    @BindView(R.id.native_title_rigth_tv)
    TextView mNativeTitleRigthTv;
    @BindView(R.id.item_message_parent)
    LinearLayout mParent;
    @BindView(R.id.message_detail_arrow)
    ImageView mMessageDetailArrow;
    /**
     * JSON text from the "params" extra; each opener parses it again and reads its own key from it
     * (businessId, examId, answerPaperId, feedbackId, id, courseName or trainingName).
     */
    private String params;
    /**
     * Decides in initView whether the row is made unclickable and in handleMessageAction which
     * screen opens; when it is null both switches are skipped and a tap does nothing.
     */
    private String msgSubtype;
    private MessageDetailPresenter presenter;
    private String msgId;
    /**
     * Defaults to false both here and in getBooleanExtra, so a message without the "readed" extra
     * counts as unread and triggers clearMsgCount.
     */
    private boolean isRead = false;
    /**
     * "0" for course subtypes and "2" for plan subtypes; training and reminder taps leave whatever
     * value an earlier tap on this screen set, which starts as "". It is passed to
     * CourseDetailActivity both directly and from onCourseDetailLoaded.
     */
    private String courseType = "";
    /**
     * Set only by the "trainingTest" subtype and never reset, so once set, every later activity
     * reply on this screen takes the exam branch.
     */
    private boolean isExam = false;
    /**
     * Filled from params by the two activity loaders and passed on to TrainingWebActivity;
     * openExamPaper also passes it, where it is still 0 unless an activity load ran first.
     */
    private int businessId = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    protected boolean useEventBus() {
        // Returns false; this screen only posts events through EventBus.getDefault() and declares
        // no subscriber methods.
        return false;
    }

    @Override
    protected void initView() {
        StatusBarPadding.apply(mNativeTitleBarGuider, this);
        mNativeTitleBarBack.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        // Without an Intent every field keeps its default, so isRead stays false and clearMsgCount
        // is still called, with a null msgId.
        if (intent != null) {
            // The same type text is shown both as the page title and as the label inside the
            // message card.
            String msgType = intent.getStringExtra("msgType");
            mNativeTitleBarText.setText(msgType);
            mItemMessageListType.setText(msgType);
            msgSubtype = intent.getStringExtra("msgSubtype");
            params = intent.getStringExtra("params");
            String createTime = intent.getStringExtra("createTime");
            Logger.log("createTime==" + createTime);
            // Passes the raw createTime string to TimeTextFormatter, which writes the formatted
            // text into the time view.
            TimeTextFormatter.getInstance().setDateText(createTime, mMessageDetailCreatTime);
            mMessageDetailName.setText(intent.getStringExtra("title"));
            mMessageDetailContent.setText(intent.getStringExtra("content"));
            msgId = intent.getStringExtra("msgId");
            isRead = intent.getBooleanExtra("readed", false);
        }
        presenter = new MessageDetailPresenter(apiClient, appUtils);
        // The presenter needs this view attached before the first request so its results can reach
        // the callbacks below.
        presenter.attachView(this);
        // The progress dialog shown here is closed by whichever callback the presenter answers
        // with, since every result and error callback calls dismissProgress.
        if (!isRead) {
            MProgressDialog.showProgress(this, getString(R.string.loading));
            presenter.clearMsgCount(msgId);
        }
        if (msgSubtype != null) {
            switch (msgSubtype) {
                //这些消息无事件，隐藏箭头，设置不可点击
                case "testMarked":
                case "shareRelease":
                case "trainingExamManagerWhenPublish":
                case "trainingExamTestPaperReject":
                case "trainingExamTestPaperAgree":
                    mParent.setClickable(false);
                    mMessageDetailArrow.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * 加载活动 信息
     */
    private void loadActivityDetail() {
        // Stores businessId in the field for the later TrainingWebActivity launch and asks the
        // presenter for the activity; the reply arrives in onActivityLoaded. Empty params or a
        // missing businessId do nothing visible, and bad JSON or a non-numeric id is caught and
        // only logged.
        try {
            if (!TextUtils.isEmpty(params)) {
                JSONObject json = JSON.parseObject(params);
                String businessIdStr = json.getString("businessId");
                if (!TextUtils.isEmpty(businessIdStr)) {
                    businessId = Integer.parseInt(businessIdStr);
                    if (presenter != null) {
                        MProgressDialog.showProgress(this);
                        presenter.loadActivityDetail(businessId);
                    }
                }
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    /**
     * 加载分享活动 信息
     */
    private void loadQuestionnaireDetail() {
        // Same flow as loadActivityDetail, but it requests the share activity, whose reply arrives
        // in onShareActivityLoaded.
        try {
            if (!TextUtils.isEmpty(params)) {
                JSONObject json = JSON.parseObject(params);
                String businessIdStr = json.getString("businessId");
                if (!TextUtils.isEmpty(businessIdStr)) {
                    businessId = Integer.parseInt(businessIdStr);
                    if (presenter != null) {
                        MProgressDialog.showProgress(this);
                        presenter.loadShareActivityDetail(businessId);
                    }
                }
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    /**
     * 根据消息子类型打开对应界面
     */
    private void handleMessageAction() {
        // Runs only after a row tap that ClickUtils.canClick() allows. Example: subtype
        // "classPlan" sets courseType to "2" and calls openCourse(true, false), so the presenter
        // loads the course info and onCourseDetailLoaded then opens CourseDetailActivity with type
        // "2".
        if (msgSubtype != null) {
            switch (msgSubtype) {
                case "trainingexamStart":
                case "trainingExamParticipantWhenPublish":
                case "trainingExamUnDo":
                case "trainingExamUnPass":
                    // 试卷
                    openExamPaper(false);
                    break;
                case "classOnTheNew":
                case "TrainingCourseReplyNotice":
                case "TrainingCourseQuestionsNotice":
                    // 课程
                    courseType = "0";
                    openCourse(true, false);
                    break;
                case "trainingQuestionnaireReminder":
                    //活动
                    loadActivityDetail();
                    break;
                case "overseasTrainingNotice":
                case "trainingNotice":
                case "trainingOnTheNew":
                case "domesticTrainingReminder":
                case "domesticTrainingNotice":
                    // 培训
                    openCourse(false, false);
                    break;
                case "100302020901":
                case "100302020902":
                case "100302020903":
                case "100302020904":
                    //问题反馈详情
                    openFeedbackDetail();
                    break;
                case "questionnaireRemind":
                    //分享活动
                    loadQuestionnaireDetail();
                    break;
                case "classPlan":
                case "classPlanRemind":
                    // 计划
                    courseType = "2";
                    openCourse(true, false);
                    break;
                case "personalAgendaRemind":
                case "internalShareRemind":
                    // isShareRemind true reads trainingName and opens CourseDetailActivity
                    // directly with type 2 rather than 0.
                    openCourse(false, true);
                    break;
                case "trainingExamResult":
                    // 答卷
                    openExamPaper(true);
                    break;
                case "trainingTest":
                    //活动
                    isExam = true;
                    loadActivityDetail();
                    break;
                case "trainingLearningMapNotice":
                    //  岗位学习地图
                    openStudyMap();
                    break;
                // Any subtype not listed here, including the no-action subtypes hidden in
                // initView, only shows the please_to_pc toast.
                default:
                    MToast.makeTextShort(this, getString(R.string.please_to_pc));
                    break;
            }
        }
    }

    /**
     * 打开试卷或答卷
     *
     * @param isAnswerPaper true 为答卷
     */
    private void openExamPaper(boolean isAnswerPaper) {
        // Both branches pass the same flags except the fifth argument: true to open a paper by
        // examId, false to open an answer sheet by answerPaperId. An empty id opens nothing and
        // shows no toast; a non-numeric id throws NumberFormatException, which is caught and
        // logged.
        try {
            if (!TextUtils.isEmpty(params)) {
                JSONObject json = JSON.parseObject(params);
                if (isAnswerPaper) {
                    String id = json.getString("answerPaperId");
                    if (!TextUtils.isEmpty(id)) {
                        Logger.log("答卷id=" + id);
                        startActivity(TrainingWebActivity.newActivityIntent(this, false, false,
                                true, false, Integer.parseInt(id), businessId, false, false, true));
                    }
                } else {
                    String id = json.getString("examId");
                    if (!TextUtils.isEmpty(id)) {
                        Logger.log("试卷id=" + id);
                        startActivity(TrainingWebActivity.newActivityIntent(this, false, false,
                                true, true, Integer.parseInt(id), businessId, false, false, true));
                    }
                }

            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }

    }

    /**
     * 打开问题反馈详情
     */
    private void openFeedbackDetail() {
        try {
            if (!TextUtils.isEmpty(params)) {
                JSONObject json = JSON.parseObject(params);
                // The id is passed on as text, so unlike the other openers it is not parsed as a
                // number here.
                String feedbackId = json.getString("feedbackId");
                if (!TextUtils.isEmpty(feedbackId)) {
                    FeedBackDetailActivity.start(this, feedbackId);
                }
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    /**
     * 打开岗位学习地图
     */
    private void openStudyMap() {
        try {
            if (!TextUtils.isEmpty(params)) {
                JSONObject json = JSON.parseObject(params);
                // The study map reads the plain "id" key rather than businessId.
                String id = json.getString("id");
                if (!TextUtils.isEmpty(id)) {
                    Logger.log("岗位学习地图id=" + id);
                    startActivity(StudyMapActivity.createIntent(this, id));
                }
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }

    }


    /**
     * 打开课程或培训
     *
     * @param isCourse 是否课程
     */
    private void openCourse(boolean isCourse, boolean isShareRemind) {
        // isCourse decides whether courseName or trainingName is read, but only the training path
        // uses the name. With a numeric businessId a course goes through
        // presenter.loadCourseBaseInfo, while a training opens CourseDetailActivity at once with
        // type 2 for share reminders and 0 otherwise. Empty params, a missing businessId or any
        // parse error falls through to the please_to_pc toast.
        try {
            if (!TextUtils.isEmpty(params)) {
                JSONObject json = JSON.parseObject(params);
                String name = "";
                if (isCourse) {
                    name = json.getString("courseName");
                } else {
                    name = json.getString("trainingName");
                }
                // This local shadows the int field, so this path never changes the businessId used
                // by the activity launches.
                String businessId = json.getString("businessId");
                if (!TextUtils.isEmpty(businessId)) {
                    int courseId = Integer.parseInt(businessId);
                    if (isCourse) {
                        if (presenter != null) {
                            MProgressDialog.showProgress(this);
                            presenter.loadCourseBaseInfo(courseId, courseType);
                        }
                    } else {
                        startActivity(CourseDetailActivity.newIntent(this, name, isShareRemind ? 2 : 0,
                                courseType, courseId));
                    }
                    // Returning here is what keeps the please_to_pc toast below for the failure
                    // cases only.
                    return;
                }
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
        MToast.makeTextShort(this, getString(R.string.please_to_pc));
    }


    /**
     * Each extra uses the key initView reads back; note that isRead is stored under "readed".
     */
    public static Intent newIntent(Activity activity, String msgId, String msgType, String msgSubtype, String params,
                                   String createTime, String title, String content,
                                   boolean isRead) {
        Intent intent = new Intent(activity, MessageDetailActivity.class);
        intent.putExtra("msgType", msgType);
        intent.putExtra("msgSubtype", msgSubtype);
        intent.putExtra("params", params);
        intent.putExtra("createTime", createTime);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("msgId", msgId);
        intent.putExtra("readed", isRead);
        return intent;
    }

    @Override
    protected void onDestroy() {
        // Detaching after super.onDestroy stops the presenter from reporting to this finished
        // screen.
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * The three error callbacks behave the same: close the progress dialog, log the text and toast
     * it to the user.
     */
    @Override
    public void showCourseError(String error) {
        if (presenter != null) {
            MProgressDialog.dismissProgress();
            Logger.log(error);
            MToast.makeTextShort(this, error);
        }
    }

    @Override
    public void showFailure(String error) {
        if (presenter != null) {
            MProgressDialog.dismissProgress();
            Logger.log(error);
            MToast.makeTextShort(this, error);
        }
    }

    @Override
    public void onCourseDetailLoaded(CoureseDetailBean bean) {
        if (presenter != null) {
            MProgressDialog.dismissProgress();
            // A null data only closes the dialog. addStatus "1" opens CourseDetailActivity with
            // the int 1; any other status uses the overload that takes false. data.getId() is
            // parsed as an int, so a non-numeric id throws here.
            CoureseDetailBean.DataBean data = bean.getData();
            if (data != null) {
                if (TextUtils.equals("1", data.getAddStatus())) {
                    startActivity(CourseDetailActivity.newIntent(this, data.getCourseName(), 1,
                            courseType, Integer.parseInt(data.getId())));
                } else {
                    startActivity(CourseDetailActivity.newIntent(this, data.getCourseName(), false,
                            courseType, Integer.parseInt(data.getId())));
                }
            }
        }
    }

    @Override
    public void showRequestError(String error) {
        if (presenter != null) {
            MProgressDialog.dismissProgress();
            Logger.log(error);
            MToast.makeTextShort(this, error);
        }
    }

    /**
     * Left empty; loading is shown through MProgressDialog calls placed around each request.
     */
    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void finish() {
        super.finish();
        setResult(0);
    }

    @Override
    public void onShareActivityLoaded(ShareAcitityDetailBean bean) {
        if (presenter != null) {
            MProgressDialog.dismissProgress();
            handleShareActivityBean(bean);
        }
    }

    @Override
    public void onMessageContentLoaded(MessageContentBean.DataBean bean) {
        if (presenter != null) {
            MProgressDialog.dismissProgress();
            //处理 传递过来的 message type 刷新界面
            HashMap<String, Object> map = new HashMap<>();
            // Posts the message type under event code 111701 on the default EventBus, so any
            // subscriber for that code elsewhere receives it.
            map.put("msgType", bean.getMsgType());
            EventCenter eventCenter = new EventCenter(111701, map);
            EventBus.getDefault().post(eventCenter);
        }

    }

    /**
     * Left empty; this screen does nothing with update or save types.
     */
    @Override
    public void onUpdateTypes(List<BusEvent.UpdateType> updateTypes) {

    }

    @Override
    public void onSaveTypes(List<BusEvent.SaveType> saves) {

    }

    @Override
    public void showSuccessMessage(String successMessage) {
        // Only closes the dialog; the success text is neither logged nor shown.
        if (presenter != null) {
            MProgressDialog.dismissProgress();
        }
    }

    @Override
    public void onActivityLoaded(ActivityBean bean) {
        if (presenter != null) {
            MProgressDialog.dismissProgress();
            handleActivityBean(bean);
        }
    }

    /**
     * 处理打开 答题界面
     */
    private void handleActivityBean(ActivityBean bean) {
        // isExam chooses which fields are read. For an exam, need_exam opens the paper by
        // examPaperId and see_exam opens the answer by examPaperAnswerId; otherwise
        // need_questionnaire and see_questionnaire do the same with the questionnaire ids. In the
        // calls, the third flag is true for exams and false for questionnaires, and the fourth is
        // true for filling in and false for viewing. Any other type or a null id opens nothing.
        ActivityBean.DataBean data = bean.getData();
        if (data != null) {
            if (isExam) {
                String examType = data.getExamType();
                if (TextUtils.equals("need_exam", examType)) {
                    Integer examPaperId = data.getExamPaperId();
                    if (examPaperId != null) {
                        //是测验闯关
                        startActivity(TrainingWebActivity.newActivityIntent(this, false, false, true, true,
                                examPaperId, businessId, false, false, false));
                    }
                } else if (TextUtils.equals("see_exam", examType)) {
                    Integer examPaperAnswerId = data.getExamPaperAnswerId();
                    if (examPaperAnswerId != null) {
                        //是测验闯关
                        startActivity(TrainingWebActivity.newActivityIntent(this, false, false, true, false,
                                examPaperAnswerId, businessId, false, false, false));
                    }
                }
            } else {
                String questionnaireType = data.getQuestionnaireType();
                if (TextUtils.equals("need_questionnaire", questionnaireType)) {
                    Integer questionnaireId = data.getQuestionnaireId();
                    if (questionnaireId != null) {
                        startActivity(TrainingWebActivity.newActivityIntent(this, false, false, false, true,
                                questionnaireId, businessId, false, false, false));
                    }
                } else if (TextUtils.equals("see_questionnaire", questionnaireType)) {
                    Integer questionnaireAnswerId = data.getQuestionnaireAnswerId();
                    if (questionnaireAnswerId != null) {
                        startActivity(TrainingWebActivity.newActivityIntent(this, false, false, false, false,
                                questionnaireAnswerId, businessId, false, false, false));
                    }
                }
            }

        }
    }

    /**
     * 处理打开 答题界面（分享活动）
     */
    private void handleShareActivityBean(ShareAcitityDetailBean bean) {
        // Mirrors handleActivityBean branch for branch; the only difference is the second-to-last
        // TrainingWebActivity flag, which is true here for the share activity.
        ShareAcitityDetailBean.DataBean data = bean.getData();
        if (data != null) {
            if (isExam) {
                String examType = data.getExamType();
                if (TextUtils.equals("need_exam", examType)) {
                    Integer examPaperId = data.getExamPaperId();
                    if (examPaperId != null) {
                        //是测验闯关
                        startActivity(TrainingWebActivity.newActivityIntent(this, false, false, true, true,
                                examPaperId, businessId, false, true, false));
                    }
                } else if (TextUtils.equals("see_exam", examType)) {
                    Integer examPaperAnswerId = data.getExamPaperAnswerId();
                    if (examPaperAnswerId != null) {
                        //是测验闯关
                        startActivity(TrainingWebActivity.newActivityIntent(this, false, false, true, false,
                                examPaperAnswerId, businessId, false, true, false));
                    }
                }
            } else {
                String questionnaireType = data.getQuestionnaireType();
                if (TextUtils.equals("need_questionnaire", questionnaireType)) {
                    Integer questionnaireId = data.getQuestionnaireId();
                    if (questionnaireId != null) {
                        startActivity(TrainingWebActivity.newActivityIntent(this, false, false, false, true,
                                questionnaireId, businessId, false, true, false));
                    }
                } else if (TextUtils.equals("see_questionnaire", questionnaireType)) {
                    Integer questionnaireAnswerId = data.getQuestionnaireAnswerId();
                    if (questionnaireAnswerId != null) {
                        startActivity(TrainingWebActivity.newActivityIntent(this, false, false, false, false,
                                questionnaireAnswerId, businessId, false, true, false));
                    }
                }
            }

        }
    }

    @OnClick({R.id.native_title_bar_back, R.id.item_message_parent})
    public void onViewClicked(View view) {
        // The back button finishes the screen; a row tap runs handleMessageAction only when
        // ClickUtils.canClick() allows it, which blocks rapid repeated taps.
        switch (view.getId()) {
            case R.id.native_title_bar_back:
                finish();
                break;
            case R.id.item_message_parent:
                if (ClickUtils.canClick()) {
                    handleMessageAction();
                }
                break;
        }
    }
}
