/*
 * Scans a QR code from the camera or from a picked photo, then either hands the raw text back to
 * the caller or routes it to a training screen. When launched with fromType 1, a non-blank result
 * is kept in resultText and returned through finish(). Otherwise handleScanContent opens allowed
 * web links directly, or parses the text as JSON and, by its type and bizType fields, either
 * starts a course page or asks one of two presenters to fetch details. The presenters answer
 * through the show… callbacks, which dismiss the progress dialog, choose an exam, questionnaire or
 * lesson screen from the fetched data and the fields saved during parsing, and finish the
 * activity. targetId, bizId, trainingType and bizType are the state shared between the parse step
 * and those later callbacks.
 */
package com.galrenex.system.training.ui.capture;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cysator.riverchief.framework.FrameApplication;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.ActivityBean;
import com.cysator.riverchief.framework.bean.ExamExplanationBean;
import com.cysator.riverchief.framework.bean.LessonStudyStatusBean;
import com.cysator.riverchief.framework.bean.PreTrainingBean;
import com.cysator.riverchief.framework.bean.ShareAcitityDetailBean;
import com.cysator.riverchief.framework.data.AppComponent;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.util.AppConstants;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.ImagePathUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.permission.PermissionUtils;
import com.cysator.riverchief.framework.util.system.StatusBarPadding;
import com.cysator.riverchief.framework.util.system.SystemUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.king.zxing.CaptureActivity;
import com.king.zxing.CaptureHelper;
import com.king.zxing.camera.FrontLightMode;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;
import com.galrenex.system.training.common.CommonUtils;
import com.galrenex.system.training.ui.course.CourseDetailActivity;
import com.galrenex.system.training.ui.course.fragment.exam.ExamListActivity;
import com.galrenex.system.training.ui.web.CommonWebActivity;
import com.galrenex.system.training.ui.web.TrainingWebActivity;
import com.galrenex.training.R;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Implements both view interfaces so that each presenter calls back into this same instance, which
 * still holds the fields saved from the scanned JSON.
 */
public class CaptureTrainingActivity extends CaptureActivity implements View.OnClickListener, CaptureView, ExamExplanationView {
    /**
     * Built lazily by initCapturePresenter the first time a scan needs it. The capture callbacks
     * return without doing anything while it is null.
     */
    private CapturePresenter capturePresenter;
    /**
     * Built only for bizCode 5 scans and detached in onDestroy.
     */
    private ExamExplanationPresenter trainingSystemPresenter;
    /**
     * The JSON "type" value. "apply" and "signIn" open a course page at once. "exam", "quest" and
     * "exercise" pick the branch in the presenter callbacks.
     */
    private String trainingType;
    private String bizId;
    private String bizType;
    /**
     * Read with getIntValue, so a missing or null "id" value leaves 0. The need_exam and see_exam
     * branches treat 0 as "no specific exam".
     */
    private int targetId;

    /**
     * Used only when fromType is 1. finish() returns it as mResultString, so it stays "" when the
     * screen closes before an accepted scan.
     */
    private String resultText = "";
    /**
     * 1 selects the return-the-raw-text mode. It is read once in onCreate and defaults to 0 when
     * the extra is absent.
     */
    private int fromType = 0;

    private FrameApplication frameApplication;
    protected TrainingApiClient repository;
    protected AppUtils localStore;
    /**
     * Written on the background decode thread and read on the UI thread in onPhotoParsed, after
     * runOnUiThread hands control back.
     */
    private String scanResult;

