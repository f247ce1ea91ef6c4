/*
 * Shows one learning map: it loads the map's stages by id, lists them, and shows the lesson tree
 * of the selected stage with a deadline hint and progress text. Flow runs initData, then
 * loadStageInfo, then showStageInfo, which calls selectCurrentLesson and displayStage;
 * displayStage calls buildLessonTree to refill the lessons list that the catalog adapter shows.
 * Picking a lesson goes through gotoLessonFile, which dispatches on the type code. Some types
 * store pending fields and call requestPlayInfo, whose reply showLesson reads those fields to play
 * a video in the embedded Aliyun player or open a PDF or MOOC page; other types open a training
 * web page at once. Player callbacks start a study-time service and post EventBus events, and some
 * received events reload the stage info.
 */
package com.galrenex.system.training.ui.main.myStudy.map.detail;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.UrlSource;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysator.riverchief.framework.base.BaseActivity;
import com.cysator.riverchief.framework.bean.LessonBean;
import com.cysator.riverchief.framework.bean.LessonListBean;
import com.cysator.riverchief.framework.bean.StudyMapStageDetailBean;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.data.EventCenter;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.download.GlideImageLoader;
import com.cysator.riverchief.framework.util.system.StatusBarDarkMode;
import com.cysator.riverchief.framework.util.system.StatusBarPadding;
import com.cysator.riverchief.framework.util.system.UserPrefs;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;
import com.galrenex.aliyunplayer.aliYuPlayer.util.AliyunScreenMode;
import com.galrenex.aliyunplayer.aliYuPlayer.view.choice.AlivcShowMoreDialog;
import com.galrenex.aliyunplayer.aliYuPlayer.view.tipsview.ErrorInfo;
import com.galrenex.aliyunplayer.aliYuPlayer.widget.AliyunVodPlayerView;
import com.galrenex.system.training.adapter.DividerItemDecoration;
import com.galrenex.system.training.common.dialog.ConditionsDialog;
import com.galrenex.system.training.service.CourseLessonsStudyTimeService;
import com.galrenex.system.training.ui.aliPlay.AliPlayListener;
import com.galrenex.system.training.ui.aliPlay.AliPlayPresenter;
import com.galrenex.system.training.ui.aliPlay.dialog.MoreDialogBuilder;
import com.galrenex.system.training.ui.course.VideoQualityParser;
import com.galrenex.system.training.ui.main.my.AddBrowseRecordPresenter;
import com.galrenex.system.training.ui.main.my.AddBrowseRecordView;
import com.galrenex.system.training.ui.web.MoocWebActivity;
import com.galrenex.system.training.ui.web.TrainingWebActivity;
import com.galrenex.system.training.ui.web.pdf.PdfReadWebActivity;
import com.galrenex.training.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the view for three callback sets: the map presenter's stage, lesson and course-update
 * results, the player presenter's events, and the browse-record presenter's success and error.
 */
