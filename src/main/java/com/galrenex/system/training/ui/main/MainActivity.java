/*
 * Hosts the main screen, a view pager of tab fragments kept in step with a radio-button bar, where
 * the tabs shown depend on CommonUtils.isInConfigList checks. initData marks privacy accepted,
 * passes this activity to finishActivitiesExcept, handles any deep-link in the launching intent,
 * builds the presenter and tabs, and registers a receiver for WeChat's refresh broadcast.
 * Selecting a page asks MainPresenter to record a view of that resource, and one event-bus code
 * rebuilds the tabs. Scan results from onActivityResult go to ScanResultHandler, and back is a
 * two-press exit timed by MainHandler.
 */
package com.galrenex.system.training.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.cysator.riverchief.framework.base.BaseActivity;
import com.cysator.riverchief.framework.base.BaseView;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.data.EventCenter;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.ControlScrollViewPager;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.view.ToastUtils;
import com.maning.mndialoglibrary.MToast;
import com.galrenex.system.training.MyApplication;
import com.galrenex.system.training.adapter.TabFragmentAdapter;
import com.galrenex.system.training.common.CommonUtils;
import com.galrenex.system.training.common.RadioPagerSync;
import com.galrenex.system.training.common.TrackEventIds;
import com.galrenex.system.training.ui.main.home.HomeFragment;
import com.galrenex.system.training.ui.main.knowledge.KnowledgeBaseFragment;
import com.galrenex.system.training.ui.main.my.MyFragment;
import com.galrenex.system.training.ui.main.myStudy.MyStudyFragment;
import com.galrenex.system.training.ui.main.studyCenter.StudyCenterFrament;
import com.galrenex.system.training.ui.web.CommonWebActivity;
import com.galrenex.training.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements BaseView {
    @BindView(R.id.main_viewpager)
    ControlScrollViewPager mMainViewpager;
    @BindView(R.id.main_home_bt)
    RadioButton mMianHomeBt;
    @BindView(R.id.main_study_center_bt)
    RadioButton mMianStudyCenterBt;
    @BindView(R.id.main_study_repository_bt)
    RadioButton mMainStudyRepoBt;
    @BindView(R.id.main_mystudy_bt)
    RadioButton mMianMystudyBt;
    @BindView(R.id.main_my_bt)
    RadioButton mMianMyBt;
    @BindView(R.id.main_radiogroup)
    RadioGroup mMainRadiogroup;
    private MyApplication application;
    /**
     * Static, so it is shared across instances of this activity; the first back press sets it and
     * MainHandler clears it two seconds later.
     */
    private static boolean exitPending = false;
    private MainHandler handler = new MainHandler(this);
    public TrainingApiClient baseDelegate;
    public AppUtils baseHelper;
    private MainPresenter mainPresenter;
    private BroadcastReceiver weixinReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void initData() {
        application = (MyApplication) getApplication();
        application.setPrivacyAccepted(true);
        application.finishActivitiesExcept(this);
        // The launching intent may carry a deep-link URI; onNewIntent routes later intents through
        // the same method.
        handleSchemeIntent(getIntent());

        baseDelegate = apiClient;
        baseHelper = appUtils;
        // The presenter must exist before setupTabs, because the page listener installed there
        // calls recordResourceView on it.
        mainPresenter = new MainPresenter(baseDelegate, baseHelper);
        mainPresenter.attachView(this);
        setupTabs();
        //向微信注册
        registerWeixinReceiver();
    }

    @Override
    protected void onEventReceived(EventCenter eventCenter) {


        super.onEventReceived(eventCenter);
        int eventCode = eventCenter.getEventCode();
        // On this code the labels are reloaded from string resources, the tab set is rebuilt and
        // page index 3 is selected; with all five tabs enabled that is MyStudyFragment (Home 0,
        // StudyCenter 1, Knowledge 2, MyStudy 3), but with fewer tabs index 3 is whichever
        // fragment landed there.
        if (eventCode == 112301) {
            Logger.debug("onEventComming mLanguageName  getString(R.string.setting)==" + getString(R.string.setting));
            refreshTabTitles();
            setupTabs();
            mMainViewpager.setCurrentItem(3);
        }


    }

    @Override
    public void finish() {
        // The null check covers finish() being called before initData assigned the application.
        if (application != null) {
            application.setPrivacyAccepted(false);
        }
        super.finish();
    }

    /**
     * Builds the fragment list and the radio-button id list in the same order, so index i in both
     * refers to one tab; Home is always first and each of the other four is added only when its
     * TrackEventIds code passes isInConfigList. Example: if only course and my pass, the pages are
     * Home, StudyCenter and My at 0, 1 and 2.
     */
    private void setupTabs() {

        Logger.debug("onActivityResult  0X01==1");

        final List fragments = new ArrayList<>();
        List<Integer> rbIds = new ArrayList<>();
        int index = 0;
        RadioPagerSync.addFragment(fragments, new HomeFragment(), index++);
        rbIds.add(R.id.main_home_bt);

        if (CommonUtils.isInConfigList(TrackEventIds.course)) {
            mMianStudyCenterBt.setVisibility(View.VISIBLE);
            RadioPagerSync.addFragment(fragments, new StudyCenterFrament(), index++);
            rbIds.add(R.id.main_study_center_bt);
        }
        if (CommonUtils.isInConfigList(TrackEventIds.knowledgeBase)) {
            mMainStudyRepoBt.setVisibility(View.VISIBLE);
            RadioPagerSync.addFragment(fragments, new KnowledgeBaseFragment(), index++);
            rbIds.add(R.id.main_study_repository_bt);
        }

        if (CommonUtils.isInConfigList(TrackEventIds.learning)) {
            mMianMystudyBt.setVisibility(View.VISIBLE);
            RadioPagerSync.addFragment(fragments, new MyStudyFragment(), index++);
            rbIds.add(R.id.main_mystudy_bt);
        }
        if (CommonUtils.isInConfigList(TrackEventIds.my)) {
            mMianMyBt.setVisibility(View.VISIBLE);
            RadioPagerSync.addFragment(fragments, new MyFragment(), index);
            rbIds.add(R.id.main_my_bt);
        }
        // The weight sum follows the page count, e.g. 3 in the example above.
        mMainRadiogroup.setWeightSum(fragments.size());
        mMainViewpager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), fragments));
        // A limit equal to the page count keeps every tab's fragment alive rather than recreating
        // it when swiped back to.
        mMainViewpager.setOffscreenPageLimit(fragments.size());
        // RadioPagerSync relies on rbIds being in the same order as the fragments given to the
        // adapter.
        new RadioPagerSync(mMainViewpager, mMainRadiogroup, rbIds);
        //ViewPager滑动到新的页面，调用该方法
        mMainViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                // Dispatch goes by the fragment's class, not by position, so it stays correct
                // whichever tabs are enabled; selecting Home records nothing.
                if (fragments.get(position) instanceof StudyCenterFrament) {
                    mainPresenter.recordResourceView(TrackEventIds.course);
                } else if (fragments.get(position) instanceof KnowledgeBaseFragment) {
                    mainPresenter.recordResourceView(TrackEventIds.knowledgeBase);
                } else if (fragments.get(position) instanceof MyStudyFragment) {
                    mainPresenter.recordResourceView(TrackEventIds.learning);
                } else if (fragments.get(position) instanceof MyFragment) {
                    mainPresenter.recordResourceView(TrackEventIds.my);
                }

            }

            @Override
            public void onPageScrolled(int state, float a, int b) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    /**
     * Re-reads four button labels from string resources; called from onEventReceived before the
     * tabs are rebuilt.
     */
    private void refreshTabTitles() {
        mMianHomeBt.setText(getString(R.string.home));
        mMianStudyCenterBt.setText(getString(R.string.study_cnter));
        mMianMystudyBt.setText(getString(R.string.my_study));
        mMianMyBt.setText(getString(R.string.my));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result whose intent carries a SCAN_RESULT string reaches ScanResultHandler;
        // an OK result without that string shows the unrecognized toast, and any other result does
        // nothing. Exceptions from the handler are logged rather than rethrown.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                String result = data.getStringExtra("SCAN_RESULT");
                if (result != null) {
                    Logger.debug(result);
                    try {
                        ScanResultHandler.handleScanResult(this, result);
                    } catch (Exception e) {
                        Logger.debug(e.getMessage());
                    }
                } else {
                    MToast.makeTextShort(this, getString(R.string.cannot_be_recognized));
                }

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mainPresenter != null) {
            mainPresenter.detachView();
        }
        // Pairs with registerWeixinReceiver in initData; unregisterReceiver throws for a receiver
        // that is not registered.
        unregisterReceiver(weixinReceiver);
    }

    /**
     * Holds the activity weakly so the delayed exit message cannot keep a destroyed activity in
     * memory.
     */
    private static class MainHandler extends Handler {
        WeakReference<MainActivity> activityRef;

        MainHandler(MainActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainActivity activity = activityRef.get();
            // The static flag is cleared only while the activity is still reachable.
            if (activity != null) {
                exitPending = false;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so the default back handling never runs; leaving goes through
        // handleBackPress.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            handleBackPress();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Example: the first press sets exitPending, shows the exit toast and posts a message for 2000
     * ms later; a second press before then calls finishActivitiesExcept(null), while after 2000 ms
     * the handler clears the flag and the next press starts over.
     */
    private void handleBackPress() {
        if (!exitPending) {
            exitPending = true;
            ToastUtils.getInstance().show(getString(R.string.exit));
            handler.sendEmptyMessageDelayed(0, 2000);
        } else {
            if (application != null) {
                application.finishActivitiesExcept(null);
            }
        }
    }

    /**
     * These callbacks from the view interface have no work on this screen.
     */
    @Override
    public void onUpdateTypes(List<BusEvent.UpdateType> updateTypes) {

    }

    public void onDataLoaded() {

    }

    @Override
    public void onSaveTypes(List<BusEvent.SaveType> saveTypes) {

    }

    public void onRefresh() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleSchemeIntent(intent);
    }

    /**
     * 向微信注册
     */
    private void registerWeixinReceiver() {
        // The receiver calls registerApp with the same app id each time the refresh broadcast
        // arrives.
        final IWXAPI api = WXAPIFactory.createWXAPI(this, this.getString(R.string.weixinAppId), true);
        weixinReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent intent) {
                // 将该app注册到微信
                api.registerApp(MainActivity.this.getString(R.string.weixinAppId));
            }
        };
        IntentFilter filter = new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP") {
        };
        // The refresh is WeChat's, another app's, broadcast: from Android 14 a receiver of one
        // must say that it takes it, or registering it throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(weixinReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(weixinReceiver, filter);
        }
    }

    /**
     * Acts only on a URI whose type parameter is exactly URL and whose h5_page is non-empty and
     * passes isAppPage; it then opens CommonWebActivity with h5_page after appendAuthParams, the
     * pageTitle, and the two flags, which are false when absent. Any other URI is only logged.
     */
    private void handleSchemeIntent(Intent intent) {
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                Logger.debug("getSchemeData===" + uri.toString());
                String type = uri.getQueryParameter("type");
                if (TextUtils.equals("URL", type)) {
                    String h5Param = uri.getQueryParameter("h5_page");
                    boolean useNativeHeader = uri.getBooleanQueryParameter("useNativeHeader", false);
                    boolean usePortalBack = uri.getBooleanQueryParameter("usePortalBack", false);
                    String title = uri.getQueryParameter("pageTitle");
                    if (!TextUtils.isEmpty(h5Param) && CommonUtils.isAppPage(h5Param)) {
                        startActivity(CommonWebActivity.newWebIntent(this,
                                CommonUtils.appendAuthParams(this, h5Param, Boolean.FALSE),
                                title, usePortalBack, useNativeHeader));
                    }
                }


            }
        }
    }

}