    @Override
    public int getLayoutId() {
        return R.layout.activity_capture_training;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onUpdateTypes(List<BusEvent.UpdateType> updateTypes) {

    }

    @Override
    public void onSaveTypes(List<BusEvent.SaveType> saveTypes) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        frameApplication = (FrameApplication) getApplication();
        // Registers the activity with the application. onDestroy removes it again.
        frameApplication.addActivity(this);

        Intent intent = getIntent();
        if (intent != null) {
            fromType = intent.getIntExtra("fromType", 0);
        }

        // repository and localStore must be set here before any presenter is built, because both
        // presenter constructors take them.
        AppComponent appComponent = frameApplication.getAppComponent();
        repository = appComponent.getRepository();
        localStore = appComponent.getUtil();
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarColor(R.color.dark);
        mImmersionBar.init();

        ImageView capture_training_bar_back = (ImageView) findViewById(R.id.capture_training_bar_back);
        TextView capture_training_folder = (TextView) findViewById(R.id.capture_training_folder);
        TextView capture_training_title_bar_guider = (TextView) findViewById(R.id.capture_training_title_bar_guider);
        StatusBarPadding.apply(capture_training_title_bar_guider, this);

        capture_training_bar_back.setOnClickListener(this);
        capture_training_folder.setOnClickListener(this);

        // Single-shot scanning with vibration and no beep. Vertical and light-on-dark codes are
        // accepted. In automatic front-light mode, 45 lux counts as too dark and 100 lux as bright
        // enough.
        CaptureHelper mCameraScan = getCaptureHelper();
        mCameraScan.playBeep(false);
        mCameraScan.vibrate(true);
        mCameraScan.supportVerticalCode(true);
        mCameraScan.frontLightMode(FrontLightMode.AUTO);
        mCameraScan.tooDarkLux(45f);
        mCameraScan.brightEnoughLux(100f);
        mCameraScan.continuousScan(false);
        mCameraScan.supportLuminanceInvert(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful photo-picker result. Cancelled picks and other request codes
        // are ignored, and the camera scanner stays in charge.
        if (resultCode == RESULT_OK && data != null && requestCode == AppConstants.REQUEST_CODE_PICK_PHOTO) {
            parsePhotoFromIntent(data);
        }
    }

    private void parsePhotoFromIntent(Intent data) {
        // Resolves the picked content to a file path. An empty path ends here silently, with no
        // toast and no finish.
        String photoPath = ImagePathUtils.getPath(this, data);
        Logger.logWithTag("parsePhoto", "path:" + photoPath);
        if (TextUtils.isEmpty(photoPath)) {
            return;
        }

        // Decoding runs on a new thread. The result comes back to the UI thread only through
        // runOnUiThread in decodeImage.
        runInThread(() -> decodeImage(photoPath));
    }

    private void decodeImage(String photoPath) {
        // The first decoder is tried first, and the second is used only when the first yields null
        // or "". decodeWithZbar turns any exception into "", which counts as no result.
        scanResult = decodeWithZbar(photoPath);
        if (TextUtils.isEmpty(scanResult)) {
            scanResult = com.king.zxing.util.CodeUtils.parseQRCode(photoPath);
        }
        // onResultCallback shows toasts, starts activities and finishes, so it must run on the UI
        // thread.
        runOnUiThread(this::onPhotoParsed);
    }

    /**
     * Returns "" instead of throwing, so a broken image falls through to the second decoder in
     * decodeImage.
     */
    private String decodeWithZbar(String photoPath) {
        try {
            return cn.bertsir.zbar.utils.QRUtils.getInstance().decodeQRcode(photoPath);
        } catch (Exception e) {
            return "";
        }
    }

    private void onPhotoParsed() {
        // scanResult can still be null or empty if both decoders failed. onResultCallback and
        // handleScanResult deal with both cases.
        Logger.logWithTag("parsePhoto", "result:" + scanResult);
        onResultCallback(scanResult);
    }

    @Override
    public boolean onResultCallback(String text) {
        // In return-text mode, null or whitespace-only text only shows a toast without finishing.
        // Any other text is stored and finish() hands it back as RESULT_OK.
        if (fromType == 1) {
            if (text == null || TextUtils.isEmpty(text.trim())) {
                MToast.makeTextShort(this, getString(R.string.scan_qr_code_correct_invoice));
                return true;
            }

            resultText = text;
            this.finish();
            return true;
        }

        // Every other fromType goes through the routing logic.
        handleScanResult(text);
        Logger.log("onResultCallback" + text);
        return true;
    }

    private void handleScanResult(String text) {
        // A null result shows the unrecognised toast and finishes. Any exception thrown while
        // routing also ends in toast and finish, including a JSON parse error on plain text and a
        // null bizType in the string switch.
        if (text != null) {
            Logger.log(text);
            try {
                handleScanContent(text);
            } catch (Exception e) {
                Logger.log(e.getMessage());
                MToast.makeTextShort(this, getString(R.string.cannot_be_recognized));
                CaptureTrainingActivity.this.finish();
            }
        } else {
            MToast.makeTextShort(this, getString(R.string.cannot_be_recognized));
            CaptureTrainingActivity.this.finish();
        }
    }

    private void handleScanContent(String text) {
        // The case-sensitive prefix also matches "https". Links that fail the whitelist are closed
        // with a toast, not opened.
        if (text.startsWith("http")) {
            if (!isWhitelistedUrl(text)) {
                MToast.makeTextShort(this, getString(R.string.cannot_be_recognized));
                finish();
                return;
            }

            // Auth parameters are appended to the link before it opens. Whether to use the native
            // header is decided from the unmodified text.
            Intent webIntent = CommonWebActivity.newWebIntent(this, CommonUtils.appendAuthParams(this, text, Boolean.FALSE), "", true, CommonUtils.shouldUseNativeHeader(text));
            startActivity(webIntent);
            finish();
            return;
        }

        // Text that is not a JSON object makes parseObject throw, which handleScanResult catches.
        JSONObject json = JSON.parseObject(text);
        Set<String> keySet = json.keySet();
        // The "id" form takes priority over "shareId". Example:
        // {"id":12,"type":"exam","bizType":"FROM_TRAINING_APPLY","bizId":"34"} maps to bizCode 0,
        // calls loadActivityDetail(34) and leaves the result to showActivity.
        if (json.size() > 0 && keySet.contains("id")) {
            targetId = json.getIntValue("id");
            bizId = json.getString("bizId");
            trainingType = json.getString("type");
            bizType = json.getString("bizType");
            // "apply" and "signIn" open the course page for targetId in mode 0 whatever bizType
            // is, then reach the finish at the end.
            boolean isCourse = TextUtils.equals("apply", trainingType) || TextUtils.equals("signIn", trainingType);
            if (isCourse) {
                Intent intent = CourseDetailActivity.newIntent(this, "", 0, "", targetId);
                startActivity(intent);
            } else {
                // 0-2: activity related, 3: course test paper, 4: share, 5: training system, 6: course practice
                int bizCode;
                switch (bizType) {
                    case "FROM_TRAINING_SYSTEM":
                        bizCode = 5;
                        break;
                    case "FROM_TRAINING_APPLY":
                        bizCode = 0;
                        break;
                    case "FROM_TRAINING_SHARE":
                        bizCode = 4;
                        break;
                    case "FROM_TRAINING_APPLY_BEFORE":
                        bizCode = 1;
                        break;
                    case "FROM_TRAINING_COURSE_TEST_PAPER":
                        bizCode = 3;
                        break;
                    case "FROM_TRAINING_COURSE_PRACTICE":
                        bizCode = 6;
                        break;
                    case "FROM_TRAINING_APPLY_AFTER":
                        bizCode = 2;
                        break;
                    default:
                        bizCode = -1;
                        break;
                }

                // Codes 0-2 need bizId as a decimal int. parseInt runs before MProgressDialog.showProgress(this), so a
                // null or non-numeric bizId reaches the catch without calling it. Execution then
                // falls through to the toast and finish.
                if (bizCode == 0 || bizCode == 1 || bizCode == 2) {
                    if (capturePresenter == null) {
                        initCapturePresenter();
                    }

                    try {
                        int activityId = Integer.parseInt(bizId);
                        MProgressDialog.showProgress(this);
                        // Code 1 fetches pre-training detail first, and codes 0 and 2 fetch
                        // activity detail. The return skips the final finish, so the activity
                        // stays open until a presenter callback finishes it.
                        if (TextUtils.equals(bizType, "FROM_TRAINING_APPLY_BEFORE")) {
                            capturePresenter.loadPreTrainingDetail(activityId);
                        } else {
                            capturePresenter.loadActivityDetail(activityId);
                        }
                        return;
                    } catch (Exception e) {
                        MToast.makeTextShort(this, getString(R.string.cannot_be_recognized));
                        Logger.log(e.getMessage());
                    }
                } else if (bizCode == 3) {
                    if (capturePresenter == null) {
                        initCapturePresenter();
                    }
                    MProgressDialog.showProgress(this);
                    // bizId is passed as a string without parsing, so a null or non-numeric value
                    // goes to the presenter unchanged.
                    capturePresenter.loadLessonStudyStatus(bizId);
                    return;
                } else if (bizCode == 4) {
                    if (capturePresenter == null) {
                        initCapturePresenter();
                    }
                    try {
                        // Example: bizId "7" loads share detail 7 and waits for showShareActivity.
                        // "abc" throws before the dialog opens, and the catch shows the toast.
                        int shareId = Integer.parseInt(bizId);
                        MProgressDialog.showProgress(this);
                        capturePresenter.loadShareActivityDetail(shareId);
                        return;
                    } catch (Exception e) {
                        MToast.makeTextShort(this, getString(R.string.cannot_be_recognized));
                        Logger.log(e.getMessage());
                    }
                } else if (bizCode != 5) {
                    MToast.makeTextShort(this, getString(R.string.cannot_be_recognized));
                } else {
                    // Code 5 uses its own presenter and targetId, not bizId.
                    if (trainingSystemPresenter == null) {
                        trainingSystemPresenter = new ExamExplanationPresenter(repository, localStore);
                        trainingSystemPresenter.attachView(this);
                    }
                    MProgressDialog.showProgress(this, "");
                    trainingSystemPresenter.loadExamExplanation(targetId);
                    return;
                }
            }
        } else if (json.size() > 0 && keySet.contains("shareId")) {
            // The share form opens the course page for shareId in mode 2 when shareType is "apply"
            // or "signIn". Any other shareType only shows a toast.
            int shareId = json.getIntValue("shareId");
            String shareType = json.getString("shareType");
            boolean isCourse = TextUtils.equals("apply", shareType) || TextUtils.equals("signIn", shareType);
            if (isCourse) {
                Intent intent = CourseDetailActivity.newIntent(this, "", 2, "", shareId);
                startActivity(intent);
            } else {
                MToast.makeTextShort(this, getString(R.string.cannot_be_recognized));
            }
        } else {
            MToast.makeTextShort(this, getString(R.string.cannot_be_recognized));
        }

        // Reached by every branch that did not return while waiting on a presenter: course pages,
        // parse failures and toasts.
        this.finish();
    }

    /**
     * Accepts three kinds of link: https to one exact host when the path starts with
     * /invite-mobile; http to two fixed development hosts, but only in a debuggable build; and
     * https to any subdomain of a fixed domain suffix. Example: an https link to a subdomain of
     * that suffix passes, while the same link over http fails in a release build.
     */
    private boolean isWhitelistedUrl(String text) {
        URI uri;
        try {
            uri = new URI(text);
        } catch (URISyntaxException e) {
            return false;
        }
        // A link with no scheme or host is rejected, for example an opaque "http:foo" whose host
        // is null.
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null) {
            return false;
        }
        // Lowercased with Locale.ROOT so that mixed-case input still matches, and a device locale
        // with special case rules cannot change the comparison.
        scheme = scheme.toLowerCase(Locale.ROOT);
        host = host.toLowerCase(Locale.ROOT);
        // The raw path keeps percent-encoding, so an encoded form of the /invite-mobile prefix
        // does not match.
        String path = uri.getRawPath();
        if ("https".equals(scheme) && "recruitment.training.example".equals(host)
                && path != null && path.startsWith("/invite-mobile")) {
            return true;
        }
        if ("http".equals(scheme) && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                && ("192.168.10.27".equals(host) || "fat-softweb.staging.example".equals(host))) {
            return true;
        }
        // The suffix begins with a dot, so only subdomains match. The bare domain itself, and
        // hosts that merely end with the same letters, are rejected.
        return "https".equals(scheme) && host.endsWith(".training.example");
    }

