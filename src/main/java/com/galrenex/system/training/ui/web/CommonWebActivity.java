/*
 * Hosts one web page in a WebView and gives it a JavaScript bridge, exposed as GalrenexAndroidJs,
 * through which the page can take photos, pick images, videos or documents, scan a code, change
 * the native title bar, copy text, share and close the screen. Native results go back to the page
 * by loading javascript: URLs that call named page functions, so the page must define those
 * functions. The bridge stores picker settings (size limit, allowed suffixes, multi-select, which
 * callback family) in activity fields before opening a picker. The permission callbacks,
 * onActivityResult and the gallery listener read those fields when results arrive, so the most
 * recent bridge call decides how the next result is checked and reported. Chosen files are handed
 * to TrainingObjectHolder, whose onUploadSuccess and onUploadFailed replies are turned into page
 * callbacks. Requests whose path has a file extension are served from a local web root when a
 * matching file exists there.
 */
package com.galrenex.system.training.ui.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cysator.riverchief.framework.FrameApplication;
import com.cysator.riverchief.framework.base.BaseActivity;
import com.cysator.riverchief.framework.base.BaseView;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.data.EventCenter;
import com.cysator.riverchief.framework.image.GlideImageEngine;
import com.cysator.riverchief.framework.util.AppConstants;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.ScrollWebview;
import com.cysator.riverchief.framework.util.UriUtils;
import com.cysator.riverchief.framework.util.permission.PermissionHelper;
import com.cysator.riverchief.framework.util.selectSheet.SelectSheetPopup;
import com.cysator.riverchief.framework.util.system.NetworkUtils;
import com.cysator.riverchief.framework.util.system.StatusBarPadding;
import com.cysator.riverchief.framework.util.system.SystemUtils;
import com.cysator.riverchief.framework.util.system.UserPrefs;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.galrenex.system.training.common.CommonUtils;
import com.galrenex.system.training.ui.capture.CaptureTrainingActivity;
import com.galrenex.training.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Screen built by newIntent, newCertificateIntent or newWebIntent and filled from their extras in
 * initView; layout is activity_review_file.
 */
public class CommonWebActivity extends BaseActivity implements BaseView {
    /**
     * Extra keys written by the factory methods and read back in initView; both sides must use the
     * same constant.
     */
    private static final String PARAM_KEY_WEB_URL = "webUrl";
    private static final String PARAM_KEY_PAGE_TITLE = "pageTitle";
    private static final String PARAM_USE_PORTAL_BACK = "mUsePortalBack";
    private static final String PARAM_USE_NATIVE_HEADER = "useNativeHeader";

    /**
     * The certificate JSON extra is read only when the certificate flag is true.
     */
    private static final String PARAM_IS_CERTIFICATE = "isCertificateUrl";
    private static final String PARAM_H5_CONTROL_LOADING = "h5ControlLoading";
    private static final String PARAM_CERTIFICATE_JSON_STR = "certificateJsonStr";
    private static final String PARAM_IS_SECURE = "isSecure";

    /**
     * Callback URLs run in the page. The FILE_ forms are used when isChooseFile is true and the
     * OBPS_ forms otherwise. In the success forms the %s sits inside a double-quoted JS string and
     * is filled by onUploadSucceed.
     */
    private static final String FILE_WEB_KEY_QR_SCAN_RESULT = "javascript: scanCodeFailed()";
    private static final String OBPS_WEB_KEY_UPLOAD_IMG_SUCCEED = "javascript: uploadImgSucceed(\"%s\")";
    private static final String FILE_WEB_KEY_UPLOAD_IMG_SUCCEED = "javascript: chooseFileUploadSucceed(\"%s\")";
    private static final String FILE_WEB_KEY_UPLOAD_IMG_FAILED = "javascript: chooseFileUploadError()";
    private static final String FILE_WEB_KEY_UPLOAD_SWITCH_PROGRESS = "javascript:switchLoading(false)";
    private static final String FILE_WEB_KEY_UPLOAD_START_PROGRESS = "javascript:switchLoading(true)";
    private static final String OBPS_WEB_KEY_UPLOAD_IMG_FAILED = "javascript:uploadImgFailed()";

    /**
     * Views filled by ButterKnife from the layout ids; they are null until binding has run.
     */
    @BindView(R.id.native_title_bar_back)
    ImageView mNativeTitleBarBack;
    @BindView(R.id.native_title_bar_text)
    TextView mNativeTitleBarText;
    @BindView(R.id.title_parent)
    LinearLayout mTitleParent;
    @BindView(R.id.native_title_rigth_img)
    ImageView mNativeTitleRigthImg;
    @BindView(R.id.native_title_rigth_tv)
    TextView mNativeTitleRigthTv;
    @BindView(R.id.activity_review_file_web_full)
    FrameLayout fullParent;
    @BindView(R.id.activity_review_file_parent)
    FrameLayout mParentView;
    @BindView(R.id.activity_review_file_web_parent)
    FrameLayout webParent;
    @BindView(R.id.activity_review_file_loading)
    ImageView h5loading;
    /**
     * ScrollWebview provides the custom scroll listener hook used in initWebView.
     */
    @BindView(R.id.activity_review_file_web)
    ScrollWebview mWebView;
    @BindView(R.id.activity_review_file_loadong_group)
    LinearLayout loadingGroup;
    @BindView(R.id.activity_review_file_delect)
    TextView webviewDelectImg;
    @BindView(R.id.activity_review_file_fresh)
    TextView webviewFresh;
    @BindView(R.id.native_title_bar_guider)
    TextView mNativeTitleBarGuider;


    /**
     * Created in initWebView. onKeyDown asks it whether a video is fullscreen.
     */
    private FullscreenChromeClient webChromeClient;
    private String pageTitle = "";
    private String webUrl = "";
    private boolean useNativeHeader = false;
    /**
     * Boxed Boolean, unboxed when initView tests it.
     */
    private Boolean usePortalBack = false;
    /**
     * Timestamps taken in onPageStarted and onPageFinished, used only to log load time.
     */
    private long pageStartTime = 0;
    private long pageFinishTime = 0;
    /**
     * Set false by a main-frame load error and back to true by the refresh button. While false,
     * onLoadProgress leaves the delete view alone.
     */
    private Boolean webLoadOk = true;
    private boolean isCertificateUrl = false;
    private String certificateJson = "";

