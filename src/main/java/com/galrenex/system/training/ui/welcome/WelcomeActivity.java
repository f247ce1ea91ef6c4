/*
 * Runs the app's launch sequence. After a permission request it checks the server for a new
 * version and offers an optional or forced update, which either downloads and installs an APK or
 * opens a link. For a logged-in user it then loads permission codes before continuing. Continuing
 * shows two guide pages on the very first launch; on later launches it waits one second and opens
 * the home or login screen. A single retry dialog is shared by every failure and choice, and
 * dialogAction, set just before the dialog is shown, decides what its two buttons do.
 */
package com.galrenex.system.training.ui.welcome;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.cysator.riverchief.framework.base.BaseActivity;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.util.AppConstants;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.dialog.SelfDialog;
import com.cysator.riverchief.framework.util.dialog.UpdatedDialog;
import com.cysator.riverchief.framework.util.download.DownloadListener;
import com.cysator.riverchief.framework.util.download.FileDownloader;
import com.cysator.riverchief.framework.util.permission.PermissionUtils;
import com.cysator.riverchief.framework.util.system.AppUtils;
import com.cysator.riverchief.framework.util.system.FileUtils;
import com.cysator.riverchief.framework.util.system.NetworkUtils;
import com.cysator.riverchief.framework.util.system.SystemUtils;
import com.cysator.riverchief.framework.util.system.UserPrefs;
import com.cysator.riverchief.framework.util.view.ToastUtils;
import com.maning.mndialoglibrary.MProgressBarDialog;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;
import com.galrenex.system.training.ui.login.LoginActivity;
import com.galrenex.system.training.ui.login.ResourceTreePresenter;
import com.galrenex.system.training.ui.login.ResourceTreeView;
import com.galrenex.system.training.ui.main.MainActivity;
import com.galrenex.training.R;
import com.tencent.tauth.Tencent;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnPageChangeListener;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Welcome screen: checks for app updates, then shows the guide pages or moves on to login or home.
 */
public class WelcomeActivity extends BaseActivity implements WelcomeView, ResourceTreeView {

    @BindView(R.id.welcome_rollpager)
    Banner mWelcomeRollpager;
    @BindView(R.id.welcom_jump_over)
    TextView mWelcomJumpOver;
    /**
     * Created only in startVersionCheck, after the permission request; until then checkVersion and
     * the version callbacks do nothing.
     */
    private WelcomePresenter versionPresenter;
    private SelfDialog selfDialog;
    private UpdatedDialog updatedDialog;//版本更新提示对话框
    private File apkFile;//下载或已下载的apk文件
    private String apkName;
    private String downloadUrl = "";//下载apk的链接
    private String currentVersion;
    /**
     * Last percentage reported by the downloader; onFinish installs only when this reached 100.
     */
    private int downloadProgress = 0;
    private int dialogAction = 0;//提示对话框按钮对应的操作
    private MProgressBarDialog progressDialog;
    /**
     * Created lazily in navigateNext for logged-in users; the resource-tree callbacks act only
     * once it exists.
     */
    private ResourceTreePresenter loginPresenter;
    /**
     * Set when this instance is a duplicate launcher start that is already finishing, so initView
     * skips the whole startup flow.
     */
    private boolean isLauncherAgain = false;

    @Override
    protected int getLayoutId() {
        // The duplicate-launch check runs whenever the layout id is requested, and its result is
        // kept in isLauncherAgain for initView.
        finishIfDuplicateLauncher();
        return R.layout.activity_welcome;
    }


    @Override
    protected boolean useEventBus() {
        return false;
    }


