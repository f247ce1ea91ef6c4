/*
 * Static facade that forwards date, number, size, keyboard and version calls to DateUtils,
 * FormatUtils, ScreenUtils, KeyboardUtils and AppInfoUtils, often through several aliases for the
 * same target. It implements a few helpers itself: integer parsing with a 0 fallback, a password
 * visibility toggle, a letter-plus-digit password check, clipboard reading, APK install, directory
 * preparation and URL encoding. None of its methods keep state.
 */
package com.cysator.riverchief.framework.util.system;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * 常用静态工具：日期、数字格式、键盘、尺寸、版本、安装包、密码规则
 */
public class AppUtils {

    // ---------- 日期 ----------

    public static String convertDateFormat(String date, String fromPattern, String toPattern) {
        // Every three-string date conversion here throws IllegalArgumentException from DateUtils
        // when the date is null or does not match fromPattern.
        return DateUtils.formatDate(date, fromPattern, toPattern);
    }

    public static String convertFormat(String date, String fromPattern, String toPattern) {
        return DateUtils.formatDate(date, fromPattern, toPattern);
    }

    public static String convertTimeFormat(String date, String fromPattern, String toPattern) {
        return DateUtils.formatDate(date, fromPattern, toPattern);
    }

    public static String formatDate(String date, String fromPattern, String toPattern) {
        return DateUtils.formatDate(date, fromPattern, toPattern);
    }

    public static String formatTime(String date, String fromPattern, String toPattern) {
        return DateUtils.formatDate(date, fromPattern, toPattern);
    }

    public static String formatDate(Date date, String pattern) {
        return DateUtils.formatDate(date, pattern);
    }

    public static String formatTime(long millis, String pattern) {
        return DateUtils.formatMillis(millis, pattern);
    }

    /**
     * 当前时间按 pattern 格式化
     */
    public static String formatDate(String pattern) {
        // formatDate(String), formatNow, formatCurrentTime, currentTime and getCurrentTime all
        // format the current time.
        return DateUtils.formatNow(pattern);
    }

    public static String formatNow(String pattern) {
        return DateUtils.formatNow(pattern);
    }

    public static String formatCurrentTime(String pattern) {
        return DateUtils.formatNow(pattern);
    }

    public static String currentTime(String pattern) {
        return DateUtils.formatNow(pattern);
    }

    public static String getCurrentTime(String pattern) {
        return DateUtils.formatNow(pattern);
    }

    public static String getMonthBound(boolean start, int year, int month) {
        // Without a pattern, the month start is that day at 00:00:00 and the month end is at
        // 23:59:59; month runs from 1 to 12.
        return DateUtils.getMonthBoundary(start, year, month);
    }

    public static String getMonthBoundary(boolean start, int year, int month) {
        return DateUtils.getMonthBoundary(start, year, month);
    }

    public static String getMonthBoundary(boolean start, int year, int month, String pattern) {
        return DateUtils.getMonthBoundary(start, year, month, pattern);
    }

    // ---------- 数字 ----------

    public static String formatNumber(Number number) {
        // formatNumber, formatDouble and formatCredits give at most two decimals with trailing
        // zeros dropped, e.g. 2.50 gives "2.5".
        return FormatUtils.formatNumber(number);
    }

    public static String formatDouble(Number number) {
        return FormatUtils.formatNumber(number);
    }

    public static String formatCredits(Number number) {
        return FormatUtils.formatNumber(number);
    }

    public static String formatFloat(Number number) {
        // formatFloat and formatScore always show one decimal, e.g. 4 gives "4.0".
        return FormatUtils.formatFloat(number);
    }

    public static String formatScore(Number number) {
        return FormatUtils.formatFloat(number);
    }

    /**
     * @return 整数值，null 或不是整数时返回 0
     */
    public static int parseInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            // Whitespace is trimmed first, so " 42 " gives 42; "4.2" and values beyond the int
            // range give 0.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---------- 尺寸 ----------

    public static int dp2px(float dp) {
        // dp2px and dpToPx perform the same conversion.
        return ScreenUtils.dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return ScreenUtils.dp2px(dp);
    }

    public static int getScreenWidth(Activity activity) {
        return ScreenUtils.getScreenWidth(activity);
    }

    // ---------- 键盘与输入 ----------

    public static void hideKeyboard(Activity activity) {
        KeyboardUtils.hideKeyboard(activity);
    }

    public static void showKeyboard(Activity activity, View input) {
        KeyboardUtils.showKeyboard(activity, input);
    }

    public static void showSoftInput(Activity activity, View input) {
        KeyboardUtils.showKeyboard(activity, input);
    }

    /**
     * 勾选时明文显示密码，取消勾选时隐藏，光标保持在末尾
     */
    public static void bindPasswordToggle(CheckBox toggle, TextView passwordView) {
        toggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // HideReturnsTransformationMethod shows the text plainly; PasswordTransformationMethod
            // masks it.
            passwordView.setTransformationMethod(isChecked
                    ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            // For an EditText the cursor is put back at the end of the text after the switch.
            if (passwordView instanceof EditText) {
                ((EditText) passwordView).setSelection(passwordView.getText().length());
            }
        });
    }

    /**
     * 密码须同时包含字母和数字
     */
    public static boolean isValidPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        boolean hasLetter = false;
        boolean hasDigit = false;
        // Only ASCII letters and digits count; e.g. "abc123" passes while "abcdef" and "123456"
        // fail, and other characters are allowed but ignored.
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                hasLetter = true;
            } else if (c >= '0' && c <= '9') {
                hasDigit = true;
            }
        }
        return hasLetter && hasDigit;
    }

    public static String getClipboardText(Activity activity) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns an empty string when there is no clipboard service or nothing on the clipboard.
        if (clipboard == null || !clipboard.hasPrimaryClip()) {
            return "";
        }
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // Only the first clip item is read; coerceToText also yields text for items that hold a
        // URI or an intent.
        CharSequence text = clip.getItemAt(0).coerceToText(activity);
        return text == null ? "" : text.toString();
    }

    // ---------- 应用与文件 ----------

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName() {
        return AppInfoUtils.getVersionName();
    }

    public static int getVersionCode(Context context) {
        return AppInfoUtils.getVersionCode(context);
    }

    /**
     * 调起系统安装界面安装 apk；7.0 起通过 FileProvider（authority 为 包名.fileprovider）提供文件
     */
    public static void installApk(Activity activity, File apkFile) {
        // Does nothing when the activity or file is null or the file is absent.
        if (activity == null || apkFile == null || !apkFile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK starts the installer in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity.getApplicationContext(),
                    getAppPackageName(activity) + ".fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    /**
     * 确保目录存在：同名的普通文件会先被删除
     *
     * @throws IOException 目录无法创建
     */
    public static void prepareDir(File dir) throws IOException {
        if (dir.exists() && !dir.isDirectory()) {
            dir.delete();
        }
        // mkdirs also creates missing parent directories; a directory that already exists passes
        // straight through.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir.getAbsolutePath());
        }
    }

    /**
     * 把下载地址转成可直接请求的形式：空格和中文等字符按 UTF-8 编码，已编码的部分和 URL 分隔符保持不变
     */
    public static String buildPath(String url) {
        if (url == null) {
            return "";
        }
        return Uri.encode(url.trim(), ":/?#[]@!$&'()*+,;=%~");
    }
}
