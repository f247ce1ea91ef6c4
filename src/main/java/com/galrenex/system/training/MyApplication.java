/*
 * Application class that runs the app's process-wide start-up: after the framework's own setup it
 * turns framework logging off, starts the Bugly crash reporter and initialises Umeng analytics
 * with automatic page collection. It also holds an in-memory privacy-consent flag.
 */
package com.galrenex.system.training;

import com.cysator.riverchief.framework.FrameApplication;
import com.cysator.riverchief.framework.util.Logger;
import com.galrenex.training.R;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class MyApplication extends FrameApplication {

    /**
     * Kept only in memory and false at each process start; nothing in this class saves it or makes
     * SDK start-up wait for it.
     */
    private boolean privacyAccepted = false;

    public boolean getPrivacyAccepted() {
        return privacyAccepted;
    }

    public void setPrivacyAccepted(boolean privacyAccepted) {
        this.privacyAccepted = privacyAccepted;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.setDebug(false);
        // The app id comes from string resources, and the last argument keeps the crash reporter's
        // debug mode off.
        CrashReport.initCrashReport(getApplicationContext(), getString(R.string.buglyAppId), false);

        // Passes a fixed channel string and a null push secret; the app key comes from string
        // resources.
        UMConfigure.init(this, getString(R.string.uAppAppKey), "northwind", UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

}