    @Override
    public void navigateNext() {
        // Empties the download folder, so an APK cached by prepareUpdate lasts only until the flow
        // moves past the update step.
        FileUtils.getInstance().clearDirectory(AppConstants.DOWNLOAD_PATH);
        // Logged-in users first refresh their permission codes, and those callbacks then call
        // showSplashThenEnter. Everyone else continues at once, after closing any loading dialog
        // still open.
        if (versionPresenter != null && UserPrefs.getInstance().isLoggedIn()) {
            if (loginPresenter == null) {
                loginPresenter = new ResourceTreePresenter(apiClient, appUtils);
            }
            loginPresenter.attachView(this);
            loginPresenter.fetchResourceTree();
        } else {
            MProgressDialog.dismissProgress();
            showSplashThenEnter();
        }
    }


    @Override
    protected void initView() {
        if (isLauncherAgain) {
            return;
        }
        Tencent.setIsPermissionGranted(true);
        Logger.logWithTag("Times", "WelcomeActivity initViewsAndEvents");
        // Startup only begins in this permission callback; startVersionCheck runs whether or not
        // permission was granted.
        PermissionUtils.request(this, false, this::startVersionCheck);

    }


    @Override
    public void showResourceTree(List<String> permissionCodes) {
        if (loginPresenter != null) {
            // Stores the codes as one comma-separated string; for example, ["a","b","c"] becomes
            // "a,b,c", and an empty list stores "".
            if (permissionCodes.size() > 0) {
                StringBuilder permissionSb = new StringBuilder();
                for (int i = 0; i < permissionCodes.size(); i++) {
                    String tree = permissionCodes.get(i);
                    if (i != 0) {
                        permissionSb.append(",");
                    }
                    permissionSb.append(tree);
                }
                UserPrefs.getInstance().setAppPermission(permissionSb.toString());
            } else {
                UserPrefs.getInstance().setAppPermission("");
            }
            showSplashThenEnter();
        }
    }

    @Override
    public void showResourceError(String error) {
        if (loginPresenter != null) {
            // showLoginError marks the user logged out. The following showSplashThenEnter
            // therefore skips the user-info fetch, and enterHome opens LoginActivity.
            showLoginError(error);
            showSplashThenEnter();
        }
    }

    @Override
    public void showEmptyResources() {
        if (loginPresenter != null) {
            UserPrefs.getInstance().setAppPermission("");
            showSplashThenEnter();
        }
    }

    @Override
    public void onUpdateTypes(List<BusEvent.UpdateType> list) {
    }

    @Override
    public void onSaveTypes(List<BusEvent.SaveType> list) {
    }

    @Override
    public void onVersionChecked(boolean compulsoryUpdate, String currentVersion, String downloadUrl, String description) {
        // An empty download URL means there is nothing to install, so the flow moves on. Otherwise
        // the URL and version are kept in fields for prepareUpdate and the dialog actions.
        if (versionPresenter != null) {
            MProgressDialog.dismissProgress();
            this.downloadUrl = downloadUrl;
            this.currentVersion = currentVersion;
            if (TextUtils.isEmpty(downloadUrl)) {
                navigateNext();
            } else {
                showUpdateDialog(compulsoryUpdate, currentVersion, description);
            }
        }
    }

    @Override
    public void onVersionCheckFailed(String error) {
        if (versionPresenter != null) {
            MProgressDialog.dismissProgress();
            // Action 2: the refresh button repeats checkVersion, and the other button finishes the
            // activity.
            dialogAction = 2;
            showRetryDialog(getString(R.string.check_version_failed), getString(R.string.refresh), getString(R.string.loginout));
        }
    }

    public void onReload() {

    }

    public void onRefreshView() {

    }

