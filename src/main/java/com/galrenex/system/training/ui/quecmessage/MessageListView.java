/*
 * Callback contract through which a message-list presenter hands a loaded page of messages, or an
 * error text, back to its screen.
 */
package com.galrenex.system.training.ui.quecmessage;

import com.cysator.riverchief.framework.base.BaseView;
import com.cysator.riverchief.framework.bean.PortalMainMessageListDetailBean;

import java.util.List;

interface MessageListView extends BaseView {

    void showMessages(List<PortalMainMessageListDetailBean.DataBean> data);

    void showLoadError(String errMsg);

}