    /**
     * Built once on first use. Later calls only refresh the third item's text through
     * refreshSelectText.
     */
    private SelectSheetPopup selectSheet;
    /**
     * Written from the bridge thread by changeGobackState. When false, the back key is handed to
     * the page's sidePullBack.
     */
    private boolean goBackEnabled = true;
    /**
     * Set by openCamera just before the camera opens and read when REQUEST_CODE_CAMERA returns.
     * The camera result does not carry the path, so this field is the only link between the two.
     */
    private String photoPath = "";
    /**
     * Chooses between the FILE_ and OBPS_ callback families. When false, handleSelectedMedia also
     * checks for a network connection before uploading.
     */
    private boolean isChooseFile = false;
    private AnimationDrawable loadingAnimation;
    private WebImageSaver imageSaver;
    /**
     * Upload size limit. uploadFiles passes it multiplied by 1024 and truncated, so 2.5 becomes
     * 2560.
     */
    private double maxSizeMb = 0;
    /**
     * Suffixes tested by checkFileFormat. An empty list accepts every file.
     */
    private List<String> allowedSuffixes = new ArrayList<>();
    private boolean multiSelect = false;
    /**
     * Per-file limit in whole megabytes checked by checkFileSize. Zero or less means no limit.
     */
    private int maxLengthMb = 0;
    /**
     * When true, checkPdfFile applies the suffix and size rules. When false, it accepts only .pdf
     * files of at most 5 MB.
     */
    private boolean restrictFormat = false;
    /**
     * Gallery selection limit used when the sheet's second item is chosen. showPickerMenu keeps it
     * at least 1.
     */
    private int maxCount = 1;
    /**
     * Picks the label of the sheet's third item: select_file when true, select_pdf when false.
     */
    private boolean selectAnyFile = true;
    /**
     * Created on the first upload and attached to this view so its results come back through
     * onUploadSuccess and onUploadFailed.
     */
    private TrainingObjectHolder uploadTask;

    /**
     * Registered in initWebView before the first load. WebView calls these methods on a background
     * thread, so anything touching views is posted with runOnUiThread; plain field writes happen
     * on the calling thread.
     */
    public class JsBridge {
        @JavascriptInterface
        public void hideNavigationBackButton(boolean hiddeBack) {
            runOnUiThread(() -> setBackImgHidden(hiddeBack));
        }

        @JavascriptInterface
        public void scanCode() {
            runOnUiThread(CommonWebActivity.this::requestScan);
        }

        /**
         * Returns synchronously to the page. The value is the certificate JSON from the intent, or
         * an empty string when the WebView is gone.
         */
        @JavascriptInterface
        public String previewCertificate() {
            if (mWebView != null) {
                return getCertificateJson();
            }
            return "";
        }

        @JavascriptInterface
        public void takePhotos(int size, int count) {
            takePhotos(size, count, false);
        }

        /**
         * Results are reported through the chooseFileUpload callbacks. The size goes through
         * setMaxSizeMb's clamping.
         */
        @JavascriptInterface
        public void takePhotos(int size, int count, boolean multiSelect) {
            isChooseFile = true;
            setMaxSizeMb(size);
            CommonWebActivity.this.multiSelect = multiSelect;
            runOnUiThread(CommonWebActivity.this::requestCamera);
        }

        @JavascriptInterface
        public void takePhotosByString(String size, int count) {
            takePhotosByString(size, count, false);
        }

        /**
         * The size arrives as text. A blank or non-numeric value parses as 0, which setMaxSizeMb
         * turns into 99.
         */
        @JavascriptInterface
        public void takePhotosByString(String sizeStr, int count, boolean multiSelect) {
            isChooseFile = true;
            setMaxSizeMbFromString(sizeStr);
            CommonWebActivity.this.multiSelect = multiSelect;
            runOnUiThread(CommonWebActivity.this::requestCamera);
        }

        @JavascriptInterface
        public void selectImg(int size, int count) {
            selectImg(size, count, false);
        }

        /**
         * isChooseFile false makes this path report through uploadImgSucceed and uploadImgFailed.
         * Through runPickerOnUi it becomes requestPicker(false, count, true): an image gallery
         * limited to count items, with uploads marked single.
         */
        @JavascriptInterface
        public void selectImg(int size, int count, boolean multiSelect) {
            isChooseFile = false;
            setMaxSizeMb(size);
            CommonWebActivity.this.multiSelect = multiSelect;
            runPickerOnUi(true, count, true, false);
        }

        @JavascriptInterface
        public void selectImgByString(String size, int count) {
            selectImgByString(size, count, false);
        }

        @JavascriptInterface
        public void selectImgByString(String size, int count, boolean multiSelect) {
            isChooseFile = false;
            setMaxSizeMbFromString(size);
            CommonWebActivity.this.multiSelect = multiSelect;
            runPickerOnUi(true, count, true, false);
        }

        /**
         * size and count are not used. With restrictFormat false the file check accepts only .pdf
         * files of at most 5 MB, and multiSelect false makes the upload single.
         */
        @JavascriptInterface
        public void selectPdf(int size, int count) {
            restrictFormat = false;
            isChooseFile = true;
            multiSelect = false;
            CommonWebActivity.this.runOnUiThread(CommonWebActivity.this::requestFile);
        }

        @JavascriptInterface
        public void selectVideos(int maxSize, int maxVideoTime, boolean multiSelect) {
            runOnUiThread(() -> startVideoPicker(multiSelect, maxSize, maxVideoTime));
        }

        /**
         * runPickerOnUi(!multi, maxVideoTime, false, true) becomes requestPicker(true,
         * maxVideoTime, !multi). The video gallery therefore opens with maxVideoTime as its
         * selection limit, and single upload is used when multi is false.
         */
        private void startVideoPicker(boolean multi, int maxSize, int maxVideoTime) {
            isChooseFile = true;
            multiSelect = multi;
            maxLengthMb = maxSize;
            runPickerOnUi(!multi, maxVideoTime, false, true);
        }

        /**
         * Leaves isChooseFile to showPickerMenu, which sets it to true. selectAnyFile false labels
         * the third item select_pdf.
         */
        private void startImagePicker(int size, int count) {
            restrictFormat = false;
            multiSelect = false;
            selectAnyFile = false;
            showPickerMenu(size, count);
        }

        /**
         * Each call replaces the suffix list. Null or empty suffixes leave it empty, so
         * checkFileFormat accepts any name. The size and count are used for the sheet.
         */
        private void startFileSelect(boolean multi, int maxSize, String[] suffixes, int size, int count) {
            restrictFormat = true;
            isChooseFile = true;
            selectAnyFile = true;
            allowedSuffixes.clear();
            multiSelect = multi;
            maxLengthMb = maxSize;
            if (suffixes != null && suffixes.length > 0) {
                allowedSuffixes.addAll(Arrays.asList(suffixes));
            }
            showPickerMenu(size, count);
        }

