/*
 * Forwards each scroll change of the web view to one listener, which the setter sets or replaces;
 * without a listener scrolling works as usual.
 */
package com.cysator.riverchief.framework.util.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * X5 web view that reports every scroll of its page to a listener.
 */
public class ScrollListenerWebview extends WebView {

    private OnCustomScroolChangeListener scrollListener;

    public ScrollListenerWebview(Context context) {
        super(context);
    }

    public ScrollListenerWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListenerWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Passing null removes the listener.
     */
    public void setOnCustomScroolChangeListener(OnCustomScroolChangeListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener gets the new x and y, then the old ones, after the base class's handling.
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface OnCustomScroolChangeListener {
        void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }
}