    @Override
    protected void onDestroy() {
        // Detaching both presenters and dismissing every dialog stops late network callbacks and
        // open dialog windows from outliving the activity.
        if (versionPresenter != null) {
            versionPresenter.detachView();
        }
        if (loginPresenter != null) {
            loginPresenter.detachView();
        }
        if (mWelcomeRollpager != null) {
            mWelcomeRollpager.destroy();
        }
        if (selfDialog != null) {
            selfDialog.dismiss();
            selfDialog = null;
        }
        if (updatedDialog != null) {
            updatedDialog.dismiss();
            updatedDialog = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Banner playback follows visibility: it starts in onStart and stops in onStop.
        if (mWelcomeRollpager != null) {
            mWelcomeRollpager.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mWelcomeRollpager != null) {
            mWelcomeRollpager.stop();
        }
    }

    @OnClick(R.id.welcom_jump_over)
    public void onViewClicked() {
        // By the time the skip button is visible, the first-run flag is already set, so
        // showSplashThenEnter goes straight to the delayed navigation.
        if (ClickUtils.isValidClick()) {
            showSplashThenEnter();
        }
    }

    // Closes this screen when the launcher starts it again on top of an existing task.
    private void finishIfDuplicateLauncher() {
        // Only a non-root instance started with the MAIN action and the LAUNCHER category counts
        // as a duplicate; the task root and any other intent go on normally.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    Logger.log("getAppVersion avoidLauncherAgain");
                    isLauncherAgain = true;
                    finish();
                }
            }
        }

    }

    //弹出显示更新对话框
    private void showUpdateDialog(boolean compulsoryUpdate, String currentVersion, String description) {
        // The dialog is built only once, so later calls show it with the first call's flags and
        // text. Confirming reads the currentVersion field, not this method's parameter.
        if (updatedDialog == null) {
            updatedDialog = new UpdatedDialog(this, compulsoryUpdate, currentVersion, description, new UpdatedDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    prepareUpdate(WelcomeActivity.this.currentVersion);
                }
            }, this::onUpdateLater);
        }
        updatedDialog.show();
    }

    private void prepareUpdate(String currentVersion) {
        // Only a URL ending in ".apk", after trimming, is downloaded in the app; any other link is
        // opened externally and the app exits.
        if (downloadUrl.trim().endsWith(".apk")) {
            //下载apk文件
            String appVersion = UserPrefs.getInstance().getNewAppVersion();
            File apkDir = new File(AppConstants.DOWNLOAD_PATH);
            if (!apkDir.exists()) {
                apkDir.mkdirs();
            }
            // For example, an app name of "Training" and a version of "2.0" give apkName
            // "Training2.0" and the file "Training2.0.apk" in the download folder.
            apkName = getString(R.string.app_name_training) + currentVersion;
            String fileName = apkName + ".apk";
            apkFile = new File(apkDir, fileName);
            //判断该apk文件是否已下载过
            if (!TextUtils.isEmpty(appVersion) && TextUtils.equals(appVersion, apkName) && apkFile.exists()) {
                // The saved name matches and the file is still on disk, so action 4 offers install
                // on the yes button and a fresh download on the no button.
                dialogAction = 4;
                showRetryDialog(getString(R.string.down_load_already), getString(R.string.install), getString(R.string.re_download));
            } else {
                // A fresh download must pass the storage permission request first.
                checkStoragePermission();
            }
        } else {
            //非apk链接，直接打开
            SystemUtils.openUrlAndExit(this, downloadUrl);
        }
    }

    private void checkStoragePermission() {
        PermissionUtils.request(this, false, this::onStoragePermissionResult);
    }

    private void onStoragePermissionResult(boolean granted) {
        // When permission is denied, no download starts and no dialog is shown.
        if (granted) {
            downloadApk();
        }
    }

    private void downloadApk() {
        try {
            // The downloader is built with a fixed base address, while the real file URL is passed
            // to download() below.
            FileDownloader downloader = new FileDownloader("https://downloads.example", new DownloadListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Success is judged only by the last progress value. Exactly 100 saves apkName
                    // as the downloaded version, which prepareUpdate later matches, and starts the
                    // install; anything less offers a re-download (action 3).
                    if (downloadProgress == 100) {
                        UserPrefs.getInstance().setNewAppVersion(apkName);
                        AppUtils.installApk(WelcomeActivity.this, apkFile);

                    } else {
                        dialogAction = 3;
                        showRetryDialog(getString(R.string.apk_download_failed), getString(R.string.re_download), getString(R.string.loginout));
                    }
                }

                @Override
                public void onError(String message) {
                    // Errors are moved to the UI thread before the toast and dialog are shown.
                    runOnUiThread(()-> {
                        ToastUtils.getInstance().show(message);
                        dialogAction = 3;
                        showRetryDialog(getString(R.string.apk_download_failed), getString(R.string.re_download), getString(R.string.loginout));
                    });
                }

                @Override
                public void onProgress(int progress) {
                    // The value is stored before the UI update is posted, so onFinish sees the
                    // latest percentage.
                    downloadProgress = progress;
                    runOnUiThread(() ->
                            showDownloadProgress(downloadProgress, getString(R.string.download_percentage) + "：" + downloadProgress + "%"));
                }
            });
            downloader.download(downloadUrl, apkFile.getAbsolutePath(), false);
            try {
                // The progress dialog appears at 0 right after the download starts; a failure to
                // show it is only logged.
                showDownloadProgress(0, getString(R.string.loading));
            } catch (Exception e) {
                Logger.log(e.getMessage());
            }
        } catch (Exception e) {
            // Any exception while setting up the download gives the same re-download dialog as a
            // failed download.
            dialogAction = 3;
            showRetryDialog(getString(R.string.apk_download_failed), getString(R.string.re_download), getString(R.string.loginout));
            Logger.logWithTag("WelcomeActivity", e.getMessage());
        }
    }

    private void showDownloadProgress(int progress, String msg) {
        // Built once with fixed styling, then reused for every progress update.
        if (progressDialog == null) {
            MProgressBarDialog.Builder builder = new MProgressBarDialog.Builder(mContext);
            builder.isWindowFullscreen(true);
            builder.setStyle(0);
            builder.setBackgroundWindowColor(ResourcesCompat.getColor(getResources(), R.color.mn_colorDialogWindowBg, null));
            builder.setBackgroundViewColor(ResourcesCompat.getColor(getResources(), R.color.drak, null));
            builder.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_color_gray_pb, null));
            builder.setStrokeColor(ResourcesCompat.getColor(getResources(), R.color.drak, null));
            builder.setStrokeWidth(2.0F);
            builder.setCornerRadius(10.0F);
            builder.setProgressbarBackgroundColor(-7829368);
            builder.setProgressColor(ResourcesCompat.getColor(getResources(), R.color.common_white, null));
            builder.setCircleProgressBarWidth(4);
            builder.setCircleProgressBarBackgroundWidth(4);
            builder.setProgressCornerRadius(0);
            builder.setHorizontalProgressBarHeight(5);
            progressDialog = builder.build();
        }
        progressDialog.showProgress(progress, msg, false);
    }

    private void showSplashThenEnter() {
        boolean isFlashShow = UserPrefs.getInstance().isFlashShow();
        // First launch: show the guide pages and set the flag, so the next call, from the skip
        // button, goes on to navigation.
        if (!isFlashShow) {
            showGuideBanner();
            UserPrefs.getInstance().setFlashShow(true);
            return;
        }
        if (versionPresenter != null && UserPrefs.getInstance().isLoggedIn()) {
            // The profile refresh runs in the background, and navigation does not wait for it.
            versionPresenter.fetchUserInfo();
        }
        new Handler().postDelayed(this::enterHome, 1000L);
    }

    private void enterHome() {
        // The logged-in flag picks the target screen; showLoginError clears it, which sends the
        // user to login.
        if (UserPrefs.getInstance().isLoggedIn()) {
            openActivity(MainActivity.class);
        } else {
            openActivity(LoginActivity.class);
        }
    }

    private void showGuideBanner() {
        // Two guide images without auto-looping; the skip button is visible only on the second one
        // (position 1).
        List<Integer> imageList = Arrays.asList(R.mipmap.splashy01, R.mipmap.splashb02);

        mWelcomeRollpager.setAdapter(new BannerImageAdapter(imageList), false)
                .addBannerLifecycleObserver(this)//添加生命周期观察者
                .setIndicator(new CircleIndicator(this))
                .isAutoLoop(false)
                .setIndicatorNormalColorRes(R.color.gray_color_9f)
                .setIndicatorSelectedColorRes(R.color.blue_3e)
                .addOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        Logger.log("mWelcomeRollpager  setOnBannerListener  position" + position);
                        if (position == 1) {
                            mWelcomJumpOver.setVisibility(View.VISIBLE);
                        } else {
                            mWelcomJumpOver.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
    }

    private void onRetryAction() {
        // Yes-button action by dialogAction: 0 and 1 restart update preparation, 2 checks the
        // version again, 3 downloads again, and 4 installs the cached APK. Any other value does
        // nothing.
        switch (dialogAction) {
            case 0:
            case 1:
                prepareUpdate(currentVersion);
                break;
            case 2:
                checkVersion();
                break;
            case 3:
                downloadApk();
                break;
            case 4:
                AppUtils.installApk(this, apkFile);
                break;
        }
    }

    private void checkVersion() {
        if (versionPresenter != null) {
            // Without a network it shows the refresh dialog (action 2) instead of sending the
            // request. With a network, the loading dialog stays up until a presenter callback
            // dismisses it.
            if (NetworkUtils.isConnected(this)) {
                MProgressDialog.showProgress(this, getString(R.string.loading));
                versionPresenter.checkVersion(AppUtils.getVersionCode(this));
            } else {
                dialogAction = 2;
                showRetryDialog(getString(R.string.network_disconnected), getString(R.string.refresh), getString(R.string.loginout));
            }
        }
    }

    private void showLoginError(String error) {
        MProgressDialog.dismissProgress();
        // Clearing the logged-in flag makes enterHome choose LoginActivity.
        UserPrefs.getInstance().setLoggedIn(false);
        MToast.makeTextShort(this, error);

    }

    private void onCancelAction() {
        // No-button action: 1 remembers this version as already reminded and moves on; 0, 2 and 3
        // close the activity; 4 downloads again even though a cached file exists.
        switch (dialogAction) {
            case 1:
                UserPrefs.getInstance().setRemindRefreshVersion(currentVersion);
                navigateNext();
                break;
            case 0:
            case 2:
            case 3:
                finish();
                break;
            case 4:
                downloadApk();
                break;
        }
    }

    private void startVersionCheck(boolean granted) {
        // The granted flag is ignored; the presenter is attached before checkVersion because that
        // method does nothing without it.
        versionPresenter = new WelcomePresenter(apiClient, appUtils);
        versionPresenter.attachView(this);
        checkVersion();
    }

    private void showRetryDialog(String msg, String yesBtnStr, String noBtnStr) {
        // One dialog is reused. Its button listeners are set once and read dialogAction at click
        // time, so callers must set dialogAction before calling this; later calls only change the
        // text.
        if (selfDialog == null) {
            selfDialog = new SelfDialog(this, false);
            selfDialog.setMessage(msg);
            selfDialog.setYesButton(yesBtnStr, this::onRetryClicked);
            selfDialog.setNoButton(noBtnStr, this::onCancelClicked);
        } else {
            selfDialog.updateContent(msg, noBtnStr, yesBtnStr);
        }
        selfDialog.show();
    }

    private void onRetryClicked() {
        // The dialog is dismissed before the action runs, because the action may show this same
        // dialog again.
        selfDialog.dismiss();
        onRetryAction();
    }

    private void onCancelClicked() {
        selfDialog.dismiss();
        onCancelAction();
    }

    private void onUpdateLater() {
        // "Later" behaves like cancel action 1: it remembers the version as reminded and continues
        // the flow.
        UserPrefs.getInstance().setRemindRefreshVersion(currentVersion);
        navigateNext();
    }
}