public class StudyMapDetailActivity extends BaseActivity implements StudyMapDetailView, AliPlayListener,
        AddBrowseRecordView {

    @BindView(R.id.native_title_bar_guider)
    TextView mNativeTitleBarGuider;
    /**
     * Created lazily in updateStudyTime and reused afterwards; its results come back through
     * showSuccess or showError.
     */
    private AddBrowseRecordPresenter studyTimePresenter;
    @BindView(R.id.course_detail_cover)
    ImageView mCourseDetailCover;
    @BindView(R.id.alivideo_player_video)
    AliyunVodPlayerView mAlivideoPlayerVideo;
    @BindView(R.id.alivideo_player_video_waterbg)
    TextView mAlivideoPlayerVideoWaterbg;
    @BindView(R.id.alivideo_player_video_waterbg_quanping)
    TextView mAlivideoPlayerVideoWaterbgQuan;
    @BindView(R.id.course_detail_video_title_guider)
    TextView mCourseDetailVideoTitleGuider;
    @BindView(R.id.course_detail_video_group)
    LinearLayout mCourseDetailVideoGroup;

    @BindView(R.id.course_detail_parent)
    LinearLayout mCourseDetailParent;

    @BindView(R.id.course_detail_title)
    RelativeLayout mCourseDetailTitle;

    @BindView(R.id.course_detail_img_back)
    ImageView mNativeTitleBarBack;




    @BindView(R.id.layout_stage_list)
    View mFragmentStageListParent;
    @BindView(R.id.item_catalog_common_chapter_name)
    TextView mChapterName;

    @BindView(R.id.item_catalog_common_chapter_name_arrow)
    ImageView mChapterNameArrow;



    @BindView(R.id.item_stage)
    TextView mStageName;


    @BindView(R.id.fragment_stage_list)
    RecyclerView mFragmentStageList;

    @BindView(R.id.fragment_catalog_parent)
    FrameLayout mFragmentCatalogParent;

    @BindView(R.id.fragment_catalog_list)
    RecyclerView mFragmentCatalogList;
    @BindView(R.id.fragment_catalog_list_empt)
    View mFragmentCatalogListEmpt;

    @BindView(R.id.item_catalog_common_chapter)
    View mStageView;
    @BindView(R.id.tv_stage_num)
    TextView mFragmentStageNum;


    @BindView(R.id.fragment_catalog_conditions)
    TextView tvConditions;

    /**
     * Study-condition time for the chosen lesson, set in gotoLessonFile or checkCurrentVideo and
     * shown by showConditionsDialog, where an empty value reads as 0.
     */
    private String conditionsTime;

    /**
     * Unit for conditionsTime: "second" selects the seconds label in showConditionsDialog, and any
     * other value, null included, selects the minutes label.
     */
    private String conditionsTimeType;
    private ConditionsDialog conditionsDialog;
    @BindView(R.id.tv_dead_line_tips)
    TextView mDeadLineTips;

    @BindView(R.id.tv_progress_cn)
    TextView mProgress;

    @BindView(R.id.tv_progress_en)
    TextView mProgressEn;

    @BindView(R.id.ll_progress)
    View mLLProgress;

    @BindView(R.id.tv_time_line)
    TextView mTimeLine;



    /**
     * stageId starts from the intent and moves to the stage of the lesson matched in
     * selectCurrentLesson or to the stage chosen from the stage list.
     */
    private String mapId;
    //选中的某个阶段的id
    private int stageId = 0;
    //每个阶段
    private List<StudyMapStageDetailBean.DataBean.StageBean> stages = new ArrayList<>();

    //最终用于显示当前阶段课程列表
    private List<StudyMapStageDetailBean.DataBean.StageBean.LessonBean> lessons = new ArrayList<>();

    /**
     * Created once in initData; its loadStageInfo, loadLesson and updateCourse results return to
     * showStageInfo, showLesson and onCourseUpdated.
     */
    private StudyMapDetailPresenter mapPresenter;

    private StudyMapInfoStageAdapter stageAdapter;
    private StudyMapInfoCateAdapter cateAdapter;

    private AliPlayPresenter videoPresenter;
    /**
     * Type code of the lesson whose details were last requested; showLesson reads it to choose
     * video, PDF or MOOC handling, so it must be set before requestPlayInfo.
     */
    private String currentTypeCode;
    /**
     * Status sent along with the pending lesson; playLesson copies it into playStatus when a video
     * is loaded.
     */
    private String studyStatus;

    /**
     * Cover of the lesson, handed to the player as its cover image when non-empty.
     */
    private String coverUrl;
    /**
     * Source address that playVideo turns into quality tracks and a play URL.
     */
    private String fileUrl;
    /**
     * Status of the lesson now in the player; "2" skips the learning-state report in
     * onVideoPaused, and "0" or empty triggers one on the first frame.
     */
    private String playStatus;
    /**
     * Built on first use in showMoreDialog, reused after that, and dismissed in onDestroy.
     */
    private AlivcShowMoreDialog moreDialog;

    /**
     * Sent as studyType in browse records, the PDF intent and the study-time service;
     * checkCurrentVideo compares it with "3".
     */
    private String studyType = "4";
    /**
     * Lesson id and progress item id of the last chosen lesson; showStageInfo uses them after a
     * reload to select the same lesson again.
     */
    private int videoLessonId = 0;
    private int videoProgressId = 0;
    /**
     * When true and a lesson was chosen, showStageInfo runs checkCurrentVideo instead of only
     * reselecting; gotoLessonFile and checkCurrentVideo set it to false.
     */
    private boolean needCheckVideo = false;

    /**
     * Passed unchanged as the last argument of the MOOC page intent.
     */
    private String moocUrl = "";

    public StudyMapDetailActivity() {
        ErrorInfo info = ErrorInfo.Normal;
    }

    /**
     * Makes the study-time service start only once per loaded lesson; playLesson and
     * stopVideoPlayback reset it.
     */
    private boolean studyTimeStarted = false;
    /**
     * Lesson now in the player; playLesson compares against it, so a request for the same lesson
     * again does not reload the video.
     */
    private int currentLessonIdValue = 0;
    /**
     * Lesson whose details requestPlayInfo is fetching; showLesson hands it on as the lesson id
     * for the player, the PDF reader or the MOOC page.
     */
    private int pendingLessonIdValue = 0;

    /**
     * Passed with the file URL to buildTrackList for each video, then given to the player along
     * with the selected quality.
     */
    private List<TrackInfo> trackInfos = new ArrayList<>();
    /**
     * Created on the first playVideo call and reused for later videos.
     */
    private VideoQualityParser resourceHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_map_detail;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void initData() {
        StatusBarPadding.apply(mNativeTitleBarGuider, this);
        StatusBarPadding.apply(mCourseDetailVideoTitleGuider, this);
        mNativeTitleBarBack.setVisibility(View.VISIBLE);

        // The null and attach checks keep a single presenter bound to this view if initData runs
        // again.
        if (mapPresenter == null) {
            mapPresenter = new StudyMapDetailPresenter(apiClient, appUtils);
        }
        if (!mapPresenter.isViewAttached()) {
            mapPresenter.attachView(this);
        }
        mCourseDetailCover.setImageResource(getCoverPlaceholder());

        // Must run before loadStageInfo, which needs mapId, and before the stage result, which
        // uses stageId to choose the first stage shown.
        readIntentArgs();

        // Paired with MProgressDialog.dismissProgress() in the stage-info result and error callbacks.
        MProgressDialog.showProgress(this);
        mapPresenter.loadStageInfo(mapId);
    }

    /**
     * Prefers the mapId and stageId query parameters of a data URI; a URI without a non-empty
     * mapId falls back to the mapId and stageId extras, with stageId defaulting to 0.
     */
    private void readIntentArgs() {
        Intent intent = getIntent();
        if (intent == null) { return; }
        Uri data = intent.getData();
        if (data == null || TextUtils.isEmpty(data.getQueryParameter("mapId"))) {
            mapId = intent.getStringExtra("mapId");
            stageId = intent.getIntExtra("stageId", 0);
        } else {
            // mapId is set before stageId is parsed, so a missing or non-numeric stageId makes
            // parseInt throw, keeps the map id, leaves stageId at its earlier value and shows the
            // exception message as a toast.
            try {
                mapId = data.getQueryParameter("mapId");
                stageId = Integer.parseInt(data.getQueryParameter("stageId"));
            } catch (Exception e) {
                MToast.makeTextShort(this, e.getMessage());
            }
        }
    }

    /**
     * Uses the same extra keys that readIntentArgs reads when no data URI supplies mapId.
     */
    public static Intent newIntent(Activity context, String mapId, int stageId) {
        Intent intent = new Intent(context, StudyMapDetailActivity.class);
        intent.putExtra("mapId", mapId);
        intent.putExtra("stageId", stageId);
        return intent;
    }

    /**
     * Turns the flat, ordered progress list of a stage into at most two levels of nesting. It
     * consumes the first item, attaches it to treeLessonList and recurses on the rest, so
     * recursion depth equals the list size. A null list on either side, or an empty
     * needLessonList, gives a new empty list. Every item needs a non-null
     * typeCode. Items whose typeCode is not "0", "1" or "2" are dropped.
     */
    private List<StudyMapStageDetailBean.DataBean.StageBean.LessonBean> buildLessonTree(List<StudyMapStageDetailBean.DataBean.StageBean.LessonBean> needLessonList,
                                                                                        List<StudyMapStageDetailBean.DataBean.StageBean.LessonBean> treeLessonList) {
        if (needLessonList != null && !needLessonList.isEmpty() && treeLessonList != null) {

            // Only the head item is handled in each call; the rest goes on as a subList view of
            // the caller's list, so that list must not change while the tree is built.
            StudyMapStageDetailBean.DataBean.StageBean.LessonBean nowLesson = needLessonList.get(0);
            switch (nowLesson.getTypeCode()) {
                case "0":
                    //0根目录
                    nowLesson.setChildren(new ArrayList<StudyMapStageDetailBean.DataBean.StageBean.LessonBean>());
                    treeLessonList.add(nowLesson);
                    break;
                case "1":
                    //1子目录
                    for (StudyMapStageDetailBean.DataBean.StageBean.LessonBean _oldLesson : treeLessonList) {
                        // A subdirectory attaches only under a root already in treeLessonList,
                        // that is, one that came earlier in the input; with no such root it is
                        // dropped, and its parentId must be non-null for equals to run.
                        if (nowLesson.getParentId().equals(_oldLesson.getId())) {
                            if (_oldLesson.getChildren() == null) {
                                _oldLesson.setChildren(new ArrayList<StudyMapStageDetailBean.DataBean.StageBean.LessonBean>());
                            }
                            _oldLesson.getChildren().add(nowLesson);
                            break;
                        }
                    }
                    break;
                case "2":
                    //2 课程
                    if (nowLesson.getParentId() == null) {
                        // A lesson without a parent becomes a top-level node, kept beside the
                        // roots in input order, with an empty child list so lessons can later
                        // attach under it.
                        nowLesson.setChildren(new ArrayList<StudyMapStageDetailBean.DataBean.StageBean.LessonBean>());
                        treeLessonList.add(nowLesson);
                        break;
                    }
                    // Each root is tested first as the direct parent; a direct match places the
                    // lesson and ends the whole scan, while a match among a root's children ends
                    // only that inner scan.
                    for (StudyMapStageDetailBean.DataBean.StageBean.LessonBean _oldLesson : treeLessonList) {
                        if (nowLesson.getParentId().equals(_oldLesson.getId())) {
                            // Placement keeps lessonId unique among siblings: with children [A
                            // lessonId 5, B lessonId 7], a new item with lessonId 5 takes index 0
                            // once A is removed, giving [new, B]; lessonId 9 gets index 2 and is
                            // appended; an empty child list gives index 0.
                            int index = 0;
                            if (!_oldLesson.getChildren().isEmpty()) {
                                index = _oldLesson.getChildren().size();
                                for (StudyMapStageDetailBean.DataBean.StageBean.LessonBean bean : _oldLesson.getChildren()) {
                                    if (nowLesson.getLessonId().equals(bean.getLessonId())) {
                                        index = _oldLesson.getChildren().indexOf(bean);
                                        _oldLesson.getChildren().remove(bean);
                                        break;
                                    }
                                }
                            }
                            _oldLesson.getChildren().add(index, nowLesson);
                            break;
                        }
                        // When the root is not the parent, the lesson may belong to a subdirectory
                        // under that root and is placed there by the same replace-or-append rule.
                        for (StudyMapStageDetailBean.DataBean.StageBean.LessonBean _oldLessonChild : _oldLesson.getChildren()) {
                            if (nowLesson.getParentId().equals(_oldLessonChild.getId())) {
                                if (_oldLessonChild.getChildren() == null) {
                                    _oldLessonChild.setChildren(new ArrayList<StudyMapStageDetailBean.DataBean.StageBean.LessonBean>());
                                }
                                int index = 0;
                                if(!_oldLessonChild.getChildren().isEmpty()){
                                    index = _oldLessonChild.getChildren().size();
                                    for (StudyMapStageDetailBean.DataBean.StageBean.LessonBean bean : _oldLessonChild.getChildren()) {
                                        if (nowLesson.getLessonId().equals(bean.getLessonId())) {
                                            index = _oldLessonChild.getChildren().indexOf(bean);
                                            _oldLessonChild.getChildren().remove(bean);
                                            break;
                                        }
                                    }
                                }
                                _oldLessonChild.getChildren().add(index,nowLesson);
                                break;
                            }
                        }
                    }
                    break;
            }

            if (1 < needLessonList.size()) {
                List<StudyMapStageDetailBean.DataBean.StageBean.LessonBean> childList = needLessonList.subList(1,
                        needLessonList.size());
                return buildLessonTree(childList, treeLessonList);
            }

            return treeLessonList;
        }
        // Reached only from the first call, with null or empty input; inner calls always get a
        // non-empty tail and a non-null tree.
        return new ArrayList<>();
    }

    @Override
    public void showLesson(LessonBean.DataBean lessonDetailBean) {
        // Reply to requestPlayInfo; it acts on currentTypeCode, pendingLessonIdValue and
        // studyStatus, which gotoLessonFile stored before the request.
        MProgressDialog.dismissProgress();
        // fileCode and fileUrl must both be non-empty for every type; otherwise only a toast is
        // shown and nothing opens.
        if (TextUtils.isEmpty(lessonDetailBean.getFileCode()) || TextUtils.isEmpty(lessonDetailBean.getFileUrl())) {
            MToast.makeTextShort(this, getString(R.string.no_course_resourse));
            return;
        }

        // Types "0" and "4" play in the embedded player; a viewRecordTime that is missing or not
        // an integer gives 0, so no seek happens later.
        if ("0".equals(currentTypeCode) || "4".equals(currentTypeCode)) {
            int viewRecordTime = 0;
            try {
                if (null != lessonDetailBean && null != lessonDetailBean.getViewRecordTime()) {
                    viewRecordTime = Integer.parseInt(lessonDetailBean.getViewRecordTime());
                }
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
            // The parsed record time fills playLesson's last parameter, which travels through
            // playVideo and bindPlayerListeners to onFirstFrameStart and becomes the seek position
            // in seconds.
            playLesson(coverUrl, lessonDetailBean.getFileUrl(), studyStatus, pendingLessonIdValue, viewRecordTime);
            updateStudyTime();

        } else if ("1".equals(currentTypeCode)) {
            // Type "1" opens the PDF reader; Integer.valueOf(mapId) throws on a non-numeric map
            // id, and that exception is only logged, so nothing opens.
            try {
                startActivity(PdfReadWebActivity.buildCourseIntent(this, Integer.valueOf(mapId), studyType,
                        lessonDetailBean.getFileCode(),
                        lessonDetailBean.getFileUrl(), true, false, true,
                        studyStatus,
                        pendingLessonIdValue, lessonDetailBean.getFileName()));
            } catch (Exception e) {
                Logger.info(e.getMessage());
            }
        } else {
            // Every other requested type, such as "6", opens the MOOC page and stops the embedded
            // player, recording the pending lesson as current.
            startActivity(MoocWebActivity.createIntent(this, true,
                    lessonDetailBean.getFileUrl(), pendingLessonIdValue,
                    studyStatus, moocUrl));
            stopVideoPlayback(pendingLessonIdValue);
            updateStudyTime();
        }

    }

    /**
     * gotoLessonFile calls this on every lesson pick, so the header cover follows the chosen
     * lesson, with the placeholder resource passed along.
     */
    public void loadCourseCover(String coverUrl) {
        Logger.info("getCourseBaseInfo   coverUrl==" + coverUrl);
        GlideImageLoader glideImageLoader = new GlideImageLoader();
        glideImageLoader.displayImage(this, coverUrl, mCourseDetailCover, getCoverPlaceholder());
    }

    /**
     * 获取封面占位图资源
     */
    private int getCoverPlaceholder() {
        return R.mipmap.studymap_detail_cover;
    }

    @Override
    public void showLessonError(String errorMsg) {
        // Only closes the progress that requestPlayInfo showed; no message reaches the user.
        MProgressDialog.dismissProgress();
    }

    @Override
    public void showUpdateCourseError(String errorMsg) {
        MProgressDialog.dismissProgress();
        MToast.makeTextShort(this, errorMsg);
    }

    @Override
    public void showStageInfoError(String errorMsg) {
        MProgressDialog.dismissProgress();
        // A failed stage load shows the no-resource text rather than errorMsg.
        MToast.makeTextShort(this, getString(R.string.no_course_resourse));
    }

    @Override
    public void showStageInfo(StudyMapStageDetailBean.DataBean mapStageInfo) {

        // Runs after every stage load, including reloads from onEventReceived, and builds both
        // adapters again each time.
        MProgressDialog.dismissProgress();
        if (mapPresenter != null) {

            List<StudyMapStageDetailBean.DataBean.StageBean> learningMapStageStudentVos = mapStageInfo.getLearningMapStageStudentVos();


            if (learningMapStageStudentVos != null && learningMapStageStudentVos.size() > 0) {

                // stages is cleared and refilled rather than replaced because stageAdapter,
                // selectCurrentLesson and displayStage all use this same list object.
                stages.clear();
                stages.addAll(learningMapStageStudentVos);
                mFragmentStageNum.setText(getString(R.string.stage_num, stages.size()));

                // The catalog adapter is bound to the lessons list, which displayStage refills in
                // place; it must exist before selectCurrentLesson runs, since displayStage
                // notifies it.
                cateAdapter = new StudyMapInfoCateAdapter(this);
                cateAdapter.setNewData(lessons);
                cateAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                    onCatalogChildClick(adapter, view, position);
                });

                cateAdapter.setLessonClickListener(new StudyMapInfoCateAdapter.LessonClickListener() {

                    @Override
                    public void onLessonItemClick(String typeCode, int lessonId, String viewTime,
                                                  String viewTimeType, String fileUrl, String
                                                          studyStatus, String cover, String fileCode, String fileName,
                                                  Integer examExerciseId, int mstId) {
                        gotoLessonFile(typeCode, lessonId, viewTime, viewTimeType, fileUrl, studyStatus, cover,
                                fileCode, fileName, examExerciseId, mstId);
                    }

                    @Override
                    public void onLessonMapUpdate(int position, int mSize,int mstId) {
                        if (mapPresenter != null) {
                            MProgressDialog.showProgress(StudyMapDetailActivity.this);
                            mapPresenter.updateCourse(position, mSize,mstId);
                        }
                    }
                });
                cateAdapter.setChapterClickListener((typeCode, lessonId) -> {
                    toggleLesson(typeCode, lessonId);
                });


                mFragmentCatalogList.setLayoutManager(new LinearLayoutManager(this));
                mFragmentCatalogList.setAdapter(cateAdapter);

                // First pass picks the stage from stageId or from the lesson saved in
                // videoLessonId and videoProgressId, before the stage list adapter exists.
                selectCurrentLesson(stages, videoLessonId, videoProgressId);

                stageAdapter = new StudyMapInfoStageAdapter(this);
                stageAdapter.setNewData(stages);
                stageAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                    onStageItemChildClick(adapter, view, position);
                });
                mFragmentStageList.setLayoutManager(new LinearLayoutManager(this));
                // The divider is added only once, because each reload calls this method again on
                // the same RecyclerView.
                if (mFragmentStageList.getItemDecorationCount() == 0) {
                    mFragmentStageList.addItemDecoration(new DividerItemDecoration(this,
                            R.color.white, R.dimen.dp_12));
                }
                mFragmentStageList.setAdapter(stageAdapter);

                Integer nextLessonId = mapStageInfo.getNextLessonId();
                if (null != nextLessonId) {
                    nextLessonId.intValue();
                }
                // A second pass after the stage adapter is set, taken only when a lesson was
                // chosen before this load.
                if (videoLessonId > 0 && !needCheckVideo) {
                    selectCurrentLesson(stages, videoLessonId, videoProgressId);
                } else if (videoLessonId > 0 && needCheckVideo) {
                    checkCurrentVideo(stages);
                }
            } else {
                // With no stages the catalog shows its empty view and no stage is displayed.
                mFragmentCatalogListEmpt.setVisibility(View.VISIBLE);
                mFragmentCatalogList.setVisibility(View.GONE);
            }


        }

    }

    /**
     * Sends a browse record for the whole map with studyType; mapId must parse as an int, or
     * parseInt throws NumberFormatException.
     */
    public void updateStudyTime() {

        if (studyTimePresenter == null) {
            studyTimePresenter = new AddBrowseRecordPresenter(apiClient, appUtils);
        }
        if (!studyTimePresenter.isViewAttached()) {
            studyTimePresenter.attachView(this);
        }
        studyTimePresenter.addBrowseRecord(Integer.parseInt(mapId), studyType);

    }

    /**
     * Quality tracks and the play URL both come from fileUrl, so playLesson must store fileUrl
     * before calling this.
     */
    private void playVideo(int mstId) {
        if (null == resourceHelper) {
            resourceHelper = new VideoQualityParser();
        }
        resourceHelper.buildTrackList(fileUrl, trackInfos);
        UrlSource urlSource = new UrlSource();
        String videoUrl = resourceHelper.getPlayUrl(fileUrl);
        // An empty play URL leaves the player shown by playLesson without a source, with only a
        // toast.
        if (TextUtils.isEmpty(videoUrl)) {
            MToast.makeTextShort(this, getString(R.string.no_course_resourse));
        } else {
            urlSource.setUri(videoUrl);
            // Listeners are bound again for each video, so the first-frame callback seeks with
            // this video's mstId and not an earlier one.
            bindPlayerListeners(mstId);
            mAlivideoPlayerVideo.setTrackInfos(trackInfos,
                    resourceHelper.getSelectedQuality());
            mAlivideoPlayerVideo.setKeepScreenOn(true);
            mAlivideoPlayerVideo.setDanmakuAlpha(100);
            mAlivideoPlayerVideo.setEnableHardwareDecoder(false);
            mAlivideoPlayerVideo.setLocalSource(urlSource);
            Logger.info("setCoverUri  selectDirectoryTree uri=" + coverUrl);
            if (!TextUtils.isEmpty(coverUrl)) {
                mAlivideoPlayerVideo.setCoverUri(coverUrl);
            }
            // Playback does not start by itself once the source is set.
            mAlivideoPlayerVideo.setAutoPlay(false);
        }
    }

    /**
     * mstId is captured by the first-frame lambda; the other listeners receive this activity as
     * their callback target.
     */
    private void bindPlayerListeners(int mstId) {
        mAlivideoPlayerVideo.setNetConnectedListener(new StudyMapVodListener(this));
        mAlivideoPlayerVideo.setOnCompletionListener(new StudyMapCompletionListener(this));
        mAlivideoPlayerVideo.setOnFirstFrameStartListener(() -> onFirstFrameStart(mstId));
        mAlivideoPlayerVideo.setOrientationChangeListener(new StudyMapScreenModeListener(this));
        mAlivideoPlayerVideo.setOnShowMoreClickListener(new StudyMapControlListener(this));
        mAlivideoPlayerVideo.setOnScreenBrightness(new StudyMapProgressListener(this));
        mAlivideoPlayerVideo.setSourceVideoPlayerStateChangedListener(new StudyMapSeekListener(this));
    }


    @Override
    public void showError(String errorMsg) {
        // Browse-record failures are only logged.
        if (studyTimePresenter != null) {
            Logger.info(errorMsg);
        }
    }

    @Override
    public void showSuccess() {
        // A successful browse record is announced with an EventCenter event coded 22070501.
        if (studyTimePresenter != null) {
            EventBus.getDefault().post(new EventCenter(22070501));
        }
    }

    public void showNetworkError() {
        ErrorInfo error = ErrorInfo.UnConnectInternet;
    }


    /**
     * Sets the player's own brightness and the window brightness together, only while the player
     * exists.
     */
    public void setScreenBrightness(int progress) {
        if (mAlivideoPlayerVideo != null) {
            mAlivideoPlayerVideo.setScreenBrightness(progress);
            applyScreenBrightness(progress);
        }
    }

    /**
     * Maps progress onto the window's 0 to 1 brightness range: 255 gives 1.0 and 128 gives about
     * 0.502.
     */
    private void applyScreenBrightness(int progress) {
        android.view.Window window = getWindow();
        android.view.WindowManager.LayoutParams param = window.getAttributes();
        param.screenBrightness = progress / 255.0f;
        window.setAttributes(param);
    }

    public void clearNetworkError(boolean isNetConnected) {
        ErrorInfo error = ErrorInfo.Normal;
    }


    // 播放视频课程
    public void playLesson(String coverUrl, String fileUrl, String studyStatus, int currentLessonIdValue, int mstId) {
        // A request for the lesson already in the player does nothing, so a repeated click does
        // not restart the video.
        if (this.currentLessonIdValue != currentLessonIdValue) {
            // The flag is reset and event 23041903 posted before the new video, so the next
            // state-3 report starts a fresh study-time service for it.
            studyTimeStarted = false;
            EventBus.getDefault().post(new EventCenter(23041903));
            // The player presenter is created and attached with the first video only.
            if (videoPresenter == null) {
                videoPresenter = new AliPlayPresenter(apiClient, appUtils);
                videoPresenter.attachView(this);
            }
            mCourseDetailCover.setVisibility(View.GONE);
            mAlivideoPlayerVideoWaterbg.setVisibility(View.VISIBLE);
            mAlivideoPlayerVideo.setVisibility(View.VISIBLE);
            mAlivideoPlayerVideo.prepareForPlay();
            mCourseDetailVideoGroup.setVisibility(View.VISIBLE);
            StatusBarDarkMode.setStatusBarDarkIcons(this, false);
            // The new lesson's cover, file URL and status are stored before playVideo, which reads
            // coverUrl and fileUrl.
            this.coverUrl = coverUrl;
            this.fileUrl = fileUrl;
            this.playStatus = studyStatus;
            this.currentLessonIdValue = currentLessonIdValue;

            playVideo(mstId);
        }
    }

    /**
     * Hides and stops the embedded player when another kind of lesson opens, shows the cover again
     * and records the given id as the current lesson.
     */
    public void stopVideoPlayback(int currentLessonIdValue) {
        if (mAlivideoPlayerVideo != null) {
            studyTimeStarted = false;
            EventBus.getDefault().post(new EventCenter(23041903));
            mCourseDetailCover.setVisibility(View.VISIBLE);
            mAlivideoPlayerVideoWaterbg.setVisibility(View.GONE);
            mAlivideoPlayerVideo.setVisibility(View.GONE);
            mAlivideoPlayerVideo.stopPlayback();
            mCourseDetailVideoGroup.setVisibility(View.GONE);
            this.currentLessonIdValue = currentLessonIdValue;
        }
    }


    @Override
    public void onPlayStateChanged(boolean isStop) {

        // Posts 112601 only once a player presenter exists; onEventReceived handles the same code
        // by reloading the stage info.
        if (videoPresenter != null) {
            EventBus.getDefault().post(new EventCenter(112601));
        }

    }

    public void onPlayerStateChanged(int newState) {

        Logger.info("sourceVideoPlayerStateChanged  newState=" + newState);
        // Only state 3 starts or resumes timing: the first state 3 after a lesson loads starts
        // CourseLessonsStudyTimeService with lessonId, studyId and studyType, later ones post
        // 23041901, and any other state after the service started posts 23041902.
        if (newState == 3) {
            if (!studyTimeStarted) {
                Intent intent = new Intent(this, CourseLessonsStudyTimeService.class);
                intent.putExtra("lessonId", currentLessonIdValue);
                try {
                    // A non-numeric mapId is logged and studyId is left out of the intent, while
                    // the service still starts.
                    intent.putExtra("studyId", Integer.valueOf(mapId));
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }
                intent.putExtra("studyType", studyType);
                startService(intent);
                studyTimeStarted = true;
            } else {
                EventBus.getDefault().post(new EventCenter(23041901));
            }
        } else if (studyTimeStarted) {
            EventBus.getDefault().post(new EventCenter(23041902));
        }
    }

    @Override
    public void onPlayerReady() {

    }

    @Override
    public void onPlayerError(String errorMsg) {

        // Messages are logged only after a video has been loaded, when videoPresenter exists.
        if (videoPresenter != null) {
            Logger.info(errorMsg);
        }

    }

    @Override
    public void onPlayerMessage(String errorMsg) {

        if (videoPresenter != null) {
            Logger.info(errorMsg);
        }

    }

    public void onMessageShown(String message) {

    }

    public void updateScreenMode(AliyunScreenMode mode) {
        // Small mode shows both title bars and the small watermark and clears full-screen; any
        // other mode hides them, shows the full-screen watermark and sets FLAG_FULLSCREEN.
        if (mode == AliyunScreenMode.Small) {
            mCourseDetailTitle.setVisibility(View.VISIBLE);
            mCourseDetailVideoTitleGuider.setVisibility(View.VISIBLE);
            mAlivideoPlayerVideoWaterbgQuan.setVisibility(View.GONE);
            mAlivideoPlayerVideoWaterbg.setVisibility(View.VISIBLE);

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            mCourseDetailTitle.setVisibility(View.GONE);
            mCourseDetailVideoTitleGuider.setVisibility(View.GONE);
            mAlivideoPlayerVideoWaterbgQuan.setVisibility(View.VISIBLE);
            mAlivideoPlayerVideoWaterbg.setVisibility(View.GONE);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void onVideoPaused() {
        if (mAlivideoPlayerVideo != null) {
            // Tells the player view that play has completed, then reports the learning state with
            // true unless playStatus is "2"; an empty status still reports.
            mAlivideoPlayerVideo.onPlayCompleted();
        }
        if (videoPresenter != null) {
            if (!TextUtils.equals("2", playStatus)) {
                videoPresenter.updateLearningState(currentLessonIdValue, true);
            }
        }
    }

    // 点击更多。
    public void showMoreDialog() {
        // 防止重复点击
        if (ClickUtils.isValidClick()) {
            // The dialog is built once for this player view and shown again on later clicks.
            if (moreDialog == null) {
                moreDialog = new MoreDialogBuilder(this, mAlivideoPlayerVideo).build();
            }
            moreDialog.show();

        }
    }

    public void onPlayStart() {
        // Posts event 120301 only after a video has been loaded.
        if (videoPresenter != null) {
            EventBus.getDefault().post(new EventCenter(120301));
        }
    }

    private void onFirstFrameStart(int mstId) {
        // On a video's first frame, the learning state is reported with false only when playStatus
        // is "0" or empty, then the lesson is started and a browse record sent.
        if (TextUtils.equals("0", playStatus) || TextUtils.isEmpty(playStatus)) {
            if (videoPresenter != null) {
                videoPresenter.updateLearningState(currentLessonIdValue, false);
            }
        }
        if (videoPresenter != null) {
            videoPresenter.startLesson(currentLessonIdValue);
        }
        updateStudyTime();
        // A positive mstId is the seek position in seconds; the seek runs on the UI thread
        // whichever thread reports the frame.
        if (mstId > 0) {
            runOnUiThread(() -> {
                seekVideo(mstId);
            });
        }
    }

    /**
     * 跳转到指定位置（秒）
     */
    private void seekVideo(int position) {
        // Seconds become milliseconds: 90 becomes 90000.
        mAlivideoPlayerVideo.seekTo(position * 1000);
    }


    @OnClick({R.id.course_detail_img_back, R.id.fragment_catalog_conditions,
            R.id.item_catalog_common_chapter_name_arrow, R.id.iv_stage_close})
    void onclick(View v) {
        // The arrow opens the stage list and hides the stage header and conditions button; closing
        // brings the header back, but the conditions button stays hidden until a lesson of type
        // "0", "1" or "4" is chosen again.
        switch (v.getId()) {
            case R.id.course_detail_img_back://返回
                finish();
                break;

            case R.id.item_catalog_common_chapter_name_arrow://改变阶段
                tvConditions.setVisibility(View.GONE);
                mStageView.setVisibility(View.GONE);
                mFragmentStageListParent.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_stage_close:
                mStageView.setVisibility(View.VISIBLE);
                mFragmentStageListParent.setVisibility(View.GONE);
                break;

            case R.id.fragment_catalog_conditions:
                showConditionsDialog();
                break;

            default:
                break;
        }

    }

    private void toggleLesson(String typeCode, int lessonId) {
        // Flips the open state of each catalog node matching typeCode and id, searched through the
        // whole lesson tree.
        toggleLessonClose(lessons, typeCode, lessonId);
    }

    @Override
    public void onLessonLoaded(LessonListBean lessonListBean) {

    }

    private void onStageItemChildClick(BaseQuickAdapter adapter, View
            view, int position) {
        // The stage list closes on any click, even on the stage already selected, which otherwise
        // changes nothing.
        mStageView.setVisibility(View.VISIBLE);
        mFragmentStageListParent.setVisibility(View.GONE);

        if (stages.get(position).isSelect()) {
            return;
        }

        // Selection is exclusive: all flags are cleared before the chosen one is set, and stageId
        // follows it for the next selectCurrentLesson pass.
        for (StudyMapStageDetailBean.DataBean.StageBean bean : stages) {
            bean.setSelect(false);
        }

        stages.get(position).setSelect(true);
        stageId = stages.get(position).getId();
        adapter.notifyDataSetChanged();
        displayStage(stages.get(position));
    }

    private void onCatalogChildClick(BaseQuickAdapter adapter, View
            view, int position) {
        StudyMapStageDetailBean.DataBean.StageBean.LessonBean mapStageInfo = cateAdapter.getItem
                (position);
        if (mapStageInfo != null) {
            switch (view.getId()) {
                case R.id.item_catalog_common_chapter_name_parent:
                case R.id.item_catalog_common_jie_name_parent://章

                    // Chapter and section rows toggle only their own close flag, then the whole
                    // catalog is redrawn.
                    mapStageInfo.setClose(!mapStageInfo.isClose());
                    cateAdapter.notifyDataSetChanged();
                    break;

                case R.id.item_catalog_common_lesson://课程
                    // Lesson clicks are throttled by ClickUtils.isValidClick; the file URL fills
                    // both the fileUrl and cover arguments, and the item id goes in as mstId.
                    if (ClickUtils.isValidClick()) {
                        gotoLessonFile(mapStageInfo.getLessonType(), mapStageInfo.getLessonId(),
                                mapStageInfo.getViewTime(), mapStageInfo.getViewTimeType(), mapStageInfo.getFileUrl(),
                                mapStageInfo.getStudyStatus(), mapStageInfo.getFileUrl(),
                                mapStageInfo.getFileCode(),
                                mapStageInfo.getFileName(), mapStageInfo.getExamExerciseId(), mapStageInfo.getId());

                    }

                    break;
            }
        }
    }

    private void gotoLessonFile(String typeCode, int lessonId, String viewTime, String
            viewTimeType,
                                String fileUrl, String studyStatus,
                                String cover,
                                String fileCode, String fileName,
                                Integer examExerciseId, int mstId) {

        // Remembers the lesson in videoLessonId and videoProgressId and selects it in the stage
        // data before acting on the type code.
        loadCourseCover(cover);
        this.conditionsTime = viewTime;
        this.conditionsTimeType = viewTimeType;
        videoLessonId = lessonId;
        videoProgressId = mstId;
        selectCurrentLesson(stages, lessonId, mstId);
        needCheckVideo = false;
        Logger.info("gotoVideoFile    type=" + typeCode + "   lessonId==" + lessonId + "   viewTime==" + viewTime + "   " +
                "fileUrl==" + fileUrl + "   studyStatus==" + studyStatus + "   cover==" + cover + "   fileCode==" + fileCode + "" +
                "   fileName==" + fileName + "   examExerciseId==" + examExerciseId);

        cateAdapter.notifyDataSetChanged();
        // The conditions button is hidden first and shown again only for types "0", "4" and "1".
        tvConditions.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(typeCode)) {

            switch (typeCode) {
                case "0":
                case "4":
                    // Video types store cover, pending id, status and type before the request,
                    // because showLesson reads them when the lesson details arrive.
                    tvConditions.setVisibility(View.VISIBLE);
                    this.coverUrl = cover;
                    this.pendingLessonIdValue = lessonId;
                    this.studyStatus = studyStatus;
                    this.currentTypeCode = typeCode;

                    requestPlayInfo((long) lessonId);
                    break;
                case "1"://文档课程
                    tvConditions.setVisibility(View.VISIBLE);
                    this.pendingLessonIdValue = lessonId;
                    this.studyStatus = studyStatus;
                    this.currentTypeCode = typeCode;
                    requestPlayInfo((long) lessonId);
                    break;
                case "2":
                    // Types "2", "3" and "7" open a training web page at once and need an
                    // examExerciseId; with a null id nothing happens. Opening one stops the
                    // embedded player and sends a browse record.
                    if (examExerciseId != null) {
                        startActivity(TrainingWebActivity.newActivityIntent(this, true, true, false,
                                !TextUtils.equals("2", studyStatus), examExerciseId, lessonId, true
                                , false, false));
                        stopVideoPlayback(lessonId);
                        updateStudyTime();
                    }
                    break;
                case "3":
                    if (examExerciseId != null) {
                        startActivity(TrainingWebActivity.newActivityIntent(this, true, true, true
                                , !TextUtils.equals("2", studyStatus), examExerciseId, lessonId, true
                                , false, false));
                        stopVideoPlayback(lessonId);
                        updateStudyTime();
                    }
                    break;
                case "5":
                    MToast.makeTextShort(this, getString(R.string.function_development));
                    break;
                case "6":
                    // Type "6" stores the pending lesson without a cover and requests details;
                    // showLesson then opens it as a MOOC page because it is not "0", "1" or "4".
                    this.pendingLessonIdValue = lessonId;
                    this.studyStatus = studyStatus;
                    this.currentTypeCode = typeCode;
                    requestPlayInfo((long) lessonId);
                    break;
                case "7":
                    if (examExerciseId != null) {
                        startActivity(TrainingWebActivity.newMapIntent
                                (this, false, true, false,
                                        !TextUtils.equals("2", studyStatus), examExerciseId, lessonId,
                                        true, false, false, true, mapId, lessonId));

                        stopVideoPlayback(lessonId);
                        updateStudyTime();
                    }
                    break;
                // Codes not handled above are ignored without a message, unlike an empty code,
                // which shows a toast.
                default:
                    break;
            }


        } else {
            MToast.makeTextShort(this, getString(R.string.function_development));
        }
    }

    private void requestPlayInfo(long lessonId) {
        // Shows progress that showLesson or showLessonError dismisses; without a map presenter
        // nothing is requested.
        if (mapPresenter != null) {
            MProgressDialog.showProgress(this);
            mapPresenter.loadLesson(lessonId);
        }
    }


    private void checkCurrentVideo(List<StudyMapStageDetailBean.DataBean.StageBean> courses) {
        // Finds the first progress item in any stage whose lessonId equals videoLessonId; every
        // stage must have a non-null progress list here, unlike in selectCurrentLesson, which
        // skips null lists.
        if (null == courses || courses.size() <= 0) {
            return;
        }

        for (StudyMapStageDetailBean.DataBean.StageBean course : courses) {
            for (StudyMapStageDetailBean.DataBean.StageBean.LessonBean mapInfoBean : course.getMapStudentLessonProgressVos()) {
                if (null != mapInfoBean) {
                    int lessonId = mapInfoBean.getLessonId();
                    Logger.info("checkVideo  Integer  getId()=" + lessonId + "  " +
                            " mVideoLessonId==" + videoLessonId);
                    if (videoLessonId == lessonId) {
                        String typeCode = mapInfoBean.getLessonType();

                        // Video types "0" and "4" fall through to gotoLessonFile and so load and
                        // play; other types only reselect and redraw, and type "1" with studyType
                        // other than "3" copies start time and view time type into the conditions
                        // fields.
                        if (TextUtils.equals("0", typeCode) || TextUtils.equals("4", typeCode)) {
                        } else {
                            if (TextUtils.equals("1", typeCode) && !TextUtils.equals("3", studyType)) {
                                conditionsTime = mapInfoBean.getStartTime();
                                conditionsTimeType =
                                        mapInfoBean.getViewTimeType();
                            }
                            selectCurrentLesson(stages, videoLessonId, videoProgressId);
                            needCheckVideo = false;
                            cateAdapter.notifyDataSetChanged();
                            return;
                        }
                        // The lesson name fills both the cover and fileName arguments, and the
                        // item's status serves as studyStatus.
                        gotoLessonFile(mapInfoBean.getLessonType(),
                                mapInfoBean.getLessonId(),
                                mapInfoBean.getViewTime(),
                                mapInfoBean.getViewTimeType(),
                                mapInfoBean.getFileUrl(),
                                mapInfoBean.getStatus(),
                                mapInfoBean.getLessonName(),
                                mapInfoBean.getFileCode(),
                                mapInfoBean.getLessonName(),
                                mapInfoBean.getExamExerciseId(), mapInfoBean.getId());

                        return;

                    }
                }

            }
        }
    }


    /**
     * Marks the stage and lesson whose lessonId and progress id both match and stores that stage
     * in stageId. A later non-matching lesson in the same stage clears the stage flag again, so
     * the stageId check after the inner loop sets it back. With lessonId and mstId of 0 and no
     * item having those ids, only the stage equal to the current stageId is shown, and if no stage
     * has that id nothing is displayed.
     */
    private void selectCurrentLesson(List<StudyMapStageDetailBean.DataBean.StageBean> stages, int lessonId, int mstId) {
        for (StudyMapStageDetailBean.DataBean.StageBean bean : stages) {
            if (bean.getMapStudentLessonProgressVos() == null || bean.getMapStudentLessonProgressVos().isEmpty()) {

            } else {

                for (StudyMapStageDetailBean.DataBean.StageBean.LessonBean lessonBean : bean.getMapStudentLessonProgressVos()) {

                    if (lessonId == lessonBean.getLessonId() && mstId == lessonBean.getId()) {
                        stageId = bean.getId();
                        bean.setClose(false);
                        bean.setSelect(true);
                        lessonBean.setSelect(true);
                        displayStage(bean);
                    } else {
                        bean.setSelect(false);
                        lessonBean.setSelect(false);
                    }
                }
            }
            if (stageId == bean.getId()) {
                bean.setSelect(true);
                displayStage(bean);
            }
        }
    }

    private void displayStage(StudyMapStageDetailBean.DataBean.StageBean stage) {
        // The label number starts at one: the stage at index 2 shows 3 plus a trailing space,
        // since numbers below 10 get padding.
        int position = stages.indexOf(stage) + 1;
        String chapter = getString(R.string.stage) + position+ (position < 10 ? " " : "");
        mChapterName.setText(chapter);
        mStageName.setText(stage.getName());
        String deadLineTipPre;
        Integer deadLineUnit;
        Integer deadLineTime;
        // expectedTimeType 0 uses the completion time fields with the stage_tips template; any
        // other value uses the start time fields with stage_after_tips.
        if (stage.getExpectedTimeType() == 0) {
            deadLineTipPre = getString(R.string.stage_tips);
            deadLineUnit = stage.getExpectedCompletionTimeUnit();
            deadLineTime = stage.getExpectedCompletionTimeNumber();
        } else {
            deadLineTipPre = getString(R.string.stage_after_tips);
            deadLineUnit = stage.getExpectedStartTimeUnit();
            deadLineTime = stage.getExpectedStartTimeNumber();
        }
        String unit = "";
        // The unit and number are Integer values unboxed here and in the comparison below, so both
        // must be non-null; unit codes other than 0, 1 and 2 leave the unit empty.
        switch (deadLineUnit) {
            case 0:
                unit = mContext.getString(R.string.unit_day_new);
                break;
            case 1:
                unit = mContext.getString(R.string.unit_month_new);
                break;
            case 2:
                unit = mContext.getString(R.string.unit_year_new);
                break;
        }
        // For saved language 1, a number above 1 adds "s" to the unit; the template's time and
        // unit placeholders are then replaced, so 3 and the day text fill the tip.
        if (1 == UserPrefs.getInstance().getSaveLanguage() && deadLineTime > 1) {
            unit += "s";
        }
        String deadLineTips = deadLineTipPre.replace("time", String.valueOf(deadLineTime)).replace("unit", unit);
        mDeadLineTips.setText(deadLineTips);

        // lessons is refilled in place so the catalog adapter, bound to this list, sees the new
        // tree.
        lessons.clear();
        lessons.addAll(buildLessonTree(stage.getMapStudentLessonProgressVos(), new
                ArrayList<StudyMapStageDetailBean.DataBean.StageBean.LessonBean>()));
        cateAdapter.notifyDataSetChanged();


        List<StudyMapStageDetailBean.DataBean.StageBean.LessonBean> mapStudentLessonProgressVos =
                stage
                        .getMapStudentLessonProgressVos();
        // Both progress texts start at 0 of 0, which an empty stage keeps.
        mProgress.setText(Html.fromHtml(mContext.getString(R.string.finish_progress_tips, 0, 0)));
        mProgressEn.setText(Html.fromHtml(mContext.getString(R.string.finish_progress_tips, 0, 0)));
        if (null != mapStudentLessonProgressVos && mapStudentLessonProgressVos.size() > 0) {

            mFragmentCatalogList.setVisibility(View.VISIBLE);
            mFragmentCatalogListEmpt.setVisibility(View.GONE);
            String progressTip = mContext.getString(R.string.finish_progress_tips, stage.getCompleteCount(),
                    stage.getTotalCount());
            if (1 == UserPrefs.getInstance().getSaveLanguage()) {
                // With saved language 1, the course word is made plural when the stage has more
                // than one progress item, whatever the counts in the text are.
                if (mapStudentLessonProgressVos.size() > 1) {
                    progressTip = progressTip.replace("course", "courses");
                }

                mProgressEn.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.GONE);
                mTimeLine.setVisibility(View.GONE);
            } else {
                mProgressEn.setVisibility(View.GONE);
                mProgress.setVisibility(View.VISIBLE);
                mTimeLine.setVisibility(View.VISIBLE);
            }

            // When the whole progress row is hidden, the language-1 text stays hidden as well.
            if (View.GONE == mLLProgress.getVisibility()) {
                mProgressEn.setVisibility(View.GONE);
            }

            mProgress.setText(Html.fromHtml(progressTip));
            mProgressEn.setText(Html.fromHtml(progressTip));
        } else {
            mFragmentCatalogList.setVisibility(View.GONE);
            mFragmentCatalogListEmpt.setVisibility(View.VISIBLE);
        }
    }

    private void toggleLessonClose(List<StudyMapStageDetailBean.DataBean.StageBean.LessonBean> lessonList, String typeCode, int lessonId) {
        // Depth-first: a node matching typeCode and id flips its close flag and is not searched
        // further; every other node's children are searched, and the loop goes on after a match,
        // so all matching nodes flip.
        if (lessonList != null && lessonList.size() > 0) {
            for (StudyMapStageDetailBean.DataBean.StageBean.LessonBean _lesson : lessonList) {
                String _typeCode = _lesson.getTypeCode();
                Integer _lessonId = _lesson.getId();
                if (_lessonId != null && TextUtils.equals(typeCode, _typeCode) && lessonId == (
                        _lessonId.intValue())) {
                    _lesson.setClose(!_lesson.isClose());
                    if (cateAdapter != null) {
                        cateAdapter.notifyDataSetChanged();
                    }
                } else {
                    toggleLessonClose(_lesson.getChildren(), typeCode, lessonId);
                }
            }
        }
    }

    private void showConditionsDialog() {


        String unitConditions;
        // Builds the conditions label, the time and the unit, for example time "30" with type
        // "second" gives the label, then 30, then the seconds text.
        if (TextUtils.equals("second", conditionsTimeType)) {
            unitConditions =
                    getString(R.string.second);
        } else {
            unitConditions =
                    getString(R.string.minutes);
        }

        String chapterContent;

        if (TextUtils.isEmpty(conditionsTime)) {

            chapterContent = getString(R.string.conditions) + " " + 0 + " " + unitConditions;
        } else {

            chapterContent = getString(R.string.conditions) + " " + conditionsTime + " " + unitConditions;
        }

        // The dialog is created once and only updated later; each click toggles it between shown
        // and dismissed.
        if (conditionsDialog == null) {
            conditionsDialog = new ConditionsDialog(this, chapterContent,
                    getString(R.string.sure),
                    getString(R.string.scoring_conditions));
        } else {
            conditionsDialog.updateContent(chapterContent, getString(R.string.sure));
        }


        if (conditionsDialog.isShowing()) {
            conditionsDialog.dismiss();
        } else {
            conditionsDialog.showAt(mFragmentCatalogParent);
        }

    }

    @Override
    protected void onEventReceived(EventCenter event) {

        if (event != null) {
            switch (event.getEventCode()) {

                // Answers with event 2024092701 carrying the player position in whole seconds, for
                // example 125400 ms gives playTime 125.
                case 20240927:
                    EventCenter eventCenter = new EventCenter(2024092701);
                    HashMap<String, Object> datas = new HashMap<>();
                    datas.put("playTime", (int) (mAlivideoPlayerVideo.getCurrentPosition() / 1000));
                    eventCenter.setData(datas);
                    EventBus.getDefault().post(eventCenter);
                    break;

                // Code 112601 falls through to 10401; both reload the stage info, whose callback
                // rebuilds the adapters and selects the saved lesson again.
                case 112601:

                case 10401:

                    if (mapPresenter != null) {
                        mapPresenter.loadStageInfo(mapId);
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In full screen, back returns the player to small mode and consumes the key instead of
        // closing the screen.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (mAlivideoPlayerVideo != null && mAlivideoPlayerVideo.getScreenMode() == AliyunScreenMode.Full) {
                mAlivideoPlayerVideo.changeScreenMode(AliyunScreenMode.Small, false);
                updateScreenMode(AliyunScreenMode.Small);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onCourseUpdated(int position, int mSize, int mstId) {
        // position indexes stages and mSize indexes that stage's progress list, as first passed to
        // updateCourse; that item is marked "N" and catalog row position is redrawn.
        MProgressDialog.dismissProgress();
        StudyMapStageDetailBean.DataBean.StageBean bean = stages.get(position);
        StudyMapStageDetailBean.DataBean.StageBean.LessonBean lessonBean =
                bean.getMapStudentLessonProgressVos().get(mSize);
        lessonBean.setIsMapUpdate("N");
        cateAdapter.notifyItemChanged(position);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle step is forwarded to the player view only while it exists.
        if (mAlivideoPlayerVideo != null) {
            mAlivideoPlayerVideo.onResume();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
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

    @Override
    protected void onDestroy() {
        // The player is released and nulled first, so later null checks skip it; every presenter
        // is destroyed and the more dialog dismissed before the base class finishes.
        if (mAlivideoPlayerVideo != null) {
            mAlivideoPlayerVideo.onDestroy();
            mAlivideoPlayerVideo = null;
        }
        if (studyTimePresenter != null) {
            studyTimePresenter.onDestroy();
        }
        if (videoPresenter != null) {
            videoPresenter.onDestroy();
        }
        if (mapPresenter != null) {
            mapPresenter.onDestroy();
        }

        if (moreDialog != null) {
            moreDialog.dismiss();
            moreDialog = null;
        }
        super.onDestroy();
    }

    public void onDataLoaded() {

    }

    @Override
    public void onUpdateTypes(List<BusEvent.UpdateType> types) {

    }

    @Override
    public void onSaveTypes(List<BusEvent.SaveType> types) {

    }
}
