/*
 * Adds fullscreen handling for page content, such as video, to the file-chooser client. When the
 * page asks for a custom view, the WebView is detached from its parent, the header is hidden, and
 * the view goes into customViewContainer. The window is then made fullscreen and landscape is
 * requested. onHideCustomView reverses this: it empties the container, puts the WebView back into
 * webViewContainer, shows the header again only when hasHeader is set, and requests portrait.
 * customView and fullscreen record whether this swap is in effect, and isFullscreen reports it.
 */
package com.galrenex.system.training.ui.web;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

public class FullscreenChromeClient extends FileChooserChromeClient {


    private WebView webView;
    /**
     * The base class keeps its activity private, so this subclass holds the same activity again
     * for the window and orientation changes.
     */
    private AppCompatActivity activity2;
    private View header;
    private boolean fullscreen = false;
    /**
     * Non-null only between a show and the next hide, so a hide with no prior show leaves the
     * layout untouched.
     */
    private View customView = null;
    private FrameLayout customViewContainer;
    private FrameLayout webViewContainer;
    /**
     * Only decides whether hiding restores the header; showing hides the header in every case.
     */
    private boolean hasHeader = false;

    public FullscreenChromeClient(AppCompatActivity activity, WebView webView, View header, boolean hasHeader, FrameLayout customViewContainer, FrameLayout webViewContainer) {
        super(activity);
        this.webView = webView;
        this.activity2 = activity;
        this.header = header;
        this.customViewContainer = customViewContainer;
        this.webViewContainer = webViewContainer;
        this.hasHeader = hasHeader;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    private void enterFullscreen() {
        if (activity2 == null) {
            return;
        }
        // Passing the same value as flag and mask turns on FLAG_FULLSCREEN and leaves the other
        // window flags as they are.
        activity2.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (activity2.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            activity2.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        fullscreen = true;
    }

    private void exitFullscreen() {
        if (activity2 == null) {
            return;
        }
        WindowManager.LayoutParams attrs = activity2.getWindow().getAttributes();
        // Clears only the fullscreen bit in the window attributes and keeps every other flag.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity2.getWindow().setAttributes(attrs);
        activity2.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // Always ends in portrait, not in whatever orientation was requested before fullscreen.
        if (activity2.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity2.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        fullscreen = false;
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        if (customView == null) {
            return;
        }
        // The custom view is removed first, and the WebView is then added as the last child of
        // webViewContainer, whatever parent it had before.
        customViewContainer.removeAllViews();
        webViewContainer.addView(webView);
        customViewContainer.setVisibility(View.GONE);

        if (hasHeader) {
            header.setVisibility(View.VISIBLE);
        }

        customView = null;
        exitFullscreen();
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        if (webView == null) {
            return;
        }
        ((ViewGroup) webView.getParent()).removeView(webView);
        header.setVisibility(View.GONE);
        customViewContainer.addView(view);
        customViewContainer.setVisibility(View.VISIBLE);
        customView = view;
        enterFullscreen();
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        // Does the same as the two-argument version; the page's requested orientation is ignored
        // and landscape is still requested.
        super.onShowCustomView(view, requestedOrientation, callback);
        if (webView == null) {
            return;
        }
        ((ViewGroup) webView.getParent()).removeView(webView);
        header.setVisibility(View.GONE);
        customViewContainer.addView(view);
        customViewContainer.setVisibility(View.VISIBLE);
        customView = view;
        enterFullscreen();
    }
}
