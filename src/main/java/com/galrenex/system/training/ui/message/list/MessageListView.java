/*
 * Callbacks a message-list screen implements so its presenter can hand it loaded pages of records,
 * load failures, refresh requests and short messages.
 */
package com.galrenex.system.training.ui.message.list;

import com.cysator.riverchief.framework.base.BaseView;
import com.cysator.riverchief.framework.bean.MessageContentList;

import java.util.List;

public interface MessageListView extends BaseView {
    void onRecordsLoaded(boolean hasNoMore, List<MessageContentList.DataBean.RecordsBean> records);

    void onLoadFailed(String msg);

    void onRefreshRequested();

    void showMessage(String msg);
}
