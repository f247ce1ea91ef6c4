// Stand-in for SmartRefreshLayout 1.x (api.RefreshFooter): a footer view that SmartRefreshLayout
// shows below its content while loading more, and that shows when no more data is left.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshFooter {

    View getView();

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /** Called when a load ends; returns how long (ms) the footer wants to stay shown. */
    int onFinish(RefreshLayout refreshLayout, boolean success);

    boolean setNoMoreData(boolean noMoreData);
}