        @JavascriptInterface
        public void commonUpload(int size, int count, int maxSize, String[] suffixes, boolean multi) {
            runOnUiThread(() -> startFileSelect(multi, maxSize, suffixes, size, count));
        }

        @JavascriptInterface
        public void commonUpload(int size, int count, int maxSize, String[] suffixes) {
            commonUpload(size, count, maxSize, suffixes, false);
        }

        /**
         * Multi-select defaults to true here, unlike the picker methods, which default to false.
         */
        @JavascriptInterface
        public void selectFile(int maxSize, String[] suffixes) {
            selectFile(maxSize, suffixes, true);
        }

        @JavascriptInterface
        public void selectFile(int maxSize, String[] suffixes, boolean multi) {
            runOnUiThread(() -> startFileChooser(multi, maxSize, suffixes));
        }

        /**
         * Same setup as startFileSelect, but it goes straight to the document picker without the
         * sheet.
         */
        private void startFileChooser(boolean multi, int maxSize, String[] suffixes) {
            restrictFormat = true;
            isChooseFile = true;
            allowedSuffixes.clear();
            multiSelect = multi;
            maxLengthMb = maxSize;
            if (suffixes != null && suffixes.length > 0) {
                allowedSuffixes.addAll(Arrays.asList(suffixes));
            }
            requestFile();
        }

        @JavascriptInterface
        public void saveImage(String imgUrl) {
            runOnUiThread(() -> saveImage2(imgUrl, false));
        }

        /**
         * Shows the camera, gallery and file sheet, with the size and count taken from the page.
         */
        @JavascriptInterface
        public void chooseFileUpload(int size, int count) {
            runOnUiThread(() -> startImagePicker(size, count));
        }

        private void setTitleText(String title) {
            if (mNativeTitleBarText != null) {
                mNativeTitleBarText.setText(title);
            }
        }

        @JavascriptInterface
        public void setTitle(String title) {
            runOnUiThread(() -> setTitleText(title));
        }

        /**
         * Returns nothing to the caller. The id is pushed back by calling the page's getUserId
         * function. String.valueOf turns a null id into "null" before escaping.
         */
        @JavascriptInterface
        public void getUserId() {
            runOnUiThread(() -> {
                if (mWebView != null) {
                    String userid = UserPrefs.getInstance().getUserId();
                    mWebView.loadUrl("javascript: getUserId(\"" + escapeJs(String.valueOf(userid)) + "\")");
                }
            });
        }

        @JavascriptInterface
        public void tokenExpired() {
            runOnUiThread(CommonWebActivity.this::handleTokenExpired);
        }

        /**
         * Clears history first so finish closes the screen instead of navigating back in the page.
         */
        @JavascriptInterface
        public void closePager() {
            runOnUiThread(CommonWebActivity.this::closeWebView);
        }

        /**
         * Read by onKeyDown on the UI thread. No UI work is needed, so nothing is posted.
         */
        @JavascriptInterface
        public void changeGobackState(boolean enabled) {
            goBackEnabled = enabled;
        }

        @JavascriptInterface
        public void hideGlobalBackButton(boolean hiddeBack) {
            runOnUiThread(() -> setRightImgHidden(hiddeBack));
        }

        /**
         * copyText posts its own UI work, so this method does not post.
         */
        @JavascriptInterface
        public void textCopy(String text) {
            if (mWebView != null) {
                copyText(text);
            }
        }

        /**
         * Thin wrappers around the CommonUtils share helpers. The boolean picks between the two
         * targets of each helper.
         */
        private void shareQQ(String title, String shareUrl, String summary) {
            CommonUtils.shareToTencent(CommonWebActivity.this, false, title, "", shareUrl, summary);
        }

        private void shareQzone(String title, String summary, String shareUrl, String imageUrl) {
            CommonUtils.shareToTencent(CommonWebActivity.this, true, title, summary, shareUrl, imageUrl);
        }

        private void shareWechatSessionWithDesc(String title, String summary, String shareUrl, String imageUrl) {
            CommonUtils.shareToWeChat(CommonWebActivity.this, false, title, summary, shareUrl, imageUrl);
        }

        private void shareWechatSession(String title, String shareUrl, String summary) {
            CommonUtils.shareToWeChat(CommonWebActivity.this, false, title, "", shareUrl, summary);
        }

        private void shareWechatTimeline(String title, String imageUrl, String shareUrl, String summary) {
            CommonUtils.shareToWeChat(CommonWebActivity.this, true, title, imageUrl, shareUrl, summary);
        }

        private void shareQQWithDesc(String title, String summary, String shareUrl, String imageUrl) {
            CommonUtils.shareToTencent(CommonWebActivity.this, false, title, summary, shareUrl, imageUrl);
        }

        /**
         * Every public share method does nothing once mWebView is null and otherwise posts the
         * share to the UI thread. Each forwards its arguments in the order written in its call.
         */
        @JavascriptInterface
        public void shareToWeChat(String title, String desc, String shareUrl) {
            if (mWebView != null) {
                runOnUiThread(() -> shareWechatSession(shareUrl, title, desc));
            }
        }

        @JavascriptInterface
        public void shareToQzone(String title, String desc, String shareUrl, String imgUrl) {
            if (mWebView != null) {
                runOnUiThread(() -> shareQzone(shareUrl, imgUrl, title, desc));
            }
        }

        @JavascriptInterface
        public void shareToWechatTimeLine(String title, String desc, String shareUrl, String imgUrl) {
            if (mWebView != null) {
                runOnUiThread(() -> shareWechatTimeline(shareUrl, imgUrl, title, desc));
            }
        }

        @JavascriptInterface
        public void shareToQQ(String title, String desc, String shareUrl) {
            if (mWebView != null) {
                runOnUiThread(() -> shareQQ(shareUrl, title, desc));
            }
        }

        @JavascriptInterface
        public void shareToWeChat(String title, String desc, String shareUrl, String imgUrl) {
            if (mWebView != null) {
                runOnUiThread(() -> shareWechatSessionWithDesc(shareUrl, imgUrl, title, desc));
            }
        }

