// Stand-in for SmartRefreshLayout 1.x (listener.OnLoadMoreListener): called when a pull-up, the
// content reaching its end, or autoLoadMore() starts loading the next page.
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
