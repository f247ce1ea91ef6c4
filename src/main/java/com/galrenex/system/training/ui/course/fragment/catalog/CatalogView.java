/*
 * Two callbacks for the catalog tab: one hands over the course directory tree's entries, the other
 * an error message to show instead.
 */
package com.galrenex.system.training.ui.course.fragment.catalog;

import com.cysator.riverchief.framework.base.BaseView;
import com.cysator.riverchief.framework.bean.CourseDirectoryTreeBean;

import java.util.List;

/**
 * Results of CatalogPresenter.
 */
public interface CatalogView extends BaseView {

    void showDirectoryTree(List<CourseDirectoryTreeBean.DataBean> data);

    void showDirectoryTreeError(String errorMsg);
}
