/*
 * Callbacks through which the presenter delivers a loaded page of credits, or an error message, to
 * the screen.
 */
package com.galrenex.system.training.ui.credits;

import com.cysator.riverchief.framework.base.BaseView;
import com.cysator.riverchief.framework.bean.CreditsRecordBean;

interface CreditsRecordView extends BaseView {
    void showError(String message);

    void showCredits(CreditsRecordBean.DataBean dataBean);
}
