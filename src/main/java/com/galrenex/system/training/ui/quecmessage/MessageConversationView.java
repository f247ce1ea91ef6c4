package com.galrenex.system.training.ui.quecmessage;

import com.cysator.riverchief.framework.base.BaseView;
import com.cysator.riverchief.framework.bean.MessageConversationBean;

/**
 * Receives the conversation payload or an error text from MessageConversationPresenter on the main
 * thread.
 */
public interface MessageConversationView extends BaseView {
    void showError(String msg);

    void showConversation(MessageConversationBean.DataDTO data);
}
