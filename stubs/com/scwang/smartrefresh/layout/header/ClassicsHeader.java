// Stand-in for SmartRefreshLayout 1.x (header.ClassicsHeader): the classic text header: a title that
// follows the pull/refresh state and a "last update" line whose time is kept in SharedPreferences.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    protected String KEY_LAST_UPDATE_TIME = "LAST_UPDATE_TIME";

    protected TextView mTitleText;
    protected TextView mLastUpdateText;
    protected Date mLastTime;
    protected SharedPreferences mShared;
    protected DateFormat mLastUpdateFormat;

    protected String mTextPulling = "Pull down to refresh";
    protected String mTextRefreshing = "Refreshing...";
    protected String mTextLoading = "Loading...";
    protected String mTextRelease = "Release to refresh";
    protected String mTextFinish = "Refresh finished";
    protected String mTextFailed = "Refresh failed";
    protected String mTextUpdate = "'Last update' M-d HH:mm";
    protected String mTextSecondary = "Release to enter the second floor";

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = dp(12);
        setPadding(0, padding, 0, padding);

        mTitleText = new TextView(context);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitleText.setGravity(Gravity.CENTER);
        mTitleText.setText(mTextPulling);
        addView(mTitleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Only two text lines here; the library's ClassicsHeader also shows an arrow and a
        // progress image.
        mLastUpdateText = new TextView(context);
        mLastUpdateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mLastUpdateText.setGravity(Gravity.CENTER);
        addView(mLastUpdateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mLastUpdateFormat = new SimpleDateFormat(mTextUpdate, Locale.getDefault());
        KEY_LAST_UPDATE_TIME += context.getClass().getName();
        mLastTime = new Date();
        if (!isInEditMode()) {
            mShared = context.getSharedPreferences("ClassicsHeader", Context.MODE_PRIVATE);
            long saved = mShared.getLong(KEY_LAST_UPDATE_TIME, 0);
            if (saved > 0) {
                mLastTime = new Date(saved);
            }
        }
        // Not through setLastUpdateTime: a subclass override must not run before it is built.
        mLastUpdateText.setText(mLastUpdateFormat.format(mLastTime));
    }

    public ClassicsHeader setLastUpdateTime(Date time) {
        mLastTime = time;
        mLastUpdateText.setText(mLastUpdateFormat.format(time));
        if (mShared != null && !isInEditMode()) {
            mShared.edit().putLong(KEY_LAST_UPDATE_TIME, time.getTime()).apply();
        }
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                if (oldState != RefreshState.RefreshFinish) {
                    mTitleText.setText(mTextPulling);
                }
                break;
            case ReleaseToRefresh:
                mTitleText.setText(mTextRelease);
                break;
            case Refreshing:
                mTitleText.setText(mTextRefreshing);
                break;
            // Loading lands here and leaves the title as it was; the library's ClassicsHeader
            // shows its loading text on Loading.
            default:
                break;
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        mTitleText.setText(success ? mTextFinish : mTextFailed);
        if (success) {
            setLastUpdateTime(new Date());
        }
        // Always 300 ms in this stub; the library's ClassicsHeader returns a finish duration that
        // setFinishDuration can change.
        return 300;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
