/*
 * Hosts a WebView that shows a knowledge detail page, a course exercise or exam, or a
 * questionnaire, and connects that page to native features. initData reads launch flags from the
 * Intent, builds the page URL from them and calls setupWebView, which registers JsBridge under the
 * name trainingObj. The page calls bridge methods to submit, close, pick or capture images and
 * files, scan codes and preview PDFs. Each native result returns to the page as a javascript: call
 * on mWebView, and which callback names are used depends on the shared fromFileChooser flag.
 * Learning state, exam status and enrolment travel through EventBus events, and finish posts the
 * learning state for course pages the user has not joined.
 */
package com.galrenex.system.training.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cysator.riverchief.framework.FrameApplication;
import com.cysator.riverchief.framework.base.BaseActivity;
import com.cysator.riverchief.framework.base.BaseView;
import com.cysator.riverchief.framework.bean.LessonListBean;
import com.cysator.riverchief.framework.bean.PDFPreviewAbleBean;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.data.EventCenter;
import com.cysator.riverchief.framework.image.GlideImageEngine;
import com.cysator.riverchief.framework.util.AppConstants;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.ScrollWebview;
import com.cysator.riverchief.framework.util.UriUtils;
import com.cysator.riverchief.framework.util.dialog.LoadingDialogUtils;
import com.cysator.riverchief.framework.util.dialog.SelfDialog;
import com.cysator.riverchief.framework.util.permission.PermissionUtils;
import com.cysator.riverchief.framework.util.selectSheet.SelectSheetPopup;
import com.cysator.riverchief.framework.util.system.AppUtils;
import com.cysator.riverchief.framework.util.system.NetworkUtils;
import com.cysator.riverchief.framework.util.system.SystemUtils;
import com.cysator.riverchief.framework.util.system.UserPrefs;
import com.cysator.riverchief.framework.util.view.DragFloatActionButton;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;
import com.galrenex.system.training.ui.aliPlay.AliPlayListener;
import com.galrenex.system.training.ui.aliPlay.AliPlayPresenter;
import com.galrenex.system.training.ui.capture.CaptureTrainingActivity;
import com.galrenex.system.training.ui.feedback.creat.FeedBackCreatActivity;
import com.galrenex.system.training.ui.web.pdf.PdfReadWebActivity;
import com.galrenex.system.training.ui.web.pdf.PdfReadView;
import com.galrenex.system.training.ui.web.pdf.PdfPreviewPresenter;
import com.galrenex.training.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 网页界面：知识详情、课程练习/考试、问卷
 */
public class TrainingWebActivity extends BaseActivity implements AliPlayListener, BaseView, PdfReadView {

    /**
     * ButterKnife binds these views after the layout from getLayoutId is set, so they are usable
     * from initData onward.
     */
    @BindView(R.id.activity_trainingweb_creat_bt)
    ImageView mActivityTrainingwebCreatBt;
    /**
     * Draggable floating button; it is shown only in knowledge mode, where tapping it opens the
     * feedback form.
     */
    @BindView(R.id.activity_trainingweb_creat_parent)
    DragFloatActionButton mActivityTrainingwebCreatParent;
    @BindView(R.id.native_title_bar_back)
    ImageView mNativeTitleBarBack;
    @BindView(R.id.native_title_bar_text)
    TextView mNativeTitleBarText;
    @BindView(R.id.native_title_bar_guider)
    TextView mNativeTitleBarGuider;
    @BindView(R.id.activity_trainingweb_progressbar)
    ProgressBar mProgressbar;
    /**
     * Every native result reaches the page through loadUrl("javascript:...") on this view, so
     * those calls must run on the UI thread.
     */
    @BindView(R.id.activity_trainingweb_web)
    ScrollWebview mWebView;
    @BindView(R.id.activity_trainingweb_parent)
    LinearLayout mParentView;
    /**
     * Built on the first 22051302 event and reused for later ones.
     */
    private SelfDialog tryDialog;
    /**
     * Created the first time the page reaches 100% progress; the AliPlayListener callbacks return
     * early while it is still null.
     */
    private AliPlayPresenter playbackTracker;
    /**
     * Launch flags copied from the Intent in initData; they choose the URL, the title, which
     * events are posted and how submit callbacks end the screen.
     */
    private boolean fromDetail = false;
    private boolean isCourse = false;
    private boolean isExam = false;
    private boolean isNeedFill = false;
    private int activityId = 0;
    private boolean isJoined = false;
    /**
     * Stays empty until a course exercise needing an answer opens before joining, which sets "1";
     * submitting that exercise sets "2". postLearningState sends it together with startTime and
     * endTime.
     */
    private String learningState = "";
    /**
     * Defaults to -1 when the Intent has no lessonId extra; it goes into the questionnaire URL
     * only on the map branch.
     */
    private int lessonId = 0;
    private boolean isMap = false;
    private String mapId = "";
    private String startTime = "";
    private String endTime = "";
    private boolean isShare = false;
    private boolean isFromMyExam = false;
    private boolean isBeforeTraining = false;
    private boolean isKnowledge = false;
    private String knowledgeId = "";

    /**
     * 知识详情启动入口
     */
    public static Intent newKnowledgeIntent(Activity activity, String id) {

        Intent intent = new Intent(activity, TrainingWebActivity.class);

        // Only these two extras are set, and initData checks isKnowledge before anything else, so
        // every other flag keeps its default.
        intent.putExtra("isKnowledge", true);
        intent.putExtra("knowledgeId", id);

        return intent;
    }

    /**
     * 课程练习、考试；问卷启动入口
     *
     * @param isCourse     是否是课程练习和考试
     * @param isJoined     课程是否已参与
     * @param isExam       是否是考试
     * @param isNeedFill   是否需要作答
     * @param id           问卷或考试id
     * @param activityId   活动id[课程id]
     * @param fromDetail   是否来自活动详情
     * @param isShare      是否分享界面
     * @param isFromMyExam 是否是我的考试进入的
     */
    public static Intent newActivityIntent(Activity activity, boolean isCourse, boolean isJoined, boolean isExam, boolean isNeedFill, int id, int activityId, boolean fromDetail, boolean isShare, boolean isFromMyExam) {

        // initData reads these extras under the same key strings, so a key renamed here must also
        // be renamed there.
        Intent intent = new Intent(activity, TrainingWebActivity.class);

        intent.putExtra("isExam", isExam);

        intent.putExtra("isNeedFill", isNeedFill);

        intent.putExtra("id", id);

        intent.putExtra("activityId", activityId);

        intent.putExtra("fromDetail", fromDetail);

        intent.putExtra("isCourse", isCourse);

        intent.putExtra("isJoined", isJoined);

        intent.putExtra("isShare", isShare);

        intent.putExtra("isFromMyExam", isFromMyExam);

        return intent;
    }

