/*
 * Callbacks StudyBillPresenter uses for an error message or the account data, which may be null.
 */
package com.galrenex.system.training.ui.main.home;

import com.cysator.riverchief.framework.base.BaseView;
import com.cysator.riverchief.framework.bean.StudyBillBean;

public interface StudyBillView extends BaseView {
    void showError(String error);

    void showStudyBill(StudyBillBean.DataDTO dataDTO);
}
