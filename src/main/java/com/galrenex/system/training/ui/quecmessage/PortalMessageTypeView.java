package com.galrenex.system.training.ui.quecmessage;

import com.cysator.riverchief.framework.base.BaseView;
import com.cysator.riverchief.framework.bean.PortalMainMessagerTypeListBean;

/**
 * Receives the message group tree or an error text from PortalMessageTypePresenter, called on the
 * main thread.
 */
interface PortalMessageTypeView extends BaseView  {

    void showPortalMessageTypes(PortalMainMessagerTypeListBean.DataBean msg);

    void showMessageTypeError(String msg);
}
