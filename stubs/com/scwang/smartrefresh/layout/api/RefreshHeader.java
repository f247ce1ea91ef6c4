// Stand-in for SmartRefreshLayout 1.x (api.RefreshHeader): a header view that SmartRefreshLayout
// shows above its content and tells of each state change and of the end of a refresh.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshHeader {

    View getView();

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /** Called when a refresh ends; returns how long (ms) the header wants to stay shown. */
    int onFinish(RefreshLayout refreshLayout, boolean success);
}
