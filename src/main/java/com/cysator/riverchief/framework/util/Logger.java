/*
 * Routes all output through android.util.Log with the default tag "Training". The debug flag gates
 * debug and info output only, while warn and the error family always log. Many methods are
 * aliases: log, d, debug, print and the tagged variants reach debugLog, while e, error and
 * logError reach errorLog.
 */
package com.cysator.riverchief.framework.util;

import android.util.Log;

/**
 * 日志工具：调试日志只在 debug 打开时输出，警告和错误总是输出
 */
public class Logger {

    private static final String TAG = "Training";
    /**
     * volatile so a setDebug call on one thread is seen by logging calls on others; it defaults to
     * true, so debug output is on until turned off.
     */
    private static volatile boolean debug = true;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    private static String text(Object msg) {
        // String.valueOf turns a null message into the text "null" instead of throwing.
        return String.valueOf(msg);
    }

    private static void debugLog(String tag, Object msg) {
        if (debug) {
            // A null tag falls back to TAG, so the tagged variants accept null tags.
            Log.d(tag == null ? TAG : tag, text(msg));
        }
    }

    private static void errorLog(String tag, Object msg) {
        Log.e(tag == null ? TAG : tag, text(msg));
    }

    public static void log(String msg) {
        debugLog(TAG, msg);
    }

    public static void log(Throwable throwable) {
        if (debug) {
            Log.d(TAG, text(throwable == null ? null : throwable.getMessage()), throwable);
        }
    }

    public static void log(String tag, String msg) {
        debugLog(tag, msg);
    }

    public static void d(String msg) {
        debugLog(TAG, msg);
    }

    public static void debug(String msg) {
        debugLog(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        debugLog(tag, msg);
    }

    public static void debugWithTag(String tag, String msg) {
        debugLog(tag, msg);
    }

    public static void logTag(String tag, String msg) {
        debugLog(tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        debugLog(tag, msg);
    }

    public static void print(String msg) {
        debugLog(TAG, msg);
    }

    public static void print(String tag, String msg) {
        debugLog(tag, msg);
    }

    public static void info(String msg) {
        if (debug) {
            Log.i(TAG, text(msg));
        }
    }

    public static void warn(String msg) {
        Log.w(TAG, text(msg));
    }

    public static void e(String msg) {
        errorLog(TAG, msg);
    }

    public static void e(String tag, String msg) {
        errorLog(tag, msg);
    }

    public static void error(String msg) {
        errorLog(TAG, msg);
    }

    public static void error(String tag, String msg) {
        errorLog(tag, msg);
    }

    public static void logError(String msg) {
        errorLog(TAG, msg);
    }
}
