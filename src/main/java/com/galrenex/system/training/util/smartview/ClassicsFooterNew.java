/*
 * Load-more footer that swaps the ClassicsFooter texts for app string resources when it is built
 * from XML attributes.
 */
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
     * Sets inherited fields from string resources, then sets the title's text size to 14. The
     * Context-only constructor skips this and keeps what the superclass set.
     */
    private void applyLocalizedText(Context context) {
        mTextPulling = context.getString(R.string.pull_up_load_more);
        mTextRelease = context.getString(R.string.release_hand_load);
        // The loading and refreshing texts reuse the same resources as the refresh header.
        mTextLoading = context.getString(R.string.refresh_loading);
        mTextRefreshing = context.getString(R.string.refreshing);
        mTextFinish = context.getString(R.string.load_complete);
        mTextFailed = context.getString(R.string.load_failure);
        mTextNothing = context.getString(R.string.no_more_data);

        mTitleText.setTextSize(14);
    }
}