        @JavascriptInterface
        public void shareToQQ(String title, String desc, String shareUrl, String imgUrl) {
            if (mWebView != null) {
                runOnUiThread(() -> shareQQWithDesc(shareUrl, imgUrl, title, desc));
            }
        }
    }

    /**
     * Clamps the size limit into three ranges. Values above 0.1 are kept, values in (0, 0.1]
     * become 0.1, and zero or negative values become 99. For example, 0.05 becomes 0.1, 0 becomes
     * 99 and 3 stays 3.
     */
    private void setMaxSizeMb(double sizeMb) {
        if (sizeMb > 0.1) {
            maxSizeMb = sizeMb;
        } else if (sizeMb > 0) {
            maxSizeMb = 0.1;
        } else {
            maxSizeMb = 99;
        }
    }

    /**
     * Double.parseDouble throws on null or non-numeric text. The catch leaves sizeMb at 0, so such
     * input ends up as 99.
     */
    private void setMaxSizeMbFromString(String sizeStr) {
        double sizeMb = 0.0;
        try {
            sizeMb = Double.parseDouble(sizeStr);
        } catch (Exception ignored) {
        }
        setMaxSizeMb(sizeMb);
    }

    /**
     * Permission callback. When granted, it starts the scanner with request code 21011, which
     * onActivityResult matches. When denied, the page is told the scan failed.
     */
    private void openScanner(boolean hasPermission) {
        if (hasPermission) {
            Intent localIntent = new Intent(this, CaptureTrainingActivity.class);
            localIntent.putExtra("fromType", 1);
            startActivityForResult(localIntent, 21011);
        } else if (mWebView != null) {
            mWebView.loadUrl(FILE_WEB_KEY_QR_SCAN_RESULT);
        }
    }

    private void requestScan() {
        PermissionHelper.requestCameraPermission(this, false, this::openScanner);
    }

    /**
     * The timestamped path is kept in photoPath because the camera result arrives later in
     * onActivityResult without it.
     */
    private void openCamera(boolean hasPermission) {
        if (hasPermission) {
            photoPath = AppConstants.PHOTO_DIR + System.currentTimeMillis() + ".jpg";
            SystemUtils.openCamera(this, photoPath);
        } else if (mWebView != null) {
            mWebView.loadUrl(FILE_WEB_KEY_UPLOAD_IMG_FAILED);
        }
    }

    private void requestCamera() {
        PermissionHelper.requestCameraPermission(this, false, this::openCamera);
    }

