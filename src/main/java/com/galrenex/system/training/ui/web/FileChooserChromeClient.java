/*
 * A WebChromeClient that logs page alerts and confirms them without showing a dialog, forwards
 * load progress to an optional listener, and answers the page's file inputs through a permission
 * check. The page's file callback is stored in filePathCallback before the permission request
 * runs. On denial the callback is answered with null and cleared; on grant a system picker is
 * started with request code 1 and the callback stays stored for whatever handles that activity
 * result.
 */
package com.galrenex.system.training.ui.web;

import android.content.Intent;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.permission.PermissionHelper;
import com.maning.mndialoglibrary.MToast;
import com.galrenex.training.R;

public class FileChooserChromeClient extends WebChromeClient {

    public ValueCallback uploadMessage;
    /**
     * Holds the callback from the latest file-input request and is replaced on each new one; it is
     * public so code outside this class can hand it the chosen file URIs.
     */
    public ValueCallback filePathCallback;
    private AppCompatActivity activity;
    private ProgressListener progressListener;

    public FileChooserChromeClient(AppCompatActivity  activity) {
        this.activity = activity;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Logger.log("OpenFileWebChromeClient", message);
        // Confirming resolves the alert, and returning true tells WebView it was handled, so no
        // alert dialog appears.
        result.confirm();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // The listener is optional; with none set, progress only reaches the base class.
        if (progressListener != null)
            progressListener.onProgress(view, newProgress);
    }

    @Override
    public boolean onShowFileChooser(WebView mWebView, ValueCallback filePathCallback, FileChooserParams fileChooserParams) {
        this.filePathCallback = filePathCallback;
        requestStoragePermission();
        // Returning true tells WebView the callback will be answered later, either on the denial
        // path or once a file is picked.
        return true;
    }

    private void requestStoragePermission() {

        // Either the picker or the denial branch runs from the permission result callback.
        PermissionHelper.requestPermission(activity, false, isGranted -> startFileChooser(isGranted));
    }


    //Start Activity Intent.
    private void startFileChooser(boolean isGranted) {
        if (isGranted) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            activity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1);
        } else {
            MToast.makeTextShort(activity, activity.getString(R.string.please_open_read_write_permission));
            if (filePathCallback != null) {
                // A null value tells the page the choice was cancelled, and clearing the field
                // keeps a spent callback from being answered twice.
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        }
    }

    public interface ProgressListener {
        void onProgress(WebView view, int newProgress);
    }
}
