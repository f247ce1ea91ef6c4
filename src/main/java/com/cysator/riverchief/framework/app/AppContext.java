package com.cysator.riverchief.framework.app;

import android.content.Context;

import com.cysator.riverchief.framework.FrameApplication;

/**
 * The application context for code that has none at hand.
 */
public class AppContext {

    public static Context getContext() {
        return FrameApplication.getAppContext();
    }
}
