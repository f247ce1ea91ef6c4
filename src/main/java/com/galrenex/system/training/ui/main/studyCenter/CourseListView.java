package com.galrenex.system.training.ui.main.studyCenter;

import com.cysator.riverchief.framework.base.BaseView;
import com.cysator.riverchief.framework.bean.CoureseDetailBean;

/**
 * View of BannerJumpPresenter.
 */
public interface CourseListView extends BaseView {

    /**
     * type is the course type the detail was asked for.
     */
    void onCourseDetailLoaded(CoureseDetailBean bean, String type);

    void onCourseError(String msg);
}
