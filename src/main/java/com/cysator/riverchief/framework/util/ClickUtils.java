/*
 * Debounces clicks with one global timestamp shared by every caller, so any accepted click blocks
 * clicks through this class everywhere for 500 ms; the five extra methods are aliases of
 * isValidClick.
 */
package com.cysator.riverchief.framework.util;

import android.os.SystemClock;

/**
 * 防止重复点击：两次有效点击之间至少间隔 MIN_CLICK_INTERVAL 毫秒
 */
public class ClickUtils {

    private static final long MIN_CLICK_INTERVAL = 500;
    /**
     * Starts at -500 so the first click is accepted even when elapsedRealtime is below 500 ms,
     * e.g. now=200 gives elapsed=700.
     */
    private static long lastClickTime = -MIN_CLICK_INTERVAL;

    /**
     * 本次点击是否有效；有效时记下点击时间
     */
    public static synchronized boolean isValidClick() {
        long now = SystemClock.elapsedRealtime();
        long elapsed = now - lastClickTime;
        // A negative gap means the clock was reset, so the old time no longer counts.
        if (elapsed < 0 || elapsed >= MIN_CLICK_INTERVAL) {
            lastClickTime = now;
            return true;
        }
        return false;
    }

    public static boolean canClick() {
        return isValidClick();
    }

    public static boolean isAllowClick() {
        return isValidClick();
    }

    public static boolean isClickAllowed() {
        return isValidClick();
    }

    public static boolean isClickable() {
        return isValidClick();
    }

    public static boolean isNotFastClick() {
        return isValidClick();
    }
}
