/*
 * A WebView that forwards each onScrollChanged call to one optional listener; setting a new
 * listener replaces the old one, and null stops forwarding.
 */
package com.cysator.riverchief.framework.util;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 可监听滚动位置的 WebView
 */
public class ScrollWebview extends WebView {

    private OnCustomScroolChangeListener scrollChangeListener;

    public ScrollWebview(Context context) {
        super(context);
    }

    public ScrollWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCustomScroolChangeListener(OnCustomScroolChangeListener listener) {
        this.scrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first so the WebView's own scroll handling is done before the listener sees
        // the new offsets l and t and the old ones oldl and oldt.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface OnCustomScroolChangeListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
