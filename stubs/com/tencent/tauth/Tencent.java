// Stand-in for the QQ open SDK (Tencent): one instance per app id; tells whether the QQ app is
// installed and hands a web-page share to it as a plain share intent (QQ's answer to that never
// comes back here, so the listener then hears nothing). With QQ absent, with the user's consent
// not given, with no page to share or when QQ refuses the intent, the listener gets onError.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class Tencent {

    static final String QQ_PACKAGE = "com.tencent.mobileqq";
    static final int ERROR_NOT_INSTALLED = -1;
    static final int ERROR_BAD_PARAMS = -2;
    static final int ERROR_NOT_PERMITTED = -3;
    static final int ERROR_LAUNCH = -4;

    private static final Map<String, Tencent> INSTANCES = new HashMap<>();
    private static volatile boolean permissionGranted;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /**
     * Records whether the user agreed to the SDK's use of device data; shares are refused until
     * this is true.
     */
    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        Tencent instance = INSTANCES.get(appId);
        if (instance == null) {
            instance = new Tencent(appId);
            INSTANCES.put(appId, instance);
        }
        return instance;
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, false);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, true);
    }

    private void share(Activity activity, Bundle params, IUiListener listener, boolean qzone) {
        if (!permissionGranted) {
            report(listener, ERROR_NOT_PERMITTED, "permission not granted", "setIsPermissionGranted(true) was not called");
            return;
        }
        if (!isQQInstalled(activity)) {
            report(listener, ERROR_NOT_INSTALLED, "QQ not installed", QQ_PACKAGE + " is not on this device");
            return;
        }
        String targetUrl = params == null ? null : params.getString("targetUrl");
        if (TextUtils.isEmpty(targetUrl) || !targetUrl.startsWith("http")) {
            report(listener, ERROR_BAD_PARAMS, "invalid targetUrl", String.valueOf(targetUrl));
            return;
        }
        String title = params.getString("title");
        String summary = params.getString("summary");
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            text.append(title).append('\n');
        }
        if (!TextUtils.isEmpty(summary)) {
            text.append(summary).append('\n');
        }
        text.append(targetUrl);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(QQ_PACKAGE);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        intent.putExtra("appId", appId);
        intent.putExtra("qzone", qzone);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            report(listener, ERROR_LAUNCH, "QQ cannot take the share", e.getMessage());
        }
    }

    private static void report(IUiListener listener, int code, String message, String detail) {
        if (listener != null) {
            listener.onError(new UiError(code, message, detail));
        }
    }
}
