/*
 * Refresh header that replaces ClassicsHeader's pull, release, refresh, finish and failure texts
 * with app string resources. It shows the last update time after a localized label. Both attribute
 * constructors apply these texts, while the Context-only one keeps the superclass texts and leaves
 * the label empty.
 */
package com.galrenex.system.training.util.smartview;

import android.content.Context;
import android.util.AttributeSet;

import com.galrenex.training.R;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassicHeadNew extends ClassicsHeader {
    /**
     * Prefix for the last-update line. It stays empty with the Context-only constructor, so
     * setLastUpdateTime then shows only the formatted time.
     */
    private String refreshTimeLabel = "";

    public ClassicHeadNew(Context context) {
        super(context);
    }

    public ClassicHeadNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyLocalizedText(context);
    }

    public ClassicHeadNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyLocalizedText(context);
    }

    private void applyLocalizedText(Context context) {
        mTextPulling = context.getString(R.string.drop_to_refresh);
        mTextRefreshing = context.getString(R.string.refreshing);
        mTextLoading = context.getString(R.string.refresh_loading);
        mTextRelease = context.getString(R.string.release_hand_refresh);
        mTextFinish = context.getString(R.string.refresh_complete);
        mTextFailed = context.getString(R.string.refresh_failure);
        mTextSecondary = context.getString(R.string.refresh_hand_to_next);

        // Month-day hour:minute pattern with a leading space, which separates the time from the
        // label when the two are joined.
        mTextUpdate = " MM-dd HH:mm";
        refreshTimeLabel = context.getString(R.string.refresh_time_last);
        mLastUpdateFormat = new SimpleDateFormat(mTextUpdate, Locale.getDefault());
        // Falls back to the current time when no last time is known yet.
        String lastTime = refreshTimeLabel + mLastUpdateFormat.format(mLastTime != null ? mLastTime : new Date());
        mLastUpdateText.setText(lastTime);

        // TextView sizes are in sp: 14 for the title and 10 for the update line.
        mTitleText.setTextSize(14);
        mLastUpdateText.setTextSize(10);
    }

    @Override
    public ClassicsHeader setLastUpdateTime(Date lastUpdateTime) {
        mLastTime = lastUpdateTime;
        String lastTime = refreshTimeLabel + mLastUpdateFormat.format(mLastTime);
        mLastUpdateText.setText(lastTime);
        // Saves the time in the header's shared preferences, except in the layout editor's edit
        // mode.
        if (mShared != null && !isInEditMode()) {
            mShared.edit().putLong(KEY_LAST_UPDATE_TIME, lastUpdateTime.getTime()).apply();
        }
        return this;
    }
}
