/*
 * Screen contract for CapturePresenter: a success and an error callback for each of the four
 * loaders, always called on the main thread.
 */
package com.galrenex.system.training.ui.capture;

import com.cysator.riverchief.framework.base.BaseView;
import com.cysator.riverchief.framework.bean.ActivityBean;
import com.cysator.riverchief.framework.bean.LessonStudyStatusBean;
import com.cysator.riverchief.framework.bean.PreTrainingBean;
import com.cysator.riverchief.framework.bean.ShareAcitityDetailBean;

public interface CaptureView extends BaseView {
    void showActivity(ActivityBean activityBean);

    void showActivityError(String msg);

    void showShareActivity(ShareAcitityDetailBean shareAcitityDetailBean);

    void showShareActivityError(String msg);

    /**
     * Pre-training and lesson status receive only the nested DataBean, while activity and share
     * detail receive the full bean.
     */
    void showPreTraining(PreTrainingBean.DataBean dataBean);

    void showPreTrainingError(String msg);

    void showLessonStudyError(String s);

    void showLessonStudyStatus(LessonStudyStatusBean.DataBean data);
}
