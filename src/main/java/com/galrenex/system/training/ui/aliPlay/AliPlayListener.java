package com.galrenex.system.training.ui.aliPlay;

import com.cysator.riverchief.framework.base.BaseView;
import com.cysator.riverchief.framework.bean.LessonListBean;

/**
 * Results of AliPlayPresenter, the lesson study record shared by the video, PDF, MOOC and exercise
 * screens. Each callback has an empty default, so a screen overrides only the ones it uses.
 */
public interface AliPlayListener extends BaseView {

    /**
     * The server recorded that the user started the lesson (AliPlayPresenter.startLesson).
     */
    default void onPlayerReady() {
    }

    /**
     * The server stored the lesson's learning state (AliPlayPresenter.updateLearningState);
     * finished is the state that was sent.
     */
    default void onPlayStateChanged(boolean finished) {
    }

    /**
     * The server answered a study record with a failure code; msg is its message.
     */
    default void onPlayerMessage(String msg) {
    }

    /**
     * A study record could not be sent (no connection, timeout, server error).
     */
    default void onPlayerError(String msg) {
    }

    default void onLessonLoaded(LessonListBean lessonListBean) {
    }

    default void onLessonLoadFailed(String msg) {
    }
}
