package com.galrenex.system.training.ui.main.myStudy.myExam;

import com.cysator.riverchief.framework.base.BaseView;
import com.cysator.riverchief.framework.bean.MyExamListBean;

import java.util.List;

/**
 * Results of MyExamPresenter.
 */
public interface MyExamView extends BaseView {

    /**
     * One page of the user's exams; lastPage is true when no page follows.
     */
    void showExams(boolean lastPage, List<MyExamListBean.DataBean.RecordsBean> records);

    void showExamError(String msg);
}
