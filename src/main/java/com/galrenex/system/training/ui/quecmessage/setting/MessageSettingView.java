/*
 * Callbacks the presenter invokes on the main thread, as a success and failure pair for each of
 * six operations: set top, clear, receive-setting change, read all, load receive settings and load
 * top status. Failures carry a ready-to-show message; the two load callbacks pass the reply's data
 * part.
 */
package com.galrenex.system.training.ui.quecmessage.setting;

import com.cysator.riverchief.framework.base.BaseView;
import com.cysator.riverchief.framework.bean.MessageReceiveSettingBean;
import com.cysator.riverchief.framework.bean.MessageTopStatusBean;

interface MessageSettingView extends BaseView {

    public void onSetTopSucceeded();

    public void onSetTopFailed(String errorMessage);

    public void onClearSucceeded();

    public void onClearFailed(String errorMessage);

    public void onOpenCloseSucceeded();

    public void onOpenCloseFailed(String errorMessage);

    public void onReadAllSucceeded();

    public void onReadAllFailed(String errorMessage);

    public void onReceiveSettingLoaded(MessageReceiveSettingBean.DataBean dataBean);

    public void onReceiveSettingFailed(String errorMessage);


    public void onTopStatusLoaded(MessageTopStatusBean.DataBean dataBean);

    public void onTopStatusFailed(String errorMessage);
}
