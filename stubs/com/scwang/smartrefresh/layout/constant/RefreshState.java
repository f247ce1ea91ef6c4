// Stand-in for SmartRefreshLayout 1.x (constant.RefreshState): the states a SmartRefreshLayout
// passes through while the user pulls, refreshes and loads more.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish,
    PullUpToLoad,
    ReleaseToLoad,
    Loading,
    LoadFinish
}
