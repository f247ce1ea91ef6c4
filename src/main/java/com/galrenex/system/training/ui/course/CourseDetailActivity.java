package com.galrenex.system.training.ui.course;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.UrlSource;
import com.alibaba.fastjson.JSON;
import com.cysator.riverchief.framework.FrameApplication;
import com.cysator.riverchief.framework.base.BaseActivity;
import com.cysator.riverchief.framework.base.BusEventView;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.ActivityPageListBean;
import com.cysator.riverchief.framework.bean.CoureseDetailBean;
import com.cysator.riverchief.framework.bean.CoureseProblemListBean;
import com.cysator.riverchief.framework.bean.CourseDirectoryTreeBean;
import com.cysator.riverchief.framework.bean.LessonListBean;
import com.cysator.riverchief.framework.bean.MyDepartShareActivityListBean;
import com.cysator.riverchief.framework.bean.NotesBean;
import com.cysator.riverchief.framework.bean.UpLoadFilesListBean;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.data.EventCenter;
import com.cysator.riverchief.framework.image.GlideImageEngine;
import com.cysator.riverchief.framework.util.AppConstants;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.ControlScrollViewPager;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.ScrollWebview;
import com.cysator.riverchief.framework.util.TextStyleSpan;
import com.cysator.riverchief.framework.util.TipUtil;
import com.cysator.riverchief.framework.util.UriUtils;
import com.cysator.riverchief.framework.util.dialog.SelfDialog;
import com.cysator.riverchief.framework.util.download.GlideImageLoader;
import com.cysator.riverchief.framework.util.permission.PermissionHelper;
import com.cysator.riverchief.framework.util.selectSheet.SelectSheetPopup;
import com.cysator.riverchief.framework.util.system.AppUtils;
import com.cysator.riverchief.framework.util.system.NetworkUtils;
import com.cysator.riverchief.framework.util.system.StatusBarDarkMode;
import com.cysator.riverchief.framework.util.system.StatusBarPadding;
import com.cysator.riverchief.framework.util.system.SystemUtils;
import com.cysator.riverchief.framework.util.system.UserPrefs;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;
import com.galrenex.aliyunplayer.aliYuPlayer.util.AliyunScreenMode;
import com.galrenex.aliyunplayer.aliYuPlayer.view.choice.AlivcShowMoreDialog;
import com.galrenex.aliyunplayer.aliYuPlayer.view.tipsview.ErrorInfo;
import com.galrenex.aliyunplayer.aliYuPlayer.widget.AliyunVodPlayerView;
import com.galrenex.system.training.MyApplication;
import com.galrenex.system.training.adapter.TabFragmentAdapter;
import com.galrenex.system.training.common.CommonUtils;
import com.galrenex.system.training.common.popup.ActionPopup;
import com.galrenex.system.training.common.dialog.ConditionsDialog;
import com.galrenex.system.training.common.popup.MediaPickerDialog;
import com.galrenex.system.training.service.CourseLessonsStudyTimeService;
import com.galrenex.system.training.ui.aliPlay.AliPlayListener;
import com.galrenex.system.training.ui.aliPlay.AliPlayPresenter;
import com.galrenex.system.training.ui.aliPlay.dialog.MoreDialogBuilder;
import com.galrenex.system.training.ui.course.fragment.catalog.CatalogFragment;
import com.galrenex.system.training.ui.course.fragment.estimate.EstimateFragment;
import com.galrenex.system.training.ui.course.fragment.exam.ExamListActivity;
import com.galrenex.system.training.ui.course.fragment.introduce.IntroduceFragent;
import com.galrenex.system.training.ui.course.fragment.problem.ProblemFragment;
import com.galrenex.system.training.ui.course.fragment.problem.ProblemPresenter;
import com.galrenex.system.training.ui.course.fragment.problem.ProblemView;
import com.galrenex.system.training.ui.course.player.NotesPresenter;
import com.galrenex.system.training.ui.course.player.NotesView;
import com.galrenex.system.training.ui.course.player.PlayerCompletionListener;
import com.galrenex.system.training.ui.course.player.PlayerControlViewListener;
import com.galrenex.system.training.ui.course.player.PlayerPositionListener;
import com.galrenex.system.training.ui.course.player.PlayerSeekListener;
import com.galrenex.system.training.ui.course.player.PlayerVideoListener;
import com.galrenex.system.training.ui.course.player.ScreenModeListener;
import com.galrenex.system.training.ui.feedback.creat.FeedBackCreatPickImgAdapter;
import com.galrenex.system.training.ui.main.MainActivity;
import com.galrenex.system.training.ui.main.my.AddBrowseRecordPresenter;
import com.galrenex.system.training.ui.main.my.AddBrowseRecordView;
import com.galrenex.system.training.ui.main.myStudy.myActivity.MyActivityPresenter;
import com.galrenex.system.training.ui.main.myStudy.myCourse.ActivityListView;
import com.galrenex.system.training.ui.main.myStudy.myCourse.presenter.MyCourseListPresenter;
import com.galrenex.system.training.ui.main.myStudy.myCourse.presenter.MyCourseListView;
import com.galrenex.system.training.ui.main.studyCenter.BannerJumpPresenter;
import com.galrenex.system.training.ui.main.studyCenter.CourseListView;
import com.galrenex.system.training.ui.web.TrainingObjectHolder;
import com.galrenex.system.training.ui.web.TrainingWebActivity;
import com.galrenex.system.training.ui.web.WebImageSaver;
import com.galrenex.training.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import www.linwg.org.lib.LCardView;

/**
 * Implements many presenter view interfaces at once, so several callbacks first check that the
 * matching presenter field is non-null and act only when this activity created that presenter,
 * since otherwise the same callback name could be acted on with nothing pending.
 */
