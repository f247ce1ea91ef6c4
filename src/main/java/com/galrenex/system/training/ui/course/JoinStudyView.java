package com.galrenex.system.training.ui.course;

import com.cysator.riverchief.framework.base.BaseView;

/**
 * Result of joining a course (JoinStudyPresenter).
 */
public interface JoinStudyView extends BaseView {

    void onJoinSucceed();

    void onJoinFailed(String msg);
}
