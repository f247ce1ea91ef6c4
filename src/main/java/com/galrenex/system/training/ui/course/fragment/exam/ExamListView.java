/*
 * Defines the callbacks through which ExamListPresenter hands the activity the outcome of a list
 * request: the records on success or a message on failure.
 */
package com.galrenex.system.training.ui.course.fragment.exam;

import com.cysator.riverchief.framework.base.BaseView;
import com.cysator.riverchief.framework.bean.MyExamListBean;

import java.util.List;

public interface ExamListView extends BaseView {

    //<===================================== 接口请求 ================================================>

    //列表请求成功/失败的 回调方法
    void showExamList(List<MyExamListBean.DataBean.RecordsBean> datas);

    void showError(String error);
}
