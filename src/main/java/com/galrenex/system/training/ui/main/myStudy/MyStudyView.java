/*
 * Callbacks the credits presenter uses to show either a message or today's credit figures.
 */
package com.galrenex.system.training.ui.main.myStudy;

import com.cysator.riverchief.framework.base.BaseView;
import com.cysator.riverchief.framework.bean.CreditsToadayBean;

public interface MyStudyView extends BaseView {
    void showMessage(String message);

    void showCredits(CreditsToadayBean.DataBean dataBean);
}
