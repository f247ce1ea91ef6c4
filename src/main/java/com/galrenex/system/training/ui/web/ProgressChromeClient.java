/*
 * Adds load progress to the full-screen chrome client: each progress change updates the activity's
 * progress bar, and reaching 100 on a page that has a URL dismisses the shared loading dialog.
 */
package com.galrenex.system.training.ui.web;

import android.webkit.WebView;
import android.widget.ProgressBar;

import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.dialog.LoadingDialogUtils;

class ProgressChromeClient extends MoocWebActivity.FullscreenChromeClient {
    final MoocWebActivity activity;

    ProgressChromeClient(MoocWebActivity activity) {
        // FullscreenChromeClient is an inner class of MoocWebActivity, so its constructor needs an
        // enclosing instance, which this qualified super call supplies.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        // Values above 100 are not passed to the bar.
        if (newProgress <= 100) {
            ProgressBar progressBar = activity.mProgressbar;
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
            }
        }
        if (webView != null && webView.getUrl() != null) {
            if (newProgress == 100) {
                LoadingDialogUtils.dismissLoading();
            }
        }

    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        Logger.logTag("web", "title=" + title);
    }
}
