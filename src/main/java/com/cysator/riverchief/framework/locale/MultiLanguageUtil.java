/*
 * Applies the language code saved in UserPrefs to contexts and app resources. init must run once
 * before getInstance or wrapContext, which otherwise throw IllegalStateException. On Android N and
 * above, wrapContext returns a new context carrying the locale; on older versions it rewrites the
 * stored context's resources in place and returns the context it was given. setLanguage only saves
 * the code, so the change shows up on the next wrapContext call.
 */
package com.cysator.riverchief.framework.locale;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import com.cysator.riverchief.framework.util.system.UserPrefs;

import java.util.Locale;

public class MultiLanguageUtil {
    private final Context appContext;
    private static MultiLanguageUtil instance;


    private MultiLanguageUtil(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * 给activity设置语言环境
     *
     * @param context 上下文对象
     * @return 带有新语言环境的上下文对象
     */
    public static Context wrapContext(Context context) {
        int language = UserPrefs.getInstance().getSaveLanguage();
        Context myContext;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            myContext = createLocalizedContext(context, language);
        } else {
            // 更新应用配置
            MultiLanguageUtil.getInstance().updateLocale();
            // 返回原始的上下文
            myContext = context;
        }
        return myContext;
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context createLocalizedContext(Context context, int language) {
        Configuration configuration = context.getResources().getConfiguration();
        Locale locale = MultiLanguageUtil.getInstance().getLocale(language);
        configuration.setLocale(locale);
        // createConfigurationContext returns a new context and leaves the passed one as it was, so
        // the caller must use the returned context in place of the original.
        return context.createConfigurationContext(configuration);
    }

    public static MultiLanguageUtil getInstance() {
        MultiLanguageUtil myInstance = instance;
        if (myInstance == null) {
            throw new IllegalStateException("You must be init MultiLanguageUtil first");
        }
        return myInstance;
    }

    private Locale getSystemLocale() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return LocaleList.getDefault().get(0);
        }
        return Locale.getDefault();
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (MultiLanguageUtil.class) {
                if (instance == null) {
                    instance = new MultiLanguageUtil(context);
                }
            }
        }
    }

    private void updateLocale() {
        int language = UserPrefs.getInstance().getSaveLanguage();
        Locale locale = getLocale(language);
        Configuration configuration = appContext.getResources().getConfiguration();
        // 更新语言环境
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
        } else {
            // Below API 17, the public locale field is the only way to set the locale.
            configuration.locale = locale;
        }
        Resources resources = appContext.getResources();
        // updateConfiguration changes the resources of the stored context, so later lookups
        // through it use the new locale.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * 获取语言地区信息
     */
    public Locale getLocale(int language) {
        // Code 0 maps to the system locale, 1 to US English, and 2 and 3 to simplified and
        // traditional Chinese; any other value, such as 5 or -1, falls back to simplified Chinese.
        if (language == 0) {
            return getSystemLocale();
        } else if (language == 1) {
            return Locale.US;
        } else if (language == 2) {
            return Locale.SIMPLIFIED_CHINESE;
        } else if (language == 3) {
            return Locale.TRADITIONAL_CHINESE;
        } else {
            return Locale.SIMPLIFIED_CHINESE;
        }
    }

    public void setLanguage(int language) {
        UserPrefs.getInstance().setSaveLanguage(language);
    }
}