public class CourseDetailActivity extends BaseActivity implements ActivityListView, AliPlayListener, MyCourseListView, AddBrowseRecordView, ProblemView,
        CourseListView, BusEventView, NotesView, JoinStudyView {

    /**
     * Public copies of the base activity's client and utilities, filled in initData before
     * parseIntentData, because every presenter built in this class, including the one for a link
     * launch, is constructed with these two values.
     */
    public TrainingApiClient apiClient;
    public com.cysator.riverchief.framework.util.AppUtils appUtils;
    @BindView(R.id.course_detail_title)
    RelativeLayout mCourseDetailTitle;
    @BindView(R.id.course_detail_img_back)
    ImageView mNativeTitleBarBack;
    @BindView(R.id.course_detail_img_delect)
    TextView mCourseDetailImgDelect;
    @BindView(R.id.course_detail_cover)
    ImageView mCourseDetailCover;
    @BindView(R.id.course_detail_tablayout)
    TabLayout mCourseDetailTablayout;
    @BindView(R.id.line_tablayout)
    TextView mLineTablayout;
    @BindView(R.id.course_detail_viewpager)
    ControlScrollViewPager mCourseDetailViewpager;
    @BindView(R.id.course_detail_enter_study)
    TextView mCourseDetailEnterStudy;
    @BindView(R.id.course_detail_share)
    LinearLayout mCourseDetailShare;
    @BindView(R.id.alivideo_player_video)
    AliyunVodPlayerView mAlivideoPlayerVideo;
    @BindView(R.id.alivideo_player_video_waterbg)
    TextView mAlivideoPlayerVideoWaterbg;
    @BindView(R.id.course_detail_video_group)
    LinearLayout mCourseDetailVideoGroup;
    /**
     * Fragment order is fixed and other methods index into it: for courseType other than 0 and 2
     * it holds introduce at 0, catalog at 1, estimate at 2 and problem at 3; for 0 and 2 it holds
     * only the introduce fragment. It stays null until setupTabs runs and is cleared in onDestroy.
     */
    private List<Fragment> fragmentList;
    private CatalogFragment catalogFragment;
    private ProblemFragment problemFragment;
    /**
     * Source id of the lesson now in the player; preparePlayer hands it to VideoQualityParser both
     * to build the track list and to look up the play URL.
     */
    private String lessonSourceId;
    private String coverUrl;
    /**
     * One-shot join prompt timer; cancelStudyTimer nulls both fields, because a cancelled
     * java.util.Timer accepts no new tasks and a TimerTask can be scheduled only once, so
     * startStudyTimer must be able to create fresh ones.
     */
    private Timer studyTimer;
    private TimerTask studyTimerTask;
    @BindView(R.id.native_title_bar_guider)
    TextView mNativeTitleBarGuider;
    @BindView(R.id.course_detail_video_title_guider)
    TextView mCourseDetailVideoTitleGuider;
    @BindView(R.id.alivideo_player_video_waterbg_quanping)
    TextView mAlivideoPlayerVideoWaterbgQuan;
    private AlivcShowMoreDialog showMoreDialog;
    @BindView(R.id.training_detail_apply_study)
    TextView mTrainingDetailApplyStudy;
    @BindView(R.id.training_detail_single_add_agenda)
    TextView mTrainingDetailSingleAddAgenda;
    @BindView(R.id.training_detail_bottom_parent)
    LinearLayout mCourseDetailBottomParent;
    @BindView(R.id.course_detail_concern)
    LinearLayout mCourseDetailConcern;
    @BindView(R.id.training_detail_sign_tv)
    TextView mTrainingDetailSignTv;
    @BindView(R.id.course_detail_parent)
    LinearLayout mCourseDetailParent;
    @BindView(R.id.training_detail_cancel_apply)
    TextView mTrainingDetailCancelApply;
    @BindView(R.id.training_detail_exam)
    TextView mTrainingDetailExam;
    @BindView(R.id.training_detail_retryExam)
    TextView mTrainingDetailRetryExam;
    @BindView(R.id.training_detail_questionnaire)
    TextView mTrainingDetailQuestionnaire;
    @BindView(R.id.training_detail_add_agenda)
    TextView mTrainingDetailAddAgenda;
    @BindView(R.id.training_detail_more)
    TextView mTrainingDetailMore;
    @BindView(R.id.training_detail_exam_before)
    TextView mTrainingDetailExamPre;
    @BindView(R.id.training_detail_retryExam_before)
    TextView getmTrainingDetailRetryExamPre;
    @BindView(R.id.training_detail_questionnaire_before)
    TextView mTrainingDetailQuestionnairePre;
    @BindView(R.id.detail_bottom_parent)
    FrameLayout mDetailBottomParent;
    @BindView(R.id.training_detail_bottom_input)
    LCardView mTrainingDetailBottomInput;
    @BindView(R.id.tv_take_notes)
    TextView mTvTakeNotes;
    private MyActivityPresenter myStudyPresenter;
    private MyCourseListPresenter myCoursePresenter;
    private AddBrowseRecordPresenter myPresenter;
    private ProblemPresenter problemPresenter;
    @BindView(R.id.rich_edit_webview)
    ScrollWebview mWebView;
    /**
     * The confirmation dialogs are created on first show and reused; only some are dismissed and
     * dropped in onDestroy.
     */
    private SelfDialog signInDialog;
    private SelfDialog applyDialog;
    private SelfDialog cancelApplyDialog;
    private SelfDialog removeCourseDialog;
    private SelfDialog addAgendaDialog;
    private SelfDialog deleteAgendaDialog;
    private SelfDialog joinStudyDialog;
    private SelectSheetPopup selectSheetDialog;
    private String courseName;
    private String businessType;
    /**
     * Defaults to true, and the intent extra also defaults to true, so the trial and join flow
     * runs only when the caller passes false or the loaded course's addStatus is not "1".
     */
    private boolean isJoined = true;
    /**
     * 1 gets the four-tab layout with catalog, player and the join flow; 0 and 2 get a single
     * introduce tab, their own cover placeholder and strings, and no player. A link launch forces
     * 1.
     */
    private int courseType = 1;
    private int courseId = 0;
    private boolean isToVideo = false;
    /**
     * Lesson to preselect in the catalog; it is passed to CatalogFragment as a string and, when
     * isToVideo is set, also cast to int for setLessonId, so ids above Integer.MAX_VALUE would not
     * survive the cast.
     */
    private long lessonId = 0;
    /**
     * Set true by any setter that reveals a bottom action and reset by setApplyButtons; the page
     * listener reads it so the bottom bar on the introduce tab appears only when there is
     * something to show.
     */
    private boolean hasBottomAction = false;
    private boolean isCreditCourse = false;
    private Double credit = 0.0, creditMin = 0.0;
    /**
     * Whether CourseLessonsStudyTimeService has been started for the current lesson; playLesson
     * and stopLesson reset it and post 23041903, and finish posts the same event when it is still
     * set for a joined user.
     */
    private boolean studyTimerStarted = false;
    /**
     * Set when the activity was opened from a link; it defers setupTabs until the course has
     * loaded and makes finish open MainActivity when the app has no other screen.
     */
    private boolean isDeepLink = false;
    /**
     * Set just before a player snapshot is uploaded so handleUploadResult knows to parse the JSON
     * reply and call the page's addCapture instead of the normal upload callbacks; it is cleared
     * on the first result.
     */
    private boolean isCapturing = false;//截取图片
    /**
     * Running count of bottom actions shown in the current refresh; setApplyButtons resets it to
     * 0, each shown button adds one, and once it passes 3 the pre-exam, pre-retry and
     * pre-questionnaire buttons are hidden behind the more button and its popup.
     */
    private int visibleActionCount = 0;
    /**
     * Created on the first saveImage call from the page and kept for later saves.
     */
    private WebImageSaver webJsHelper;
    /**
     * Shared upload helper for note-page picks, camera shots, chosen documents and player
     * snapshots; its success result arrives in onUploadSuccess.
     */
    private TrainingObjectHolder webUploadHelper;
    private NotesPresenter notesPresenter;
    /**
     * Overflow popup holding the same actions as the folded buttons; each setter creates it if
     * needed, and setApplyButtons hides all its entries before the others re-enable theirs.
     */
    private ActionPopup actionPopup = null;
    /**
     * Cleared by setSignInApplyButtons when the shared apply button is turned into a sign-in
     * button, which makes onViewClicked open the sign-in dialog for it instead of the apply
     * dialog.
     */
    private boolean applyEnabled = true;//申请是否有效
    private boolean isWaitlist = false;//是否排队候补
    /**
     * True when the add action is on screen and false when the remove action is; showAgendaDialog
     * picks its confirmation text from this flag each time it opens.
     */
    private boolean isAgendaAdded = false; //是否添加待办事项

    /**
     * Lesson in the player; playLesson returns early when asked for the same id, and notes, trial
     * records, learning-state updates and the study service all use this value.
     */
    private int currentLessonId = 0;//课程目录ID
    /**
     * Filled by VideoQualityParser.buildTrackList and handed to the player with the selected
     * quality.
     */
    private List<TrackInfo> trackInfos = new ArrayList<>();
    private VideoQualityParser playerHelper;

    /**
     * Note value supplied by playLesson and replaced by the message from onNotesSubmitted;
     * sendNotesToWeb asks NotesPresenter only when it is non-empty, and loadNotesByJs sends it
     * along with the page's new text.
     */
    private String notes;

    /**
     * Created on the first playLesson; the player callbacks (ready, state, message, error) act
     * only once it exists, and onVideoFirstFrame and onVideoCompleted use it for learning-state
     * updates.
     */
    private AliPlayPresenter aliPlayPresenter;
    /**
     * Overlay shown after a question or reply is posted and hidden by a one-second timer in
     * showProblemLoading.
     */
    private ConditionsDialog loadingDialog;
    /**
     * "0" or empty makes the first frame send updateLearningState(false); "2" skips the completion
     * update in onVideoCompleted.
     */
    private String playMode;

    /**
     * Bottom input for questions and replies, created by the first showProblemPicker;
     * clearProblemInput relies on it already existing.
     */
    private MediaPickerDialog photoPicker;
    /**
     * Target of the next submission: both empty means a new question, anything else means a reply;
     * clearProblemInput empties both after a post succeeds.
     */
    private String replyParentId = "";
    private String replyParentName = "";
    /**
     * Images chosen in the question picker; replaced wholesale by each gallery result and cleared
     * when the picker opens for a different reply target.
     */
    private final List<LocalMedia> selectedMedia = new ArrayList<>();
    private final List<FeedBackCreatPickImgAdapter.PickImgItem> selectedPickItems = new ArrayList<>();
    /**
     * Path given to the camera app in takePhotoForUpload and read back when the camera result
     * arrives in onActivityResult.
     */
    private String tempImagePath = "";
    /**
     * Created on the first joinCourse; its result arrives in onJoinSucceed or onJoinFailed.
     */
    private JoinStudyPresenter joinStudyPresenter;
    /**
     * Lessons tried before joining (event 22051101), sent with the join.
     */
    private final List<Map<String, Object>> tryLessons = new ArrayList<>();

    public CourseDetailActivity() {
        ErrorInfo info = ErrorInfo.Normal;
    }

    /**
     * Routes clicks on the bottom bar and title bar. For the enter and apply buttons a type 1
     * course asks to join; other types open the apply dialog while applyEnabled is set, otherwise
     * the sign-in dialog.
     */
    @OnClick({2131296476, 2131296470, 2131296507, 2131296465, 2131297807, 2131297818, 2131297810, 2131296477,
            2131297806, 2131297819, 2131297808})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.course_detail_enter_study:
            case R.id.training_detail_apply_study:
                if (courseType != 1) {
                    if (applyEnabled) {
                        // creditMin holds the user's own credit and credit the amount needed, both
                        // from setApplyButtons; with 5 needed and 3 owned, 3 < 5 shows the toast
                        // and no dialog, while 5 owned against 5 needed passes.
                        if (isCreditCourse && creditMin < credit) {
                            MToast.makeTextShort(this, getString(R.string.credit_insufficient));
                            break;
                        }
                        showApplyDialog();
                        break;
                    }
                    showSignInDialog();
                    break;
                }
                showJoinStudyDialog(false);
                break;
            case R.id.course_detail_img_back:
                if (ClickUtils.canClick()) {
                    // Same rule as the hardware back key: leaving an unjoined type 1 course first
                    // asks whether to join.
                    if (courseType == 1 && !isJoined) {
                        showAddAgendaOrNot();
                        break;
                    }
                    finish();
                }
                break;
            case R.id.course_detail_img_delect:
                showRemoveCourseDialog();
                break;
            case R.id.training_detail_add_agenda:
            case R.id.training_detail_single_add_agenda:
                showAgendaDialog();
                break;
            case R.id.training_detail_bottom_input:
                if (ClickUtils.canClick()) {
                    // Empty parent id and name open the picker for a new question rather than a
                    // reply.
                    showProblemPicker("", "", "");
                }
                break;
            case R.id.training_detail_cancel_apply:
                showCancelApplyDialog();
                break;
            case R.id.training_detail_sign_tv:
                showSignInDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Note the key names: "type" carries the int courseType while "courseType" carries the string
     * businessType, and parseIntentData reads them back that way.
     */
    public static Intent newIntent(Activity activity, String courseName, int courseType, String businessType, int courseId) {
        Intent intent = new Intent(activity, CourseDetailActivity.class);
        intent.putExtra("name", courseName);
        intent.putExtra("type", courseType);
        intent.putExtra("courseType", businessType);
        intent.putExtra("courseId", courseId);
        return intent;
    }

    /**
     * The course detail of a course the user has not joined (isJoined false): the trial rules apply.
     */
    public static Intent newIntent(Activity activity, String courseName, boolean isJoined, String businessType, int courseId) {
        // Always builds a type 1 intent with no jump to the catalog and lesson 0, so only the
        // joined flag differs from the plain newIntent.
        return newIntentWithVideo(activity, courseName, 1, businessType, courseId, false, 0, isJoined);
    }

    /**
     * isToVideo opens the pager on the catalog tab and preselects lessonId there; isJoined false
     * starts the three-minute join prompt in parseIntentData.
     */
    public static Intent newIntentWithVideo(Activity activity, String courseName, int courseType, String businessType, int courseId, boolean isToVideo, long lessonId, boolean isJoined) {
        Intent intent = new Intent(activity, CourseDetailActivity.class);
        intent.putExtra("name", courseName);
        intent.putExtra("type", courseType);
        intent.putExtra("courseType", businessType);
        intent.putExtra("courseId", courseId);
        intent.putExtra("isToVideo", isToVideo);
        intent.putExtra("lessonId", lessonId);
        intent.putExtra("isJoined", isJoined);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_detail;
    }

    @Override
    protected void initData() {
        // The two guider views take the status bar height as padding, one for the normal title bar
        // and one above the video.
        StatusBarPadding.apply(mNativeTitleBarGuider, this);
        StatusBarPadding.apply(mCourseDetailVideoTitleGuider, this);
        mNativeTitleBarBack.setVisibility(View.VISIBLE);
        // Must run before parseIntentData, since a link launch constructs BannerJumpPresenter with
        // these fields straight away.
        apiClient = super.apiClient;
        appUtils = super.appUtils;
        parseIntentData();
    }

    private void parseIntentData() {
        Intent data = getIntent();
        if (data != null) {
            Uri uri = data.getData();
            // A link launch needs an action query parameter equal to "CourseDetail"; any other URI
            // or a plain intent takes the extras path below.
            if (uri != null && !TextUtils.isEmpty(uri.getQueryParameter("action")) &&
                    TextUtils.equals("CourseDetail", uri.getQueryParameter("action"))) {

                isDeepLink = true;
                String courseId = uri.getQueryParameter("businessId");
                try {
                    // Integer.parseInt throws on a missing or non-numeric businessId; the catch
                    // shows the message, and since isDeepLink is already set, setupTabs is then
                    // never called for this launch.
                    this.courseId = Integer.parseInt(courseId);
                    this.businessType = uri.getQueryParameter("businessType");
                    this.courseType = 1;
                    BannerJumpPresenter bannerJumpPresenter = new BannerJumpPresenter(apiClient, appUtils);
                    bannerJumpPresenter.attachView(this);
                    // The progress dialog is dismissed by onCourseDetailLoaded or by the error
                    // callbacks that call dismissProgress.
                    MProgressDialog.showProgress(this, "");
                    bannerJumpPresenter.loadCourseDetail(this.courseId, this.businessType);
                } catch (Exception e) {
                    MToast.makeTextShort(this, e.getMessage());
                }
            } else {
                courseName = data.getStringExtra("name");
                courseType = data.getIntExtra("type", 1);
                businessType = data.getStringExtra("courseType");
                courseId = data.getIntExtra("courseId", 0);
                isToVideo = data.getBooleanExtra("isToVideo", false);
                // currentLessonId is still 0 here, so a missing extra gives lesson 0, the same
                // default newIntent leaves.
                lessonId = data.getLongExtra("lessonId", currentLessonId);
                isJoined = data.getBooleanExtra("isJoined", true);
                // The join prompt for a normal launch starts here; a link launch starts it in
                // applyCourseDetail once addStatus is known, so each launch schedules it at most
                // once.
                if (!isJoined) {
                    startStudyTimer();
                }
            }
            // A link's tabs are set up once its course is loaded (applyCourseDetail).
            if (!isDeepLink) {
                setupTabs();
            }
        }
    }

    /**
     * Called with true after a successful join. Index 1 and 2 casts sit in a try because
     * fragmentList is null before setupTabs and holds only one fragment for courseType 0 and 2;
     * the resulting exception is only logged.
     */
    public void setJoinedState(boolean isJoined) {
        this.isJoined = isJoined;
        mCourseDetailEnterStudy.setVisibility(isJoined ? View.GONE : View.VISIBLE);
        mCourseDetailImgDelect.setVisibility(this.isJoined ? View.VISIBLE : View.GONE);
        try {
            CatalogFragment f = (CatalogFragment) fragmentList.get(1);
            f.setAddStatus(this.isJoined);
            EstimateFragment f2 = (EstimateFragment) fragmentList.get(2);
            f2.setJoined(this.isJoined);
        } catch (Exception e) {
            Logger.debug(e.getMessage());
        }
        // After a state change the bottom bar is shown on the introduce tab for a joined user, and
        // on every tab for an unjoined one, matching the page listener's rules.
        hasBottomAction = true;
        int position = mCourseDetailViewpager.getCurrentItem();
        if (isJoined) {
            mDetailBottomParent.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        } else {
            mDetailBottomParent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void onUpdateTypes(List<BusEvent.UpdateType> updateTypes) {

    }

    @Override
    public void onSaveTypes(List<BusEvent.SaveType> saveTypes) {

    }

    /**
     * Shared error path for presenters whose failures are just reported: the progress dialog is
     * closed and the message toasted.
     */
    @Override
    public void onError(String errorMsg) {
        MProgressDialog.dismissProgress();
        MToast.makeTextShort(CourseDetailActivity.this, errorMsg);
    }

    public void onNoData() {

    }

    /**
     * Acts only after removeCourse created myCoursePresenter: posts 20110501, toasts success and
     * closes the screen.
     */
    public void onSuccess() {
        if (myCoursePresenter != null) {
            MProgressDialog.dismissProgress();
            EventBus.getDefault().post(new EventCenter(20110501));
            MToast.makeTextShort(CourseDetailActivity.this, getString(R.string.successful_operation));
            finish();
        }
    }

    @Override
    public void onDeleteFailed(String errorMsg) {
        if (myCoursePresenter != null) {
            MProgressDialog.dismissProgress();
            MToast.makeTextShort(CourseDetailActivity.this, errorMsg);
        }
    }

    /**
     * Cancelling an application posts 20110904 and stays on screen unless myCoursePresenter also
     * exists, because the trailing onSuccess checks that field before finishing.
     */
    @Override
    public void onDeleteSuccess() {
        if (myStudyPresenter != null) {
            MProgressDialog.dismissProgress();
            TipUtil.getInstance().show(CourseDetailActivity.this, true, getString(R.string.cancel_succeed));
            EventBus.getDefault().post(new EventCenter(20110904));
        }
        // The course removal (MyCourseListPresenter.deleteCourse) also reports here.
        onSuccess();
    }

    public void onQueryError(String errorMsg) {

    }

    @Override
    public void onSubmitError(String errorMsg) {
        if (problemPresenter != null) {
            MProgressDialog.dismissProgress();
            MToast.makeTextShort(this, errorMsg);
        }
    }

    @Override
    public void onUploadFailed(String errorMsg) {
        if (problemPresenter != null) {
            MProgressDialog.dismissProgress();
            MToast.makeTextShort(this, errorMsg);
        }
    }

    @Override
    public void onReplyFailed(String errorMsg) {
        if (problemPresenter != null) {
            MProgressDialog.dismissProgress();
            MToast.makeTextShort(this, errorMsg);
        }
    }

    /**
     * Records a browse of this course each time a lesson's first frame plays; the presenter is
     * created once and re-attached if it was detached, and showSuccess then posts 22070501.
     */
    public void refreshMyCourse() {
        if (myPresenter == null) {
            myPresenter = new AddBrowseRecordPresenter(apiClient, appUtils);
        }
        if (!myPresenter.isViewAttached()) {
            myPresenter.attachView(this);
        }
        myPresenter.addBrowseRecord(courseId, businessType);
    }

    /**
     * Counts are zeroed because a freshly posted question has no replies or praise yet; the
     * overlay then shows the please-wait-for-reply text for one second.
     */
    @Override
    public void onProblemAdded(CoureseProblemListBean.DataBean.RecordsBean bean) {
        if (problemPresenter != null) {
            MProgressDialog.dismissProgress();
            clearProblemInput();
            if (problemFragment != null) {
                bean.setReplyCount(0);
                bean.setPraiseCount(0);
                problemFragment.onProblemAdded(bean);
            }
            showProblemLoading(true);
        }
    }

    /**
     * A new reply gets a zero praise count before being handed to the problem fragment, and the
     * overlay shows with empty text.
     */
    @Override
    public void onReplyAdded(CoureseProblemListBean.DataBean.RecordsBean.ReplyVosBean bean) {
        if (problemPresenter != null) {
            MProgressDialog.dismissProgress();
            clearProblemInput();
            bean.setPraiseCount(0);
            if (problemFragment != null) {
                problemFragment.onReplyAdded(bean);
            }
            showProblemLoading(false);
        }
    }

    /**
     * Second half of a submission with images: after the images upload this receives their URLs
     * and posts the question or reply using the text saved in noteContent, choosing by the same
     * empty reply-target test as submitProblem.
     */
    @Override
    public void addProblemsPlaceholder(List<String> imgs) {
        if (problemPresenter != null) {
            if (TextUtils.isEmpty(replyParentId) && TextUtils.isEmpty(replyParentName)) {
                problemPresenter.addProblem(String.valueOf(courseId), businessType, noteContent, imgs);
            } else {
                problemPresenter.addReply(replyParentId, replyParentName, noteContent, imgs);
            }
        }
    }

    /**
     * The type-specific placeholder from getCoverResId is shown while the remote cover loads or if
     * it fails.
     */
    public void showCourseCover(String imageUrl) {
        Logger.debug("getCourseBaseInfo   coverUrl==" + imageUrl);
        GlideImageLoader imageLoader = new GlideImageLoader();
        imageLoader.displayImage(this, imageUrl, mCourseDetailCover, getCoverResId());
    }

    /**
     * courseType 0 and 2 each have their own placeholder; every other value, including the default
     * 1, gets the course cover.
     */
    private int getCoverResId() {
        switch (courseType) {
            case 0: {
                return R.mipmap.training_detail_cover;
            }
            case 2: {
                return R.mipmap.depart_share_detail_cover;
            }
            default: {
                return R.mipmap.course_detail_cover;
            }
        }
    }

    /**
     * Builds the pager once the launch data is known; it also sets up the WebView and the notes
     * button, so for a link launch those wait for the course as well.
     */
    private void setupTabs() {
        mCourseDetailCover.setImageResource(getCoverResId());
        fragmentList = new ArrayList<>();
        String[] titles = {};
        if (courseType != 0 && courseType != 2) {
            titles = new String[]{
                    getString(R.string.course_introduce),
                    getString(R.string.course_catalog),
                    getString(R.string.course_evaluation),
                    getString(R.string.course_question)
            };
            IntroduceFragent introduceFragent = new IntroduceFragent(false, courseId, businessType);
            fragmentList.add(introduceFragent);
            catalogFragment = new CatalogFragment(courseName, courseId, businessType, String.valueOf(lessonId));
            if (isToVideo) {
                catalogFragment.setLessonId((int) lessonId);
            }
            fragmentList.add(catalogFragment);
            // Maps businessType to the evaluation type: "1", "2" and "3" get their own constants,
            // and any other value, null included, falls back to TRAINING_COURSEONLINE; for example
            // "3" yields TRAINING_MOOC.
            String estimateType = TextUtils.equals("1", businessType) ? "TRAINING_MICROVIDEO" : TextUtils.equals("2", businessType) ? "TRAINING_STUDYPLAN"
                    : TextUtils.equals("3", businessType) ? "TRAINING_MOOC" : "TRAINING_COURSEONLINE";
            // Only the four-tab layout has a player, so only it gets watermark backgrounds for the
            // small and full-screen overlays.
            CommonUtils.setWatermarkBackground(this, mAlivideoPlayerVideoWaterbg, 9);
            CommonUtils.setWatermarkBackground(this, mAlivideoPlayerVideoWaterbgQuan, 12);
            EstimateFragment estimateFragment = new EstimateFragment(courseId, estimateType, 2);
            fragmentList.add(estimateFragment);
            problemFragment = new ProblemFragment(courseName, courseId, businessType);
            fragmentList.add(problemFragment);
        } else {
            titles = new String[]{getString(courseType == 0 ? R.string.traning_introduce : R.string.introduce),
                    getString(courseType == 0 ? R.string.traning_evaluation : R.string.estimate)};
            // For types 0 and 2 the introduce fragment receives courseType as a string where the
            // course layout passes businessType.
            IntroduceFragent introduceFragent = new IntroduceFragent(true, courseId, String.valueOf(courseType));
            fragmentList.add(introduceFragent);

            mCourseDetailTablayout.setVisibility(View.GONE);
            mLineTablayout.setVisibility(View.GONE);
            // These types never play video, so the player is destroyed and the field nulled; the
            // lifecycle methods, brightness, back key and lesson methods check for null before
            // touching it.
            if (mAlivideoPlayerVideo != null) {
                mAlivideoPlayerVideo.onDestroy();
                mAlivideoPlayerVideo = null;
            }
        }
        TabFragmentAdapter adapter = new TabFragmentAdapter(this, getSupportFragmentManager(), fragmentList,
                titles);
        mCourseDetailViewpager.setScanScroll(true);
        mCourseDetailViewpager.setAdapter(adapter);
        // Keeping every page alive means the casts on fragmentList always reach a live fragment
        // and no tab rebuilds its state when swiped away and back.
        mCourseDetailViewpager.setOffscreenPageLimit(fragmentList.size());
        mCourseDetailTablayout.setupWithViewPager(mCourseDetailViewpager);
        // The initial tab is selected before the listener is added, so its bold text style is
        // applied here by selectTab rather than by onTabSelected.
        selectTab(isToVideo);
        mCourseDetailTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabTextStyle(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabTextStyle(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        mCourseDetailViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 3 is the discussion tab: it hides the bar and shows the question input.
                // Page 0 shows the bar only if some action exists; other pages show it only for an
                // unjoined type 1 course, so there the join button stays reachable. Page 0 with no
                // action leaves the bar as it was.
                if (mDetailBottomParent != null) {
                    if (position == 3) { //讨论区
                        mDetailBottomParent.setVisibility(View.GONE);
                        mTrainingDetailBottomInput.setVisibility(View.VISIBLE);
                    } else {
                        mTrainingDetailBottomInput.setVisibility(View.GONE);
                        if (position == 0 && hasBottomAction) { //课程简介的底部栏
                            mDetailBottomParent.setVisibility(View.VISIBLE);
                        } else {
                            if (position != 0) {
                                if (courseType == 1 && !isJoined) {
                                    mDetailBottomParent.setVisibility(View.VISIBLE);
                                } else {
                                    mDetailBottomParent.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The notes button opens the note page in the WebView set up just above.
        setupWebView();
        mTvTakeNotes.setOnClickListener(this::openNoteEditor);
    }

    /**
     * Relies on TabLayout's internal layout: its first child is the strip, each tab view is a
     * child of it, and the text sits at index 1 of the tab view; any other structure throws and is
     * only logged, leaving the style unchanged.
     */
    private void setTabTextStyle(TabLayout.Tab tab, boolean isSelect) {
        try {
            LinearLayout mTabStrip = (LinearLayout) mCourseDetailTablayout.getChildAt(0);
            LinearLayout mTabView = (LinearLayout) mTabStrip.getChildAt(tab.getPosition());
            TextView mTabTextView = (TextView) mTabView.getChildAt(1);
            mTabTextView.setTextAppearance(CourseDetailActivity.this, isSelect ?
                    R.style.TabLayoutTextStyleBold : R.style.TabLayoutTextStyle);
        } catch (Exception e) {
            Logger.debug(e.getMessage());
        }
    }

    /**
     * Index 1 is the catalog tab, used when the screen was opened to play a lesson.
     */
    private void selectTab(boolean isVideo) {
        mCourseDetailViewpager.setCurrentItem(isVideo ? 1 : 0);
        TabLayout.Tab tabView = mCourseDetailTablayout.getTabAt(isVideo ? 1 : 0);
        if (tabView != null) {
            setTabTextStyle(tabView, true);
        }
    }

    /**
     * The note page calls native code through WebJsBridge under the name GalrenexAndroidJs, so
     * JavaScript is enabled and a fixed token is appended to the existing user agent string.
     */
    private void setupWebView() {
        WebSettings set = mWebView.getSettings();
        set.setJavaScriptEnabled(true);
        set.setUseWideViewPort(true);
        set.setLoadWithOverviewMode(true);
        set.setSupportZoom(true);//支持缩放
        set.setBuiltInZoomControls(false);//支持内置缩放控件
        set.setDisplayZoomControls(false);//隐藏缩放控件
        set.setAllowFileAccess(true);//允许访问文件数据
        set.setDomStorageEnabled(true);//开启本地DOM存储
        // 8 * 1024 * 1024 = 8388608 bytes.
        set.setAppCacheMaxSize(8 * 1024 * 1024);//8m
        set.setJavaScriptCanOpenWindowsAutomatically(true);
        set.setLoadsImagesAutomatically(true);
        set.setDefaultTextEncodingName("utf-8");
        set.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置缓存模式
        set.setPluginState(WebSettings.PluginState.ON);//支持插件
        String useragent = set.getUserAgentString();
        set.setUserAgentString(useragent + " Quecteam");
        mWebView.addJavascriptInterface(new WebJsBridge(
        ), "GalrenexAndroidJs");
        mWebView.setOnCustomScroolChangeListener((l, t, oldl, oldt) -> logWebViewHeight(l, t, oldl, oldt));
        // Non-http URLs are swallowed; http and https links load in this WebView, on Android O and
        // later by returning false, on older versions by calling loadUrl and returning true.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.debug("MyWebViewClient shouldOverrideUrlLoading  url==" + url);
                if (!url.startsWith("http")) {
                    return true;
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        return false;
                    } else {
                        if (view != null) {
                            view.loadUrl(url);
                        }
                    }
                    return true;
                }
            }
        });
        // Compatibility mode lets an https page load some http content instead of blocking it all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

    }

    /**
     * Debug only: compares the scaled content height with the bottom edge of the visible area.
     */
    private void logWebViewHeight(int l, int t, int oldl, int oldt) {
        try {
            Logger.debug("webViewContentHeight  webViewContentHeight==" + mWebView.getContentHeight() * mWebView.getScale() + "   webViewCurrentHeight==" + (float) (mWebView.getHeight() + mWebView.getScrollY()));
        } catch (Exception e) {
            Logger.debug(e.getMessage());
        }
    }

    /**
     * Text of the question or reply being posted, held between submitProblem and
     * addProblemsPlaceholder while its images upload.
     */
    private String noteContent = "";

    /**
     * Called only after a question or reply was added, both of which start from the picker, so
     * photoPicker exists by then.
     */
    private void clearProblemInput() {
        selectedMedia.clear();
        replyParentId = "";
        replyParentName = "";
        photoPicker.clearInput();
    }

    @Override
    public void onActivityListLoaded(boolean isDelete, List<ActivityPageListBean.DataBean.RecordsBean> dataBeans) {

    }

    /**
     * The dialog is built once, but its message is rebuilt on every show since the credit may have
     * changed; for a credit course the formatted credit replaces the word "number" in the string
     * and is highlighted.
     */
    private void showCancelApplyDialog() {
        if (cancelApplyDialog == null) {
            cancelApplyDialog = new SelfDialog(this, false);
            cancelApplyDialog.setMessage(getString(R.string.cancel_apply_text));
            cancelApplyDialog.setYesButton(getString(R.string.sure), () -> confirmCancelApply());
            cancelApplyDialog.setNoButton(getString(R.string.cancel), () -> dismissCancelApply());
        }
        if (cancelApplyDialog != null) {
            if (isCreditCourse) {
                String message = getString(R.string.cancel_apply_number_credit);
                String cre = AppUtils.formatNumber(credit);
                message = message.replace("number", cre);
                cancelApplyDialog.setHighlightMessage(message, cre);
            } else {
                cancelApplyDialog.setMessage(getString(R.string.cancel_apply_text));
            }
            cancelApplyDialog.show();
        }
    }

    private void confirmCancelApply() {
        cancelCourseApply();
        cancelApplyDialog.dismiss();
    }

    private void dismissCancelApply() {
        cancelApplyDialog.dismiss();
    }

    /**
     * 取消报名
     */
    private void cancelCourseApply() {
        // The outcome arrives in onDeleteSuccess on success or onTipFailed on failure; both
        // dismiss the progress dialog shown here.
        if (myStudyPresenter == null) {
            myStudyPresenter = new MyActivityPresenter(apiClient, appUtils);
            myStudyPresenter.attachView(this);
        }
        try {
            MProgressDialog.showProgress(CourseDetailActivity.this, getString(R.string.loading));
            myStudyPresenter.cancelApplyActivity(courseId);
        } catch (Exception e) {
            Logger.debug(e.getMessage());
        }
    }

    /**
     * The outcome arrives in onDeleteSuccess, which leads to onSuccess and closes the screen, or
     * in onDeleteFailed.
     */
    private void removeCourse() {
        if (myCoursePresenter == null) {
            myCoursePresenter = new MyCourseListPresenter(apiClient, appUtils);
            myCoursePresenter.attachView(this);
        }
        try {
            MProgressDialog.showProgress(CourseDetailActivity.this, getString(R.string.loading));
            myCoursePresenter.deleteCourse(courseId, businessType);
        } catch (Exception e) {
            Logger.debug(e.getMessage());
        }
        Logger.debug("selectId=" + courseId);
    }

    /**
     * Posting 22051201 from onStudyFinishedUi is what starts the join: onEventReceived answers it
     * with joinCourse when the course is unjoined and of type 1.
     */
    private void confirmJoinStudy() {
        onStudyFinishedUi();
        addAgendaDialog.dismiss();
    }

    private void showSignInDialog() {
        if (signInDialog == null) {
            signInDialog = new SelfDialog(this, false);
            signInDialog.setMessage(getString(R.string.sure_sign_in));
            signInDialog.setYesButton(getString(R.string.sure), () -> confirmSignIn());
            signInDialog.setNoButton(getString(R.string.cancel), () -> dismissSignIn());
        }
        signInDialog.show();
    }

    private void dismissSignIn() {
        signInDialog.dismiss();
    }

    /**
     * Declining to join posts 22051301 and leaves the screen, so this is the one exit path of the
     * back prompt that does not join.
     */
    private void declineAndExit() {
        EventBus.getDefault().post(new EventCenter(22051301));
        addAgendaDialog.dismiss();
        finish();
    }

    /**
     * A confirmed sign-in is handed to the introduce fragment as action 1 (reloadData).
     */
    private void confirmSignIn() {
        notifyIntroduceFragment(1);
        signInDialog.dismiss();
    }

    /**
     * Message is chosen on every show: a credit course highlights the needed credit inside the
     * apply string, otherwise the waitlist or plain apply text is used according to isWaitlist.
     */
    private void showApplyDialog() {
        if (applyDialog == null) {
            applyDialog = new SelfDialog(this, false);
            applyDialog.setYesButton(getString(R.string.sure), () -> confirmApply());
            applyDialog.setNoButton(getString(R.string.cancel), () -> dismissApplyDialog());
        }
        if (applyDialog != null) {
            if (isCreditCourse) {
                String message = getString(R.string.apply_number_credit);
                String cre = AppUtils.formatNumber(credit);
                message = message.replace("number", cre);
                applyDialog.setHighlightMessage(message, cre);
            } else {
                applyDialog.setMessage(getString(isWaitlist ? R.string.sure_to_standby : R.string.sure_apply));
            }
            applyDialog.show();
        }
    }

    /**
     * A confirmed application is handed to the introduce fragment as action 0 (refreshApplyState).
     */
    private void confirmApply() {
        notifyIntroduceFragment(0);
        applyDialog.dismiss();
    }

    private void dismissApplyDialog() {
        applyDialog.dismiss();
    }

    /**
     * Shown by back navigation on an unjoined type 1 course: yes starts the join through the event
     * bus, no posts 22051301 and finishes.
     */
    private void showAddAgendaOrNot() {
        if (addAgendaDialog == null) {
            addAgendaDialog = new SelfDialog(this, false);
            addAgendaDialog.setMessage(getString(R.string.add_this_courese_to_my_for_credit));
            addAgendaDialog.setYesButton(getString(R.string.join_study), () -> confirmJoinStudy());
            addAgendaDialog.setNoButton(getString(R.string.do_not_join), () -> declineAndExit());

        }
        addAgendaDialog.show();
    }

    /**
     * Listeners are reassigned each time, and the message follows isAgendaAdded as last set by
     * setApplyButtons or setSignInApplyButtons.
     */
    private void showAgendaDialog() {
        if (deleteAgendaDialog == null) {
            deleteAgendaDialog = new SelfDialog(this, false);
        }
        deleteAgendaDialog.setMessage(getString(isAgendaAdded ? R.string.sure_to_add_agenda : R.string.sure_to_remove_agenda));
        deleteAgendaDialog.setYesButton(getString(R.string.sure), () -> confirmAddAgenda());
        deleteAgendaDialog.setNoButton(getString(R.string.cancel), () -> cancelAgendaAdd());
        deleteAgendaDialog.show();
    }

    /**
     * A confirmed agenda change is handed to the introduce fragment as action 2 (fetchDetail).
     */
    private void confirmAddAgenda() {
        notifyIntroduceFragment(2);
        deleteAgendaDialog.dismiss();
    }

    private void cancelAgendaAdd() {
        deleteAgendaDialog.dismiss();
    }

    private void confirmJoinStudyDialog() {
        onStudyFinishedUi();
        joinStudyDialog.dismiss();
    }

    private void cancelJoinStudyPlaceholder() {
        joinStudyDialog.dismiss();
    }

    /**
     * Skipped while the back prompt is showing, so the timer prompt and the back prompt never
     * stack. isDialog true, used by the timer, shows the trial description; false, from the join
     * button, shows the plain join question.
     */
    private void showJoinStudyDialog(boolean isDialog) {
        Dialog dialog = addAgendaDialog;
        if (dialog == null || !dialog.isShowing()) {
            if (joinStudyDialog == null) {
                joinStudyDialog = new SelfDialog(this, false);
                joinStudyDialog.setYesButton(getString(R.string.join_study), () -> confirmJoinStudyDialog());
                joinStudyDialog.setNoButton(getString(R.string.do_not_join), () -> cancelJoinStudyPlaceholder());
            }
            joinStudyDialog.setMessage(getString(isDialog ? R.string.try_desc : R.string.sure_join_study));
            joinStudyDialog.show();
        }
    }

    private void showRemoveCourseDialog() {
        if (removeCourseDialog == null) {
            removeCourseDialog = new SelfDialog(this, false);
            removeCourseDialog.setMessage(getString(R.string.to_remove_dialogtv));
            removeCourseDialog.setYesButton(getString(R.string.sure), () -> confirmRemoveCourse());
            removeCourseDialog.setNoButton(getString(R.string.cancel), () -> cancelRemoveCourse());
        }
        if (removeCourseDialog != null) {
            removeCourseDialog.show();
        }
    }

    private void confirmRemoveCourse() {
        removeCourse();
        removeCourseDialog.dismiss();
    }


    /**
     * Maps 0 to refreshApplyState, 1 to reloadData and 2 to fetchDetail on the fragment at index
     * 0; any other value, an empty list or a different fragment type does nothing.
     */
    private void notifyIntroduceFragment(int actionType) {
        if (fragmentList != null && fragmentList.size() > 0) {
            Fragment fragment = fragmentList.get(0);
            if (fragment instanceof IntroduceFragent) {
                IntroduceFragent introduceFragent = (IntroduceFragent) fragment;
                switch (actionType) {
                    case 0: {
                        introduceFragent.refreshApplyState();
                        break;
                    }
                    case 1: {
                        introduceFragent.reloadData();
                        break;
                    }
                    case 2: {
                        introduceFragent.fetchDetail();
                        break;
                    }
                }
            }
        }
    }

    private void cancelRemoveCourse() {
        removeCourseDialog.dismiss();
    }


    /**
     * Browse-record failures are only logged, because recording a view is not worth interrupting
     * the user.
     */
    @Override
    public void showError(String errorMsg) {
        if (myPresenter != null) {
            Logger.debug(errorMsg);
        }
    }

    @Override
    public void showSuccess() {
        if (myPresenter != null) {
            EventBus.getDefault().post(new EventCenter(22070501));
        }
    }

    @Override
    public void onTipFailed(String errorMsg) {
        if (myStudyPresenter != null) {
            MProgressDialog.dismissProgress();
            MToast.makeTextShort(CourseDetailActivity.this, errorMsg);
        }
    }

    public void onDataLoaded() {

    }

    /**
     * The result may arrive off the main thread, so the page is updated through runOnUiThread.
     */
    @Override
    public void onUploadSuccess(String imageUrl) {
        MProgressDialog.dismissProgress();
        runOnUiThread(() -> handleUploadResult(imageUrl));
    }

    /**
     * Snapshot uploads call addCapture with the first URL parsed from the JSON reply; other
     * uploads hand the page the raw reply after turning double quotes into single ones, so
     * {"a":"b"} becomes {'a':'b'} and fits inside the double-quoted javascript string.
     * isImageUpload chooses chooseFileUploadSucceed or uploadImgSucceed.
     */
    private void handleUploadResult(String imageUrl) {
        if (mWebView != null) {
            if (isCapturing) {
                isCapturing = false;
                // Expects a reply whose data list has at least one entry; an empty list would
                // throw here on the main thread.
                UpLoadFilesListBean imgBean = new Gson().fromJson(imageUrl, UpLoadFilesListBean.class);
                mWebView.loadUrl("javascript:addCapture(\"" + imgBean.getData().get(0).getUrl() + "\")");
            } else {
                String url = imageUrl.replace('\"', '\'');
                if (isImageUpload) {
                    mWebView.loadUrl("javascript:chooseFileUploadSucceed(\"" + url + "\")");
                } else {
                    mWebView.loadUrl("javascript:uploadImgSucceed(\"" + url + "\")");
                }
                Logger.debug("javascript:uploadImgSucceed(\"" + url + "\")");
            }
        }
    }

    /**
     * Link launches land here once BannerJumpPresenter has the course.
     */
    @Override
    public void onCourseDetailLoaded(CoureseDetailBean coureseDetailBean, String from) {
        MProgressDialog.dismissProgress();
        applyCourseDetail(coureseDetailBean);
    }

    private void applyCourseDetail(CoureseDetailBean coureseDetailBean) {
        CoureseDetailBean.DataBean bean = coureseDetailBean.getData();
        courseName = bean.getCourseName();
        // A link launch always opens on the introduce tab, and the joined state comes from the
        // loaded addStatus, where "1" means joined.
        isToVideo = false;
        isJoined = TextUtils.equals("1", bean.getAddStatus());
        if (!isJoined) {
            startStudyTimer();
        }
        setupTabs();
    }

    // Prompts a user who has not joined the course after three minutes
    private void startStudyTimer() {
        if (studyTimer == null) {
            studyTimer = new Timer();
        }
        if (studyTimerTask == null) {
            studyTimerTask = new TimerTask() {
                @Override
                public void run() {
                    stopTimeoutCheck();
                }
            };
        }
        // 3 * 60 * 1000 = 180000 ms, run once; the task is never rescheduled, since
        // cancelStudyTimer discards it.
        studyTimer.schedule(studyTimerTask, 3 * 60 * 1000L);
    }

    /**
     * Runs on the timer's own thread, so the prompt is posted to the UI thread before the timer is
     * cancelled and both fields cleared.
     */
    private void stopTimeoutCheck() {
        if (studyTimer != null) {
            runOnUiThread(() -> checkForegroundStudy());
            cancelStudyTimer();
        }
    }

    /**
     * Rechecks isJoined because the user may have joined during the three minutes. If another
     * screen is in front, event 22051302 is posted instead of opening a dialog over a hidden
     * activity.
     */
    private void checkForegroundStudy() {
        if (!isJoined) {
            boolean isForeground = FrameApplication.getCurrentContext() == CourseDetailActivity.this;
            if (isForeground) {
                showJoinStudyDialog(true);
            } else {
                EventBus.getDefault().post(new EventCenter(22051302));
            }
            Logger.debug("CourseDetailActivity   foreground==" + isForeground);
        }
    }

    /**
     * Safe to call more than once: each part is cancelled and nulled only if present. finish and
     * onJoinSucceed both call it.
     */
    private void cancelStudyTimer() {
        if (studyTimer != null) {
            studyTimer.cancel();
            studyTimer.purge();
            studyTimer = null;
        }
        if (studyTimerTask != null) {
            studyTimerTask.cancel();
            studyTimerTask = null;
        }
    }

    /**
     * Shows progress and posts 22051201 rather than joining directly, so onEventReceived applies
     * its unjoined and type 1 checks before calling joinCourse.
     */
    private void onStudyFinishedUi() {
        MProgressDialog.showProgress(CourseDetailActivity.this);
        EventBus.getDefault().post(new EventCenter(22051201));
    }

    /**
     * Joins the course shown; the outcome is posted as 22051202, or 22051203 with the error.
     */
    private void joinCourse() {
        if (joinStudyPresenter == null) {
            joinStudyPresenter = new JoinStudyPresenter(apiClient, appUtils);
            joinStudyPresenter.attachView(this);
        }
        // tryLessons holds the trial records collected from event 22051101 before joining, sent
        // along with the join request.
        joinStudyPresenter.joinCourse(courseId, businessType, tryLessons);
    }

    /**
     * Clearing tryLessons stops the same trial records from being sent again; setJoinedState then
     * updates the buttons and fragments before 22051202 is posted.
     */
    @Override
    public void onJoinSucceed() {
        MProgressDialog.dismissProgress();
        cancelStudyTimer();
        tryLessons.clear();
        setJoinedState(true);
        EventBus.getDefault().post(new EventCenter(22051202));
    }

    /**
     * The error text travels in the event data under the key "error".
     */
    @Override
    public void onJoinFailed(String msg) {
        MProgressDialog.dismissProgress();
        HashMap<String, Object> map = new HashMap<>();
        map.put("error", msg);
        EventBus.getDefault().post(new EventCenter(22051203, map));
    }

    @Override
    public void onAddSuccess() {

    }

    @Override
    public void onCourseError(String errorMsg) {
        MProgressDialog.dismissProgress();
        MToast.makeTextShort(this, errorMsg);
    }

    @Override
    public void onLessonLoaded(LessonListBean result) {

    }

    @Override
    public void onFailure(String errorMsg) {

    }

    /**
     * Small mode restores the title bars, the small watermark and the notes button and leaves
     * full-screen window mode; any other mode hides them and shows the full-screen watermark.
     */
    public void onScreenModeChanged(AliyunScreenMode screenMode) {
        if (screenMode == AliyunScreenMode.Small) {
            mCourseDetailTitle.setVisibility(View.VISIBLE);
            mCourseDetailVideoTitleGuider.setVisibility(View.VISIBLE);
            mAlivideoPlayerVideoWaterbgQuan.setVisibility(View.GONE);
            mAlivideoPlayerVideoWaterbg.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mTvTakeNotes.setVisibility(View.VISIBLE);
        } else {
            mCourseDetailTitle.setVisibility(View.GONE);
            mCourseDetailVideoTitleGuider.setVisibility(View.GONE);
            mAlivideoPlayerVideoWaterbgQuan.setVisibility(View.VISIBLE);
            mAlivideoPlayerVideoWaterbg.setVisibility(View.GONE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mTvTakeNotes.setVisibility(View.GONE);
        }
    }

    /**
     * These four player callbacks act only after playLesson created aliPlayPresenter.
     */
    @Override
    public void onPlayerReady() {
        if (aliPlayPresenter != null) {
            EventBus.getDefault().post(new EventCenter(120301));
        }
    }

    @Override
    public void onPlayStateChanged(boolean success) {
        if (aliPlayPresenter != null) {
            EventBus.getDefault().post(new EventCenter(112601));
        }
    }

    @Override
    public void onPlayerMessage(String log) {
        if (aliPlayPresenter != null) {
            Logger.debug(log);
        }
    }

    @Override
    public void onPlayerError(String log) {
        if (aliPlayPresenter != null) {
            Logger.debug(log);
        }
    }

    /**
     * The more dialog is built once for the player view in place at that moment and reused
     * afterwards.
     */
    public void showShareMore() {
        if (ClickUtils.canClick()) {
            if (showMoreDialog == null) {
                MoreDialogBuilder moreDialogBuilder = new MoreDialogBuilder(this, mAlivideoPlayerVideo);
                showMoreDialog = moreDialogBuilder.build();
            }
            showMoreDialog.show();
        }
    }

    /**
     * Each shown button adds to visibleActionCount; once it passes 3 the three "before" buttons
     * are hidden and the more button shown. For example apply, add agenda and a normal exam give
     * 3, so a join-before exam makes 4 and folds. The popup entries are set whatever the count, so
     * a folded action stays reachable.
     */
    public void setPreExamButtons(Boolean canBeforeExam, Boolean canJoinExam, Boolean canViewExam, Integer beforeExamId, Integer viewExamId) {
        if (canJoinExam) {
            hasBottomAction = true;
            visibleActionCount++;
            // The same fold check is repeated after each increment so the layout matches the count
            // as it grows.
            if (visibleActionCount > 3) {
                mTrainingDetailMore.setVisibility(View.VISIBLE);
                getmTrainingDetailRetryExamPre.setVisibility(View.GONE);
                mTrainingDetailExamPre.setVisibility(View.GONE);
                mTrainingDetailQuestionnairePre.setVisibility(View.GONE);
            } else {
                mTrainingDetailMore.setVisibility(View.GONE);
                mTrainingDetailExamPre.setVisibility(View.VISIBLE);
            }
            if (actionPopup == null) {
                actionPopup = new ActionPopup(this);
            }
            actionPopup.setJoinExamVisible(true);
            actionPopup.setExamText(getString(R.string.jion_exam_before));
            // The popup entry is wired even when beforeExamId is null; its handler then only
            // dismisses the popup.
            actionPopup.joinExamView.setOnClickListener(v -> openPreExamFromPopup(beforeExamId, v));
            if (beforeExamId != null) {
                mTrainingDetailExamPre.setOnClickListener(v -> openPreExam(beforeExamId, v));
            }
        } else if (canViewExam) {
            hasBottomAction = true;
            mTrainingDetailExamPre.setTextColor(ContextCompat.getColor(this, R.color.training_gray_tv));
            mTrainingDetailExamPre.setBackgroundResource(R.drawable.ractange_dark_slid_20dp);
            mTrainingDetailExamPre.setText(getString(R.string.view_exam_before));
            visibleActionCount++;
            if (visibleActionCount > 3) {
                mTrainingDetailMore.setVisibility(View.VISIBLE);
                getmTrainingDetailRetryExamPre.setVisibility(View.GONE);
                mTrainingDetailExamPre.setVisibility(View.GONE);
                mTrainingDetailQuestionnairePre.setVisibility(View.GONE);
            } else {
                mTrainingDetailMore.setVisibility(View.GONE);
                mTrainingDetailExamPre.setVisibility(View.VISIBLE);
            }
            if (actionPopup == null) {
                actionPopup = new ActionPopup(this);
            }
            actionPopup.setJoinExamVisible(true);
            actionPopup.setExamText(getString(R.string.view_exam_before));
            actionPopup.joinExamView.setOnClickListener(v -> openPreExamResultFromPopup(viewExamId, v));
            if (viewExamId != null) {
                mTrainingDetailExamPre.setOnClickListener(v -> openPreExamResult(viewExamId, v));
            }
        } else {
            mTrainingDetailExamPre.setVisibility(View.GONE);
        }

        // The retry-before action is counted separately from join or view, so one call can add two
        // to visibleActionCount.
        if (canBeforeExam) {
            hasBottomAction = true;
            visibleActionCount++;
            if (visibleActionCount > 3) {
                mTrainingDetailMore.setVisibility(View.VISIBLE);
                getmTrainingDetailRetryExamPre.setVisibility(View.GONE);
                mTrainingDetailExamPre.setVisibility(View.GONE);
                mTrainingDetailQuestionnairePre.setVisibility(View.GONE);
            } else {
                mTrainingDetailMore.setVisibility(View.GONE);
                getmTrainingDetailRetryExamPre.setVisibility(View.VISIBLE);
            }
            if (actionPopup == null) {
                actionPopup = new ActionPopup(this);
            }
            actionPopup.setRetryVisible(true);
            actionPopup.retryView.setOnClickListener(v -> openPreExamRetryFromPopup(beforeExamId, v));
            if (beforeExamId != null) {
                getmTrainingDetailRetryExamPre.setOnClickListener(v -> openPreExamRetry(beforeExamId, v));
            }
        } else {
            getmTrainingDetailRetryExamPre.setVisibility(View.GONE);
        }
    }

    /**
     * The FromPopup variants dismiss the popup first and ignore a null id; the direct variants are
     * attached only when the id is non-null. Join and retry open the same pre-training page with
     * identical flags.
     */
    private void openPreExamFromPopup(Integer examId, View v) {
        actionPopup.dismiss();
        if (examId != null) {
            startActivity(TrainingWebActivity.newBeforeTrainingIntent(this, false, false, true, true, examId, courseId, true, courseType == 2, false, true));
        }
    }

    private void openPreExam(Integer examId, View v) {
        startActivity(TrainingWebActivity.newBeforeTrainingIntent(this, false, false, true, true, examId, courseId, true, courseType == 2, false, true));
    }

    private void openPreExamResultFromPopup(Integer examId, View v) {
        actionPopup.dismiss();
        if (examId != null) {
            startActivity(TrainingWebActivity.newBeforeTrainingIntent(this, false, false, true, false, examId, courseId, true, courseType == 2, false, true));
        }
    }

    private void openPreExamResult(Integer examId, View v) {
        startActivity(TrainingWebActivity.newBeforeTrainingIntent(this, false, false, true, false, examId, courseId, true, courseType == 2, false, true));
    }

    private void openPreExamRetryFromPopup(Integer examId, View v) {
        actionPopup.dismiss();
        if (examId != null) {
            startActivity(TrainingWebActivity.newBeforeTrainingIntent(this, false, false, true, true, examId, courseId, true, courseType == 2, false, true));
        }
    }

    private void openPreExamRetry(Integer examId, View v) {
        startActivity(TrainingWebActivity.newBeforeTrainingIntent(this, false, false, true, true, examId, courseId, true, courseType == 2, false, true));
    }

    /**
     * Run after the other setters: it can move a visible view-exam button into the popup when the
     * count is already past 3, and it is the only set* method that applies hasBottomAction to the
     * bottom bar and wires the more button.
     */
    public void setPreQuestionButtons(Boolean canJoin, Integer joinQuestionId, Integer before, Integer viewBeforeId) {
        if (canJoin && joinQuestionId != null) {
            hasBottomAction = true;
            // Moves the view-exam button only when it is showing the view_exam text, so a
            // need_exam button is never folded here.
            if (visibleActionCount > 3 && mTrainingDetailExam.getVisibility() == View.VISIBLE &&
                    TextUtils.equals(mTrainingDetailExam.getText(), getString(R.string.view_exam))) {
                mTrainingDetailExam.setVisibility(View.GONE);
                if (actionPopup == null) {
                    actionPopup = new ActionPopup(this);
                }
                actionPopup.setViewExamVisible(true);
                actionPopup.viewExamView.setOnClickListener(v -> openExamResultFromPopup(viewBeforeId, v));
            }
            visibleActionCount++;
            if (visibleActionCount > 3) {
                mTrainingDetailMore.setVisibility(View.VISIBLE);
                getmTrainingDetailRetryExamPre.setVisibility(View.GONE);
                mTrainingDetailExamPre.setVisibility(View.GONE);
                mTrainingDetailQuestionnairePre.setVisibility(View.GONE);
            } else {
                mTrainingDetailMore.setVisibility(View.GONE);
                mTrainingDetailQuestionnairePre.setVisibility(View.VISIBLE);
            }
            if (actionPopup == null) {
                actionPopup = new ActionPopup(this);
            }
            actionPopup.setQuestionnaireVisible(true);
            actionPopup.setQuestionnaireText(getString(R.string.fill_question_before));
            actionPopup.questionnaireView.setOnClickListener(v -> openFillQuestionnaireBefore(joinQuestionId, v));
            if (joinQuestionId != null) {
                mTrainingDetailQuestionnairePre.setOnClickListener(v -> openQuestionnaire(joinQuestionId, v));
            }
        } else if (before != null) {
            hasBottomAction = true;
            if (visibleActionCount > 3 && mTrainingDetailExam.getVisibility() == View.VISIBLE &&
                    TextUtils.equals(mTrainingDetailExam.getText(), getString(R.string.view_exam))) {
                mTrainingDetailExam.setVisibility(View.GONE);
                if (actionPopup == null) {
                    actionPopup = new ActionPopup(this);
                }
                actionPopup.setViewExamVisible(true);
                actionPopup.viewExamView.setOnClickListener(v -> openExamResultFromViewPopup(viewBeforeId, v));
            }
            mTrainingDetailQuestionnairePre.setTextColor(ContextCompat.getColor(this, R.color.training_gray_tv));
            mTrainingDetailQuestionnairePre.setBackgroundResource(R.drawable.ractange_dark_slid_20dp);
            mTrainingDetailQuestionnairePre.setText(getString(R.string.view_question_before));
            visibleActionCount++;
            if (visibleActionCount > 3) {
                mTrainingDetailMore.setVisibility(View.VISIBLE);
                getmTrainingDetailRetryExamPre.setVisibility(View.GONE);
                mTrainingDetailExamPre.setVisibility(View.GONE);
                mTrainingDetailQuestionnairePre.setVisibility(View.GONE);
            } else {
                mTrainingDetailMore.setVisibility(View.GONE);
                mTrainingDetailQuestionnairePre.setVisibility(View.VISIBLE);
            }
            if (actionPopup == null) {
                actionPopup = new ActionPopup(this);
            }
            actionPopup.setQuestionnaireVisible(true);
            actionPopup.setQuestionnaireText(getString(R.string.view_question_before));
            actionPopup.questionnaireView.setOnClickListener(v -> openViewQuestionnaireBefore(before, v));
            if (before != null) {
                mTrainingDetailQuestionnairePre.setOnClickListener(v -> openQuestionnaireView(before, v));
            }
        } else {
            mTrainingDetailQuestionnairePre.setVisibility(View.GONE);
        }
        mTrainingDetailMore.setOnClickListener(v -> showMoreMenu(v));
        // The bar therefore reflects every setter that ran before this call in the same refresh.
        mDetailBottomParent.setVisibility(hasBottomAction ? View.VISIBLE : View.GONE);
    }

    private void openExamResultFromPopup(Integer examId, View v) {
        actionPopup.dismiss();
        if (examId != null) {
            startActivity(TrainingWebActivity.newActivityIntent(this, false, isJoined, true, false, examId, courseId, true, courseType == 2, false));
        }
    }

    private void openExamResultFromViewPopup(Integer examId, View v) {
        actionPopup.dismiss();
        if (examId != null) {
            startActivity(TrainingWebActivity.newActivityIntent(this, false, isJoined, true, false, examId, courseId, true, courseType == 2, false));
        }
    }

    /**
     * Places the popup horizontally above the more button, and only when it is not already
     * showing. For example a left edge of 300 px, a visible 120 px add-agenda button plus 8 dp (24
     * px at 3x) and half of a 90 px button give 300 + 144 + 45 = 489 px.
     */
    private void showMoreMenu(View v) {
        if (actionPopup != null && !actionPopup.isShowing()) {
            Logger.debugWithTag("CourseDetailActivity", "Left = " + mTrainingDetailMore.getLeft() + "\tWidth = " + mTrainingDetailMore.getWidth());
            int offsetX = mTrainingDetailMore.getLeft();
            if (mTrainingDetailAddAgenda.getVisibility() == View.VISIBLE) {
                offsetX = offsetX + mTrainingDetailAddAgenda.getWidth() + AppUtils.dpToPx(8.0F);
            }
            actionPopup.showAtLocation(mCourseDetailParent, Gravity.BOTTOM, offsetX + (mTrainingDetailMore.getWidth() / 2), mTrainingDetailMore.getMeasuredHeight() - AppUtils.dpToPx(10.0F));
        }
    }

    private void openQuestionnaireView(Integer questionnaireId, View v) {
        startActivity(TrainingWebActivity.newBeforeTrainingIntent(this, false, isJoined, false, false, questionnaireId, courseId, true, courseType == 2, false, true));
    }

    private void openFillQuestionnaireBefore(Integer questionnaireId, View v) {
        actionPopup.dismiss();
        if (questionnaireId != null) {
            startActivity(TrainingWebActivity.newBeforeTrainingIntent(this, false, isJoined, false, true, questionnaireId, courseId, true, courseType == 2, false, true));
        }
    }

    private void openViewQuestionnaireBefore(Integer questionnaireId, View v) {
        actionPopup.dismiss();
        if (questionnaireId != null) {
            startActivity(TrainingWebActivity.newBeforeTrainingIntent(this, false, isJoined, false, false, questionnaireId, courseId, true, courseType == 2, false, true));
        }
    }

    private void openQuestionnaire(Integer questionnaireId, View v) {
        startActivity(TrainingWebActivity.newBeforeTrainingIntent(this, false, isJoined, false, true, questionnaireId, courseId, true, courseType == 2, false, true));
    }

    /**
     * "need_exam" shows the exam button bound to examId; "see_exam" greys it, changes its text and
     * binds questionNaireId to the result page; any other status hides it. A guided course adds a
     * retry button bound to examId.
     */
    public void setExamButtons(String examStatus, Integer examId, Integer questionNaireId, boolean guided) {
        if (TextUtils.equals("need_exam", examStatus)) {
            hasBottomAction = true;
            visibleActionCount++;
            mTrainingDetailExam.setVisibility(View.VISIBLE);
            if (examId != null) {
                mTrainingDetailExam.setOnClickListener(v -> openExam(examId, v));
            }
        } else if (TextUtils.equals("see_exam", examStatus)) {
            hasBottomAction = true;
            mTrainingDetailExam.setTextColor(ContextCompat.getColor(this, R.color.training_gray_tv));
            mTrainingDetailExam.setBackgroundResource(R.drawable.ractange_dark_slid_20dp);
            mTrainingDetailExam.setText(getString(R.string.view_exam));
            visibleActionCount++;
            mTrainingDetailExam.setVisibility(View.VISIBLE);
            if (questionNaireId != null) {
                mTrainingDetailExam.setOnClickListener(v -> openExamResult(questionNaireId, v));
            }
        } else {
            mTrainingDetailExam.setVisibility(View.GONE);
        }
        if (guided) {
            hasBottomAction = true;
            visibleActionCount++;
            mTrainingDetailRetryExam.setVisibility(View.VISIBLE);
            if (examId != null) {
                mTrainingDetailRetryExam.setOnClickListener(v -> openRetryExam(examId, v));
            }
        } else {
            mTrainingDetailRetryExam.setVisibility(View.GONE);
        }
    }

    private void openExam(Integer examId, View v) {
        startActivity(TrainingWebActivity.newActivityIntent(this, false, false, true, true, examId, courseId, true, courseType == 2, false));
    }

    private void openExamResult(Integer examId, View v) {
        startActivity(TrainingWebActivity.newActivityIntent(this, false, false, true, false, examId, courseId, true, courseType == 2, false));
    }

    private void openRetryExam(Integer examId, View v) {
        startActivity(TrainingWebActivity.newActivityIntent(this, false, false, true, true, examId, courseId, true, courseType == 2, false));
    }

    private void openExamList(Integer examType, View v) {
        startActivity(ExamListActivity.createIntent(this, examType));
    }

    public void setExamListButtons(String examStatus, List<Integer> examIds, List<Integer> pendingExamIds, Integer questionNaireId, boolean guided) {
        // An empty status is handled like need_exam. examIds.size() is read in both shown
        // branches, so examIds must be non-null whenever the status is need_exam, empty or
        // see_exam.
        if (TextUtils.equals("need_exam", examStatus) || TextUtils.isEmpty(examStatus)) {
            hasBottomAction = true;
            mTrainingDetailExam.setText(getString(R.string.join_exam_num, examIds.size()));
            visibleActionCount++;
            mTrainingDetailExam.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("see_exam", examStatus)) {
            hasBottomAction = true;
            mTrainingDetailExam.setTextColor(ContextCompat.getColor(this, R.color.training_gray_tv));
            mTrainingDetailExam.setBackgroundResource(R.drawable.ractange_dark_slid_20dp);
            mTrainingDetailExam.setText(getString(R.string.view_exam_num, examIds.size()));
            visibleActionCount++;
            mTrainingDetailExam.setVisibility(View.VISIBLE);
        } else {
            mTrainingDetailExam.setVisibility(View.GONE);
        }
        if (guided) {
            hasBottomAction = true;
            visibleActionCount++;
            mTrainingDetailRetryExam.setVisibility(View.VISIBLE);
        } else {
            mTrainingDetailRetryExam.setVisibility(View.GONE);
        }
        // With several exams the click opens ExamListActivity instead of a single exam, passing
        // questionNaireId as the exam type.
        if (examIds != null && !examIds.isEmpty()) {
            mTrainingDetailExam.setOnClickListener(v -> openExamList(questionNaireId, v));
        }

    }

    /**
     * "need_questionnaire" opens the fill page with examId; "see_questionnaire" greys the button
     * and opens the view page with questionNaireId; any other status hides it.
     */
    public void setQuestionnaireButtons(String examStatus, Integer examId, Integer questionNaireId) {
        if (TextUtils.equals("need_questionnaire", examStatus)) {
            hasBottomAction = true;
            visibleActionCount++;
            mTrainingDetailQuestionnaire.setVisibility(View.VISIBLE);
            if (examId != null) {
                mTrainingDetailQuestionnaire.setOnClickListener(v -> openQuestionnaireFillWeb(examId, v));
            }
        } else if (TextUtils.equals("see_questionnaire", examStatus)) {
            hasBottomAction = true;
            mTrainingDetailQuestionnaire.setTextColor(ContextCompat.getColor(this, R.color.training_gray_tv));
            mTrainingDetailQuestionnaire.setBackgroundResource(R.drawable.ractange_dark_slid_20dp);
            mTrainingDetailQuestionnaire.setText(getString(R.string.view_question));
            visibleActionCount++;
            mTrainingDetailQuestionnaire.setVisibility(View.VISIBLE);
            if (questionNaireId != null) {
                mTrainingDetailQuestionnaire.setOnClickListener(v -> openViewQuestionnaireWeb(questionNaireId, v));
            }
        } else {
            mTrainingDetailQuestionnaire.setVisibility(View.GONE);
        }
    }

    private void openViewQuestionnaireWeb(Integer viewQuestionnaireId, View v) {
        startActivity(TrainingWebActivity.newActivityIntent(this, false, isJoined, false, false, viewQuestionnaireId, courseId, true, courseType == 2, false));
    }

    private void openQuestionnaireFillWeb(Integer fillQuestonnaireId, View v) {
        startActivity(TrainingWebActivity.newActivityIntent(this, false, isJoined, false, true, fillQuestonnaireId, courseId, true, courseType == 2, false));
    }

    /**
     * Only "need_signIn" shows the sign-in button; it also counts toward the fold limit.
     */
    public void setSignInButton(String signInStatus) {
        if (TextUtils.equals(signInStatus, "need_signIn")) {
            visibleActionCount++;
            mTrainingDetailSignTv.setVisibility(View.VISIBLE);
            hasBottomAction = true;
        } else {
            mTrainingDetailSignTv.setVisibility(View.GONE);
        }
    }

    /**
     * Starts a refresh: it zeroes the count, clears hasBottomAction, hides the more, add-agenda
     * and exam buttons and every popup entry, so it must be called before the other setters or
     * their work is undone.
     */
    public void setApplyButtons(String applyStatus, boolean isWaitlist, boolean canAddAgenda, boolean canRemoveAgenda, String creditFlag, Double needCredit, Double ownCredit) {
        visibleActionCount = 0;
        mTrainingDetailMore.setVisibility(View.GONE);
        hasBottomAction = false;
        this.isWaitlist = isWaitlist;
        mTrainingDetailAddAgenda.setVisibility(View.GONE);
        mTrainingDetailExam.setVisibility(View.GONE);
        if (actionPopup == null) {
            actionPopup = new ActionPopup(this);
        }
        actionPopup.setViewExamVisible(false);
        actionPopup.setJoinExamVisible(false);
        actionPopup.setRetryVisible(false);
        actionPopup.setQuestionnaireVisible(false);
        if (TextUtils.equals("need_apply", applyStatus)) {
            mTrainingDetailSingleAddAgenda.setVisibility(View.GONE);
            mTrainingDetailApplyStudy.setBackgroundResource(R.drawable.ractange_yellow_apply_20dp);
            if (TextUtils.equals("Y", creditFlag)) {
                isCreditCourse = true;
                credit = needCredit;
                creditMin = ownCredit;
                String applyText = isWaitlist ? getString(R.string.waitlist) : getString(R.string.apply);
                String creditText = AppUtils.formatNumber(needCredit) + mContext.getString(R.string.credit);
                String buttonText = applyText + " " + creditText;
                // The credit part follows the apply text and a space, so its start is the apply
                // text's length plus one; for "Apply" that is 6.
                int start = buttonText.indexOf(creditText);
                SpannableString spannable = new SpannableString(buttonText);
                // Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE; the span covers exactly the credit
                // text.
                spannable.setSpan(new TextStyleSpan(11, 178), start, creditText.length() + start, 17);
                mTrainingDetailApplyStudy.setText(spannable);
            } else {
                isCreditCourse = false;
                mTrainingDetailApplyStudy.setText(isWaitlist ? getString(R.string.waitlist) : getString(R.string.apply));
            }
            visibleActionCount++;
            mTrainingDetailApplyStudy.setVisibility(View.VISIBLE);
            hasBottomAction = true;
            applyEnabled = true;
            if (canAddAgenda) {
                isAgendaAdded = true;
                visibleActionCount++;
                mTrainingDetailAddAgenda.setVisibility(View.VISIBLE);
                mTrainingDetailAddAgenda.setText(getString(R.string.add_an_agenda));
                Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.icon_agenda_add);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTrainingDetailAddAgenda.setCompoundDrawables(null, drawable, null, null);
                }
                hasBottomAction = true;
            } else if (canRemoveAgenda) {
                isAgendaAdded = false;
                visibleActionCount++;
                mTrainingDetailAddAgenda.setVisibility(View.VISIBLE);
                mTrainingDetailAddAgenda.setText(getString(R.string.remove_schedule));
                Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.icon_agenda_remove);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTrainingDetailAddAgenda.setCompoundDrawables(null, drawable, null, null);
                }
                hasBottomAction = true;
            } else {
                mTrainingDetailAddAgenda.setVisibility(View.GONE);
            }
        } else {
            // Without an application step the add or remove agenda action moves to the single
            // full-width button, except for courseType 2, which gets no agenda button; the apply
            // button is hidden in both cases.
            if (courseType != 2) {
                if (canAddAgenda) {
                    isAgendaAdded = true;
                    visibleActionCount++;
                    mTrainingDetailSingleAddAgenda.setVisibility(View.VISIBLE);
                    mTrainingDetailSingleAddAgenda.setText(getString(R.string.add_an_agenda));
                    mTrainingDetailSingleAddAgenda.setTextColor(ContextCompat.getColor(this, R.color.blue_3e));
                    mTrainingDetailSingleAddAgenda.setBackgroundResource(R.drawable.ractange_blue_slid_20dp);
                    hasBottomAction = true;
                } else if (canRemoveAgenda) {
                    isAgendaAdded = false;
                    visibleActionCount++;
                    mTrainingDetailSingleAddAgenda.setVisibility(View.VISIBLE);
                    mTrainingDetailSingleAddAgenda.setText(getString(R.string.remove_schedule));
                    mTrainingDetailSingleAddAgenda.setTextColor(ContextCompat.getColor(this, R.color.gray_606));
                    mTrainingDetailSingleAddAgenda.setBackgroundResource(R.drawable.ractange_dark_slid_20dp);
                    hasBottomAction = true;
                } else {
                    mTrainingDetailSingleAddAgenda.setVisibility(View.GONE);
                }
            }
            mTrainingDetailApplyStudy.setVisibility(View.GONE);
        }
    }

    /**
     * Also refreshes the credit fields that showCancelApplyDialog reads, even when the cancel
     * button stays hidden.
     */
    public void setCancelApplyButton(boolean canCancel, String creditFlag, Double needCredit) {
        isCreditCourse = TextUtils.equals("Y", creditFlag);
        credit = needCredit;
        if (canCancel) {
            visibleActionCount++;
            mTrainingDetailCancelApply.setVisibility(View.VISIBLE);
            hasBottomAction = true;
        } else {
            mTrainingDetailCancelApply.setVisibility(View.GONE);
        }
    }

    /**
     * needSignIn reuses the apply button as a sign-in button, and clearing applyEnabled makes
     * onViewClicked open the sign-in dialog for it. The agenda action goes next to it, or onto the
     * single button when no sign-in is needed.
     */
    public void setSignInApplyButtons(boolean canAddAgenda, boolean canRemoveAgenda, boolean needSignIn) {
        if (needSignIn) {
            mTrainingDetailSingleAddAgenda.setVisibility(View.GONE);
            mTrainingDetailApplyStudy.setBackgroundResource(R.drawable.ractange_blue_asign_20dp);
            mTrainingDetailApplyStudy.setText(getString(R.string.sign_in));
            visibleActionCount++;
            mTrainingDetailApplyStudy.setVisibility(View.VISIBLE);
            hasBottomAction = true;
            applyEnabled = false;
            if (canAddAgenda) {
                isAgendaAdded = true;
                visibleActionCount++;
                mTrainingDetailAddAgenda.setVisibility(View.VISIBLE);
                mTrainingDetailAddAgenda.setText(getString(R.string.add_an_agenda));
                Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.icon_agenda_add);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTrainingDetailAddAgenda.setCompoundDrawables(null, drawable, null, null);
                }
                hasBottomAction = true;
            } else if (canRemoveAgenda) {
                isAgendaAdded = false;
                visibleActionCount++;
                mTrainingDetailAddAgenda.setVisibility(View.VISIBLE);
                mTrainingDetailAddAgenda.setText(getString(R.string.remove_schedule));
                Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.icon_agenda_remove);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTrainingDetailAddAgenda.setCompoundDrawables(null, drawable, null, null);
                }
                hasBottomAction = true;
            } else {
                mTrainingDetailAddAgenda.setVisibility(View.GONE);
            }
        } else {
            mTrainingDetailAddAgenda.setVisibility(View.GONE);
            if (canAddAgenda) {
                isAgendaAdded = true;
                visibleActionCount++;
                mTrainingDetailSingleAddAgenda.setVisibility(View.VISIBLE);
                mTrainingDetailSingleAddAgenda.setText(getString(R.string.add_an_agenda));
                mTrainingDetailSingleAddAgenda.setTextColor(ContextCompat.getColor(this, R.color.blue_3e));
                mTrainingDetailSingleAddAgenda.setBackgroundResource(R.drawable.ractange_blue_slid_20dp);
                hasBottomAction = true;
            } else if (canRemoveAgenda) {
                isAgendaAdded = false;
                visibleActionCount++;
                mTrainingDetailSingleAddAgenda.setVisibility(View.VISIBLE);
                mTrainingDetailSingleAddAgenda.setText(getString(R.string.remove_schedule));
                mTrainingDetailSingleAddAgenda.setTextColor(ContextCompat.getColor(this, R.color.gray_606));
                mTrainingDetailSingleAddAgenda.setBackgroundResource(R.drawable.ractange_dark_slid_20dp);
                hasBottomAction = true;
            } else {
                mTrainingDetailSingleAddAgenda.setVisibility(View.GONE);
            }
            mTrainingDetailApplyStudy.setVisibility(View.GONE);
        }
    }

    /**
     * Only a type 1 course has the catalog at index 1.
     */
    public void updateCatalogProgress(int lessonId, int progress, int status, String time) {
        if (fragmentList != null && courseType == 1) {
            Fragment fragment = fragmentList.get(1);
            if (fragment instanceof CatalogFragment) {
                ((CatalogFragment) fragment).updateFinishDetail(lessonId, progress, status, time);
            }
        }
    }

    /**
     * Toggles the picker: a second call while it is open closes it. Opening it for a different
     * reply target drops images chosen for the previous one, so they are not attached to the wrong
     * post.
     */
    public void showProblemPicker(String parentId, String parentName, String parentContent) {
        if (photoPicker == null) {
            photoPicker = new MediaPickerDialog(this, new MediaPickerDialog.Listener() {
                @Override
                public void onSubmit(String message) {
                    submitProblem(message);
                }

                @Override
                public void onItemAction(boolean delete, int index) {
                    if (delete) {
                        // Guards against an index from the grid that no longer matches the list,
                        // such as -1 or a position past the end.
                        if (selectedMedia.size() > index && index >= 0) {
                            selectedMedia.remove(index);
                            refreshPickedImages();
                        }
                    } else {
                        // A non-delete tap previews the chosen images starting at the tapped one.
                        PictureSelectionModel selector = PictureSelector.create(CourseDetailActivity.this).themeStyle(R.style.picture_default_style);
                        selector.isPreviewVideo(false);
                        selector.imageEngine(GlideImageEngine.getInstance());
                        selector.openExternalPreview(index, selectedMedia);
                    }
                }

                @Override
                public void onAddMedia() {
                    requestProblemImagePermission();
                }
            });
        }
        if (photoPicker.isShowing()) {
            photoPicker.dismiss();
        } else {
            if (!TextUtils.equals(replyParentId, parentId) || !TextUtils.equals(replyParentName, parentName)) {
                selectedMedia.clear();
                replyParentId = parentId;
                replyParentName = parentName;
            }
            photoPicker.showAt(parentId, parentName, parentContent, mCourseDetailParent);
        }
    }

    private void requestProblemImagePermission() {
        PermissionHelper.requestPhotoPermission(this, false, granted -> onPermissionForPick(granted));
    }

    /**
     * Passing the current list as selection data shows earlier picks as already chosen, and the
     * result replaces the list, so at most 3 images are kept.
     */
    private void pickImages() {
        PictureSelectionModel selector = PictureSelector.create(CourseDetailActivity.this).openGallery(PictureMimeType.ofImage());
        selector.imageEngine(GlideImageEngine.getInstance());
        selector.isWeChatStyle(true);
        selector.maxSelectNum(3);
        selector.selectionData(selectedMedia);
        selector.isPreviewImage(true);
        selector.isPreviewVideo(false);
        selector.setLanguage(UserPrefs.getInstance().getSaveLanguage() == 1 ? 2 : 0);
        selector.isCompress(true);
        selector.cutOutQuality(60);
        selector.minimumCompressSize(100);
        selector.forResult(new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(List<LocalMedia> result) {
                selectedMedia.clear();
                selectedMedia.addAll(result);
                refreshPickedImages();
            }

            @Override
            public void onCancel() {

            }

        });
    }

    private void onPermissionForPick(boolean granted) {
        if (granted) {
            pickImages();
        }
    }

    /**
     * Rebuilds the grid items from selectedMedia after every add or delete, so the two lists stay
     * the same length.
     */
    private void refreshPickedImages() {
        selectedPickItems.clear();
        for (int i = 0; i < selectedMedia.size(); i++) {
            selectedPickItems.add(new FeedBackCreatPickImgAdapter.PickImgItem(false, true, selectedMedia.get(i)));
        }
        if (photoPicker != null) {
            photoPicker.updateItems(selectedPickItems);
        }
    }

    /**
     * A joined user gets a learning-state update when playMode is "0" or empty, then startLesson;
     * an unjoined user instead gets a trial record with state "1" and the start time, which
     * onEventReceived collects. A resume position above 0 is then applied.
     */
    private void onVideoFirstFrame(int pos) {
        if (isJoined) {
            if (TextUtils.equals("0", playMode) || TextUtils.isEmpty(playMode)) {
                if (aliPlayPresenter != null) {
                    aliPlayPresenter.updateLearningState(currentLessonId, false);
                }
            }
            if (aliPlayPresenter != null) {
                aliPlayPresenter.startLesson(currentLessonId);
            }
        } else {
            postLessonStudyState(currentLessonId, "1", AppUtils.currentTime("yyyy-MM-dd HH:mm:ss"), "");
        }
        refreshMyCourse();
        if (pos > 0) {
            runOnUiThread(() -> seekVideoTo(pos));
        }
    }

    /**
     * Positions are kept in seconds and the player expects milliseconds: 90 becomes 90000.
     */
    private void seekVideoTo(int pos) {
        mAlivideoPlayerVideo.seekTo(pos * 1000);
    }

    /**
     * The notes button starts hidden and is shown only when a play URL exists and takeNotesFlag is
     * "0". Without a URL the player is not given a source and a no-resource toast is shown.
     */
    private void preparePlayer(String takeNotesFlag, int position) {
        mTvTakeNotes.setVisibility(View.GONE);
        if (playerHelper == null) {
            playerHelper = new VideoQualityParser();
        }
        // Must run before getPlayUrl and setTrackInfos, since both read what it builds from
        // lessonSourceId.
        playerHelper.buildTrackList(lessonSourceId, trackInfos);
        UrlSource urlSource = new UrlSource();
        String url = playerHelper.getPlayUrl(lessonSourceId);
        if (TextUtils.isEmpty(url)) {
            MToast.makeTextShort(this, getString(R.string.no_course_resourse));
        } else {
            urlSource.setUri(url);
            bindPlayerListeners(position);
            mAlivideoPlayerVideo.setTrackInfos(trackInfos, playerHelper.getSelectedQuality());
            mAlivideoPlayerVideo.setKeepScreenOn(true);
            mAlivideoPlayerVideo.setDanmakuAlpha(100);
            mAlivideoPlayerVideo.setEnableHardwareDecoder(false);
            mAlivideoPlayerVideo.setLocalSource(urlSource);
            Logger.debug("setCoverUri  selectDirectoryTree uri=" + coverUrl);
            if (!TextUtils.isEmpty(coverUrl)) {
                mAlivideoPlayerVideo.setCoverUri(coverUrl);
            }
            // The lesson is loaded but waits for the user to start it; the first frame then
            // triggers onVideoFirstFrame.
            mAlivideoPlayerVideo.setAutoPlay(false);
            mAlivideoPlayerVideo.setOnSnapShotListener((bitmap, width, height) -> onSnapShot(bitmap, width, height));
            if (TextUtils.equals("0", takeNotesFlag)) {
                mTvTakeNotes.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Does nothing when asked for the lesson already loaded. Otherwise posts 23041903 and clears
     * studyTimerStarted so the study service starts afresh for the new lesson, then swaps the
     * cover for the player and prepares it.
     */
    public void playLesson(String coverUrl, String sourceId, String playMode, int lessonId, String takeNotesFlag, String notes, int position) {
        if (this.currentLessonId != lessonId) {
            studyTimerStarted = false;
            EventBus.getDefault().post(new EventCenter(23041903));
            if (aliPlayPresenter == null) {
                aliPlayPresenter = new AliPlayPresenter(apiClient, appUtils);
                aliPlayPresenter.attachView(this);
            }
            mCourseDetailCover.setVisibility(View.GONE);
            mAlivideoPlayerVideoWaterbg.setVisibility(View.VISIBLE);
            mAlivideoPlayerVideo.setVisibility(View.VISIBLE);
            mAlivideoPlayerVideo.prepareForPlay();
            mCourseDetailVideoGroup.setVisibility(View.VISIBLE);
            StatusBarDarkMode.setStatusBarDarkIcons(this, false);
            this.coverUrl = coverUrl;
            this.lessonSourceId = sourceId;
            this.playMode = playMode;
            this.currentLessonId = lessonId;
            this.notes = notes;
            preparePlayer(takeNotesFlag, position);
        }
    }

    /**
     * Hides the player, shows the cover again and stops playback; the same stop event as
     * playLesson is posted.
     */
    public void stopLesson(int lessonId) {
        if (mAlivideoPlayerVideo != null) {
            studyTimerStarted = false;
            EventBus.getDefault().post(new EventCenter(23041903));
            mCourseDetailCover.setVisibility(View.VISIBLE);
            mAlivideoPlayerVideoWaterbg.setVisibility(View.GONE);
            mAlivideoPlayerVideo.setVisibility(View.GONE);
            mAlivideoPlayerVideo.stopPlayback();
            mCourseDetailVideoGroup.setVisibility(View.GONE);
            this.currentLessonId = lessonId;
        }
    }

    /**
     * The first-frame callback captures the resume position for this lesson, so each new lesson
     * binds its own listener.
     */
    private void bindPlayerListeners(int localPos) {
        mAlivideoPlayerVideo.setNetConnectedListener(new PlayerVideoListener(this));
        mAlivideoPlayerVideo.setOnCompletionListener(new PlayerCompletionListener(this));
        mAlivideoPlayerVideo.setOnFirstFrameStartListener(() -> onVideoFirstFrame(localPos));
        mAlivideoPlayerVideo.setOrientationChangeListener(new ScreenModeListener(this));
        mAlivideoPlayerVideo.setOnShowMoreClickListener(new PlayerControlViewListener(this));
        mAlivideoPlayerVideo.setOnScreenBrightness(new PlayerSeekListener(this));
        mAlivideoPlayerVideo.setSourceVideoPlayerStateChangedListener(new PlayerPositionListener(this));
    }

    /**
     * For a joined user, state 3 starts CourseLessonsStudyTimeService once per lesson with lesson
     * id, course id and business type, and later 3s post 23041901; any other state posts 23041902
     * once the service was started. The catalog is told about every state change.
     */
    public void onVideoStateChanged(int newState) {
        if (isJoined) {
            Logger.debug("sourceVideoPlayerStateChanged  newState=" + newState);
            if (newState == 3) {
                if (!studyTimerStarted) {
                    Intent intent = new Intent(this, CourseLessonsStudyTimeService.class);
                    intent.putExtra("lessonId", currentLessonId);
                    intent.putExtra("studyId", courseId);
                    intent.putExtra("studyType", businessType);
                    startService(intent);
                    studyTimerStarted = true;
                } else {
                    EventBus.getDefault().post(new EventCenter(23041901));
                }
            } else if (studyTimerStarted) {
                EventBus.getDefault().post(new EventCenter(23041902));
            }
        }
        if (fragmentList != null && courseType == 1) {
            Fragment fragment = fragmentList.get(1);
            if (fragment instanceof CatalogFragment) {
                ((CatalogFragment) fragment).refreshSelection(newState);
            }
        }
    }

    /**
     * An unjoined user gets a trial record with state "2" and the end time; the learning-state
     * update is sent unless playMode is "2".
     */
    public void onVideoCompleted() {
        if (mAlivideoPlayerVideo != null) {
            mAlivideoPlayerVideo.onPlayCompleted();
        }
        if (!isJoined) {
            postLessonStudyState(currentLessonId, "2", "", AppUtils.currentTime("yyyy-MM-dd HH:mm:ss"));
        }
        if (aliPlayPresenter != null && !TextUtils.equals("2", playMode)) {
            aliPlayPresenter.updateLearningState(currentLessonId, true);
        }
    }

    public void onNetDisconnected() {
        ErrorInfo info = ErrorInfo.UnConnectInternet;
    }

    public void onNetConnected(boolean isWifi) {
        ErrorInfo info = ErrorInfo.Normal;
    }

    public void onScreenBrightnessChanged(int brightness) {
        if (mAlivideoPlayerVideo != null) {
            mAlivideoPlayerVideo.setScreenBrightness(brightness);
            setWindowBrightness(brightness);
        }
    }

    private void setWindowBrightness(int brightness) {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The window wants 0 to 1 while the player reports 0 to 255: 128 becomes about 0.502.
        attributes.screenBrightness = brightness / 255.0F;
        window.setAttributes(attributes);
    }

    /**
     * The snapshot is saved at quality 100 and uploaded as an image; isCapturing makes the reply
     * go to the page's addCapture.
     */
    private void uploadCapture(Bitmap bitmap, boolean granted) {
        if (granted) {
            String cachePath = SystemUtils.saveCompressedBitmap(CourseDetailActivity.this, bitmap, 100);
            List<String> paths = new ArrayList<>();
            paths.add(cachePath);
            isCapturing = true;
            uploadFiles(false, paths, true);
        }
    }

    private void onSnapShot(Bitmap bitmap, int width, int height) {
        PermissionHelper.requestStoragePermission(this, false, granted -> uploadCapture(bitmap, granted));
    }

    @Override
    public void hideLoading() {
        runOnUiThread(() -> dismissLoading());
    }

    /**
     * ConditionsDialog's text is the wait-for-reply string after a question and empty after a
     * reply. A one-shot Timer hides it after 1000 ms; its task runs off the UI thread, so
     * hideLoading posts back, and cancelling the timer inside run ends its thread.
     */
    private void showProblemLoading(boolean isAdded) {
        if (loadingDialog == null) {
            loadingDialog = new ConditionsDialog(this, 1);
        }
        loadingDialog.showAt(mCourseDetailParent, isAdded ? getString(R.string.please_wait_reply) : "");
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                hideLoading();
                timer.cancel();
            }
        }, 1000L);
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Saves an image the page asked for; the saver is created once with this WebView.
     */
    private void showFileUpload(String imageUrl, boolean filePicker) {
        if (webJsHelper == null) {
            webJsHelper = new WebImageSaver(CourseDetailActivity.this, mWebView);
        }
        webJsHelper.saveImage(imageUrl, filePicker);
    }

    /**
     * WebView calls these methods on a background thread, not the UI thread, so UI work is posted
     * with runOnUiThread; several methods set upload fields directly on that thread before
     * posting.
     */
    public class WebJsBridge {

        @JavascriptInterface
        public void closePager() {
            runOnUiThread(() -> hideWebView());
        }

        @JavascriptInterface
        public void saveImage(String imageUrl) {
            runOnUiThread(() -> showFileUpload(imageUrl, false));
        }

        @JavascriptInterface
        public void getNotes() {
            runOnUiThread(() -> sendNotesToWeb());
        }

        @JavascriptInterface
        public void submitNotes(String notes) {
            runOnUiThread(() -> loadNotesByJs(notes));
        }

        @JavascriptInterface
        public void getLesson() {
            runOnUiThread(() -> sendLessonToWeb());
        }

        @JavascriptInterface
        public void getVideoPlayTime() {
            runOnUiThread(() -> sendVideoPlayTime());
        }

        /**
         * The id is placed between double quotes in the javascript call.
         */
        @JavascriptInterface
        public void getUserId() {
            runOnUiThread(() -> {
                if (mWebView != null) {
                    String id = UserPrefs.getInstance().getUserId();
                    mWebView.loadUrl("javascript:getUserId(\"" + id + "\")");
                }
            });
        }

        @JavascriptInterface
        public void getCapture() {
            runOnUiThread(() -> takeVideoCapture());
        }

        @JavascriptInterface
        public void jumpToPlayTime(String time) {
            runOnUiThread(() -> jumpToPlayTimeOnUi(time));
        }

        @JavascriptInterface
        public void selectVideos(int num, int maxNum, boolean isMultiMedia) {
            runOnUiThread(() -> selectVideosOnUi(isMultiMedia, num, maxNum));
        }

        /**
         * The shorter overloads let the page omit isMultiMedia, which then defaults to false.
         */
        @JavascriptInterface
        public void takePhotos(int num, int maxNum) {
            takePhotos(num, maxNum, false);
        }

        /**
         * The size argument becomes maxUploadMb through setUploadMaxMb; isImageUpload true makes
         * results use the chooseFileUpload callbacks.
         */
        @JavascriptInterface
        public void takePhotos(int size, int maxNum, boolean isMultiMedia) {
            isImageUpload = true;
            setUploadMaxMb(size);
            allowMultiple = isMultiMedia;
            runOnUiThread(() -> requestCameraPermission());
        }

        @JavascriptInterface
        public void takePhotosByString(String size, int maxNum) {
            takePhotosByString(size, maxNum, false);
        }

        @JavascriptInterface
        public void takePhotosByString(String size, int maxNum, boolean isMultiMedia) {
            isImageUpload = true;
            parseUploadMaxMb(size);
            allowMultiple = isMultiMedia;
            runOnUiThread(() -> requestCameraPermission());
        }


        @JavascriptInterface
        public void selectImg(int num, int maxNum) {
            selectImg(num, maxNum, false);
        }

        @JavascriptInterface
        public void selectImgByString(String size, int maxNum) {
            selectImgByString(size, maxNum, false);
        }

        /**
         * isImageUpload false makes results use uploadImgSucceed and uploadImgFailed;
         * pickMediaOnUi itself posts to the UI thread.
         */
        @JavascriptInterface
        public void selectImg(int size, int maxNum, boolean isMultiMedia) {
            isImageUpload = false;
            setUploadMaxMb(size);
            allowMultiple = isMultiMedia;
            pickMediaOnUi(true, maxNum, true, false);
        }

        @JavascriptInterface
        public void selectImgByString(String size, int maxNum, boolean isMultiMedia) {
            isImageUpload = false;
            parseUploadMaxMb(size);
            allowMultiple = isMultiMedia;
            pickMediaOnUi(true, maxNum, true, false);
        }

        /**
         * Unlike the other short overloads, this one defaults isMultiMedia to true.
         */
        @JavascriptInterface
        public void selectFile(int num, String[] typeArray) {
            selectFile(num, typeArray, true);
        }

        @JavascriptInterface
        public void selectFile(int num, String[] typeArray, boolean isMultiMedia) {
            runOnUiThread(() -> selectFileOnUi(isMultiMedia, num, typeArray));
        }

        /**
         * isFileMode false limits the later check in checkSelectedFile to .pdf files of at most 5
         * MB.
         */
        @JavascriptInterface
        public void selectPdf(int size, int maxNum) {
            isFileMode = false;
            isImageUpload = true;
            allowMultiple = false;
            runOnUiThread(() -> requestPdfPermission());
        }

        @JavascriptInterface
        public void commonUpload(int num, int maxNum, int size, String[] typeArray) {
            commonUpload(num, maxNum, size, typeArray, false);
        }

        @JavascriptInterface
        public void commonUpload(int num, int maxNum, int size, String[] typeArray, boolean isMultiMedia) {
            runOnUiThread(() -> commonUploadOnUi(isMultiMedia, size, typeArray, num, maxNum));
        }

        @JavascriptInterface
        public void chooseFileUpload(int num, int maxNum) {
            runOnUiThread(() -> chooseFileOnUi(num, maxNum));
        }

        /**
         * A multi-select video pick passes false as the append flag, a single pick true.
         */
        private void selectVideosOnUi(boolean isMultiMedia, int num, int maxNum) {
            isImageUpload = true;
            allowMultiple = isMultiMedia;
            maxFileSizeMb = num;
            pickMediaOnUi(!isMultiMedia, maxNum, false, true);
        }

        private void jumpToPlayTimeOnUi(String time) {
            seekToPlayTime(time);
        }

        /**
         * The suffix list is replaced, not merged, so filters from an earlier call do not carry
         * over; a null or empty array leaves it empty, which accepts every suffix.
         */
        private void selectFileOnUi(boolean isMultiMedia, int num, String[] typeArray) {
            isFileMode = true;
            isImageUpload = true;
            allowedSuffixes.clear();
            allowMultiple = isMultiMedia;
            maxFileSizeMb = num;
            if (typeArray != null && typeArray.length > 0) {
                allowedSuffixes.addAll(Arrays.asList(typeArray));
            }
            requestPdfPermission();
        }

        /**
         * Same reset as selectFileOnUi, but it opens the camera, gallery and file sheet, and
         * isFileSelect makes the sheet's third entry read as a general file choice.
         */
        private void commonUploadOnUi(boolean isMultiMedia, int size, String[] typeArray, int num, int maxNum) {
            isFileMode = true;
            isImageUpload = true;
            isFileSelect = true;
            allowedSuffixes.clear();
            allowMultiple = isMultiMedia;
            maxFileSizeMb = size;
            if (typeArray != null && typeArray.length > 0) {
                allowedSuffixes.addAll(Arrays.asList(typeArray));
            }
            showUploadSheet(num, maxNum);
        }

        /**
         * isFileSelect false makes the sheet's third entry read as PDF, and isFileMode false
         * applies the PDF-only check.
         */
        private void chooseFileOnUi(int num, int maxNum) {
            isFileMode = false;
            allowMultiple = false;
            isFileSelect = false;
            showUploadSheet(num, maxNum);
        }

        /**
         * Anything above 0.1 is kept as it is, anything in (0, 0.1] is raised to 0.1, and zero or
         * below becomes 99; for example 0.05 gives 0.1 and 0 gives 99. Uploads later multiply it
         * by 1024, so 2 becomes 2048.
         */
        private void setUploadMaxMb(double size) {
            if (size > 0.1) {
                maxUploadMb = size;
            } else if (size > 0) {
                maxUploadMb = 0.1;
            } else {
                maxUploadMb = 99;
            }
        }

        /**
         * A string that does not parse leaves 0, so it ends up as the 99 default.
         */
        private void parseUploadMaxMb(String size) {
            double s = 0;
            try {
                s = Double.parseDouble(size);
            } catch (Exception e) {
            }
            setUploadMaxMb(s);
        }
    }

    /**
     * Empty notes are sent to the page right away as an empty string; otherwise they are fetched
     * first and delivered by showNotes.
     */
    private void sendNotesToWeb() {
        if (TextUtils.isEmpty(notes)) {
            mWebView.evaluateJavascript("javascript:setNotes(\"" + "" + "\")", null);
        } else {
            if (notesPresenter == null) {
                notesPresenter = new NotesPresenter(apiClient, appUtils);
            }
            if (!notesPresenter.isViewAttached()) {
                notesPresenter.attachView(this);
            }
            MProgressDialog.showProgress(this, "");
            notesPresenter.getNotes(notes);
        }
    }

    /**
     * Records only for unjoined users; the map with lesson id, state and times is posted as
     * 22051101, which this activity itself collects into tryLessons for the join request.
     */
    private void postLessonStudyState(int lessonId, String studyState, String startTime, String endTime) {
        if (!isJoined) {
            EventCenter eventCenter = new EventCenter(22051101);
            HashMap<String, Object> map = new HashMap<>();
            map.put("lessonId", String.valueOf(lessonId));
            map.put("learningState", studyState);
            map.put("startTime", startTime);
            map.put("endTime", endTime);
            eventCenter.setData(map);
            EventBus.getDefault().post(eventCenter);
        }
    }

    /**
     * Whole seconds, truncated: 125900 ms becomes 125.
     */
    private void sendVideoPlayTime() {
        if (mAlivideoPlayerVideo != null) {
            long currentPosition = mAlivideoPlayerVideo.getCurrentPosition();
            int position = (int) (currentPosition / 1000);
            mWebView.evaluateJavascript("javascript:addVideoPlayTime(" + position + ")", null);
        }
    }

    /**
     * A clone is edited so the catalog's own bean keeps its file URL and children; double quotes
     * are turned into single ones so the JSON fits inside the double-quoted javascript string.
     */
    private void sendLessonToWeb() {
        if (catalogFragment != null && catalogFragment.getCurrentBean() != null) {
            CourseDirectoryTreeBean.DataBean lesson = catalogFragment.getCurrentBean();
            try {
                CourseDirectoryTreeBean.DataBean lessonCopy = lesson.clone();
                lessonCopy.setFileUrl("");
                lessonCopy.setChildren(null);
                // fastjson serialises the copy, and the quote swap keeps every value in one string
                // literal.
                String lessonJson = JSON.toJSONString(lessonCopy).replace('"', '\'');
                mWebView.evaluateJavascript("javascript:setLesson(\"" + lessonJson + "\")", null);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    private void takeVideoCapture() {
        if (mAlivideoPlayerVideo != null) {
            mAlivideoPlayerVideo.snapShot();
        }
    }

    private void hideWebView() {
        mWebView.setVisibility(View.GONE);
    }

    /**
     * Expects whole seconds as text; an empty string does nothing, and a non-integer such as
     * "12.5" makes parseInt throw.
     */
    private void seekToPlayTime(String time) {
        if (mAlivideoPlayerVideo != null && !TextUtils.isEmpty(time)) {
            mAlivideoPlayerVideo.seekTo(Integer.parseInt(time) * 1000);
        }
    }

    /**
     * With images, their paths are uploaded first and addProblemsPlaceholder finishes the post
     * with the saved text; without images the question or reply is posted straight away.
     */
    private void submitProblem(String message) {
        if (problemPresenter == null) {
            problemPresenter = new ProblemPresenter(apiClient, appUtils);
            problemPresenter.attachView(this);
        }
        if (selectedMedia.size() > 0) {
            List<String> uploadPaths = new ArrayList<>();
            for (int i = 0; i < selectedMedia.size(); i++) {
                LocalMedia localMedia = selectedMedia.get(i);
                if (localMedia != null) {
                    String path = "";
                    // Path choice: a cropped, uncompressed image uses the crop path, any other
                    // uncompressed image its real path, and a compressed image its compressed
                    // path; empty paths are skipped.
                    if (localMedia.isCut() && !localMedia.isCompressed()) {
                        path = localMedia.getCutPath();
                    } else if (!localMedia.isCompressed() && !(localMedia.isCut() && localMedia.isCompressed())) {
                        path = localMedia.getRealPath();
                    } else {
                        path = localMedia.getCompressPath();
                    }
                    if (!TextUtils.isEmpty(path)) {
                        uploadPaths.add(path);
                    }
                }
            }
            noteContent = message;
            MProgressDialog.showProgress(this, "");
            // The arguments match what uploadFiles passes for images: not appending, and image
            // type true.
            problemPresenter.uploadImages(false, uploadPaths, true);
        } else {
            MProgressDialog.showProgress(this, "");
            if (TextUtils.isEmpty(replyParentId) && TextUtils.isEmpty(replyParentName)) {
                problemPresenter.addProblem(String.valueOf(courseId), businessType, message, null);
            } else {
                problemPresenter.addReply(replyParentId, replyParentName, message, null);
            }
        }
    }

    @Override
    public void onNotesSubmitted(String message) {
        runOnUiThread(() -> onNotesSaved(message));
    }

    /**
     * The saved message becomes the note value for later loads; the page is hidden once saving
     * succeeds.
     */
    private void onNotesSaved(String message) {
        this.notes = message;
        if (mWebView != null) {
            MProgressDialog.dismissProgress();
            mWebView.setVisibility(View.GONE);
            MToast.makeTextShort(this, getString(R.string.succeed));
        }
    }

    @Override
    public void onNotesLoaded(NotesBean.DataBean item) {
        runOnUiThread(() -> showNotes(item));
    }

    /**
     * The file name is the current time in milliseconds plus .jpg under IMAGE_DIR; the camera
     * result arrives in onActivityResult, and a refusal tells the page through
     * chooseFileUploadError.
     */
    private void takePhotoForUpload(boolean granted) {
        if (granted) {
            tempImagePath = AppConstants.IMAGE_DIR + System.currentTimeMillis() + ".jpg";
            SystemUtils.openCamera(CourseDetailActivity.this, tempImagePath);
        } else {
            if (mWebView != null) {
                mWebView.loadUrl("javascript:chooseFileUploadError()");
            }
        }
    }

    /**
     * Opens the note page with lang "en" when the saved language is 1 and "cn" otherwise.
     */
    private void openNoteEditor(View v) {
        mWebView.setVisibility(View.VISIBLE);
        mWebView.loadUrl("https://training-portal.example/train-note-h5?lang=" +
                (UserPrefs.getInstance().getSaveLanguage() == 1 ? "en" : "cn"));
    }

    /**
     * Sends the page's text together with the current note value, course, lesson and business
     * type; onNotesSubmitted or onNotesSubmitFailed reports back.
     */
    private void loadNotesByJs(String notes) {
        if (notesPresenter == null) {
            notesPresenter = new NotesPresenter(apiClient, appUtils);
        }
        if (!notesPresenter.isViewAttached()) {
            notesPresenter.attachView(this);
        }
        MProgressDialog.showProgress(this, "");
        notesPresenter.submitNotes(this.notes, courseId, currentLessonId, businessType, notes);
    }

    @Override
    public void onNotesLoadFailed(String errorMsg) {
        MProgressDialog.dismissProgress();
        MToast.makeTextShort(this, errorMsg);
    }

    @Override
    public void onNotesSubmitFailed(String errorMsg) {
        MProgressDialog.dismissProgress();
        MToast.makeTextShort(this, errorMsg);
    }

    /**
     * Double quotes become single quotes so the note fits in the javascript string, and any
     * "undefined" is replaced by the current lesson name when the catalog has a current lesson.
     */
    private void showNotes(NotesBean.DataBean item) {
        if (mWebView != null) {
            MProgressDialog.dismissProgress();
            String value = item.getNote().replace('\"', '\'');
            if (value.contains("undefined") && catalogFragment != null && catalogFragment.getCurrentBean() != null) {
                value = value.replaceAll("undefined", catalogFragment.getCurrentBean().getName());
            }
            mWebView.evaluateJavascript("javascript:setNotes(\"" + value + "\")", null);
        }
    }

    /**
     * Picks the failure callback that matches the kind of upload in progress.
     */
    private void uploadFailedJs() {
        if (mWebView != null) {
            if (isImageUpload) {
                mWebView.loadUrl("javascript:chooseFileUploadError()");
            } else {
                mWebView.loadUrl("javascript:uploadImgFailed()");
            }
        }
    }

    /**
     * Upload settings shared by the bridge methods, the pickers and onActivityResult; each new
     * request from the page overwrites them.
     */
    private boolean isImageUpload = false;
    /**
     * Megabytes; converted to kilobytes by multiplying by 1024 when the upload starts.
     */
    private double maxUploadMb = 0;
    /**
     * Matched with endsWith after trimming each entry, so the match is case-sensitive.
     */
    private List<String> allowedSuffixes = new ArrayList<>();
    private boolean allowMultiple = false;
    /**
     * Zero means no limit in checkFileSize.
     */
    private int maxFileSizeMb = 0;
    /**
     * True applies the suffix and size checks; false accepts only PDF files.
     */
    private boolean isFileMode = false;

    /**
     * Gallery limit for the sheet's image entry, never below 1.
     */
    private int maxSelectCount = 1;
    /**
     * Chooses whether the sheet's third entry reads as a general file or a PDF.
     */
    private boolean isFileSelect = true;

    /**
     * The sheet is built once and its third label refreshed on each call; a call while it is open
     * closes it. A maxNum of 0 or less becomes 1.
     */
    private void showUploadSheet(int num, int maxNum) {
        maxUploadMb = num;
        maxSelectCount = maxNum <= 0 ? 1 : maxNum;
        if (selectSheetDialog == null) {
            List<SelectSheetPopup.SheetItem> list = new ArrayList<>();
            list.add(new SelectSheetPopup.SheetItem(getString(R.string.photograph), 0, false));
            list.add(new SelectSheetPopup.SheetItem(getString(R.string.select_image), 1, false));
            list.add(new SelectSheetPopup.SheetItem(getString(isFileSelect ? R.string.select_file : R.string.select_pdf), 2, false));
            selectSheetDialog = new SelectSheetPopup(this, list, "", Boolean.FALSE);
            selectSheetDialog.setOnSelectListener((index, item) -> onUploadSheetSelect(index, item));
        }
        isImageUpload = true;
        selectSheetDialog.refreshSelectText(isFileSelect);
        if (selectSheetDialog.isShowing()) {
            selectSheetDialog.dismiss();
        } else {
            selectSheetDialog.showAtBottom(mCourseDetailParent);
        }
    }

    /**
     * A missing file fails the check without a toast; a limit of 0 accepts any path without
     * touching the file.
     */
    private boolean checkFileSize(String path) {
        if (maxFileSizeMb > 0) {
            File file = new File(path);
            if (file.exists()) {
                // 1048576 bytes per megabyte, so a limit of 5 allows up to 5242880 bytes.
                if (file.length() > maxFileSizeMb * 1048576) {
                    MToast.makeTextShort(this,
                            getString(R.string.file_max_length_5m).replace("5", String.valueOf(maxFileSizeMb)));
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * An empty list accepts every file; otherwise the first entry the path ends with accepts it,
     * for example "report.pdf" against ".pdf".
     */
    private boolean checkFileSuffix(String path) {
        if (allowedSuffixes.size() > 0) {
            for (int i = 0; i < allowedSuffixes.size(); i++) {
                String suffix = allowedSuffixes.get(i);
                if (!TextUtils.isEmpty(suffix) && path.endsWith(suffix.trim())) {
                    return true;
                }
            }
            MToast.makeTextShort(this, getString(R.string.format_not_supported));
            return false;
        }
        return true;
    }

    /**
     * In file mode both checks must pass; other modes accept only a .pdf path that exists and is
     * at most 5242880 bytes (5 MB). An unsupported format shows a toast, while a missing PDF fails
     * silently.
     */
    private boolean checkSelectedFile(String path) {
        if (isFileMode) {
            if (checkFileSuffix(path) && checkFileSize(path)) {
                return true;
            }
            // A failed file-mode check also clears the size limit.
            maxFileSizeMb = 0;
        } else if (path.endsWith(".pdf")) {
            File file = new File(path);
            if (file.exists()) {
                long length = file.length();
                Logger.debug("checkPdf  length==" + length);
                if (length > 5242880L) {
                    MToast.makeTextShort(this, getString(R.string.file_max_length_5m));
                    return false;
                }
                return true;
            }
        } else {
            MToast.makeTextShort(this, getString(R.string.format_not_supported));
        }
        return false;
    }

    /**
     * Hops to the UI thread because the bridge calls arrive on a WebView thread; the storage
     * permission request follows.
     */
    private void pickMediaOnUi(boolean appendMode, int maxCount, boolean isImage, boolean isVideo) {
        runOnUiThread(() -> requestPickMedia(isVideo, maxCount, appendMode));
    }

    private void requestPdfPermission() {
        PermissionHelper.requestStoragePermission(this, false, granted -> pickFileFromSystem(granted));
    }

    private void requestCameraPermission() {
        PermissionHelper.requestCameraPermission(this, false, granted -> takePhotoForUpload(granted));
    }

    /**
     * Sheet index 0 opens the camera, 1 the gallery with maxSelectCount, and any other index the
     * document picker.
     */
    private void onUploadSheetSelect(int index, String item) {
        if (index == 0) {
            requestCameraPermission();
        } else if (index == 1) {
            pickMediaOnUi(true, maxSelectCount, true, false);
        } else {
            requestPdfPermission();
        }
    }

    /**
     * The chosen document comes back in onActivityResult under REQUEST_CODE_FILE.
     */
    private void pickFileFromSystem(boolean granted) {
        if (granted) {
            SystemUtils.pickDocument(this);
        } else {
            if (mWebView != null) {
                mWebView.loadUrl("javascript:chooseFileUploadError()");
            }
        }
    }

    /**
     * The gallery opens only after storage permission; a refusal reports failure to the page in
     * pickMediaFiles.
     */
    private void requestPickMedia(boolean isVideo, int maxCount, boolean appendMode) {
        PermissionHelper.requestStoragePermission(this, false, granted -> pickMediaFiles(isVideo, maxCount, appendMode, granted));
    }

    /**
     * Opens the gallery for videos or images with the given limit; a cancel or a refused
     * permission calls the page's failure callback that matches isImageUpload.
     */
    private void pickMediaFiles(boolean isVideo, int maxCount, boolean appendMode, boolean granted) {
        if (granted) {
            try {
                PictureSelectionModel selector = PictureSelector.create(CourseDetailActivity.this).openGallery(isVideo ? PictureMimeType.ofVideo() : PictureMimeType.ofImage());
                selector.imageEngine(GlideImageEngine.getInstance());
                selector.isWeChatStyle(true);
                selector.maxSelectNum(maxCount);
                selector.isPreviewImage(true);
                selector.setLanguage(UserPrefs.getInstance().getSaveLanguage() == 1 ? 2 : 0);
                selector.isCompress(true);
                selector.cutOutQuality(60);
                selector.minimumCompressSize(100);
                selector.forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        handlePickedMedia(appendMode, result, isVideo);
                    }

                    // Reports failure so the page does not keep waiting for an upload that will
                    // never start.
                    @Override
                    public void onCancel() {
                        if (mWebView != null) {
                            if (isImageUpload) {
                                mWebView.loadUrl("javascript:chooseFileUploadError()");
                            } else {
                                mWebView.loadUrl("javascript:uploadImgFailed()");
                            }
                        }
                    }

                });
            } catch (Exception e) {
                Logger.debug(e.getMessage());
            }
        } else {
            if (mWebView != null) {
                if (isImageUpload) {
                    mWebView.loadUrl("javascript:chooseFileUploadError()");
                } else {
                    mWebView.loadUrl("javascript:uploadImgFailed()");
                }
            }
        }
    }

    /**
     * Collects paths with the same rule as submitProblem, then uploads: with isImageUpload through
     * uploadFiles under a progress dialog, otherwise only when the network is up, after telling
     * the page to show its own loading state. An empty result reports failure.
     */
    private void handlePickedMedia(boolean appendMode, List<LocalMedia> result, boolean isVideo) {
        if (result != null && result.size() > 0) {
            ArrayList<String> uploadPaths = new ArrayList<>();
            for (int i = 0; i < result.size(); i++) {
                LocalMedia localMedia = result.get(i);
                try {
                    if (localMedia.isCut() && !localMedia.isCompressed()) {
                        String path = localMedia.getCutPath();
                        if (!TextUtils.isEmpty(path)) {
                            uploadPaths.add(path);
                        }
                    } else if (!localMedia.isCompressed() && !(localMedia.isCut() && localMedia.isCompressed())) {
                        String path = localMedia.getRealPath();
                        if (!TextUtils.isEmpty(path)) {
                            uploadPaths.add(path);
                        }
                    } else {
                        String path = localMedia.getCompressPath();
                        if (!TextUtils.isEmpty(path)) {
                            uploadPaths.add(path);
                        }
                    }
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }
            }
            if (isImageUpload) {
                uploadFiles(appendMode, uploadPaths, !isVideo);
            } else {
                if (mWebView != null) {
                    boolean isConnected = NetworkUtils.isNetworkConnected(this);
                    if (isConnected) {
                        if (webUploadHelper == null) {
                            webUploadHelper = new TrainingObjectHolder(apiClient, appUtils);
                            webUploadHelper.attachView(this);
                        }
                        mWebView.loadUrl("javascript:switchLoading(true)");
                        // The size limit is passed in kilobytes: 2 MB becomes 2048.
                        webUploadHelper.upload(appendMode, !isVideo, (int) (maxUploadMb * 1024.0), uploadPaths);
                    } else {
                        MToast.makeTextShort(this, getString(R.string.network_disconnected));
                    }
                }
            }
        } else {
            runOnUiThread(() -> uploadFailedJs());
        }
    }

    /**
     * Shows progress and uploads through the shared helper; nothing happens once the WebView is
     * gone. The reply arrives in onUploadSuccess.
     */
    private void uploadFiles(boolean appendMode, List<String> items, boolean isImage) {
        if (mWebView != null) {
            if (webUploadHelper == null) {
                webUploadHelper = new TrainingObjectHolder(apiClient, appUtils);
                webUploadHelper.attachView(this);
            }
            MProgressDialog.showProgress(this, "");
            webUploadHelper.upload(appendMode, isImage, (int) (maxUploadMb * 1024.0), items);
        }
    }

    /**
     * Handles two results for the note page: a document from the system picker, checked by
     * checkSelectedFile before upload, and a camera shot written to tempImagePath. Both need
     * external storage mounted and a live WebView.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == AppConstants.REQUEST_CODE_FILE && resultCode == RESULT_OK) {
            if (SystemUtils.isSdCardMounted() && intent != null && mWebView != null) {
                Uri data = intent.getData();
                try {
                    String path = UriUtils.getPath(this, data);
                    Logger.debug("Uri2PathUtil  path==" + path);
                    if (checkSelectedFile(path)) {
                        List<String> paths = new ArrayList<>();
                        paths.add(path);
                        // The append flag is !allowMultiple, so a single-file request appends and
                        // a multi-file one does not.
                        uploadFiles(!allowMultiple, paths, false);
                    }
                } catch (Exception e) {
                    mWebView.loadUrl("javascript:switchLoading(false)");
                    Logger.error(e.getMessage());
                    if (isImageUpload) {
                        mWebView.loadUrl("javascript:chooseFileUploadError()");
                    }
                }
            }
        } else if (requestCode == AppConstants.REQUEST_CODE_CAMERA
                && SystemUtils.isSdCardMounted() && mWebView != null && resultCode == RESULT_OK) {
            // The photo path was fixed before the camera opened, so it is uploaded as an image
            // without further checks.
            try {
                List<String> paths = new ArrayList<>();
                paths.add(tempImagePath);
                uploadFiles(!allowMultiple, paths, true);
            } catch (Exception e) {
                mWebView.loadUrl("javascript:switchLoading(false)");
                if (isImageUpload) {
                    mWebView.loadUrl("javascript:chooseFileUploadError()");
                }
                Logger.error(e.getMessage());
            }
        }
    }

    /**
     * 22051101 carries a trial record that is kept for the join request; 22051201 starts the join
     * for an unjoined type 1 course; 20240927 is answered with 2024092701 carrying the current
     * play position in whole seconds under "playTime".
     */
    @Override
    protected void onEventReceived(EventCenter center) {
        if (center != null && 22051101 == center.getEventCode() && !isJoined && center.getData() != null) {
            tryLessons.add(center.getData());
        }
        if (center != null && 22051201 == center.getEventCode() && !isJoined && courseType == 1) {
            joinCourse();
        }
        if (center != null && 20240927 == center.getEventCode()) {
            EventCenter playTimeEvent = new EventCenter(2024092701);
            HashMap<String, Object> map = new HashMap<>();
            map.put("playTime", (int) (mAlivideoPlayerVideo.getCurrentPosition() / 1000L));
            playTimeEvent.setData(map);
            EventBus.getDefault().post(playTimeEvent);
        }
    }

    /**
     * Back is handled in order: first close the note page, then leave full screen, then ask an
     * unjoined type 1 user to join; only otherwise does the default back apply.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode && mWebView.getVisibility() == View.VISIBLE) {
            mWebView.setVisibility(View.GONE);
            return true;
        }
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (mAlivideoPlayerVideo != null && mAlivideoPlayerVideo.getScreenMode() == AliyunScreenMode.Full) {
                AliyunScreenMode mode = AliyunScreenMode.Small;
                mAlivideoPlayerVideo.changeScreenMode(mode, false);
                onScreenModeChanged(mode);
                return true;
            }
        }
        if (KeyEvent.KEYCODE_BACK == keyCode && courseType == 1 && !isJoined) {
            showAddAgendaOrNot();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every exit passes here: the join timer is cancelled and the study service told to stop if it
     * was started.
     */
    @Override
    public void finish() {
        cancelStudyTimer();
        if (isJoined && studyTimerStarted) {
            EventBus.getDefault().post(new EventCenter(23041903));
        }
        // After a link launch with no main activity and no active task, MainActivity is opened
        // before this screen closes.
        if (isDeepLink) {
            MyApplication application = (MyApplication) getApplication();
            if (!application.hasMainActivity() && !application.hasActiveTask()) {
                openActivity(MainActivity.class);
            }
        }
        super.finish();
    }

    @Override
    public void onShareListLoaded(boolean isLoadMore, List<MyDepartShareActivityListBean.DataBean.RecordsBean> dataBeans) {

    }

    public void onDeleteFailed2(String errorMsg) {

    }

    /**
     * The player follows the activity's lifecycle; it is null for types 0 and 2 and after
     * onDestroy.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mAlivideoPlayerVideo != null) {
            mAlivideoPlayerVideo.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAlivideoPlayerVideo != null) {
            mAlivideoPlayerVideo.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mAlivideoPlayerVideo != null) {
            mAlivideoPlayerVideo.onStop();
        }
    }

    /**
     * The player is destroyed before super.onDestroy, each presenter field that was created is
     * detached, and the dialogs and fragment list are released.
     */
    @Override
    protected void onDestroy() {
        if (mAlivideoPlayerVideo != null) {
            mAlivideoPlayerVideo.onDestroy();
            mAlivideoPlayerVideo = null;
        }
        if (myPresenter != null) {
            myPresenter.detachView();
        }
        if (aliPlayPresenter != null) {
            aliPlayPresenter.detachView();
        }
        if (myStudyPresenter != null) {
            myStudyPresenter.detachView();
        }
        if (problemPresenter != null) {
            problemPresenter.detachView();
        }
        if (joinStudyPresenter != null) {
            joinStudyPresenter.detachView();
        }
        if (notesPresenter != null) {
            notesPresenter.detachView();
        }
        if (webUploadHelper != null) {
            webUploadHelper.detachView();
        }
        if (myCoursePresenter != null) {
            myCoursePresenter.detachView();
        }
        if (showMoreDialog != null) {
            showMoreDialog.dismiss();
            showMoreDialog = null;
        }
        if (signInDialog != null) {
            signInDialog.dismiss();
            signInDialog = null;
        }
        if (applyDialog != null) {
            applyDialog.dismiss();
            applyDialog = null;
        }
        if (cancelApplyDialog != null) {
            cancelApplyDialog.dismiss();
            cancelApplyDialog = null;
        }
        if (fragmentList != null) {
            fragmentList.clear();
            fragmentList = null;
        }
        super.onDestroy();
    }

}