    /**
     * Permission callback for the gallery. Cancel or denial sends the failure callback chosen by
     * isChooseFile. An exception while building the picker is only logged, so the page gets no
     * callback in that case.
     */
    private void openPicker(boolean isVideo, int maxCount, boolean original, boolean hasPermission) {
        if (hasPermission) {
            try {
                PictureSelectionModel model = PictureSelector.create(CommonWebActivity.this)
                        .openGallery(isVideo ? PictureMimeType.ofVideo() : PictureMimeType.ofImage());
                model.imageEngine(GlideImageEngine.getInstance());
                model.isWeChatStyle(true);
                model.maxSelectNum(maxCount);
                model.isPreviewImage(true);
                // Language code passed to the picker: 2 when the saved language is 1, otherwise 0.
                model.setLanguage(UserPrefs.getInstance().getSaveLanguage() == 1 ? 2 : 0);
                // Compression is on, so handleSelectedMedia usually picks up the compressed path.
                model.isCompress(true);
                model.compressQuality(60);
                model.minimumCompressSize(100);
                model.forResult(new OnResultCallbackListener<LocalMedia>() {

                    @Override
                    public void onResult(List<LocalMedia> result) {
                        handleSelectedMedia(original, result, isVideo);
                    }

                    @Override
                    public void onCancel() {
                        if (mWebView != null) {
                            if (isChooseFile) {
                                mWebView.loadUrl(FILE_WEB_KEY_UPLOAD_IMG_FAILED);
                            } else {
                                mWebView.loadUrl(OBPS_WEB_KEY_UPLOAD_IMG_FAILED);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                Logger.debug(e.getMessage());
            }
        } else if (mWebView != null) {
            if (isChooseFile) {
                mWebView.loadUrl(FILE_WEB_KEY_UPLOAD_IMG_FAILED);
            } else {
                mWebView.loadUrl(OBPS_WEB_KEY_UPLOAD_IMG_FAILED);
            }
        }
    }

    /**
     * Even the gallery is gated on camera permission.
     */
    private void requestPicker(boolean isVideo, int maxCount, boolean original) {
        PermissionHelper.requestCameraPermission(this, false, granted -> openPicker(isVideo, maxCount, original, granted));
    }

    /**
     * The arguments are repacked: isVideo and count pass straight through, and isImage lands in
     * requestPicker's original slot. That slot later becomes uploadFiles' isSingle.
     */
    private void runPickerOnUi(boolean isImage, int count, boolean original, boolean isVideo) {
        runOnUiThread(() -> requestPicker(isVideo, count, isImage));
    }

    /**
     * When granted, the document picker's result returns in onActivityResult under
     * REQUEST_CODE_FILE. When denied, the page gets chooseFileUploadError.
     */
    private void openFileChooser(boolean hasPermission) {
        if (hasPermission) {
            SystemUtils.pickDocument(this);
        } else if (mWebView != null) {
            mWebView.loadUrl(FILE_WEB_KEY_UPLOAD_IMG_FAILED);
        }
    }

    private void requestFile() {
        PermissionHelper.requestStoragePermission(this, false, this::openFileChooser);
    }

    /**
     * Sheet positions: 0 opens the camera, 1 opens the image gallery with maxCount, and any other
     * position opens the document picker.
     */
    private void onPickerItemSelected(int position, String text) {
        if (position == 0) {
            requestCamera();
        } else if (position == 1) {
            runPickerOnUi(true, maxCount, true, false);
        } else {
            requestFile();
        }
    }

    /**
     * The int size is stored directly and skips setMaxSizeMb's clamping, so 0 stays 0 here. A
     * count of zero or less becomes 1; for example, a count of 0 gives a limit of one image.
     */
    private void showPickerMenu(int maxSizeMb, int count) {
        this.maxSizeMb = (double) maxSizeMb;
        maxCount = count > 0 ? count : 1;
        if (selectSheet == null) {
            List<SelectSheetPopup.SheetItem> items = new ArrayList<>();
            items.add(new SelectSheetPopup.SheetItem(getString(R.string.photograph), 0, false));
            items.add(new SelectSheetPopup.SheetItem(getString(R.string.select_image), 1, false));
            items.add(new SelectSheetPopup.SheetItem(getString(selectAnyFile ? R.string.select_file : R.string.select_pdf), 2, false));
            selectSheet = new SelectSheetPopup(this, items, "", false);
            selectSheet.setOnSelectListener((position, text) -> onPickerItemSelected(position, text));
        }
        // Every sheet choice reports through the FILE_ callbacks.
        isChooseFile = true;
        selectSheet.refreshSelectText(selectAnyFile);
        // A second call while the sheet is open closes it instead of showing it again.
        if (selectSheet.isShowing()) {
            selectSheet.dismiss();
        } else {
            selectSheet.showAtBottom(mParentView);
        }
    }

    /**
     * After history is cleared, finish's canGoBack check is expected to be false, so the screen
     * closes.
     */
    private void closeWebView() {
        if (mWebView != null) {
            try {
                mWebView.clearHistory();
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
        finish();
    }

    /**
     * The toast reports whether SystemUtils managed to put the text on the clipboard.
     */
    private void copyText(String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (SystemUtils.copyToClipboard(CommonWebActivity.this, text)) {
                    com.maning.mndialoglibrary.MToast.makeTextShort(CommonWebActivity.this, getString(R.string.copy_success));
                } else {
                    com.maning.mndialoglibrary.MToast.makeTextShort(CommonWebActivity.this, getString(R.string.copy_unsuccessful));
                }
            }
        });
    }

    /**
     * Also writes the secure and H5-loading flags; initView does not read either of them.
     */
    public static Intent newIntent(Context context, String urls, String title, Boolean usePortalBack, boolean useNativeHeader, boolean isSecure, boolean h5ControlLoading) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra(PARAM_IS_SECURE, isSecure);
        intent.putExtra(PARAM_KEY_WEB_URL, urls);
        intent.putExtra(PARAM_KEY_PAGE_TITLE, title);
        intent.putExtra(PARAM_USE_PORTAL_BACK, usePortalBack);
        intent.putExtra(PARAM_USE_NATIVE_HEADER, useNativeHeader);
        intent.putExtra(PARAM_H5_CONTROL_LOADING, h5ControlLoading);
        return intent;
    }

    /**
     * The JSON is returned to the page later through previewCertificate.
     */
    public static Intent newCertificateIntent(Context context, String certificateJson, String urls, String title, boolean usePortalBack, boolean useNativeHeader) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra(PARAM_IS_CERTIFICATE, true);
        intent.putExtra(PARAM_CERTIFICATE_JSON_STR, certificateJson);
        intent.putExtra(PARAM_KEY_WEB_URL, urls);
        intent.putExtra(PARAM_KEY_PAGE_TITLE, title);
        intent.putExtra(PARAM_USE_PORTAL_BACK, usePortalBack);
        intent.putExtra(PARAM_USE_NATIVE_HEADER, useNativeHeader);
        return intent;
    }

    public static Intent newWebIntent(Context context, String urls, String title, boolean usePortalBack, boolean useNativeHeader) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra(PARAM_KEY_WEB_URL, urls);
        intent.putExtra(PARAM_KEY_PAGE_TITLE, title);
        intent.putExtra(PARAM_USE_PORTAL_BACK, usePortalBack);
        intent.putExtra(PARAM_USE_NATIVE_HEADER, useNativeHeader);
        return intent;
    }

    /**
     * Every close path comes through here. If the page has history it goes back one step and the
     * screen stays. Otherwise child views are removed, the activity finishes, and EventCenter
     * 23100801 is posted on the default EventBus.
     */
    @Override
    public void finish() {
        if (mWebView != null) {
            try {
                boolean isCanBack = mWebView.canGoBack();
                if (isCanBack) {
                    mWebView.goBack();
                    return;
                }
                mWebView.removeAllViews();
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
        super.finish();
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventCenter(23100801));
        Logger.debug("finish");
    }

    private String getCertificateJson() {
        return certificateJson;
    }

    /**
     * Sizes are compared in bytes, so a limit of 10 means 10485760 bytes. A missing file fails
     * only when a limit is set. The toast puts the limit in place of every "5" in the
     * file_max_length_5m text.
     */
    private boolean checkFileSize(String filePath) {
        if (maxLengthMb > 0) {
            File file = new File(filePath);
            if (file.exists()) {
                long size = file.length();
                if (size > maxLengthMb * 1024 * 1024) {
                    com.maning.mndialoglibrary.MToast.makeTextShort(this, getString(R.string.file_max_length_5m).replace("5", String.valueOf(maxLengthMb)));
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Matching is a case-sensitive endsWith on each trimmed suffix, and blank entries are skipped.
     * For example, " .docx" matches "a.docx", but ".pdf" does not match "A.PDF".
     */
    private boolean checkFileFormat(String filePath) {
        if (allowedSuffixes.size() > 0) {
            for (int i = 0; i < allowedSuffixes.size(); i++) {
                String suffix = allowedSuffixes.get(i);
                if (!TextUtils.isEmpty(suffix) && filePath.endsWith(suffix.trim())) {
                    return true;
                }
            }
            com.maning.mndialoglibrary.MToast.makeTextShort(this, getString(R.string.format_not_supported));
            return false;
        }
        return true;
    }

    /**
     * In restricted mode the size check runs only if the format check passes. Any failure resets
     * maxLengthMb to 0, so later checks have no size limit until a bridge call sets one again. In
     * the default mode the file must end in .pdf, exist, and be at most 5242880 bytes.
     */
    private boolean checkPdfFile(String filePath) {
        if (restrictFormat) {
            if (checkFileFormat(filePath) && checkFileSize(filePath)) {
                return true;
            }
            maxLengthMb = 0;
            return false;
        }
        if (!filePath.endsWith(".pdf")) {
            com.maning.mndialoglibrary.MToast.makeTextShort(this, getString(R.string.format_not_supported));
            return false;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        long length = file.length();
        Logger.debug("checkPdf  length==" + length);
        if (length > 5 * 1024 * 1024) {
            com.maning.mndialoglibrary.MToast.makeTextShort(this, getString(R.string.file_max_length_5m));
            return false;
        }
        return true;
    }

    private void notifyUploadFailed() {
        if (mWebView != null) {
            if (isChooseFile) {
                mWebView.loadUrl(FILE_WEB_KEY_UPLOAD_IMG_FAILED);
            } else {
                mWebView.loadUrl(OBPS_WEB_KEY_UPLOAD_IMG_FAILED);
            }
        }
    }

    /**
     * The page's loading indicator is switched on before the upload starts. It is switched off
     * only on the failure path through showUploadFailure.
     */
    private void uploadFiles(boolean isSingle, List<String> paths, boolean isImage) {
        if (mWebView != null) {
            if (uploadTask == null) {
                uploadTask = new TrainingObjectHolder(apiClient, appUtils);
                uploadTask.attachView(CommonWebActivity.this);
            }
            mWebView.loadUrl(FILE_WEB_KEY_UPLOAD_START_PROGRESS);
            uploadTask.upload(isSingle, isImage, (int) (maxSizeMb * 1024), paths);
        }
    }

    /**
     * Path choice for each item: the cut path if the item was cut and not compressed, the
     * compressed path if it was compressed, otherwise the real path. Empty paths and items that
     * throw are skipped. A null or empty result sends the failure callback.
     */
    private void handleSelectedMedia(boolean original, List<LocalMedia> result, boolean isVideo) {
        if (result != null && result.size() > 0) {
            ArrayList<String> file = new ArrayList<>();
            for (int i = 0; i < result.size(); i++) {
                LocalMedia media = result.get(i);
                try {
                    if (media.isCut() && !media.isCompressed()) {
                        String path = media.getCutPath();
                        if (!TextUtils.isEmpty(path)) {
                            file.add(path);
                        }
                    } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                        String path = media.getCompressPath();
                        if (!TextUtils.isEmpty(path)) {
                            file.add(path);
                        }
                    } else {
                        String path = media.getRealPath();
                        if (!TextUtils.isEmpty(path)) {
                            file.add(path);
                        }
                    }
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }
            }
            // File-choice uploads go ahead without a connectivity check. The other path shows an
            // offline toast and sends no page callback.
            if (isChooseFile) {
                uploadFiles(original, file, !isVideo);
            } else {
                if (mWebView != null) {
                    if (NetworkUtils.isConnected(CommonWebActivity.this)) {
                        if (uploadTask == null) {
                            uploadTask = new TrainingObjectHolder(apiClient, appUtils);
                            uploadTask.attachView(this);
                        }
                        mWebView.loadUrl(FILE_WEB_KEY_UPLOAD_START_PROGRESS);
                        uploadTask.upload(original, !isVideo, (int) (maxSizeMb * 1024), file);
                    } else {
                        com.maning.mndialoglibrary.MToast.makeTextShort(CommonWebActivity.this, getString(R.string.network_disconnected));
                    }
                }
            }
        } else {
            runOnUiThread(this::notifyUploadFailed);
        }
    }

    /**
     * The saver is created once and then reused, and it holds the current WebView.
     */
    private void saveImage2(String imageUrl, boolean animate) {
        if (imageSaver == null) {
            imageSaver = new WebImageSaver(this, mWebView);
        }
        imageSaver.saveImage(imageUrl, animate);
    }

    /**
     * Results with resultCode other than RESULT_OK fall through every branch, so cancelling the
     * scanner, camera or document picker sends nothing to the page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Scan result: a non-empty mResultString is escaped and passed to scanCodeSucceed. A
        // missing or empty result, or missing data, calls scanCodeFailed.
        if (requestCode == 21011 && resultCode == RESULT_OK) {
            if (mWebView != null) {
                if (data != null) {
                    String mResultString = data.getStringExtra("mResultString");
                    if (!TextUtils.isEmpty(mResultString)) {
                        mWebView.loadUrl("javascript: scanCodeSucceed(\"" + escapeJs(mResultString) + "\")");
                        Logger.debug("javascript: scanCodeSucceed(\"" + escapeJs(mResultString) + "\")");
                        return;
                    }
                }
                mWebView.loadUrl("javascript: scanCodeFailed()");
            }
        } else if (requestCode == AppConstants.REQUEST_CODE_FILE && resultCode == RESULT_OK) {
            // A document result without data, or with no SD card mounted, is dropped silently.
            if (!SystemUtils.isSdCardMounted() || data == null) {
                return;
            }
            if (mWebView != null) {
                Uri uri = data.getData();
                try {
                    String path = UriUtils.getPath(CommonWebActivity.this, uri);
                    Logger.debug("Uri2PathUtil  path==" + (path));
                    // A failed check shows only a toast; the page gets no callback. A null path
                    // makes checkPdfFile throw, which lands in the catch below.
                    if (checkPdfFile(path)) {
                        List<String> files = new ArrayList<>();
                        files.add(path);
                        uploadFiles(!multiSelect, files, false);
                    }
                } catch (Exception e) {
                    mWebView.loadUrl(FILE_WEB_KEY_UPLOAD_SWITCH_PROGRESS);
                    Logger.error(e.getMessage());
                    if (isChooseFile) {
                        mWebView.loadUrl(FILE_WEB_KEY_UPLOAD_IMG_FAILED);
                    }
                }
            }
        } else if (requestCode == AppConstants.REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            // Camera result: photoPath from openCamera is uploaded as an image. The upload is
            // single when multiSelect is false.
            if (!SystemUtils.isSdCardMounted() || mWebView == null) {
                return;
            }
            try {
                List<String> files = new ArrayList<>();
                files.add(photoPath);
                uploadFiles(!multiSelect, files, true);
            } catch (Exception e) {
                mWebView.loadUrl(FILE_WEB_KEY_UPLOAD_SWITCH_PROGRESS);
                if (isChooseFile) {
                    mWebView.loadUrl(FILE_WEB_KEY_UPLOAD_IMG_FAILED);
                }
                Logger.error(e.getMessage());
            }
        }
    }

    /**
     * Turns the page's loading indicator off, sends the failure callback chosen by isChooseFile,
     * and shows a toast.
     */
    private void showUploadFailure(String msg) {
        if (mWebView != null) {
            mWebView.loadUrl(FILE_WEB_KEY_UPLOAD_SWITCH_PROGRESS);
            if (isChooseFile) {
                mWebView.loadUrl(FILE_WEB_KEY_UPLOAD_IMG_FAILED);
            } else {
                mWebView.loadUrl("javascript: uploadImgFailed()");
            }
            Logger.debug(msg);
            com.maning.mndialoglibrary.MToast.makeTextShort(this, getString(R.string.upload_failed));
        }
    }

    /**
     * The progress dialog is dismissed on the calling thread. The page calls are posted to the UI
     * thread.
     */
    @Override
    public void onUploadFailed(String s) {
        com.maning.mndialoglibrary.MProgressDialog.dismissProgress();
        runOnUiThread(() -> showUploadFailure(s));
    }

    /**
     * Double quotes become single quotes so the message fits inside the "%s" literal; for example
     * {"url":"a"} becomes {'url':'a'}. The log line always uses the OBPS form.
     */
    private void onUploadSucceed(String msg) {
        if (mWebView != null) {
            if (isChooseFile) {
                mWebView.loadUrl(String.format(FILE_WEB_KEY_UPLOAD_IMG_SUCCEED, msg.replace('\"', '\'')));
            } else {
                mWebView.loadUrl(String.format(OBPS_WEB_KEY_UPLOAD_IMG_SUCCEED, msg.replace('\"', '\'')));
            }
            Logger.debug(String.format(OBPS_WEB_KEY_UPLOAD_IMG_SUCCEED, msg.replace('\"', '\'')));
        }
    }

    private String escapeJs(String input) {
        String s = input.trim().replace('\"', '\'');
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '%' || c < ' ' || c == '\u2028' || c == '\u2029') {
                sb.append("\\u").append(Integer.toHexString(c | 0x10000).substring(1));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * The progress dialog is dismissed first, and the page callback is posted to the UI thread.
     */
    @Override
    public void onUploadSuccess(String msg) {
        com.maning.mndialoglibrary.MProgressDialog.dismissProgress();
        runOnUiThread(() -> onUploadSucceed(msg));
    }

    /**
     * Logs only: content height times scale against the bottom of the visible area. Failures are
     * swallowed.
     */
    private void logScrollChange(int l, int t, int oldl, int oldt) {
        try {
            Logger.debug("webViewContentHeight  webViewContentHeight==" +
                    (mWebView.getContentHeight() * mWebView.getScale()) + "   webViewCurrentHeight==" +
                    (float) (mWebView.getHeight() + mWebView.getScrollY()));
        } catch (Exception e) {
            Logger.debug(e.getMessage());
        }
    }

    /**
     * Empty BaseView callbacks; this screen takes no action on them.
     */
    @Override
    public void onUpdateTypes(List<BusEvent.UpdateType> list) {

    }

    public void onDataEmpty() {

    }

    /**
     * Extras are read before the header is laid out and before initWebView, because both use them.
     * useNativeHeader defaults to true when the extra is absent. usePortalBack shows the close
     * icon on the right.
     */
    @Override
    protected void initView() {
        StatusBarPadding.apply(mNativeTitleBarGuider, this);
        mNativeTitleBarBack.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        if (intent != null) {
            isCertificateUrl = intent.getBooleanExtra(PARAM_IS_CERTIFICATE, false);
            if (isCertificateUrl) {
                certificateJson = intent.getStringExtra(PARAM_CERTIFICATE_JSON_STR);
            }
            webUrl = intent.getStringExtra(PARAM_KEY_WEB_URL);
            pageTitle = intent.getStringExtra(PARAM_KEY_PAGE_TITLE);
            usePortalBack = intent.getBooleanExtra(PARAM_USE_PORTAL_BACK, false);
            useNativeHeader = intent.getBooleanExtra(PARAM_USE_NATIVE_HEADER, true);
        }
        mNativeTitleBarText.setText(pageTitle);
        if (useNativeHeader) {
            StatusBarPadding.apply(mNativeTitleBarGuider, this);
            mTitleParent.setVisibility(View.VISIBLE);
            if (usePortalBack) {
                mNativeTitleRigthImg.setVisibility(View.VISIBLE);
                mNativeTitleRigthImg.setImageResource(R.mipmap.icon_bar_close);
            } else {
                mNativeTitleRigthImg.setVisibility(View.GONE);
            }
            mNativeTitleBarText.setText(pageTitle);
        } else {
            mTitleParent.setVisibility(View.GONE);
        }
        initWebView(webUrl);
    }

    @Override
    public void onSaveTypes(List<BusEvent.SaveType> list) {

    }

    public void onRequestComplete() {

    }

    public void onStringsLoaded(List<String> permissions) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_review_file;
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    /**
     * At 100 percent, with no native header and no load error, the delete view is hidden if it is
     * showing.
     */
    private void onLoadProgress(WebView view, int value) {
        if (value == 100 && !useNativeHeader && webLoadOk) {
            if (webviewDelectImg != null && webviewDelectImg.getVisibility() == View.VISIBLE) {
                webviewDelectImg.setVisibility(View.GONE);
            }
        }
    }

    // Serves the request from a local copy under the web root when one exists.
    private WebResourceResponse interceptLocalRequest(Uri paramUri) {
        String url = paramUri.toString();
        Logger.logTag("checkUrl", url);
        String rootPath = AppConstants.WEB_ROOT_DIR;
        // Drops the last character of WEB_ROOT_DIR, which expects a trailing separator, and
        // appends the URL path. For example, root "/w/" and path "/js/a.js" give "/w/js/a.js".
        // Host and query are ignored.
        String assetsPath = rootPath.substring(0, rootPath.length() - 1) + paramUri.getPath();
        WebResourceResponse webResourceResponse = null;

        try {
            // Canonical form resolves ".." and links, so isInsideDir can turn down paths that
            // leave the root.
            File file = new File(assetsPath).getCanonicalFile();
            if (isInsideDir(new File(rootPath).getCanonicalFile(), file) && file.exists()) {
                FileInputStream fileInputStream = new FileInputStream(file);
                Logger.logTag("assetsPath", assetsPath);
                // The MIME type comes from the URL's extension and may be null for an unknown
                // extension.
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
                HashMap<String, String> hashMap = new HashMap<>();
                // CORS headers let pages from any origin read these local responses.
                hashMap.put("Access-Control-Allow-Origin", "*");
                hashMap.put("Access-Control-Allow-Headers", "Content-Type");
                webResourceResponse = new WebResourceResponse(mimeType, "", 200, "ok", hashMap, fileInputStream);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return webResourceResponse;
    }

    /**
     * The separator is appended so that a sibling such as "/w2/a" does not count as inside "/w".
     */
    private static boolean isInsideDir(File dir, File file) {
        String dirPath = dir.getPath();
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        return file.getPath().startsWith(prefix);
    }

    /**
     * Routes page events into the loading, error and refresh views, and redirects file-like
     * requests to local copies.
     */
    private class PageWebClient extends WebViewClient {
        public PageWebClient() {
        }

        /**
         * Once the first load has hidden the loading group, each new page start clears error
         * state: the refresh view is hidden and the WebView is shown.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pageStartTime = System.currentTimeMillis();
            if (h5loading != null && h5loading.getVisibility() == View.GONE) {
                setLoadingVisible(false);
                webviewFresh.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
            }
            Logger.debug("MyWebViewClient onPageStarted  url==" + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pageFinishTime = System.currentTimeMillis();
            Logger.debug("MyWebViewClient loadingTime = " + (pageFinishTime - pageStartTime) + "ms");
            setLoadingVisible(false);
        }

        /**
         * Only paths containing a dot are tried locally. Paths without one, or files not found
         * locally, go to the network.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            if (uri.getPath().contains(".")) {
                WebResourceResponse response = interceptLocalRequest(uri);
                if (response != null) {
                    return response;
                }
            }
            return super.shouldInterceptRequest(view, request);
        }

        /**
         * The older String overload does the same lookup for platform versions that still call it.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            Uri uri = Uri.parse(url);
            if (uri.getPath().contains(".")) {
                WebResourceResponse response = interceptLocalRequest(uri);
                if (response != null) {
                    return response;
                }
            }
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * Only main-frame failures replace the page with the refresh view. Sub-resource failures
         * are just logged.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                boolean isMainUrl = request.isForMainFrame();
                if (isMainUrl && webviewFresh != null) {
                    webviewFresh.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.INVISIBLE);
                    webLoadOk = false;
                    setLoadingVisible(Boolean.FALSE);
                }
            }
            Logger.debug("MyWebViewClient onReceivedError  error==" + error);
        }

        /**
         * From API 23 the request-based overload handles errors, so this one returns early. Below
         * that, every error shows the refresh view but leaves the loading group as it is.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            if (webviewFresh != null) {
                webviewFresh.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.INVISIBLE);
                webLoadOk = false;
            }
            Logger.debug("MyWebViewClient onReceivedError  failingUrl==" + failingUrl);
        }

        /**
         * Loads with certificate errors are cancelled, so such pages do not open.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Logger.debug("MyWebViewClient  onReceivedSslError  error==" + (error.toString()));
            handler.cancel();
        }

        /**
         * URLs not starting with "http" are consumed and nothing is opened; for example, "tel:" is
         * ignored. Below API 26 the view loads http(s) URLs itself; from API 26 it returns false
         * and the WebView loads them.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.debug("MyWebViewClient shouldOverrideUrlLoading  url==" + url);
            if (!url.startsWith("http")) {
                return true;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                if (view != null) {
                    view.loadUrl(url);
                }
                return true;
            }
            return false;
        }
    }

    /**
     * The animation is taken from h5loading's drawable on first use. A drawable that is missing or
     * not an AnimationDrawable throws, and the exception is only logged.
     */
    private void setLoadingVisible(Boolean visible) {
        try {
            if (loadingAnimation == null) {
                loadingAnimation = (AnimationDrawable) h5loading.getDrawable();
            }
            if (visible) {
                loadingGroup.setVisibility(View.VISIBLE);
                loadingAnimation.start();
            } else {
                loadingGroup.setVisibility(View.GONE);
                loadingAnimation.stop();
            }
        } catch (Exception e) {
            Logger.debug("startAnimatable===" + (e.getMessage()));
        }
    }

    /**
     * The bridge and both clients are set before loadUrl so the first page can use them. A fixed
     * token is appended to the default user agent. Cache mode is LOAD_NO_CACHE, and the app cache
     * cap is 8388608 bytes (8 × 1024 × 1024).
     */
    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    private void initWebView(String url) {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheMaxSize(8388608L);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setUserAgentString(settings.getUserAgentString() + " Quecteam");
        mWebView.addJavascriptInterface(new JsBridge(), "GalrenexAndroidJs");
        mWebView.setOnCustomScroolChangeListener((scrollX, scrollY, oldScrollX, oldScrollY) -> logScrollChange(scrollX, scrollY, oldScrollX, oldScrollY));
        mWebView.setWebViewClient(new PageWebClient());
        webChromeClient = new FullscreenChromeClient(this, mWebView, mTitleParent,
                useNativeHeader, fullParent, webParent);
        webChromeClient.setProgressListener((webView, value) -> onLoadProgress(webView, value));
        mWebView.setWebChromeClient(webChromeClient);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        Logger.debug("url==" + url);
        // The loading group stays visible until onPageFinished or a main-frame error hides it.
        setLoadingVisible(Boolean.TRUE);
        mWebView.loadUrl(url);
    }

    /**
     * The application-wide flag makes this run once even if several screens report expiry. Other
     * activities are cleared first. The flag is set and login started only when a current context
     * exists; the login screen is reached through an implicit action in a fresh task.
     */
    private void handleTokenExpired() {
        FrameApplication application = (FrameApplication) getApplication();
        if (application.isLoginExpiredHandled()) {
            return;
        }
        application.clearActivities(CommonWebActivity.this);
        Context context = FrameApplication.getCurrentContext();
        if (context != null) {
            application.setLoginExpiredHandled(true);
            Intent intent = new Intent();
            intent.setAction("jump.action.galrenex.training.login");
            intent.putExtra("islogin", true);
            intent.putExtra("isInvalid", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            UserPrefs.getInstance().setLoggedIn(false);
            context.startActivity(intent);
            finish();
            Logger.debug("isSucceed   startActivity==login");
        }
    }

    private void setRightImgHidden(boolean hidden) {
        mNativeTitleRigthImg.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    private void setBackImgHidden(boolean hidden) {
        mNativeTitleBarBack.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Back goes through finish, so it first steps back in page history. The right image clears
     * history so finish closes the screen. Refresh resets the error state and reloads.
     */
    @OnClick({R.id.native_title_bar_back, R.id.native_title_rigth_img, R.id.activity_review_file_fresh})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.native_title_bar_back) {
            finish();
        } else if (R.id.native_title_rigth_img == view.getId()) {
            if (mWebView != null) {
                try {
                    mWebView.clearHistory();
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }
            }
            finish();
        } else if (view.getId() == R.id.activity_review_file_fresh) {
            webviewFresh.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            webLoadOk = true;
            mWebView.reload();
        }
    }

    /**
     * While a video is fullscreen the back key is consumed and does nothing here. Otherwise,
     * unless the page has taken over back navigation, default key handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((KeyEvent.KEYCODE_BACK == keyCode)) {
            if (webChromeClient.isFullscreen()) {
                return true;
            }
            // The page has taken over back navigation.
            if (goBackEnabled == false) {
                mWebView.loadUrl("javascript: sidePullBack()");
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
