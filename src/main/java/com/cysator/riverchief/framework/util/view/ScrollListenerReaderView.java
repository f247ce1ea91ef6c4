package com.cysator.riverchief.framework.util.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Reader page on a scroll-reporting web view; onStop ends its loading and pauses it when the
 * screen stops.
 */
public class ScrollListenerReaderView extends ScrollListenerWebview {

    public ScrollListenerReaderView(Context context) {
        super(context);
    }

    public ScrollListenerReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onStop() {
        stopLoading();
        onPause();
    }
}
