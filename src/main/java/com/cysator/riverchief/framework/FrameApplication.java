package com.cysator.riverchief.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.cysator.riverchief.framework.data.AppComponent;
import com.cysator.riverchief.framework.data.AppComponentImpl;
import com.cysator.riverchief.framework.data.AppModule;
import com.cysator.riverchief.framework.locale.MultiLanguageUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Base Application: the application context, the stack of open activities, the flags that keep
 * a login redirect from running twice, and the component that hands out the API client.
 */
public class FrameApplication extends Application {

    private static FrameApplication instance;

    /** Open activities, oldest first; every activity is added on create and removed on destroy. */
    private final List<Activity> activities = new ArrayList<>();
    private WeakReference<Activity> currentActivity;
    /** The activity that last made itself the only one open (finishActivitiesExcept). */
    private WeakReference<Activity> mainActivity;

    private boolean loginExpiredHandled;
    private boolean loginRedirecting;

    private AppComponent appComponent;

    public static Context getAppContext() {
        return instance;
    }

    /** The activity in front, else the application context. */
    public static Context getCurrentContext() {
        if (instance == null) {
            return null;
        }
        Activity activity = instance.currentActivity == null ? null : instance.currentActivity.get();
        if (activity != null && !activity.isFinishing()) {
            return activity;
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MultiLanguageUtil.init(this);
        registerActivityLifecycleCallbacks(new ActivityTracker());
    }

    public synchronized AppComponent getAppComponent() {
        if (appComponent == null) {
            appComponent = AppComponentImpl.builder().setAppModule(new AppModule(this)).build();
        }
        return appComponent;
    }

    public void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every open activity but the given one (the caller finishes itself). */
    public void clearActivities(Activity current) {
        finishActivitiesExcept(current);
    }

    public void finishOtherActivities(Activity current) {
        finishActivitiesExcept(current);
    }

    /**
     * Finishes every open activity except keep; with null, finishes them all. The activity kept
     * counts as the main activity from then on.
     */
    public void finishActivitiesExcept(Activity keep) {
        if (keep != null) {
            mainActivity = new WeakReference<>(keep);
        }
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity != keep) {
                activities.remove(activity);
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    public boolean hasMainActivity() {
        Activity activity = mainActivity == null ? null : mainActivity.get();
        return activity != null && activities.contains(activity) && !activity.isFinishing();
    }

    /** True while more than one activity is open and not finishing (the caller counts as one). */
    public boolean hasActiveTask() {
        int open = 0;
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                open++;
            }
        }
        return open > 1;
    }

    public boolean isLoginExpiredHandled() {
        return loginExpiredHandled;
    }

    public void setLoginExpiredHandled(boolean loginExpiredHandled) {
        this.loginExpiredHandled = loginExpiredHandled;
    }

    public boolean isLoginRedirecting() {
        return loginRedirecting;
    }

    public void setLoginRedirecting(boolean loginRedirecting) {
        this.loginRedirecting = loginRedirecting;
    }

    private class ActivityTracker implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            addActivity(activity);
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            removeActivity(activity);
            if (currentActivity != null && currentActivity.get() == activity) {
                currentActivity = null;
            }
        }
    }
}
