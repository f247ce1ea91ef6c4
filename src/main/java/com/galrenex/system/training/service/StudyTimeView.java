/*
 * Callbacks StudyTimePresenter uses to report whether a study-time upload succeeded.
 */
package com.galrenex.system.training.service;

import com.cysator.riverchief.framework.base.BaseView;

interface StudyTimeView extends BaseView {

    void onStudyTimeSaved();

    void onStudyTimeFailed(String msg);
}