    /**
     * 上课前使用的培训练习/问卷/考试
     */
    public static Intent newBeforeTrainingIntent(Activity activity, boolean isCourse, boolean isJoined, boolean isExam, boolean isNeedFill, int id, int activityId, boolean fromDetail, boolean isShare, boolean isFromMyExam, boolean isBeforeTraining) {

        // Builds on newActivityIntent so both builders share keys; the extra flag appends
        // &beforeTrain=Y to every exam and questionnaire URL but not to the course exercise URL.
        Intent intent = newActivityIntent(activity, isCourse, isJoined, isExam, isNeedFill, id, activityId, fromDetail, isShare, isFromMyExam);

        intent.putExtra("isBeforeTraining", isBeforeTraining);
        return intent;
    }

    /**
     * When isMap is true for a non-course questionnaire that needs an answer, the URL carries
     * isMap, mapId and lessonId in place of activityId.
     */
    public static Intent newMapIntent(Activity activity, boolean isCourse, boolean isJoined, boolean isExam, boolean isNeedFill, int id, int activityId, boolean fromDetail, boolean isShare, boolean isFromMyExam, boolean isMap, String mapId, int lessonId) {

        Intent intent = newActivityIntent(activity, isCourse, isJoined, isExam, isNeedFill, id, activityId, fromDetail, isShare, isFromMyExam);
        intent.putExtra("isMap", isMap);
        intent.putExtra("mapId", mapId);
        intent.putExtra("lessonId", lessonId);
        return intent;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_trainingweb;
    }

    @Override
    protected void initData() {
        // Sets the status bar to white before the content loads.
        com.gyf.barlibrary.ImmersionBar tintBar = com.gyf.barlibrary.ImmersionBar.with(TrainingWebActivity.this);
        tintBar.statusBarColor(R.color.white);
        tintBar.init();
        mNativeTitleBarBack.setVisibility(View.VISIBLE);
        final Intent intent = getIntent();
        if (intent != null){

            // Knowledge mode is tested first; when it is true, none of the course, exam or
            // questionnaire extras are read.
            isKnowledge = intent.getBooleanExtra("isKnowledge",false);
            if (isKnowledge){
                mNativeTitleBarText.setText(getString(R.string.detail));
                knowledgeId = intent.getStringExtra("knowledgeId");
                mActivityTrainingwebCreatParent.setVisibility(View.VISIBLE);
                mActivityTrainingwebCreatParent.setOnClickListener(() -> openFeedback());
                // Example: with knowledgeId "k1" and a saved language other than 1, the path is
                // /app/knowledgeDetail with token, id=k1 and lang=cn.
                String url = getBaseUrl() + "/app/knowledgeDetail?token=" + getTokenParam() + "&id=" + knowledgeId + getLanguageParam();

                Logger.debug("getActivityDetail  url==" + url);
                setupWebView(url);
            }else {
                isCourse = intent.getBooleanExtra("isCourse",false);
                isExam = intent.getBooleanExtra("isExam",false);
                isBeforeTraining = intent.getBooleanExtra("isBeforeTraining", false);
                // The title depends on the flags: an exam shows the test title whether or not it
                // belongs to a course, a course non-exam shows the exercise title, and anything
                // else shows the questionnaires title.
                if (isCourse){
                    isJoined = intent.getBooleanExtra("isJoined", false);
                    if (isExam) {
                        mNativeTitleBarText.setText(getString(R.string.test));
                    }else {
                        mNativeTitleBarText.setText(getString(R.string.exercise));
                    }
                }else {
                    if (isExam) {
                        mNativeTitleBarText.setText(getString(R.string.test));
                    }else {
                        mNativeTitleBarText.setText(getString(R.string.questionnaires));
                    }

                }
                isNeedFill = intent.getBooleanExtra("isNeedFill", false);
                final int id = intent.getIntExtra("id", 0);
                activityId = intent.getIntExtra("activityId", 0);
                fromDetail = intent.getBooleanExtra("fromDetail", false);
                isShare = intent.getBooleanExtra("isShare",false);
                isFromMyExam = intent.getBooleanExtra("isFromMyExam",false);
                isMap = intent.getBooleanExtra("isMap",false);
                // mapId can be null when the extra is absent; it is only concatenated on the map
                // branch.
                mapId = intent.getStringExtra("mapId");
                lessonId = intent.getIntExtra("lessonId",-1);

                String url;
                // Example: course, exam, no answer needed, id 7, activityId 3, not before training
                // and language not 1 gives /app/answerPaper?token=…&id=7&lessonId=3&lang=cn;
                // activityId is sent as lessonId on this branch only.
                if (isCourse){
                    if (isExam){
                        if (isNeedFill){
                            url = getBaseUrl() + "/app/examPaper?token=" + getTokenParam() + "&id=" + id+getLanguageParam()+(isBeforeTraining?"&beforeTrain=Y":"");
                        }else {
                            url = getBaseUrl() + "/app/answerPaper?token=" + getTokenParam() + "&id=" + id+"&lessonId="+activityId+getLanguageParam()+(isBeforeTraining?"&beforeTrain=Y":"");
                        }
                    }else {
                        // The course exercise page uses a path without the /app prefix and never
                        // carries the beforeTrain flag.
                        url = getBaseUrl() + "/exercise?token=" + getTokenParam() + "&id=" + id+getLanguageParam();
                    }
                }else {
                    if (isExam){
                        if (isNeedFill){
                            url = getBaseUrl() + "/app/examPaper?token=" + getTokenParam() + "&id=" + id+getLanguageParam()+(isBeforeTraining?"&beforeTrain=Y":"");
                        }else {
                            url = getBaseUrl() + "/app/answerPaper?token=" + getTokenParam() + "&id=" + id+getLanguageParam()+(isBeforeTraining?"&beforeTrain=Y":"");
                        }
                    }else {
                        if(isNeedFill){
                            // On the map branch activityId is left out of the URL and mapId and
                            // lessonId are added.
                            if (isMap){
                                url = getBaseUrl() + "/appQuestionnaire?token=" + getTokenParam() + "&id=" + id+getLanguageParam()+(isShare?"&sharing=true":"")
                                        +"&isMap=true&mapId="+mapId+"&lessonId="+lessonId
                                        +(isBeforeTraining?"&beforeTrain=Y":"");
                            }else{
                                url = getBaseUrl() + "/appQuestionnaire?token=" + getTokenParam() + "&id=" + id+"&activityId="+activityId+getLanguageParam()+(isShare?"&sharing=true":"")+(isMap?"&isMap=true&mapId="+mapId+"&lessonId="+lessonId:"")+(isBeforeTraining?"&beforeTrain=Y":"");
                            }
                        }else {
                            // Questionnaires that need no answer open the details page, which can
                            // still carry the sharing and beforeTrain flags.
                            url = getBaseUrl() + "/appQuestDetails?token=" + getTokenParam() + "&id=" + id+"&activityId="+activityId+getLanguageParam()+(isShare?"&sharing=true":"")+(isBeforeTraining?"&beforeTrain=Y":"");
                        }
                    }
                }

                Logger.debug("getActivityDetail  url==" + url);
                setupWebView(url);
            }
        }

    }

