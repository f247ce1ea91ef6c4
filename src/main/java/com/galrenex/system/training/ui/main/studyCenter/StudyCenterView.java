package com.galrenex.system.training.ui.main.studyCenter;

import com.cysator.riverchief.framework.base.BaseView;
import com.cysator.riverchief.framework.bean.BannerListBean;
import com.cysator.riverchief.framework.bean.CourseDirectoryBean;
import com.cysator.riverchief.framework.bean.SelectDirectoryListBean;
import com.cysator.riverchief.framework.bean.SelectPagerCenterListBean;

import java.util.List;

/**
 * View of the study-centre CatalogPresenter. Every callback has an empty default, so a screen
 * overrides only the results it shows.
 */
public interface StudyCenterView extends BaseView {

    /**
     * The course directories the user follows.
     */
    default void showDirectories(List<SelectDirectoryListBean.DataBean> directories) {
    }

    /**
     * The whole enabled course catalogue.
     */
    default void onDirectoryEvent(List<CourseDirectoryBean.DataBean> directories) {
    }

    default void showBanners(List<BannerListBean.DataBean> banners) {
    }

    default void onBannerFailed(String msg) {
    }

    /**
     * noMore is true when the page shown is the last one.
     */
    default void showMicroLessons(boolean noMore, List<SelectPagerCenterListBean.DataBean.RecordsBean> microLessons) {
    }

    default void showOnlineCourses(boolean noMore, List<SelectPagerCenterListBean.DataBean.RecordsBean> onlineCourses) {
    }

    /**
     * A page of the course search or of the MOOCs.
     */
    default void onCourseListSuccess(boolean noMore, List<SelectPagerCenterListBean.DataBean.RecordsBean> courses) {
    }

    default void onCourseListError(String msg) {
    }

    /**
     * The followed directories or a course list could not be loaded.
     */
    default void onLoadFailed(String msg) {
    }

    /**
     * The catalogue could not be loaded.
     */
    default void onMessage(String msg) {
    }
}
