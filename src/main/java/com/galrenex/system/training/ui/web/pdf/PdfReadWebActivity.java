/*
 * Downloads a course or web document as a PDF into the app download directory and shows it in a
 * Tencent X5 WebView through the bundled pdf.js viewer, while tracking study progress for course
 * lessons. Callers build the launch intent with buildCourseIntent or buildWebIntent. initData
 * reads those extras and asks for permission through PermissionUtils, then calls downloadPdf,
 * which picks the download URL and shows a progress dialog; when the download finishes, openPdf
 * loads the file into the viewer. Study progress comes from the page-number bridge called by the
 * viewer script and from scroll-to-bottom detection, and both feed updateStudyStatus.
 * learningState, startTime and endTime are sent over EventBus when the user joins or leaves, and
 * join requests and their results also travel as EventBus events.
 */
package com.galrenex.system.training.ui.web.pdf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.cysator.riverchief.framework.base.BaseActivity;
import com.cysator.riverchief.framework.bean.LessonListBean;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.data.EventCenter;
import com.cysator.riverchief.framework.util.AppConstants;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.dialog.LoadingDialogUtils;
import com.cysator.riverchief.framework.util.dialog.SelfDialog;
import com.cysator.riverchief.framework.util.download.DownloadCallback;
import com.cysator.riverchief.framework.util.download.FileDownloader;
import com.cysator.riverchief.framework.util.permission.PermissionUtils;
import com.cysator.riverchief.framework.util.system.AppUtils;
import com.cysator.riverchief.framework.util.system.StatusBarPadding;
import com.cysator.riverchief.framework.util.view.ScrollListenerReaderView;
import com.cysator.riverchief.framework.util.view.ScrollListenerWebview;
import com.maning.mndialoglibrary.MProgressBarDialog;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;
import com.galrenex.system.training.common.CommonUtils;
import com.galrenex.system.training.service.CourseLessonsStudyTimeService;
import com.galrenex.system.training.ui.aliPlay.AliPlayListener;
import com.galrenex.system.training.ui.aliPlay.AliPlayPresenter;
import com.galrenex.training.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Implements AliPlayListener so aliPlayPresenter can call back into this screen. The player
 * callbacks below only post an EventBus event or log, and each does so only while a presenter
 * exists.
 */
public class PdfReadWebActivity extends BaseActivity implements AliPlayListener {


    @BindView(R.id.native_title_bar_guider)
    TextView mNativeTitleBarGuider;
    @BindView(R.id.native_title_bar_text)
    TextView mNativeTitleBarText;
    @BindView(R.id.native_title_bar_back)
    ImageView mNativeTitleBarBack;
    @BindView(R.id.native_title_rigth_img)
    ImageView mNativeTitleRigthImg;
    @BindView(R.id.native_title_rigth_tv)
    TextView mNativeTitleRigthTv;
    @BindView(R.id.web_activity_webview)
    ScrollListenerWebview mWebActivityWebview;
    private ScrollListenerReaderView readerView;
    /**
     * Set by downloadPdf before the download starts and read again in the finish callback, so the
     * callback opens whatever file the field names when the download ends.
     */
    private File pdfFile;
    private MProgressBarDialog progressDialog;
    private SelfDialog joinDialog;
    /**
     * Written by onProgress and read by the runOnUiThread lambda. The lambda shows the value
     * current when it runs, which may be newer than the one that queued it.
     */
    private int downloadProgress = 0;
    private boolean isFromCourse = false;
    /**
     * Comes from the intent and becomes true when a join succeeds. It gates the study-time
     * service, server learning-state updates, the lesson start and the event posted on finish.
     */
    private boolean joined = false;
    private AliPlayPresenter aliPlayPresenter;
    private int lessonId = 0;
    private String fileName = "";
    private String fileCode;
    private String fileUrl = "";
    /**
     * Holds "1" once study starts and "2" once the document counts as read. Like startTime and
     * endTime, it stays empty until updateStudyStatus sets it, and reportLearningState sends
     * whatever value is current.
     */
    private String learningState = "";
    private String startTime = "";
    private String endTime = "";
    private Boolean isFromWeb = false;
    private Boolean isCode = false;
    /**
     * Selects the file-id flow: its own permission callback, the minio preview path, and no
     * AliPlayPresenter.
     */
    private boolean isFileId = false;
    private String fileId = "";
    /**
     * Compared against "0" and "2" in updateStudyStatus. A null or empty value is treated like
     * "0", meaning not started.
     */
    private String studyStatus;
    private int studyId = 0;
    private String studyType = "";