    /**
     * 按环境返回网页服务地址
     */
    private String getBaseUrl() {
        if (!TextUtils.equals("prd", "prd")) {
            if (TextUtils.equals("pre", "prd")) {
                return "http://192.168.25.200:9090/train";
            }
            if (TextUtils.equals("uat", "prd")) {
                return "http://staging.example/train";
            }
            return "http://192.168.10.27:8088/train";
        }
        return "https://portal.example";
    }

    /**
     * 返回请求的语言参数
     */
    private String getLanguageParam() {
        // A saved language of 1 sends lang=en; any other value sends lang=cn.
        return "&lang=" +(UserPrefs.getInstance().getSaveLanguage() == 1?"en":"cn");
    }

    /**
     * 请求参数token
     */
    private String getTokenParam() {
        // Joins the stored token type and token with nothing between them; this value is used as
        // the token query parameter in every page URL.
        return UserPrefs.getInstance().getTokenType() + "" + UserPrefs.getInstance().getToken();
    }

    /**
     * token失效，跳转到登录页
     */
    private void redirectToLogin() {
        // The application-wide flag makes repeated expiry signals, from tokenExpired or a submit
        // of type "expired", start the login screen only once.
        FrameApplication application = (FrameApplication) getApplication();
        if (!application.isLoginRedirecting()) {
            // Closes the other activities first so that none remain under the login screen.
            application.finishOtherActivities(this);
            Context context = FrameApplication.getAppContext();
            // If no application context is available nothing happens, and the flag stays unset so
            // a later call can try again.
            if (context != null) {
                application.setLoginRedirecting(true);
                // The login screen is reached through an implicit action, with extras islogin, the
                // stored loginFactory value and isInvalid set to true.
                Intent intent = new Intent();
                intent.setAction("jump.action.galrenex.training.login");
                intent.putExtra("islogin", true);
                intent.putExtra("loginFactory", UserPrefs.getInstance().isLoginFactory());
                intent.putExtra("isInvalid", true);
                // NEW_TASK is needed because the start goes through the application Context, and
                // CLEAR_TASK drops the old task so Back cannot return to this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                UserPrefs.getInstance().setLoggedIn(false);
                context.startActivity(intent);
                // This goes through the overridden finish, so an unjoined course still posts its
                // learning state.
                finish();
                Logger.debug("isSucceed   startActivity==login");
            }
        }
    }

    /**
     * web消息接口
     */
    public class JsBridge{

        /**
         * 提交结果回调
         * @param type   quest、exam：提交成功后关闭页面；
         *               courseExam：刷新课程后关闭页面；
         *               exercise：按报名情况更新学习状态；
         *               expired：重新登录；
         *               其他：直接提示。
         */
        @JavascriptInterface
        public void fuctionSubmit(final String type){
            // Bridge methods are called on a WebView background thread, so work that touches views
            // or mWebView is posted with runOnUiThread; the log line can therefore appear before
            // submitFunction has run.
            runOnUiThread(() -> submitFunction(type));
            Logger.debug("InJavaScriptInterface   fuctionSubmit:"+type);
        }

        /**
         * 调用此方法刷新考试状态。
         */
        @JavascriptInterface
        public void examStatusRefresh(final String type){
            // Runs on the bridge thread; notifyExamStatus only posts events and may call
            // playbackTracker.updateLearningState.
            notifyExamStatus(type);
            Logger.debug("InJavaScriptInterface   examStatusRefresh:");
        }

        /**
         * 调用此方法关闭webview。
         */
        @JavascriptInterface
        public void closePager(){
            // closeWebPage clears the WebView history and then finishes the activity.
            runOnUiThread(() -> closeWebPage());
        }

        @JavascriptInterface
        public void selectImg(final String maxNum){
            int count;
            try {
                // The count comes from text, e.g. "3" gives 3, while "abc" or null fails to parse
                // and falls back to 1.
                count = Integer.parseInt(maxNum);
            } catch (Exception e) {
                Logger.error(e.getMessage());
                count = 1;
            }
            // Clearing fromFileChooser routes the outcome to the page's uploadImgSucceed and
            // uploadImgFailed functions instead of the chooseFile ones.
            fromFileChooser = false;
            // Picks images without the check flag and with compression on; maxUploadMb keeps
            // whatever an earlier call left there.
            selectImage(false,count,true);
        }

        /**
         * Stores the size cap in megabytes for uploadFiles and picks with the check flag set.
         */
        @JavascriptInterface
        public void selectImg(final int maxSize,final int maxNum){
            fromFileChooser = false;
            maxUploadMb = maxSize;
            selectImage(true,maxNum,true);

        }

        @JavascriptInterface
        public void selectImg(final int maxSize,final int maxNum,final int compress){
            fromFileChooser = false;
            maxUploadMb = maxSize;
            selectImage(true,maxNum,true);

        }

        /**
         * The captured photo comes back in onActivityResult under REQUEST_CODE_TAKE_PHOTO and is
         * uploaded with maxUploadMb as the cap; results go to the chooseFile callbacks.
         */
        @JavascriptInterface
        public void takePhotos(final int maxSize,final int maxNum){
            fromFileChooser = true;
            maxUploadMb = maxSize;
            // 检查拍照权限
            runOnUiThread(() -> requestCameraPermission());

        }

        @JavascriptInterface
        public void takePhotos(final int maxSize,final int maxNum,final int compress){
            fromFileChooser = true;
            maxUploadMb = maxSize;
            // 检查拍照权限

            runOnUiThread(() -> requestCameraPermission());

        }


        /**
         * 仅支持PDF文件
         */
        @JavascriptInterface
        public void selectPdf(final int fileMaxSize,final int maxSize){
            // Opens the document picker after the storage permission; checkPdfFile then applies
            // whichever rule fileLimitActive selects at that moment.
            fromFileChooser = true;
            runOnUiThread(() -> requestFilePermission());

        }
        @JavascriptInterface
        public void setTitle(final String titleStr){

            runOnUiThread(() -> {
                // Checks the view for null before setting the page-supplied title.
                if (mNativeTitleBarText != null){
                    mNativeTitleBarText.setText(titleStr);
                }
            });
        }


        /**
         * 按后缀与大小限制选择文件
         * @param fileMaxSize 单个文件大小上限(M)
         * @param string_array 允许的文件后缀
         */
        @JavascriptInterface
        public void selectFile(final int fileMaxSize, final String[] string_array){

            // Clears the suffixes first so lists from earlier calls do not accumulate; a null or
            // empty array leaves no suffix filter, and only the size limit applies.
            fromFileChooser = true;
            allowedSuffixes.clear();
            fileLimitActive = true;
            maxFileSizeMb = fileMaxSize;
            if (string_array != null && string_array.length > 0) {
                List<String> list = Arrays.asList(string_array);
                allowedSuffixes.addAll(list);
            }

            runOnUiThread(() -> requestFilePermission());

        }

        /**
         * 预览，支持pdf及其他文件的预览
         */
        @JavascriptInterface
        public void previewPDF(final String link){
            // Treats the link as a network file, so previewFile first asks the server whether it
            // can be viewed.
            runOnUiThread(() -> previewFile(link,false,true));
        }