    /**
     * Starts a new thread for each decode.
     */
    private void runInThread(Runnable task) {
        new Thread(task).start();
    }

    @Override
    public void onClick(View v) {
        // The folder button opens the album after the click-throttle check. Back finishes, which
        // in return-text mode returns the current, usually empty, resultText.
        switch (v.getId()) {
            case R.id.capture_training_folder:
                if (ClickUtils.isValidClick()) {
                    openAlbum();
                }
                break;
            case R.id.capture_training_bar_back:
                finish();
                break;
        }
    }

    private void openAlbum() {
        // Requests storage permission. The outcome is delivered to handlePermissionResult.
        PermissionUtils.requestStoragePermission(CaptureTrainingActivity.this, false,
                this::handlePermissionResult);
    }

    private void handlePermissionResult(boolean hasPermission) {
        if (hasPermission) {
            // A denial does nothing. The picked photo comes back through onActivityResult.
            SystemUtils.pickImage(CaptureTrainingActivity.this);
        }
    }

    private void initCapturePresenter() {
        // Attaching the view lets the presenter call this activity's show… callbacks.
        capturePresenter = new CapturePresenter(repository, localStore);
        capturePresenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (frameApplication != null) {
            frameApplication.removeActivity(this);
        }

        // Each presenter is detached only if it was ever created, since either may still be null.
        if (capturePresenter != null) {
            capturePresenter.detachView();
        }
        if (trainingSystemPresenter != null) {
            trainingSystemPresenter.detachView();
        }
    }

