/*
 * Declares the callbacks that CoursePresenter uses to reach a course list screen. One pair carries
 * a page of course records with a last-page flag, or an error text; the other carries the
 * directory list, or its error.
 */
package com.galrenex.system.training.ui.search.searchresult.course;

import com.cysator.riverchief.framework.bean.CourseDirectoryBean;
import com.cysator.riverchief.framework.bean.SelectPagerCenterListBean;
import com.cysator.riverchief.framework.base.BaseView;

import java.util.List;

public interface CourseListView extends BaseView {
    void showCourses(final boolean lastPage, final List<SelectPagerCenterListBean.DataBean.RecordsBean> data);
    void showError(final String error);

    void onDirectoriesLoaded(List<CourseDirectoryBean.DataBean> data);

    void onDirectoriesError(String error);
}
