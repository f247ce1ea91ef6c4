/*
 * Shows a course lesson page in a WebView and ties the page's life to a lesson-progress presenter.
 * initView reads the lesson data from the launch Intent, creates the presenter and loads the URL,
 * and when a page finishes loading c4 stores the lesson and may start it on the presenter. Joining
 * the course runs through EventBus: a request is posted, and onEventReceived handles the result
 * events. Closing can take two finish calls, with the presenter callbacks supplying the second. A
 * nested chrome client moves HTML5 video into a full-screen container and switches to landscape.
 */
package com.galrenex.system.training.ui.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.cysator.riverchief.framework.base.BaseActivity;
import com.cysator.riverchief.framework.bean.LessonListBean;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.data.EventCenter;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.ScrollWebview;
import com.cysator.riverchief.framework.util.dialog.SelfDialog;
import com.cysator.riverchief.framework.util.system.StatusBarPadding;
import com.cysator.riverchief.framework.util.system.UserPrefs;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;
import com.galrenex.system.training.ui.aliPlay.AliPlayListener;
import com.galrenex.system.training.ui.aliPlay.AliPlayPresenter;
import com.galrenex.training.R;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

public class MoocWebActivity extends BaseActivity implements AliPlayListener {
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
    @BindView(R.id.title_parent)
    LinearLayout mTitleParent;
    @BindView(R.id.activity_review_file_web)
    ScrollWebview mWebView;
    @BindView(R.id.activity_review_file_progressbar)
    ProgressBar mProgressbar;
    @BindView(R.id.activity_review_file_web_parent)
    FrameLayout webParent;
    @BindView(R.id.activity_review_file_web_full)
    FrameLayout fullParent;

    /**
     * Launch values are copied from the Intent in initView, and fileUrl decides whether any page
     * is loaded at all. A lessonId of 0 means there is no lesson, which turns off the stored
     * lesson, the startLesson call and the state update in finish.
     */
    private String fileUrl = "";
    private int lessonId = 0;
    private String studyStatus = "";
    private String lastLessonId = "";
    /**
     * Defaults to true both here and as the Intent fallback, so a caller that omits isJoined is
     * treated as joined. It is set to true again when the join succeeds.
     */
    private boolean joined = true;

    private SelfDialog joinDialog;
    private AliPlayPresenter player;
    /**
     * Set by the player callbacks just before they call finish, so that finish takes the closing
     * branch instead of requesting another state update.
     */
    private boolean skipLeaveReport = false;
    /**
     * Keeps c4 to one run even though onPageFinished can fire for every page or redirect. It is
     * cleared after a successful join so that c4 runs again with joined now true.
     */
    private boolean progressReported = false;
    /**
     * True while the web video is shown in fullParent, and onKeyDown swallows the back key during
     * that time.
     */
    private boolean fullScreen = false;

    /**
     * Clears, blanks and destroys the WebView, then drops the field, so it may run only when the
     * page is closing; finish calls it right before super.finish. If the field is already null, a
     * repeated call does nothing.
     */
    private void b4() {
        if (mWebView != null) {
            mWebView.clearHistory();
            mWebView.clearCache(true);
            mWebView.loadUrl("about:blank");
            mWebView.freeMemory();
            mWebView.destroy();
            mWebView = null;
            Logger.log("destroyWebView 清理了");
        }

    }


    /**
     * 页面加载完成后只执行一次：记录当前课程，并在课程与 lastLessonId 不同时上报
     */
    private void c4() {
        if (!progressReported) {
            // The lesson is remembered in UserPrefs unless studyStatus is "2", and a null
            // studyStatus counts as not "2".
            if (lessonId > 0 && !TextUtils.equals(studyStatus, "2")) {
                UserPrefs.getInstance().setMoocLessonId(lessonId);
            }
            if (player != null) {
                // lastLessonId is a String, so lessonId is converted before the comparison. With
                // lessonId 15, a lastLessonId of "15" skips startLesson, while "12" or null starts
                // the lesson, but only for a joined user.
                if (lessonId > 0 && !TextUtils.equals(String.valueOf(lessonId), lastLessonId) && joined) {
                    player.startLesson(lessonId);
                }
            }

            progressReported = true;
        }
    }