    @Override
    public void showActivity(ActivityBean activityBean) {
        if (capturePresenter == null) {
            return;
        }
        MProgressDialog.dismissProgress();

        ActivityBean.DataBean data = activityBean.getData();

        String exTag = data.getExamType();
        String qaType = data.getQuestionnaireType();

        switch (trainingType == null ? "" : trainingType) {
            case "exam":

                // Pre-training exam order: first a non-empty exam id list with its tag set, then a
                // non-empty paper list with its tag set, then membership of targetId in either
                // list. Exam lists pass true as the fourth flag and paper lists pass false, and
                // nothing opens when none apply.
                if (TextUtils.equals(bizType, "FROM_TRAINING_APPLY_BEFORE")) {
                    boolean beforeExamTag = data.getBeforeExamTag();
                    boolean beforeExamPaperTag = data.getBeforeExamPaperTag();
                    boolean canUseExamId = beforeExamTag && data.getBeforeExamIdList() != null && !data.getBeforeExamIdList().isEmpty();
                    boolean canUseExamPaperId = beforeExamPaperTag && data.getBeforeExamPaperIdList() != null && !data.getBeforeExamPaperIdList().isEmpty();

                    if (canUseExamId) {
                        if (bizId != null) {
                            Intent intent = TrainingWebActivity.newBeforeTrainingIntent(CaptureTrainingActivity.this, false, false, true, true, targetId, parseIntOrZero(bizId), false, false, false, true);
                            startActivity(intent);
                        }
                    } else if (canUseExamPaperId) {
                        if (bizId != null) {
                            Intent intent = TrainingWebActivity.newBeforeTrainingIntent(CaptureTrainingActivity.this, false, false, true, false, targetId, parseIntOrZero(bizId), false, false, false, true);
                            startActivity(intent);
                        }
                    } else if (data.getBeforeExamIdList() != null && data.getBeforeExamIdList().contains(targetId)) {
                        if (bizId != null) {
                            Intent intent = TrainingWebActivity.newBeforeTrainingIntent(CaptureTrainingActivity.this, false, false, true, true, targetId, parseIntOrZero(bizId), false, false, false, true);
                            startActivity(intent);
                        }
                    } else if (data.getBeforeExamPaperIdList() != null && data.getBeforeExamPaperIdList().contains(targetId)) {
                        if (bizId != null) {
                            Intent intent = TrainingWebActivity.newBeforeTrainingIntent(CaptureTrainingActivity.this, false, false, true, false, targetId, parseIntOrZero(bizId), false, false, false, true);
                            startActivity(intent);
                        }
                    }
                } else if (TextUtils.equals("need_exam", exTag)) {
                    Intent intent;
                    if (targetId != 0) {
                        if (bizId != null) {
                            intent = TrainingWebActivity.newBeforeTrainingIntent(CaptureTrainingActivity.this, false, false, true, true, targetId, parseIntOrZero(bizId), false, false, false, true);
                            startActivity(intent);
                        }
                    } else {
                        // A null exam count is treated as 0, so it falls into the single-paper
                        // branch.
                        int examNum = data.getExamNum() == null ? 0 : data.getExamNum();
                        if (examNum > 1 && bizId != null) {
                            intent = ExamListActivity.createIntent(CaptureTrainingActivity.this, parseIntOrZero(bizId));
                            startActivity(intent);
                        } else if (data.getExamPaperId() != null || examNum <= 1) {
                            Integer examPaperId = data.getExamPaperId();
                            if (examPaperId != null && bizId != null) {
                                intent = TrainingWebActivity.newActivityIntent(CaptureTrainingActivity.this, false, false, true, true, examPaperId, parseIntOrZero(bizId), false, false, false);
                                startActivity(intent);
                            }
                        }
                    }
                } else if (TextUtils.equals("see_exam", exTag)) {
                    Intent intent;
                    if (targetId != 0) {
                        if (data.getExamPaperId() != null) {
                            if (bizId != null) {
                                // With no direct answer id, the answer list is used only when it
                                // holds exactly one element. Two or more answers open nothing
                                // here.
                                Integer examPaperAnswerId = data.getExamPaperAnswerId();
                                if (examPaperAnswerId == null
                                        && data.getExamPaperAnswerIdList() != null
                                        && 1 == data.getExamPaperAnswerIdList().size()) {
                                    examPaperAnswerId = data.getExamPaperAnswerIdList().get(0);
                                }

                                if (examPaperAnswerId != null) {
                                    intent = TrainingWebActivity.newActivityIntent(CaptureTrainingActivity.this, false, false, true, false, examPaperAnswerId, parseIntOrZero(bizId), false, false, false);
                                    startActivity(intent);
                                }
                            }
                        }
                    } else {
                        int examNum = data.getExamNum() == null ? 0 : data.getExamNum();
                        if (examNum > 1) {
                            // bizId is not checked for null here. parseIntOrZero then passes 0 to
                            // the exam list.
                            intent = ExamListActivity.createIntent(CaptureTrainingActivity.this, parseIntOrZero(bizId));
                            startActivity(intent);
                        } else if (data.getExamPaperAnswerId() != null || examNum <= 1) {
                            Integer examPaperAnswerId = data.getExamPaperAnswerId();
                            if (examPaperAnswerId != null) {
                                if (bizId != null) {
                                    intent = TrainingWebActivity.newActivityIntent(CaptureTrainingActivity.this, false, false, true, false, examPaperAnswerId, parseIntOrZero(bizId), false, false, false);
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                } else {
                    // With neither exam tag, a toast explains why the exam cannot be opened,
                    // chosen from the sign-in and publish status.
                    showSignInStatusToast(data.getSignInStatus(), data.getStatus(), true, false);
                }
                break;
            case "quest":

                // Pre-training questionnaire: when the before-questionnaire flag is set and an id
                // exists, the questionnaire opens for filling (true). Otherwise an existing answer
                // id opens the answers (false).
                if (TextUtils.equals("FROM_TRAINING_APPLY_BEFORE", bizType)) {
                    if (data.getBeforeQuestionnaireType() && data.getBeforeQuestionnaireId() != null) {
                        Integer beforeQuestionnaireId = data.getBeforeQuestionnaireId();
                        if (beforeQuestionnaireId != null && bizId != null) {
                            Intent intent = TrainingWebActivity.newBeforeTrainingIntent(CaptureTrainingActivity.this, false, false, false, true, beforeQuestionnaireId, parseIntOrZero(bizId), false, false, false, true);
                            startActivity(intent);
                        }
                    } else if (data.getBeforeQuestionnaireAnswerId() != null) {
                        Integer beforeQuestionnaireAnswerId = data.getBeforeQuestionnaireAnswerId();
                        if (beforeQuestionnaireAnswerId != null && bizId != null) {
                            Intent intent = TrainingWebActivity.newBeforeTrainingIntent(CaptureTrainingActivity.this, false, false, false, false, beforeQuestionnaireAnswerId, parseIntOrZero(bizId), false, false, false, true);
                            startActivity(intent);
                        }
                    }
                } else if (TextUtils.equals("need_questionnaire", qaType)) {
                    Integer questionnaireId = data.getQuestionnaireId();
                    if (questionnaireId != null && bizId != null) {
                        Intent intent = TrainingWebActivity.newActivityIntent(CaptureTrainingActivity.this, false, false, false, true, questionnaireId, parseIntOrZero(bizId), false, false, false);
                        startActivity(intent);
                    }
                } else if (TextUtils.equals("see_questionnaire", qaType)) {
                    Integer questionnaireAnswerId = data.getQuestionnaireAnswerId();
                    if (questionnaireAnswerId != null && bizId != null) {
                        Intent intent = TrainingWebActivity.newActivityIntent(CaptureTrainingActivity.this, false, false, false, false, questionnaireAnswerId, parseIntOrZero(bizId), false, false, false);
                        startActivity(intent);
                    }
                } else {
                    // With neither questionnaire tag, the same sign-in based toast is shown with
                    // its questionnaire wording.
                    showSignInStatusToast(data.getSignInStatus(), data.getStatus(), false, false);
                }
                break;
            default:
                MToast.makeTextShort(this, getString(R.string.cannot_be_recognized));
                break;
        }

        this.finish();
    }

    /**
     * Shows the presenter's message and closes the scanner.
     */
    @Override
    public void showActivityError(String msg) {
        if (capturePresenter == null) {
            return;
        }

        MProgressDialog.dismissProgress();

        MToast.makeTextShort(this, msg);
        this.finish();
    }

    /**
     * The loaded data is not read. Success alone opens the training web page for targetId.
     */
    @Override
    public void showExamExplanation(ExamExplanationBean.DataBean dataBean) {
        MProgressDialog.dismissProgress();
        openTrainingWeb();
    }

    @Override
    public void showExamExplanationError(String msg) {
        MProgressDialog.dismissProgress();
        MToast.makeTextShort(this, msg);
        this.finish();
    }

    /**
     * Code 1 callback. The time tag "before" means not started. "in" reloads as full activity
     * detail. Any other tag opens the pre-training exam or questionnaire directly.
     */
    @Override
    public void showPreTraining(PreTrainingBean.DataBean data) {
        if (capturePresenter == null) {
            return;
        }

        MProgressDialog.dismissProgress();

        if (TextUtils.equals(data.getTimeTag(), "before")) {
            MToast.makeTextShort(this, getString(R.string.pre_training_not_start));
            this.finish();
            return;
        }

        if (TextUtils.equals(data.getTimeTag(), "in")) {
            // This code path was reached only after handleScanContent parsed bizId successfully,
            // so the same parse succeeds here.
            int activityId = Integer.parseInt(bizId);
            capturePresenter.loadActivityDetail(activityId);
            // Returns without finishing, so showActivity handles the follow-up response and
            // finishes then.
            return;
        }

        if (TextUtils.equals(trainingType, "exam") && bizId != null) {
            // "Y" opens the before-exam paper with the false flag. Any other value opens targetId
            // as an exam with the true flag.
            if (TextUtils.equals(data.getBeforeExamTag(), "Y")) {
                Intent intent = TrainingWebActivity.newBeforeTrainingIntent(CaptureTrainingActivity.this, false, false, true, false, data.getBeforeExamPaperId(), parseIntOrZero(bizId), false, false, false, true);
                startActivity(intent);
            } else {
                Intent intent = TrainingWebActivity.newBeforeTrainingIntent(CaptureTrainingActivity.this, false, false, true, true, targetId, parseIntOrZero(bizId), false, false, false, true);
                startActivity(intent);
            }
        } else if (TextUtils.equals(trainingType, "quest") && bizId != null) {
            // For questionnaires, the same "Y" tag opens the answers by
            // beforeQuestionnaireAnswerId. Otherwise targetId opens for filling.
            if (TextUtils.equals(data.getBeforeExamTag(), "Y")) {
                Intent intent = TrainingWebActivity.newBeforeTrainingIntent(CaptureTrainingActivity.this, false, false, false, false, data.getBeforeQuestionnaireAnswerId(), parseIntOrZero(bizId), false, false, false, true);
                startActivity(intent);
            } else {
                Intent intent = TrainingWebActivity.newBeforeTrainingIntent(CaptureTrainingActivity.this, false, false, false, true, targetId, parseIntOrZero(bizId), false, false, false, true);
                startActivity(intent);
            }
        } else {
            // Reached when trainingType is neither "exam" nor "quest", or bizId is null. Both
            // cases show the ended message.
            MToast.makeTextShort(this, getString(R.string.pre_training_ended));
        }

        this.finish();
    }

    @Override
    public void showPreTrainingError(String msg) {
        if (capturePresenter == null) {
            return;
        }

        MProgressDialog.dismissProgress();

        MToast.makeTextShort(this, msg);
        this.finish();
    }

    /**
     * A signed-in user sees a message only when status is "PUBLISHED". Any other sign-in status
     * gets the not-signed message. isExamActivity picks exam or questionnaire wording, and
     * isShared picks the shared wording.
     */
    private void showSignInStatusToast(String signInStatus, String status, boolean isExamActivity, boolean isShared) {
        if (TextUtils.equals("already_signIn", signInStatus)) {
            if (TextUtils.equals("PUBLISHED", status)) {
                if (isShared) {
                    MToast.makeTextShort(CaptureTrainingActivity.this, getString(isExamActivity ? R.string.share_activity_nostar_cant_exam : R.string.share_activity_nostar_cant_question));
                } else {
                    MToast.makeTextShort(CaptureTrainingActivity.this, getString(isExamActivity ? R.string.activity_nostar_cant_exam : R.string.activity_nostar_cant_question));
                }
            }
        } else {
            if (isShared) {
                MToast.makeTextShort(CaptureTrainingActivity.this, getString(isExamActivity ? R.string.share_activity_nossign_cant_exam : R.string.share_activity_nossign_cant_question));
            } else {
                MToast.makeTextShort(CaptureTrainingActivity.this, getString(isExamActivity ? R.string.activity_nossign_cant_exam : R.string.activity_nossign_cant_question));
            }
        }
    }

    /**
     * Code 5 has no bizId, so 0 is passed as the second id and the last flag is true.
     */
    private void openTrainingWeb() {
        Intent intent = TrainingWebActivity.newActivityIntent(CaptureTrainingActivity.this, false, false, true, true, targetId, 0, false, false, true);
        startActivity(intent);
        this.finish();
    }

    /**
     * Code 4 callback. It mirrors the non-pre-training part of showActivity without the targetId
     * shortcuts, and passes true as the eighth flag. The toast reads sign-in from getSignInType
     * and uses the shared wording.
     */
    @Override
    public void showShareActivity(ShareAcitityDetailBean shareAcitityDetailBean) {
        if (capturePresenter == null) {
            return;
        }

        MProgressDialog.dismissProgress();

        ShareAcitityDetailBean.DataBean data = shareAcitityDetailBean.getData();

        String eTag = data.getExamType();
        String qaTag = data.getQuestionnaireType();

        switch (trainingType == null ? "" : trainingType) {
            case "exam":
                if (TextUtils.equals("need_exam", eTag)) {
                    Integer examPaperId = data.getExamPaperId();
                    if (examPaperId != null && bizId != null) {
                        Intent intent = TrainingWebActivity.newActivityIntent(CaptureTrainingActivity.this, false, false, true, true, examPaperId, parseIntOrZero(bizId), false, true, false);
                        startActivity(intent);
                    }
                } else if (TextUtils.equals("see_exam", eTag)) {
                    Integer examPaperAnswerId = data.getExamPaperAnswerId();
                    if (examPaperAnswerId != null && bizId != null) {
                        Intent intent = TrainingWebActivity.newActivityIntent(CaptureTrainingActivity.this, false, false, true, false, examPaperAnswerId, parseIntOrZero(bizId), false, true, false);
                        startActivity(intent);
                    }
                } else {
                    showSignInStatusToast(data.getSignInType(), data.getStatus(), true, true);
                }
                break;
            case "quest":
                if (TextUtils.equals("need_questionnaire", qaTag)) {
                    Integer questionnaireId = data.getQuestionnaireId();
                    if (questionnaireId != null && bizId != null) {
                        Intent intent = TrainingWebActivity.newActivityIntent(CaptureTrainingActivity.this, false, false, false, true, questionnaireId, parseIntOrZero(bizId), false, true, false);
                        startActivity(intent);
                    }
                } else if (TextUtils.equals("see_questionnaire", qaTag)) {
                    Integer questionnaireAnswerId = data.getQuestionnaireAnswerId();
                    if (questionnaireAnswerId != null && bizId != null) {
                        Intent intent = TrainingWebActivity.newActivityIntent(CaptureTrainingActivity.this, false, false, false, false, questionnaireAnswerId, parseIntOrZero(bizId), false, true, false);
                        startActivity(intent);
                    }
                } else {
                    showSignInStatusToast(data.getSignInType(), data.getStatus(), false, true);
                }
                break;
            default:
                MToast.makeTextShort(this, getString(R.string.cannot_be_recognized));
                break;
        }

        this.finish();
    }

    @Override
    public void showShareActivityError(String msg) {
        if (capturePresenter == null) {
            return;
        }

        MProgressDialog.dismissProgress();

        MToast.makeTextShort(this, msg);
        this.finish();
    }

    /**
     * Code 3 callback. "exam" requires addStatus, otherwise the join-first toast appears, while
     * "exercise" opens whatever addStatus is. Both pass the inverted complete status as the fourth
     * flag.
     */
    @Override
    public void showLessonStudyStatus(LessonStudyStatusBean.DataBean data) {
        if (capturePresenter == null) {
            return;
        }

        MProgressDialog.dismissProgress();

        boolean addStatus = data.isAddStatus();

        if (TextUtils.equals("exam", trainingType)) {
            if (addStatus) {
                boolean completeStatus = data.isCompleteStatus();
                String sTrainingId = data.getExamExerciseId();
                String sLId = data.getId();
                if (sTrainingId != null && sLId != null) {
                    try {
                        // Non-numeric ids are only logged. Nothing opens, and the finish below
                        // still runs.
                        int trainingId = Integer.parseInt(sTrainingId);
                        int lessonId = Integer.parseInt(sLId);
                        Intent intent = TrainingWebActivity.newActivityIntent(CaptureTrainingActivity.this, true, addStatus, true, !completeStatus, trainingId, lessonId, false, false, false);
                        startActivity(intent);
                    } catch (Exception e) {
                        Logger.log(e.getMessage());
                    }
                }
            } else {
                MToast.makeTextShort(this, getString(R.string.please_join_study_first));
            }
        } else if (TextUtils.equals("exercise", trainingType)) {
            boolean completeStatus = data.isCompleteStatus();
            String sTrainingId = data.getExamExerciseId();
            String sLId = data.getId();
            if (sTrainingId != null && sLId != null) {
                try {
                    int trainingId = Integer.parseInt(sTrainingId);
                    int lessonId = Integer.parseInt(sLId);
                    Intent intent = TrainingWebActivity.newActivityIntent(CaptureTrainingActivity.this, true, addStatus, true, !completeStatus, trainingId, lessonId, false, false, false);
                    startActivity(intent);
                } catch (Exception e) {
                    Logger.log(e.getMessage());
                }
            }
        } else {
            MToast.makeTextShort(this, getString(R.string.cannot_be_recognized));
        }

        this.finish();
    }

    @Override
    public void showLessonStudyError(String error) {
        if (capturePresenter == null) {
            return;
        }

        MProgressDialog.dismissProgress();

        MToast.makeTextShort(this, error);
        this.finish();
    }

    /**
     * Returns 0 for null, empty or non-numeric text: "34" gives 34, while "12a" and null both give
     * 0.
     */
    private int parseIntOrZero(String text) {
        try {
            return Integer.parseInt(text);
        } catch (Exception ignored) {
            return 0;
        }
    }

    /**
     * In return-text mode every finish sets RESULT_OK with resultText, including back presses and
     * failures. Other modes set no result.
     */
    @Override
    public void finish() {
        if (fromType == 1) {
            Intent intent = new Intent();
            intent.putExtra("mResultString", resultText);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }
}
