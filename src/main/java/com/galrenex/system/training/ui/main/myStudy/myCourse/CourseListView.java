/*
 * Declares the callbacks a view receives from a course list load: load and general errors, a
 * successful add, and each loaded page of records.
 */
package com.galrenex.system.training.ui.main.myStudy.myCourse;

import com.cysator.riverchief.framework.base.BaseView;
import com.cysator.riverchief.framework.bean.SelectPageByOwnerListBean;

import java.util.List;

public interface CourseListView extends BaseView {

    void onLoadFailed(String msg);

    void onAddSuccess();

    void onCoursesLoaded(boolean error, List<SelectPageByOwnerListBean.DataBean.RecordsBean> records);

    void onError(String msg);
}
