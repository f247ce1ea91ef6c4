package com.galrenex.system.training.util.smartview;

import android.content.Context;
import android.util.AttributeSet;

import com.galrenex.training.R;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class ClassicsFooterNew extends ClassicsFooter {
    public ClassicsFooterNew(Context context) {
        super(context);
    }

    public ClassicsFooterNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyLocalizedText(context);
    }

    public ClassicsFooterNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyLocalizedText(context);
    }

    /**
     * Sets inherited fields from string resources, then sets a_5's text size to 14. The
     * Context-only constructor skips this and keeps what the superclass set.
     */
    private void applyLocalizedText(Context context) {
        n = context.getString(R.string.pull_up_load_more);
        o = context.getString(R.string.release_hand_load);
        p = context.getString(R.string.refresh_loading);
        q = context.getString(R.string.refreshing);
        r = context.getString(R.string.load_complete);
        s = context.getString(R.string.load_failure);
        t = context.getString(R.string.no_more_data);

        a_5.setTextSize(14);
    }
}