    /**
     * The extra keys written here must match the ones initView reads back.
     */
    public static Intent createIntent(Activity activity, boolean isJoined, String url, int lessonId, String studyStatus, String lastLessonId) {
        Intent intent = new Intent(activity, MoocWebActivity.class);
        intent.putExtra("isJoined", isJoined);
        intent.putExtra("fileUrl", url);
        intent.putExtra("lessonId", lessonId);
        intent.putExtra("studyStatus", studyStatus);
        intent.putExtra("lastLessonId", lastLessonId);
        return intent;
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(final String url) {
        int osVersion = Build.VERSION.SDK_INT;// 系统版本号
        // setMediaPlaybackRequiresUserGesture exists only from API 17, hence the version check;
        // turning it off lets the lesson video start without a tap.
        if (osVersion >= 17) {
            // 允许无需用户手势即可播放媒体
            mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);//允许使用js
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //屏幕适配
        settings.setSupportZoom(true);//是否支持缩放
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheMaxSize(8 * 1024 * 1024);//缓存最多可以有8M
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//让JavaScript自动打开窗口，默认为false。适用于JavaScript方法window.open()。
        settings.setLoadsImagesAutomatically(true); //支持自动加载图片
        settings.setDefaultTextEncodingName("utf-8");//设置编码格式
        //不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setPluginState(WebSettings.PluginState.ON);
        //WebView提供了4中不同布局算法，通过WebSettings来控制
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        //支持http和https混排
        if (osVersion >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //禁止横向Scroll,竖向Scroll,关闭Scroll
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        //禁止获取焦点
        mWebView.setFocusable(false);


        // This client drives the progress bar and keeps navigation inside this WebView. Apart from
        // the join-success event, onPageFinished is the only place that triggers c4.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // mProgressbar is null once the view bindings are cleared, so late callbacks check
                // it first.
                if (mProgressbar != null) {
                    mProgressbar.setVisibility(View.GONE);
                }
                c4();
                Logger.logTag("web",
                        "WebViewClient   onPageFinished   url=" + url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mProgressbar != null) {

                    mProgressbar.setVisibility(View.VISIBLE);
                }
                Logger.logTag("web",
                        "WebViewClient   onPageStarted   url=" + url);
            }

            @Override
            public void onReceivedError(WebView view,
                                        WebResourceRequest request,
                                        WebResourceError error) {
                super.onReceivedError(view, request, error);
                Logger.logTag("web",
                        "WebViewClient   onReceivedError   url=" + url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // Cancelling rejects the load on any certificate error instead of continuing.
                handler.cancel();// Android默认的处理方式
                Logger.logTag("web",
                        "WebViewClient   onReceivedSslError   url=" + url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.logTag("web", "shouldOverrideUrlLoading url=" + url);
                // Loading the URL here and returning true keeps every link, including links to
                // other sites, in this WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        // This client also carries the full-screen video handling inherited from
        // FullscreenChromeClient.
        mWebView.setWebChromeClient(new ProgressChromeClient(this));

        //支持http和https混排
        if (osVersion >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.loadUrl(url);
    }

    /**
     * 发送加入课程请求
     */
    private void postJoinLessonEvent() {
        // The progress dialog stays up until onEventReceived gets event 22051202 or 22051203, both
        // of which dismiss it. The lessonId is sent as a String under the key "lessonId".
        MProgressDialog.showProgress(this);
        EventCenter eventCenter = new EventCenter(22051201);
        HashMap<String, Object> map = new HashMap<>();
        map.put("lessonId", String.valueOf(lessonId));
        eventCenter.setData(map);
        EventBus.getDefault().post(eventCenter);
    }

    /**
     * The title-bar back button closes the page only for a joined user, and only when
     * ClickUtils.isValidClick allows the tap. For a user who has not joined, the tap is ignored.
     */
    private void onBackClick(View view) {
        if (ClickUtils.isValidClick()) {
            if (joined) {
                finish();
            }
        }
    }

    private void onJoinConfirmed() {
        postJoinLessonEvent();
        joinDialog.dismiss();
    }

    private void onJoinCancelled() {
        joinDialog.dismiss();
    }

    /**
     * The full-screen bit is masked out of the current window attributes, and then portrait is
     * requested. The orientation is requested only when it differs from the current request.
     */
    private void exitFullScreen() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(lp);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        fullScreen = false;
    }

    /**
     * This mirrors exitFullScreen: FLAG_FULLSCREEN hides the status bar and landscape is
     * requested.
     */
    private void enterFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        fullScreen = true;
    }

    private void showJoinDialog() {
        // The dialog is built once and reused, so every later show keeps the same message and
        // button handlers.
        if (joinDialog == null) {
            joinDialog = new SelfDialog(this, false);
            joinDialog.setMessage(getString(R.string.try_desc));
            joinDialog.setYesButton(getString(R.string.join_study), this::onJoinConfirmed);
            joinDialog.setNoButton(getString(R.string.do_not_join), this::onJoinCancelled);
        }
        joinDialog.show();
    }

    @Override
    public void onPlayerReady() {
        if (player != null){
            EventBus.getDefault().post(new EventCenter(120301));
        }
    }

    @Override
    public void onPlayerError(String msg) {
        if (player != null) {
            Logger.log(msg);
            // skipLeaveReport is set before finish so that the call closes the page instead of
            // asking the presenter for another state update.
            skipLeaveReport=true;
            MProgressDialog.dismissProgress();
            finish();
        }
    }

    @Override
    public void onPlayerMessage(String msg) {
        if (player != null) {
            Logger.log(msg);
        }
    }

    @Override
    public void onPlayStateChanged(boolean finished) {
        if (player != null) {
            // Storing 0 clears the lesson that c4 remembered, before event 112601 is posted and
            // the page closes. The finished argument is not read.
            UserPrefs.getInstance().setMoocLessonId(0);
            EventBus.getDefault().post(new EventCenter(112601));
            MProgressDialog.dismissProgress();
            skipLeaveReport=true;
            finish();
        }
    }

    @Override
    public void onLessonLoaded(LessonListBean lessonPostion) {

    }

    public void onDownloadUrl(String url) {

    }

    public void onVideoStop() {

    }

    @Override
    public void onSaveTypes(List<BusEvent.SaveType> responses) {

    }

    @Override
    public void onUpdateTypes(List<BusEvent.UpdateType> responses) {

    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        // Adding FLAG_SECURE here, as a side effect of supplying the layout, keeps the window out
        // of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        return R.layout.activity_mooc_web;
    }

    @Override
    protected void initView() {
        StatusBarPadding.apply(mNativeTitleBarGuider, this);
        mNativeTitleBarBack.setVisibility(View.VISIBLE);
        mNativeTitleBarText.setText(getString(R.string.course_detail));
        // This activity wires the back button itself, because its ViewBinding class attaches no
        // listeners.
        mNativeTitleBarBack.setOnClickListener(view -> onBackClick(view));
        player = new AliPlayPresenter(apiClient, appUtils);
        player.attachView(this);
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null for a missing key, and the TextUtils checks on fileUrl,
            // studyStatus and lastLessonId accept null.
            joined = intent.getBooleanExtra("isJoined", true);
            fileUrl = intent.getStringExtra("fileUrl");
            lessonId = intent.getIntExtra("lessonId", 0);
            studyStatus = intent.getStringExtra("studyStatus");
            lastLessonId = intent.getStringExtra("lastLessonId");
        }

        // With no URL the WebView stays unconfigured and empty, so c4 can then run only through
        // the join-success event.
        if (!TextUtils.isEmpty(fileUrl)) {
            initWebView(fileUrl);
            Logger.log("MoocWebActivity  mUrl==" + fileUrl);
        }
    }

    @Override
    protected void onEventReceived(EventCenter eventCenter) {
        super.onEventReceived(eventCenter);
        switch (eventCenter.getEventCode()) {
            // The join succeeded: the user becomes joined and the once-only guard is reset. c4
            // then runs immediately and can now call startLesson because joined is true.
            case 22051202:
                MProgressDialog.dismissProgress();
                joined = true;
                progressReported = false;
                c4();
                MToast.makeTextShort(this, getString(R.string.succeed));
                break;

            case 22051203:
                MProgressDialog.dismissProgress();
                HashMap<String, Object> map = eventCenter.getData();
                String error = "";
                // A null map or a value that is not a String throws here. The exception is logged,
                // and an empty or null error shows no toast.
                try {
                    error = (String) map.get("error");
                } catch (Exception e) {
                    Logger.log(e.getMessage());
                }
                if (!TextUtils.isEmpty(error)) {
                    MToast.makeTextShort(this, error);
                }
                break;

            case 22051302:
                showJoinDialog();
                break;
        }
    }



    @Override
    public void finish() {
        // When all of these hold, this call does not close the page. It only asks the player to
        // leave the lesson. The page closes on a later finish() once skipLeaveReport is set, as in
        // onPlayStateChanged and onPlayerError.
        if (player != null && lessonId > 0 && !TextUtils.equals(studyStatus, "2") && !skipLeaveReport && joined) {
            // Example: lessonId 15, studyStatus "1" and joined with no skip set leads here, and
            // the progress dialog stays up until onPlayStateChanged or onPlayerError dismisses it.
            // With studyStatus "2", lessonId 0 or a user who has not joined, the else branch
            // closes the page at once.
            MProgressDialog.showProgress(this);
            player.updateLearningState(lessonId, true);
        }else {
            b4();
            super.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.detachView();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK ==
                keyCode) {
            // While a video is full screen the back key is consumed, so the page leaves full
            // screen only through onHideCustomView.
            if (fullScreen) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Swaps the WebView for the page's full-screen video view: fullParent holds the video and
     * webParent holds the WebView, and only one of them is on screen at a time. As a non-static
     * inner class it uses the activity's views directly and needs an enclosing MoocWebActivity to
     * be constructed.
     */
    class FullscreenChromeClient extends WebChromeClient {
        /**
         * Non-null only between a show and the matching hide, so onHideCustomView does nothing if
         * no video was shown.
         */
        private View customView = null;

        @Override
        public void onHideCustomView() {//退出全屏
            super.onHideCustomView();
            if (customView != null) {
                fullParent.removeAllViews();
                // The WebView always goes back into webParent, whichever parent onShowCustomView
                // removed it from.
                webParent.addView(mWebView);
                fullParent.setVisibility(View.GONE);
                mTitleParent.setVisibility(View.VISIBLE);
                customView = null;
                exitFullScreen();
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {//处理全屏
            super.onShowCustomView(view, callback);
            // The WebView is detached from its current parent before the video view is added, so
            // the video alone fills fullParent while the title bar is hidden.
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            parent.removeView(mWebView);
            mTitleParent.setVisibility(View.GONE);
            fullParent.addView(view);
            fullParent.setVisibility(View.VISIBLE);
            customView = view;
            enterFullScreen();
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation,
                                     CustomViewCallback callback) {//处理全屏
            // The requested orientation is only passed to the base class; enterFullScreen always
            // asks for landscape.
            super.onShowCustomView(view, requestedOrientation, callback);
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            parent.removeView(mWebView);
            mTitleParent.setVisibility(View.GONE);
            fullParent.addView(view);
            fullParent.setVisibility(View.VISIBLE);
            customView = view;
            enterFullScreen();
        }
    }
}
