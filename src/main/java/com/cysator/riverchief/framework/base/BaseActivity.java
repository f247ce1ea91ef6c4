package com.cysator.riverchief.framework.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.cysator.riverchief.framework.FrameApplication;
import com.cysator.riverchief.framework.data.AppComponent;
import com.cysator.riverchief.framework.data.EventCenter;
import com.cysator.riverchief.framework.locale.MultiLanguageUtil;
import com.cysator.riverchief.framework.util.AppUtils;
import com.gyf.barlibrary.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;

/**
 * Base of the app's screens: sets the content (a binding's root from createContentView, else the
 * layout of getLayoutId), binds the ButterKnife views, lays the content under a transparent status
 * bar with dark icons, registers on the EventBus when useEventBus() says so, then runs initView()
 * and initData().
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    protected TrainingApiClient apiClient;
    protected AppUtils appUtils;
    protected ImmersionBar immersionBar;

    /**
     * Every screen is built in the language saved in the settings.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MultiLanguageUtil.wrapContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        Application application = getApplication();
        if (application instanceof FrameApplication) {
            AppComponent appComponent = ((FrameApplication) application).getAppComponent();
            if (appComponent != null) {
                apiClient = appComponent.getRepository();
                appUtils = appComponent.getUtil();
            }
        }
        // Created before the layout hook runs, so a screen may adjust it there.
        immersionBar = ImmersionBar.with(this);
        immersionBar.transparentStatusBar().statusBarDarkFont(true);
        immersionBar.init();

        View contentView = createContentView();
        if (contentView != null) {
            setContentView(contentView);
        } else {
            int layoutId = getLayoutId();
            if (layoutId != 0) {
                setContentView(layoutId);
            }
        }
        ButterKnife.bind(this);
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        initData();
    }

    protected abstract int getLayoutId();

    /**
     * A screen built from a view binding returns its root here; getLayoutId() is then not used.
     */
    protected View createContentView() {
        return null;
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected boolean useEventBus() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        if (eventCenter != null) {
            onEventReceived(eventCenter);
        }
    }

    /**
     * An EventBus event, on the main thread; only for screens whose useEventBus() is true.
     */
    protected void onEventReceived(EventCenter eventCenter) {
    }

    /**
     * Runs on every back press; true consumes it, false lets the screen close.
     */
    protected boolean interceptBack() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (!interceptBack()) {
            super.onBackPressed();
        }
    }

    protected void openActivity(Class<?> target) {
        openActivity(target, null);
    }

    protected void openActivity(Class<?> target, Bundle extras) {
        Intent intent = new Intent(this, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    protected void openActivityAndFinish(Class<?> target) {
        openActivity(target);
        finish();
    }

    protected void openActivityForResult(Class<?> target, int requestCode) {
        startActivityForResult(new Intent(this, target), requestCode);
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (immersionBar != null) {
            immersionBar.destroy();
            immersionBar = null;
        }
        super.onDestroy();
    }
}