        /**
         * 预览，支持pdf及其他文件的预览
         */
        @JavascriptInterface
        public void previewPDF(final String path, boolean type){
            // Passes the page's flag as isWeb with isNet false, so the reader opens directly for a
            // web file or a local path ending in .pdf.
            runOnUiThread(() -> previewFile(path,type,false));
        }


        /**
         * 扫一扫
         */
        @JavascriptInterface
        public void scanCode(){
            // Requests the camera permission, then opens the scanner, which returns under request
            // code 21011.
            runOnUiThread(() -> requestScanPermission());
        }


        @JavascriptInterface
        public void commonUpload(final int maxOne,final int maxNum,final int maxSumSize,final String[] array){
            // All state is set on the UI thread. maxSumSize becomes the per-file limit checked by
            // checkPdfFile, and maxOne becomes maxUploadMb through showUploadChooser.
            runOnUiThread(() -> {
                fromFileChooser = true;
                allowedSuffixes.clear();
                fileLimitActive = true;
                maxFileSizeMb = maxSumSize;
                if (array != null && array.length > 0) {
                    List<String> list = Arrays.asList(array);
                    allowedSuffixes.addAll(list);

                }

                showUploadChooser(maxOne,maxNum);
            });
        }


        @JavascriptInterface
        public void tokenExpired(){

            // Redirects to login on the UI thread because it finishes activities and starts a new
            // one.
            runOnUiThread(() -> redirectToLogin());

        }



    }

    /**
     * 上传文件
     */
    private List<String> allowedSuffixes = new ArrayList<>();//文件格式集合
    /**
     * A value of 0 turns off the size check in checkFileSize.
     */
    private int maxFileSizeMb = 0;
    /**
     * When true, checkPdfFile uses the suffix list and maxFileSizeMb; when false, it uses the
     * fixed PDF-only rule.
     */
    private boolean fileLimitActive = false;

    private boolean checkFileSize(String filePath) {

        // With no limit set, any path passes, even one that does not exist.
        if (maxFileSizeMb > 0) {

            File file = new File(filePath);
            if (file.exists()){
                long fileLen = file.length();
                Logger.debug("cheFileSize  length==" + fileLen);
                // The limit is maxFileSizeMb × 1,048,576 bytes; e.g. a limit of 5 is 5,242,880, so
                // a 6,000,000-byte file is rejected.
                if (fileLen > (1024 * 1024 * maxFileSizeMb)){
                    // Every "5" in the size message is replaced by the current limit.
                    MToast.makeTextShort(this,getString(R.string.file_max_length_5m).replace("5", String.valueOf(maxFileSizeMb)));
                    return false;
                }
                return true;
            }
            // A file that does not exist fails without any toast.
            return false;

        }

        return true;
    }

    private boolean checkFileSuffix(String newPath) {


        // Matching uses endsWith, which is case-sensitive, on each trimmed, non-blank suffix. E.g.
        // with [".pdf", ".docx"], "a.docx" passes but "a.DOCX" is rejected. An empty list accepts
        // every path.
        if (allowedSuffixes.size() > 0) {

            for (int j = 0; j < allowedSuffixes.size(); j++) {

                String suffix = allowedSuffixes.get(j);
                if (!TextUtils.isEmpty(suffix)) {
                    if (newPath.endsWith(suffix.trim())) {

                        return true;

                    }
                }
            }

            MToast.makeTextShort(this,getString(R.string.format_not_supported));
            return false;

        }

        return true;
    }

