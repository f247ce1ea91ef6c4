/*
 * Callbacks through which ExamExplanationPresenter delivers the explanation data or an error
 * message.
 */
package com.galrenex.system.training.ui.capture;

import com.cysator.riverchief.framework.base.BaseView;
import com.cysator.riverchief.framework.bean.ExamExplanationBean;

interface ExamExplanationView extends BaseView {
    
    void showExamExplanationError(String s);

    void showExamExplanation(ExamExplanationBean.DataBean data);
}
