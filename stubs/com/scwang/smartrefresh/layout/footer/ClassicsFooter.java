// Stand-in for SmartRefreshLayout 1.x (footer.ClassicsFooter): the classic text footer whose title
// follows the pull-up/loading state and says when no more data is left.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class ClassicsFooter extends LinearLayout implements RefreshFooter {

    protected TextView mTitleText;
    protected boolean mNoMoreData = false;

    protected String mTextPulling = "Pull up to load more";
    protected String mTextRelease = "Release to load more";
    protected String mTextLoading = "Loading...";
    protected String mTextRefreshing = "Refreshing...";
    protected String mTextFinish = "Load finished";
    protected String mTextFailed = "Load failed";
    protected String mTextNothing = "No more data";

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicsFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = Math.round(14 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);

        // Only a title text here; the library's ClassicsFooter also shows an arrow and a progress
        // image beside it.
        mTitleText = new TextView(context);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitleText.setGravity(Gravity.CENTER);
        mTitleText.setText(mTextPulling);
        addView(mTitleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (mNoMoreData) {
            mTitleText.setText(mTextNothing);
            return;
        }
        switch (newState) {
            case None:
            case PullUpToLoad:
                if (oldState != RefreshState.LoadFinish) {
                    mTitleText.setText(mTextPulling);
                }
                break;
            case ReleaseToLoad:
                mTitleText.setText(mTextRelease);
                break;
            case Loading:
                mTitleText.setText(mTextLoading);
                break;
            case Refreshing:
                mTitleText.setText(mTextRefreshing);
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        if (!mNoMoreData) {
            mTitleText.setText(success ? mTextFinish : mTextFailed);
        }
        // Always 300 ms in this stub unless there is no more data; the library's ClassicsFooter
        // returns a finish duration that setFinishDuration can change.
        return mNoMoreData ? 0 : 300;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData;
            mTitleText.setText(noMoreData ? mTextNothing : mTextPulling);
        }
        return true;
    }
}