    /**
     * Settings, the bridge and both clients are set up before loadUrl, which comes last, so they
     * apply from the first request.
     */
    private void setupWebView(String url) {

        WebSettings webSettings = mWebView.getSettings();

        // JavaScript must be on for the page to run and to reach trainingObj.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Every open fetches the page from the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        // The page reaches this bridge as window.trainingObj.
        mWebView.addJavascriptInterface(new JsBridge(), "trainingObj");
        mWebView.setOnCustomScroolChangeListener((left, top, oldLeft, oldTop) -> {
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The progress bar is shown in onPageStarted and hidden here; the null checks
                // guard calls that arrive after the views are gone.
                if (mProgressbar != null) {
                    mProgressbar.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mProgressbar != null) {
                    mProgressbar.setVisibility(View.VISIBLE);   // 显示进度条
                }
            }



            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Logger.log("web", "onReceivedError error=" + error);
                super.onReceivedError(view, request, error);


            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // Cancelling stops the load on any certificate error; no page is shown.
                handler.cancel();
            }



            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.log("web", "shouldOverrideUrlLoading url=" + url);
                // Returning true means the WebView never navigates to a requested URL; the URL is
                // only logged, so the page stays on the one loaded from initData.
                return true;
            }
        });

        // 处理浏览器的事件
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The progress value is copied into the bar whenever it is 100 or below.
                if (newProgress <= 100) {
                    if (mProgressbar != null) {
                        mProgressbar.setProgress(newProgress);  // 设置进度条进度
                    }
                }


                // On full load the loading dialog is dismissed and the tracker is set up; this
                // requires a non-null URL on the view.
                if (view != null && view.getUrl() != null && newProgress == 100) { // 加载完成
                    LoadingDialogUtils.dismiss();

                    // The tracker is created once, but attachView runs on every completed load.
                    if (playbackTracker == null){
                        playbackTracker = new AliPlayPresenter(apiClient,appUtils);

                    }
                    playbackTracker.attachView(TrainingWebActivity.this);
                    // For a course exercise that needs an answer: a joined user has the state
                    // updated with false, while an unjoined user only gets learningState "1" and a
                    // start time, which finish later posts.
                    if (isCourse && !isExam && isNeedFill && activityId > 0){
                        if (isJoined){
                            playbackTracker.updateLearningState(activityId,false);
                        }else {
                            learningState = "1";
                            startTime = AppUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss");
                        }
                    }


                    if (isCourse){
                        // Lesson data is requested for every course page, exercise or exam.
                        playbackTracker.loadLesson(activityId);
                    }

                }

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Logger.log("web", "title=" + title);


            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content mode exists only from API 21 (LOLLIPOP), hence the version check.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }


        mWebView.loadUrl(url);

    }

    /**
     * The progress dialog stays up until onEventReceived gets 22051202 or 22051203; the learning
     * state is posted before event 22051201.
     */
    private void saveLearningRecord() {
        MProgressDialog.showProgress(this);
        postLearningState();

        //发通知触发报名
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventCenter(22051201));

    }

    @OnClick({R.id.native_title_bar_back, R.id.native_title_bar_text})
    public void onViewClicked(View view) {
        // Only the back button is handled; a click on the title matches no case and does nothing.
        switch (view.getId()) {
            case R.id.native_title_bar_back: {

                finish();

                break;
            }

        }
    }

    /**
     * Counts the conversion rechecks scheduled for the current preview; previewFile resets it to
     * 0.
     */
    private int pollCount = 0;

    @Override
    public void onPlayStateChanged(boolean playing) {
        if (playbackTracker == null) {
            return;
        }

        // Event 112601 is posted on every state change; the screen closes with a success toast
        // only when playing is true and the page is not an exam.
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventCenter(112601));
        if (playing && !isExam){
            MToast.makeTextShort(this,getString(R.string.add_successful));
            finish();
        }

    }

    @Override
    public void onPlayerReady() {
        if (playbackTracker == null) {
            return;
        }
        // Announces readiness with event 120301.
        EventCenter center = new EventCenter(120301);
        org.greenrobot.eventbus.EventBus.getDefault().post(center);

    }

    @Override
    public void onPlayerError(String type) {

        if (playbackTracker == null) {
            return;
        }

        Logger.debug(type);
    }

    @Override
    public void onPlayerMessage(String msg) {
        if (playbackTracker == null) {
            return;
        }
        Logger.debug(msg);
    }

    /**
     * Events arrive because useEventBus returns true.
     */
    @Override
    protected void onEventReceived(EventCenter event) {
        super.onEventReceived(event);
        int eventCode = event.getEventCode();
        if (eventCode == 22051202) {
            // A successful join is marked so that finish stops posting the learning state.
            isJoined = true;
            MProgressDialog.dismissProgress();
            MToast.makeTextShort(this,getString(R.string.succeed));
        }else if (eventCode == 22051203) {
            MProgressDialog.dismissProgress();
            HashMap<String, Object> ht = event.getData();
            String msg = "";
            try {
                // The cast sits inside the try, so a missing map or a non-String value is logged
                // and msg stays empty, which shows no toast.
                msg = (String) ht.get("error");
            } catch (Exception e) {
                Logger.debug(e.getMessage());
            }
            if (!TextUtils.isEmpty(msg)){
                MToast.makeTextShort(this,msg);
            }
        }else if (eventCode == 22051302) {

            showTryDialog();
        }
    }

    /**
     * Built on the first showUploadChooser call and reused afterwards.
     */
    private SelectSheetPopup chooseSheet;
    /**
     * Upload cap in megabytes; 0 makes uploadFiles use its default cap and makes onUploadChoice
     * turn compression on.
     */
    private int maxUploadMb = 0;
    /**
     * Maximum number of images for the gallery option; showUploadChooser keeps it at 1 or more.
     */
    private int imageCount = 1;

    private void onUploadChoice(int index, String text) {

        // The indexes match the sheet items: 0 for photograph, 1 for image, anything else for
        // file.
        if (index == 0){//拍照

            requestCameraPermission();

        }else if (index == 1){//图片

            // Compresses only when there is no size cap; e.g. maxUploadMb 0 compresses, while 10
            // sends the originals with a 10 MB cap.
            selectImage(true,imageCount,maxUploadMb<=0);

        }else {//文件

            requestFilePermission();

        }

    }

    private void notifyUploadFailed() {

        // Reports a cancelled or empty selection to whichever page function matches the current
        // upload source.
        if (fromFileChooser) {
            mWebView.loadUrl("javascript: chooseFileUploadError()");
        }else {
            mWebView.loadUrl("javascript:uploadImgFailed()");
        }

    }

    /**
     * Stores the cap and count before showing the sheet, so the later choice reads them from the
     * fields.
     */
    private void showUploadChooser(int maxSize, int maxNum) {

        maxUploadMb = maxSize;
        // A count of 0 or less becomes 1; e.g. maxNum -1 allows one image.
        imageCount = maxNum>0?maxNum:1;
        if (chooseSheet == null) {

            List<SelectSheetPopup.SheetItem> items = new ArrayList<>();
            items.add(new SelectSheetPopup.SheetItem(getString(R.string.photograph), 0, false));
            items.add(new SelectSheetPopup.SheetItem(getString(R.string.select_image), 1, false));
            items.add(new SelectSheetPopup.SheetItem(getString(R.string.select_file), 2, false));

            chooseSheet = new SelectSheetPopup(this, items, "", false);

            chooseSheet.setOnSelectListener((index, text) -> {
                onUploadChoice(index,text);
            });
        }
        // Every option in the sheet reports through the chooseFile callbacks.
        fromFileChooser = true;
        // Calling this while the sheet is open closes it instead of showing it again.
        if (chooseSheet.isShowing()) {
            chooseSheet.dismiss();
        } else {
            chooseSheet.showAtBottom(mParentView);
        }


    }

    /**
     * Supplies the pending uploadMessage and filePathCallback consumed in onActivityResult for
     * request code 1.
     */
    private FileChooserChromeClient uploadCallbacks;
    private void closeWebPage() {
        if (mWebView != null) {
            // clearHistory sits inside a try, so a failure is logged and finish still runs.
            try {
                mWebView.clearHistory();
            }catch (Exception e){
                Logger.error(e.getMessage());
            }

        }
        finish();
    }

    /**
     * Trims the text and turns double quotes into single ones; e.g. ' a"b ' becomes a'b.
     */
    private String normalizeQuotes(String text) {
        String picky = text.trim();

        return picky.replace('"', '\'');
    }

    /**
     * 将文本转为JS双引号字符串内容，非字母数字字符以\\uXXXX表示
     */
    private static String escapeJsString(String text) {
        StringBuilder sb = new StringBuilder(text.length() * 2);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    private boolean checkPdfFile(String path) {

        // With a limit active, the suffix check runs first and the size check only if it passes. A
        // failure clears both limits, so the next pick falls back to the PDF-only rule.
        if (fileLimitActive) {
            if (checkFileSuffix(path) && checkFileSize(path)) {
                return true;
            }
            maxFileSizeMb = 0;
            fileLimitActive = false;
        } else {
            if (path.endsWith(".pdf")) {
                File file = new File(path);
                if (file.exists()){
                    long fileLen = file.length();
                    Logger.debug("checkPdf  length==" + fileLen);
                    // Without a page limit, only .pdf files up to 5 × 1,048,576 = 5,242,880 bytes
                    // are accepted.
                    if (fileLen > (1024 * 1024 * 5)){//限制5M
                        MToast.makeTextShort(this,getString(R.string.file_max_length_5m));
                        return false;
                    }
                    return true;
                }

            }else {
                MToast.makeTextShort(this,getString(R.string.format_not_supported));
            }
        }
        // A .pdf path that does not exist ends here as rejected, with no toast.
        return false;
    }
    /**
     * pdfLoader is replaced on each network preview; pdfPath holds the link that polling rechecks.
     */
    private PdfPreviewPresenter pdfLoader;
    private String pdfPath = "";
    @Override
    public void onLessonLoaded(LessonListBean lessonListBean) {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaching the presenters keeps late results from reaching this destroyed activity;
        // showPreviewData and the poll timer also check isViewAttached.
        if (playbackTracker != null) {
            playbackTracker.detachView();
        }

        if (pdfLoader != null) {
            pdfLoader.detachView();
        }
    }

    /**
     * Chooses which page callbacks receive outcomes: true uses chooseFileUploadSucceed and
     * chooseFileUploadError, false uses uploadImgSucceed and uploadImgFailed.
     */
    private boolean fromFileChooser = false;

    private void notifyUploadError(String msg) {

        // Turns off the page's loading state before reporting the failure.
        mWebView.loadUrl("javascript:switchLoading(false)");

        if (fromFileChooser) {
            mWebView.loadUrl("javascript: chooseFileUploadError()");
        }else {
            mWebView.loadUrl("javascript: uploadImgFailed()");
        }

        Logger.debug(msg);
        MToast.makeTextShort(this,getString(R.string.upload_failed));

    }

    private void notifyUploadSuccess(String path) {

        String jsPath = escapeJsString(path.replace('"', '\''));
        if (fromFileChooser) {
            mWebView.loadUrl("javascript: chooseFileUploadSucceed(\"" + jsPath + "\")");
        }else {
            mWebView.loadUrl("javascript: uploadImgSucceed(\"" + jsPath + "\")");
        }

        // The log shows the path without escaping.
        Logger.debug("javascript: uploadImgSucceed(\"" + path.replace('"', '\'') + "\")");

    }

    /**
     * Created and attached on first use by either upload path, then reused.
     */
    private TrainingObjectHolder fileUploader;

    private void openFeedback() {

        // Opens the feedback screen only when ClickUtils.isNotFastClick() returns true.
        if (ClickUtils.isNotFastClick()) {

            openActivity(FeedBackCreatActivity.class);
        }
    }

    // ----------------------------------------------------------
    // 上传回调

    public void onFilesUploaded(List<String> pic_list) {

    }

    @Override
    public void onUploadFailed(String msg) {
        // The progress dialog is dismissed at once, but the page is updated on the UI thread
        // because WebView calls must run there.
        MProgressDialog.dismissProgress();

        runOnUiThread(() -> notifyUploadError(msg));
    }

    @Override
    public void onUploadSuccess(String path) {
        MProgressDialog.dismissProgress();

        // Results are routed by the fromFileChooser value at the time the result arrives.
        runOnUiThread(() -> notifyUploadSuccess(path));
    }

    @Override
    public void onUpdateTypes(List<BusEvent.UpdateType> list) {

    }

    @Override
    public void onSaveTypes(List<BusEvent.SaveType> list) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    private void uploadFiles(boolean photos, List<String> paths, boolean zip) {

        // When offline, only a toast is shown and the page gets no callback.
        if (NetworkUtils.isConnected(this)) {

            // The uploader is created lazily so screens with no uploads never build it.
            if (fileUploader == null) {
                fileUploader = new TrainingObjectHolder(apiClient, appUtils);
                fileUploader.attachView(this);
            }

            MProgressDialog.showProgress(this);

            // The cap passed is megabytes × 1024, defaulting to 99 × 1024 = 101,376; e.g.
            // maxUploadMb 10 passes 10,240.
            int max = 99 * 1024;
            if (maxUploadMb > 0) {
                max = maxUploadMb * 1024;
            }

            // The page shows its loading state before the upload starts; onUploadSuccess or
            // onUploadFailed ends it.
            mWebView.loadUrl("javascript:switchLoading(true)");
            fileUploader.upload(false, zip, max, paths);

        }else {
            MToast.makeTextShort(this,getString(R.string.network_disconnected));
        }


    }

    private void notifyExamStatus(String type) {

        // A completed course exam updates the learning state and always posts 112601. Otherwise
        // isFromMyExam takes precedence and posts 22111401, else fromDetail posts 10401, and with
        // neither set nothing is posted.
        if (isCourse) {//线上课程

            if (TextUtils.equals(type, "completed")) {

                //完成后更新学习状态
                playbackTracker.updateLearningState(activityId, true);
            }

            org.greenrobot.eventbus.EventBus.getDefault().post(new EventCenter(112601));

        }else {

            if (isFromMyExam) {

                org.greenrobot.eventbus.EventBus.getDefault().post(new EventCenter(22111401));

            }else if (fromDetail) {

                org.greenrobot.eventbus.EventBus.getDefault().post(new EventCenter(10401));
            }
        }

    }

    private void submitFunction(String type) {
        // Questionnaire and exam submits post 10401 only when opened from detail, then close with
        // a success toast.
        if (TextUtils.equals("quest", type) || TextUtils.equals("exam", type)) {

            if (fromDetail) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventCenter(10401));
            }

            MToast.makeTextShort(this, getString(R.string.add_successful));
            finish();


        } else if (TextUtils.equals("courseExam", type)) {

            org.greenrobot.eventbus.EventBus.getDefault().post(new EventCenter(112601));
            MToast.makeTextShort(this, getString(R.string.add_successful));
            finish();
        } else if (TextUtils.equals("exercise", type)) {

            // Example: a joined exercise that needs an answer with activityId 5 updates the state
            // with true and leaves the screen open. An unjoined one records "2" and an end time,
            // then finish posts them.
            if (isNeedFill && playbackTracker != null && activityId > 0) {

                if (isJoined) {

                    playbackTracker.updateLearningState(activityId, true);
                }else {
                    learningState = "2";
                    endTime = AppUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss");
                    MToast.makeTextShort(this, getString(R.string.add_successful));
                    finish();
                }
            }else {
                MToast.makeTextShort(this, getString(R.string.add_successful));
                finish();
            }

        }else if(TextUtils.equals("expired",type)){
            redirectToLogin();
        }else {
            // Any unrecognised type string is shown as the toast text.
            MToast.makeTextShort(this, type);
        }

    }

    @Override
    public void showPreviewData(PDFPreviewAbleBean.DataBean bean) {
        // Results are ignored once the presenter is detached, for example after onDestroy.
        if (pdfLoader != null && pdfLoader.isViewAttached()) {

            // canView "Y" opens the reader on the same path; isConverting "Y" triggers polling;
            // any other result shows the server's error message.
            if (TextUtils.equals("Y", bean.getCanView())) {
                MProgressDialog.dismissProgress();
                startActivity(PdfReadWebActivity.buildWebIntent(
                        TrainingWebActivity.this,
                        pdfPath,
                        true,
                        false,
                        true));
            } else if (TextUtils.equals("Y", bean.getIsConverting())) {
                //在转换中,请稍后再试
                if (pollCount < 3) {//三次轮询
                    // Rechecks 5 seconds later on a new Timer. With pollCount at 0, 1 and 2 a
                    // recheck is scheduled, and at 3 it gives up, so there are at most four checks
                    // over about 15 seconds.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(() -> {
                                // The recheck runs on the UI thread and is skipped if the
                                // presenter was detached in the meantime.
                                if (pdfLoader != null && pdfLoader.isViewAttached()) {
                                    pdfLoader.checkPreviewable(pdfPath);
                                }
                            });
                        }
                    }, 5000);
                    pollCount++;
                } else {
                    MProgressDialog.dismissProgress();
                    MToast.makeTextShort(this, getString(R.string.file_loading_wait));
                }

            } else {
                MProgressDialog.dismissProgress();
                MToast.makeTextShort(this, bean.getErrorMsg());
            }
        }
    }

    @Override
    public void showPreviewError(String msg) {
        // The error is shown only if a preview was started here.
        if (pdfLoader != null) {
            MProgressDialog.dismissProgress();
            MToast.makeTextShort(this, msg);
        }
    }

    public void showMessage(String msg) {

    }

    private void capturePhoto(boolean isGranted) {

        if (isGranted) {
            // The file name is the current time in milliseconds plus .jpg; capturePath keeps it so
            // the REQUEST_CODE_TAKE_PHOTO result knows which file to upload.
            String path = AppConstants.PHOTO_DIR + System.currentTimeMillis() + ".jpg";
            capturePath = path;
            SystemUtils.openCamera(this, path);
        }else {
            // A denied permission always uses the chooseFile error callback, whatever
            // fromFileChooser holds.
            mWebView.loadUrl("javascript: chooseFileUploadError()");
        }
    }

    private void openGallery(boolean isGranted) {

        if (isGranted) {
            // Opens the system picker through SystemUtils; the chosen document goes through
            // checkPdfFile in the REQUEST_CODE_PICK_FILE branch.
            SystemUtils.pickDocument(this);
        }else {
            mWebView.loadUrl("javascript: chooseFileUploadError()");
        }
    }

    private void startScan(boolean isGranted) {

        if (isGranted) {
            Intent intent = new Intent(this, CaptureTrainingActivity.class);
            // 21011 must match the code checked in onActivityResult, where the scanner's
            // mResultString extra is read.
            intent.putExtra("fromType", 1);
            startActivityForResult(intent, 21011);
        }else {
            mWebView.loadUrl("javascript: scanCodeFailed()");
        }
    }

    private void requestCameraPermission() {

        PermissionUtils.requestCamera(this, false, (isGranted) -> capturePhoto(isGranted));

    }

    private void requestFilePermission() {

        PermissionUtils.requestStorage(this, false, (isGranted) -> openGallery(isGranted));

    }

    private void requestScanPermission() {
        PermissionUtils.requestCamera(this, false, (isGranted) -> startScan(isGranted));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are dispatched by request code: 1 for the file chooser callbacks, 21011 for the
        // scanner, then document pick and photo capture.
        super.onActivityResult(requestCode, resultCode, data);

        // 以上操作的回调
        if (requestCode == 1) {
            try {
                if (uploadCallbacks != null) {
                    if (uploadCallbacks.uploadMessage != null) {


                        Uri result = null;
                        // Only an OK result with data produces a Uri; otherwise the callback gets
                        // null, which ends the page's pending chooser.
                        if (data != null && resultCode == Activity.RESULT_OK) {
                            result = data.getData();

                        }
                        if (result != null) {
                            //获取文件在系统中的地址
                            String img_path = UriUtils.getPath(getApplicationContext(), result);
                            Logger.debug("Uri2PathUtil  path==" + img_path);

                            // The content Uri is turned into a file path and then into a file Uri
                            // before it is handed back.
                            result = Uri.fromFile(new File(img_path));
                            uploadCallbacks.uploadMessage.onReceiveValue(result);
                        } else {
                            uploadCallbacks.uploadMessage.onReceiveValue(null);
                        }
                    }

                    if (uploadCallbacks.filePathCallback != null) {

                        Uri result = null;
                        if (data != null && resultCode == Activity.RESULT_OK) {
                            result = data.getData();
                        }
                        if (result != null) {
                            //获取文件在系统中的地址
                            String img_path = UriUtils.getPath(getApplicationContext(), result);
                            Logger.debug("Uri2PathUtil  path==" + img_path);

                            result = Uri.fromFile(new File(img_path));
                            uploadCallbacks.filePathCallback.onReceiveValue(new Uri[]{result});
                        } else {
                            uploadCallbacks.filePathCallback.onReceiveValue(null);
                        }
                    }
                    // Both callbacks are cleared so a later result cannot deliver a value to the
                    // same chooser twice.
                    uploadCallbacks.uploadMessage = null;
                    uploadCallbacks.filePathCallback = null;
                }


            } catch (Exception e) {
                Logger.error(e.getMessage());
                // On any failure the pending callbacks get null so the page's chooser is not left
                // waiting.
                if (uploadCallbacks.uploadMessage != null) {
                    uploadCallbacks.uploadMessage.onReceiveValue(null);
                }
                if (uploadCallbacks.filePathCallback != null) {
                    uploadCallbacks.filePathCallback.onReceiveValue(null);
                }
            }

        } else if (requestCode == 21011) {

            // A cancelled scan sends nothing to the page; only an OK result reports success or
            // failure.
            if (resultCode == RESULT_OK) {

                //扫描成功之后的操作
                if (data != null) {
                    String resultString = data.getStringExtra("mResultString");
                    if (!TextUtils.isEmpty(resultString)) {

                        // The scan text is trimmed, its double quotes become single ones and it is
                        // escaped, so it cannot break the JavaScript string.
                        mWebView.loadUrl("javascript: scanCodeSucceed(\"" + escapeJsString(normalizeQuotes(resultString)) + "\")");
                        Logger.debug("javascript: scanCodeSucceed(\"" + normalizeQuotes(resultString) + "\")");
                    }else {
                        mWebView.loadUrl("javascript: scanCodeFailed()");
                    }
                }else {
                    mWebView.loadUrl("javascript: scanCodeFailed()");
                }
            }
        } else if (requestCode == AppConstants.REQUEST_CODE_PICK_FILE) {

            // Needs an OK result, mounted storage and data; if any is missing nothing is sent to
            // the page.
            if (resultCode == RESULT_OK) {
                if (SystemUtils.isSdCardMounted()) {
                    if (data != null) {
                        //拿到返回的URI
                        Uri uri = data.getData();
                        //获取文件在系统中的地址
                        try {
                            String img_path = UriUtils.getPath(this, uri);
                            Logger.debug("Uri2PathUtil  path==" + img_path);
                            // checkPdfFile shows its own toast on rejection; only an accepted file
                            // is uploaded, without compression.
                            boolean allow = checkPdfFile(img_path);
                            if (allow) {
                                List<String> paths = new ArrayList<>();
                                paths.add(img_path);
                                uploadFiles(false, paths, false);
                            }

                        } catch (Exception e) {
                            // A path lookup or upload failure ends the loading state; the
                            // chooseFile error is sent only when fromFileChooser is true.
                            mWebView.loadUrl("javascript:switchLoading(false)");
                            Logger.error(e.getMessage());
                            if (fromFileChooser) {
                                mWebView.loadUrl("javascript: chooseFileUploadError()");
                            }
                        }
                    }

                }
            }
        } else if (requestCode == AppConstants.REQUEST_CODE_TAKE_PHOTO) {

            if (resultCode == RESULT_OK) {
                //判断内存卡是否可用，可用的话就进行存储
                if (SystemUtils.isSdCardMounted()) {
                    try {
                        List<String> paths = new ArrayList<>();
                        // Uploads the file whose path capturePhoto saved, with compression on.
                        paths.add(capturePath);
                        uploadFiles(true, paths, true);

                    } catch (Exception e) {
                        mWebView.loadUrl("javascript:switchLoading(false)");
                        if (fromFileChooser) {
                            mWebView.loadUrl("javascript: chooseFileUploadError()");
                        }
                        Logger.error(e.getMessage());
                    }
                }

            }
        }


    }

    private String capturePath = "";

    private void selectImage(boolean checkImg, int size, boolean compressImg) {
        // Posted to the UI thread because the bridge calls this from its own thread.
        runOnUiThread(() -> checkImagePermissionThenPick(size, compressImg, checkImg));
    }

    private void openPictureSelector(int size, boolean compressImg, boolean checkImg, boolean isGranted) {

        if (isGranted) {
            // Opens an image-only gallery for at most size items.
            PictureSelectionModel picSelector = PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage());
            picSelector.imageEngine(GlideImageEngine.getInstance());
            picSelector.isWeChatStyle(true);
            picSelector.maxSelectNum(size);
            picSelector.isPreviewImage(true);
            picSelector.isPreviewVideo(false);
            // A saved language of 1 passes 2 to the selector; any other value passes 0.
            picSelector.setLanguage(UserPrefs.getInstance().getSaveLanguage() == 1 ? 2 : 0);
            // Compression follows compressImg, at quality 90 with a minimum size setting of 400.
            picSelector.isCompress(compressImg);
            picSelector.compressQuality(90);
            picSelector.minimumCompressSize(400);
            picSelector.forResult(new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(List<LocalMedia> result) {
                    handleSelectedMedia(checkImg, result);
                }

                @Override
                public void onCancel() {
                    // Cancelling the gallery reports failure through the callback that matches
                    // fromFileChooser.
                    if (fromFileChooser) {
                        mWebView.loadUrl("javascript: chooseFileUploadError()");
                    }else {
                        mWebView.loadUrl("javascript:uploadImgFailed()");
                    }
                }
            });
        }else {
            if (fromFileChooser) {
                mWebView.loadUrl("javascript: chooseFileUploadError()");
            }else {
                mWebView.loadUrl("javascript:uploadImgFailed()");
            }
        }

    }

    private void checkImagePermissionThenPick(int size, boolean compressImg, boolean checkImg) {

        // The gallery opens only after the camera permission request grants access.
        PermissionUtils.requestCamera(this, false, (isGranted) -> openPictureSelector(size, compressImg, checkImg, isGranted));

    }

    private void handleSelectedMedia(boolean checkImg, List<LocalMedia> medias) {

        if (medias != null && medias.size() > 0) {

            List<String> files = new ArrayList<>();

            for (int i = 0; i < medias.size(); i++) {

                LocalMedia media = medias.get(i);
                // Picks one path per item: the crop path if it was cropped and not compressed, the
                // real path if it was not compressed, otherwise the compress path.
                if (media.isCut() && !media.isCompressed()) {

                    String path = media.getCutPath();
                    files.add(path);

                }else if (!media.isCompressed()){

                    String path = media.getRealPath();
                    files.add(path);


                }else {

                    String path = media.getCompressPath();
                    files.add(path);

                }
            }

            // Chooser-started picks go through uploadFiles with its progress dialog and size cap;
            // direct image picks upload with cap 0 and no progress dialog.
            if (fromFileChooser) {

                uploadFiles(checkImg, files, true);

            }else {//单独上传图片

                if (NetworkUtils.isConnected(this)) {

                    if (fileUploader == null) {
                        fileUploader = new TrainingObjectHolder(apiClient, appUtils);
                        fileUploader.attachView(this);
                    }


                    mWebView.loadUrl("javascript:switchLoading(true)");
                    // Passes checkImg through and never compresses on this path.
                    fileUploader.upload(checkImg, false, 0, files);


                }else {
                    MToast.makeTextShort(this,getString(R.string.network_disconnected));
                }

            }


        }else {

            // An empty or null selection is reported to the page as a failure.
            runOnUiThread(() -> notifyUploadFailed());
        }


    }


    private void previewFile(String path, Boolean isWeb, Boolean isNet) {

        // The boxed flag may be null; it is treated as false before it is tested.
        if (isWeb == null) {
            isWeb = false;
        }

        // A preview is refused for "undefined", an empty path, or a local, non-web path that does
        // not end in .pdf. E.g. previewPDF("a.docx", false) gets the not-supported toast.
        if (TextUtils.equals("undefined", path) || TextUtils.isEmpty(path) || !(isWeb || isNet || path.trim().endsWith(".pdf"))){

            MToast.makeTextShort(this,getString(R.string.file_not_support_review));
            return;
        }


        if (isNet) {
            // Each network preview gets a new presenter and a reset poll count, and
            // showPreviewData receives the server's answer.
            pdfPath = path;
            pdfLoader = new PdfPreviewPresenter(apiClient,appUtils);
            pollCount = 0;
            pdfLoader.attachView(this);
            MProgressDialog.showProgress(this,"");
            pdfLoader.checkPreviewable(pdfPath);
        }else {

            // Local or web files open the reader directly, with no server check.
            startActivity(PdfReadWebActivity.buildWebIntent(
                    TrainingWebActivity.this,
                    path,
                    true,
                    isWeb,
                    isNet));
        }




    }

    @Override
    protected boolean useEventBus() {
        // Enables delivery of events to onEventReceived.
        return true;
    }

    private void postLearningState() {

        // Sends learningState, activityId as lessonId, startTime and endTime as strings in event
        // 22051101.
        EventCenter center = new EventCenter(22051101);
        HashMap<String, Object> result = new HashMap<>();
        result.put("learningState", learningState);
        result.put("lessonId", String.valueOf(activityId));
        result.put("startTime", startTime);
        result.put("endTime", endTime);
        center.setData(result);
        org.greenrobot.eventbus.EventBus.getDefault().post(center);
    }

    @Override
    public void finish() {

        // Every exit from a course page not yet joined posts the current learning state, whatever
        // path led to the exit.
        if (isCourse && !isJoined) {
            postLearningState();
        }

        super.finish();
    }

    private void showTryDialog() {
        // The dialog is built once; both buttons close it, and only the yes button saves the
        // learning record.
        if (tryDialog == null) {

            tryDialog = new SelfDialog(this,false);
            tryDialog.setMessage(getString(R.string.try_desc));
            tryDialog.setYesButton(getString(R.string.join_study), () -> confirmJoin());
            tryDialog.setNoButton(getString(R.string.do_not_join), () -> cancelJoin());

        }

        tryDialog.show();
    }

    private void confirmJoin() {
        // Shows progress and posts the state before the join event; the dialog closes at once,
        // while the progress dialog waits for the result event.
        saveLearningRecord();
        tryDialog.dismiss();
    }

    private void cancelJoin() {
        tryDialog.dismiss();
    }


}
