package com.galrenex.system.training.ui.main.myStudy.myCourse.presenter;

import com.cysator.riverchief.framework.base.BaseView;

/**
 * Result of removing a course from the user's study list.
 */
public interface MyCourseListView extends BaseView {

    void onDeleteSuccess();

    void onDeleteFailed(String msg);
}