    /**
     * 记录学习状态
     */
    private void reportLearningState() {
        //上报学习记录
        EventCenter eventCenter = new EventCenter(22051101);
        // Every value is sent as a String, so the default lessonId of 0 travels as "0".
        HashMap<String, Object> map = new HashMap<>();
        map.put("learningState", learningState);
        map.put("lessonId", String.valueOf(lessonId));
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        eventCenter.setData(map);
        EventBus.getDefault().post(eventCenter);
    }

    /**
     * 显示进度
     */
    private void showProgress(int progress, String message) {
        // The dialog is built once and reused; later calls only update its progress and message.
        if (progressDialog == null) {
            MProgressBarDialog.Builder Builder = new MProgressBarDialog.Builder(mContext);
            Builder.isWindowFullscreen(true);
            Builder.setStyle(0);
            Builder.setBackgroundWindowColor(ResourcesCompat.getColor(getResources(), R.color.mn_colorDialogWindowBg, null));
            Builder.setBackgroundViewColor(ResourcesCompat.getColor(getResources(), R.color.drak, null));
            Builder.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_color_gray_pb, null));
            Builder.setStrokeColor(ResourcesCompat.getColor(getResources(), R.color.drak, null));
            Builder.setStrokeWidth(2.0F);
            Builder.setCornerRadius(10.0F);
            Builder.setProgressbarBackgroundColor(Color.GRAY);
            Builder.setProgressColor(ResourcesCompat.getColor(getResources(), R.color.common_white, null));
            Builder.setCircleProgressBarWidth(4);
            Builder.setCircleProgressBarBackgroundWidth(4);
            Builder.setProgressCornerRadius(0);
            Builder.setHorizontalProgressBarHeight(5);
            progressDialog = Builder.build();
        }
        // 显示进度
        progressDialog.showProgress(progress, message, false);
    }

    /**
     * 提示需要加入/试学课程
     */
    private void showJoinDialog() {
        // Built once and reused. The yes button requests the join and closes the dialog, while the
        // no button only closes it.
        if (joinDialog == null) {
            joinDialog = new SelfDialog(this, false);
            joinDialog.setMessage(getString(R.string.try_desc));
            joinDialog.setYesButton(getString(R.string.join_study), () -> {
                // 加入课程
                joinCourse();
                joinDialog.dismiss();
            });
            joinDialog.setNoButton(getString(R.string.do_not_join), () -> joinDialog.dismiss());
        }
        joinDialog.show();
    }

    private void downloadPdf(String filePath) {
        try {

            File file = new File(AppConstants.DOWNLOAD_DIR);
            if (!file.exists()) {
                // A failed mkdirs is only logged, and the method carries on regardless.
                boolean result = file.mkdirs();
                Logger.log(result + "   file==" + file.getAbsolutePath());
            }
            String pdfFilePath = filePath + ".pdf";
            pdfFile = new File(file, pdfFilePath);
            // The file name is the given id plus ".pdf", resolved inside the download directory,
            // and comparing canonical paths rejects ids that escape it. For example, "../x"
            // becomes "../x.pdf", which resolves to the parent directory, so a toast is shown and
            // nothing is downloaded. The trailing separator stops a sibling such as "<dir>2/x.pdf"
            // from passing the prefix test.
            if (!pdfFile.getCanonicalPath().startsWith(file.getCanonicalPath() + File.separator)) {
                Logger.log("invalid file path==" + filePath);
                MToast.makeTextShort(PdfReadWebActivity.this, getString(R.string.load_failure));
                return;
            }
            String absolutePath = pdfFile.getAbsolutePath();
            Logger.log(absolutePath);
            FileDownloader fileDownloader = new FileDownloader("https://academy.example", new DownloadCallback() {

                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                    // Closes the dialog that showProgress created, then opens the downloaded file
                    // in the viewer.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    try {
                        openPdf(pdfFile.getAbsolutePath());
                        // A lesson start needs all three conditions. In file-id mode the presenter
                        // is null, and in the other web modes isFromCourse stays false, so only
                        // joined course documents start a lesson.
                        if (aliPlayPresenter != null && joined && isFromCourse) {
                            //课程学习开始
                            aliPlayPresenter.startLesson(lessonId);
                        }
                    } catch (Exception e) {
                        // Failures while opening the file or starting the lesson are only logged;
                        // no toast is shown.
                        Logger.log(e.getMessage());
                    }
                    Logger.log("onProgress  onFinishDownload  progress==" + downloadProgress);
                }

                @Override
                public void onProgress(int progress) {
                    downloadProgress = progress;
                    // The label is the localised percentage text, then a full-width colon, then
                    // the number and a percent sign, such as "...：42%".
                    runOnUiThread(() -> showProgress(downloadProgress, getString(R.string.download_percentage) + "\uff1a" + downloadProgress + "%"));
                    Logger.log("onProgress  progress==" + progress);
                }

                @Override
                public void onError(final String errorInfo) {
                    // On failure the dialog closes and a load-failure toast is shown; the file is
                    // not opened.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Logger.log("errorInfo==" + errorInfo);
                    MToast.makeTextShort(PdfReadWebActivity.this, getString(R.string.load_failure));
                }
            });
            // Course documents and web code documents use the default converter preview path with
            // their code. isFileId is checked first and switches to the minio path with fileId. A
            // web document passed by URL downloads from fileUrl itself, and because initData set
            // fileCode to "TempWebPDF", it is saved as TempWebPDF.pdf.
            String downLoadFileUrl = "https://academy.example" + CommonUtils.getApiPrefix() + "/docconverter/pdf/preview/" + filePath;
            if (isFileId) {
                downLoadFileUrl = "https://academy.example" + CommonUtils.getApiPrefix() + "/docconverter/doc/minio/pdf/preview/" + fileId;
            } else if (isFromWeb && !isCode) {
                downLoadFileUrl = fileUrl;
            }
            Logger.log("downLoadFileUrl==" + downLoadFileUrl);

            fileDownloader.download(downLoadFileUrl, absolutePath, isFileId);
            try {
                // The dialog appears at 0 only after the download has been started. A failure to
                // show it is logged and does not stop the download.
                showProgress(0, getString(R.string.loading));
            } catch (Exception e) {
                Logger.log(e.getMessage());
            }

        } catch (Exception e) {
            // Any other failure, such as an IOException from getCanonicalPath, is only logged,
            // with no toast and no dialog.
            Logger.log(e.getMessage());
        }

    }

    private void openPdf(String path) {
        // initWebView runs on every openPdf call, so the listeners, settings and bridge are set
        // again each time.
        initWebView();
        Logger.log("openFile   path==" + path);
        // Uri.encode escapes characters such as spaces, '/', '?' and '&', so the whole path stays
        // inside the viewer's file query parameter.
        String previewPdfAddress = "file:///android_asset/pdfjs/web/viewer.html?file=" + Uri.encode(path);
        Logger.log("openFile   path==" + path + "     previewPdfAddress==" + previewPdfAddress);
        mWebActivityWebview.loadUrl(previewPdfAddress);


        // 已加入课程时启动学习计时服务
        if (joined) {
            // In web mode joined stays false, so the study-time service starts only for joined
            // course documents. It receives the lesson id, study id and study type from the
            // intent.
            Intent intent = new Intent(this, CourseLessonsStudyTimeService.class);
            intent.putExtra("lessonId", lessonId);
            intent.putExtra("studyId", studyId);
            intent.putExtra("studyType", studyType);
            startService(intent);
        }
    }


    private void initWebView() {
        // Forwards scroll positions to onWebScrollChanged, which treats reaching the bottom as
        // finished reading.
        mWebActivityWebview.setOnCustomScroolChangeListener((scrollX, scrollY, oldScrollX, oldScrollY) -> onWebScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY));
        mWebActivityWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    // Hides the LoadingDialogUtils dialog at full page progress. The download
                    // progress dialog is closed separately, in the finish and error callbacks.
                    LoadingDialogUtils.hide();
                }
            }
        });
        WebSettings webSettings = mWebActivityWebview.getSettings();
        // 设置与Js交互的权限
        webSettings.setJavaScriptEnabled(true);
        // 文件操作
        webSettings.setAllowFileAccess(true);
        // The viewer page is itself a file URL and loads the downloaded PDF by file URL, which
        // needs file-to-file access. Universal access from file pages stays off.
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        // Pinch zoom works through the built-in zoom, while the on-screen zoom buttons are hidden.
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);


        // Page script sees the bridge as the global "GalrenexAndroidJs". Any page script that calls
        // it must use this exact name.
        mWebActivityWebview.addJavascriptInterface(new PageNumberBridge(), "GalrenexAndroidJs");
    }

    @Override
    protected int getLayoutId() {
        // FLAG_SECURE blocks screenshots and display on non-secure screens. It is added each time
        // the base activity asks for the layout id.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        return R.layout.activity_webview;
    }

    /**
     * @param studyId      学习id
     * @param studyType    学习类型
     * @param fileCode     文件编号
     * @param fileUrl      web文件地址
     * @param isFromCourse 是否来源于课程学习
     * @param joined       是否已经加入课程
     * @param studyStatus  课程学习状态
     * @param lessonId     课程id
     * @param fileName     文件名称
     */
    public static Intent buildCourseIntent(Activity activity, int studyId, String studyType, String fileCode,
                                           String fileUrl, boolean isFromCourse,
                                           boolean fromCourseDetailNotJionActivity, boolean joined,
                                           String studyStatus, int lessonId, String fileName) {
        // No isFromWeb extra is written, so initData takes the course branch for intents built
        // here.
        Intent intent = new Intent(activity, PdfReadWebActivity.class);
        intent.putExtra("fileCode", fileCode);
        intent.putExtra("studyId", studyId);
        intent.putExtra("studyType", studyType);
        intent.putExtra("fileUrl", fileUrl);
        intent.putExtra("isFromCourse", isFromCourse);
        intent.putExtra("fromCourseDetailNotJionActivity", fromCourseDetailNotJionActivity);
        intent.putExtra("joined", joined);
        intent.putExtra("studyStatus", studyStatus);
        intent.putExtra("lessonId", lessonId);
        intent.putExtra("fileName", fileName);
        return intent;
    }

    public static Intent buildWebIntent(Activity activity, String fileUrl, Boolean isFromWeb, Boolean isCode, boolean isFileId) {
        // The one fileUrl extra carries a file id, a code or a URL. initData checks isFileId first
        // and then isCode, so isFileId true wins even when isCode is also true.
        Intent intent = new Intent(activity, PdfReadWebActivity.class);
        intent.putExtra("isFromWeb", isFromWeb);
        intent.putExtra("fileUrl", fileUrl);
        intent.putExtra("isCode", isCode);
        intent.putExtra("isFileId", isFileId);
        return intent;
    }

    @Override
    protected void initData() {
        StatusBarPadding.apply(mNativeTitleBarGuider, this);
        mNativeTitleBarText.setText(getString(R.string.file_to_read));
        mNativeTitleBarBack.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        if (intent != null) {

            isFromWeb = intent.getBooleanExtra("isFromWeb", false);
            if (isFromWeb) {
                //来自web的文档，使用web传递的地址下载文档
                isFileId = intent.getBooleanExtra("isFileId", false);
                if (isFileId) {
                    fileId = intent.getStringExtra("fileUrl");
                } else {
                    isCode = intent.getBooleanExtra("isCode", false);
                    if (isCode) {//来自web的文档，使用code编号下载文档
                        fileCode = intent.getStringExtra("fileUrl");
                    } else {//来自web的文档，使用url地址下载文档
                        fileUrl = intent.getStringExtra("fileUrl");
                        // The code only names the local file here, so every document opened by URL
                        // is saved as TempWebPDF.pdf.
                        fileCode = "TempWebPDF";
                    }
                }
            } else {
                //非web来源的文档，使用code编号下载文档
                fileCode = intent.getStringExtra("fileCode");
                // Course mode reads the study metadata. Missing ints default to 0 and missing
                // strings are null.
                studyId = intent.getIntExtra("studyId", 0);
                studyType = intent.getStringExtra("studyType");
                isFromCourse = intent.getBooleanExtra("isFromCourse", false);
                //是否从未加入的课程中发起的
                intent.getBooleanExtra("fromCourseDetailNotJionActivity", false);
                joined = intent.getBooleanExtra("joined", false);
                studyStatus = intent.getStringExtra("studyStatus");
                lessonId = intent.getIntExtra("lessonId", 0);
                fileName = intent.getStringExtra("fileName");
                fileUrl = intent.getStringExtra("fileUrl");
            }
        }
        if (isFileId) {
            // The file-id flow creates no AliPlayPresenter, so every presenter-guarded study call
            // is skipped for it.
            requestPermissionForFileId();
        } else {
            aliPlayPresenter = new AliPlayPresenter(apiClient, appUtils);
            aliPlayPresenter.attachView(this);
            //获取Intent传递的文档地址
            if (!TextUtils.isEmpty(fileCode)) {
                Logger.log("filePath==" + fileCode);
                PermissionUtils.request(this, false, this::onFilePermissionResult);
            } else {
                MToast.makeTextShort(this, getString(R.string.file_path_empty));
            }
        }
    }

    private void requestPermissionForFileId() {
        //获取Intent传递的文档地址
        if (!TextUtils.isEmpty(fileId)) {
            Logger.log("filePath==" + fileId);
            PermissionUtils.request(this, false, this::onFileIdPermissionResult);
        } else {
            MToast.makeTextShort(this, getString(R.string.file_path_empty));
        }
    }

    /**
     * The two permission callbacks differ only in the id passed to downloadPdf. A denial shows a
     * toast and stops there.
     */
    private void onFileIdPermissionResult(boolean granted) {
        if (granted) {
            downloadPdf(fileId);
        } else {
            MToast.makeTextShort(this, getString(R.string.read_write_permission));
        }
    }

    private void onFilePermissionResult(boolean granted) {
        if (granted) {
            downloadPdf(fileCode);
        } else {
            MToast.makeTextShort(this, getString(R.string.read_write_permission));
        }
    }

    private void onWebScrollChanged(int l, int t, int oldl, int oldt) {
        try {
            // Content height times the scale gives the on-screen content height, which is compared
            // with the viewport height plus the scroll offset. Take content 2000 at scale 1.5
            // (3000), height 1200 and scrollY 1795 (2995): the difference is 5, which is below 10,
            // so the document counts as read.
            float webViewContentHeight = mWebActivityWebview.getContentHeight() * mWebActivityWebview.getScale();
            float webViewHeight = mWebActivityWebview.getHeight() + mWebActivityWebview.getWebScrollY();
            float difference = webViewContentHeight - webViewHeight;

            // 滚动到底部视为已读完
            if (difference < 10) {
                updateStudyStatus(true);
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    /**
     * @param b true: 已读完，记录结束时间；false: 开始学习，记录开始时间
     */
    private void updateStudyStatus(boolean b) {
        // Finishing applies only to course documents whose status is not already "2". It records
        // learningState "2" and endTime. The server is told only when a presenter exists and the
        // user has joined; otherwise the values wait for reportLearningState.
        if (b) {
            if (isFromCourse && !TextUtils.equals("2", studyStatus)) {
                learningState = "2";
                endTime = AppUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss");
                if (aliPlayPresenter != null && joined) {
                    aliPlayPresenter.updateLearningState(lessonId, b);
                }
            }

        } else {
            // Starting applies only when the status is "0", null or empty, and records
            // learningState "1" and startTime.
            if (isFromCourse && (TextUtils.equals("0", studyStatus) || TextUtils.isEmpty(studyStatus))) {
                learningState = "1";
                startTime = AppUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss");
                if (aliPlayPresenter != null && joined) {
                    aliPlayPresenter.updateLearningState(lessonId, b);
                }
            }
        }
    }

    /**
     * 加入课程
     */
    private void joinCourse() {
        // The spinner shown here is dismissed in onEventReceived when event 22051202 or 22051203
        // arrives. The gathered learning state is reported before the join request is posted.
        MProgressDialog.showProgress(this);
        reportLearningState();
        EventBus.getDefault().post(new EventCenter(22051201));
    }

    @Override
    protected void onEventReceived(EventCenter event) {
        super.onEventReceived(event);
        int eventCode = event.getEventCode();
        if (eventCode == 22051202) {
            // From here on, finish posts its event and read updates are sent to the server.
            joined = true;
            MProgressDialog.dismissProgress();
            MToast.makeTextShort(this, getString(R.string.succeed));
        } else if (eventCode == 22051203) {
            MProgressDialog.dismissProgress();
            HashMap<String, Object> map = event.getData();
            String errorCode = "";
            try {
                // A non-String value throws ClassCastException and a null map throws
                // NullPointerException. Both are logged and leave errorCode empty, so no toast is
                // shown, the same as for a missing key.
                errorCode = (String) map.get("error");
            } catch (Exception e) {
                Logger.log(e.getMessage());
            }
            if (!TextUtils.isEmpty(errorCode)) {
                MToast.makeTextShort(this, errorCode);
            }
        } else if (event.getEventCode() == 22051302) {
            showJoinDialog();
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }


    public void onDataLoaded() {

    }

    public void onRefreshComplete() {

    }

    public void onMessageShown(String message) {

    }

    @Override
    public void onPlayerReady() {
        if (aliPlayPresenter != null) {
            EventBus.getDefault().post(new EventCenter(120301));
        }
    }

    @Override
    public void onPlayStateChanged(boolean playWhenReady) {
        if (aliPlayPresenter != null) {
            EventBus.getDefault().post(new EventCenter(112601));
        }
    }

    @Override
    public void onPlayerMessage(String message) {
        if (aliPlayPresenter != null) {
            Logger.log(message);
        }
    }

    @Override
    public void onPlayerError(String errorMsg) {
        if (aliPlayPresenter != null) {
            Logger.log(errorMsg);
        }
    }

    @Override
    public void onLessonLoaded(LessonListBean lessonListBean) {

    }

    @Override
    public void onUpdateTypes(List<BusEvent.UpdateType> updateTypes) {

    }

    @Override
    public void onSaveTypes(List<BusEvent.SaveType> saveTypes) {

    }

    @Override
    public void finish() {
        // A course document left without joining reports its local learning state; once joined, an
        // event is posted instead. Non-course documents that were never joined send nothing.
        if (isFromCourse && !joined) {
            reportLearningState();
        }
        // 已加入课程时发送事件
        if (joined) {
            EventBus.getDefault().post(new EventCenter(23041903));
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (readerView != null) {
            readerView.onStop();
        }
        // Detaches the view attached in initData; in file-id mode there is no presenter to detach.
        if (aliPlayPresenter != null) {
            aliPlayPresenter.detachView();
        }
    }

    @OnClick({R.id.native_title_bar_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.native_title_bar_back:
                finish();
                break;
        }
    }

    public class PageNumberBridge {
        @JavascriptInterface
        public void setPDFPagerNumber(int pageNumber) {
            // ppt and pptx files allow 3 pages, other files 1. Page 2 of a pptx passes false, which
            // marks the start of study. Page 2 of a PDF passes true, which marks the file read.
            int pageLimit = fileName.endsWith("pptx") || fileName.endsWith("ppt") ? 3 : 1;
            updateStudyStatus(pageNumber > pageLimit);
            Logger.log("webViewContentHeight   pageNum:" + pageNumber);
        }
    }
}
