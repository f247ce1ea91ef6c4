package com.galrenex.system.training.ui.course.fragment.introduce;

import com.cysator.riverchief.framework.base.BaseView;
import com.cysator.riverchief.framework.bean.ActivityBean;
import com.cysator.riverchief.framework.bean.CoureseDetailBean;
import com.cysator.riverchief.framework.bean.ShareAcitityDetailBean;

/**
 * Results of IntroducePresenter: one success and one failure callback per request.
 */
public interface IntroduceView extends BaseView {

    void onCourseDetailLoaded(CoureseDetailBean coureseDetailBean);

    void onCourseError(String error);

    void onActivityLoaded(ActivityBean activityBean);

    void onError(String error);

    void onShareDetailLoaded(ShareAcitityDetailBean shareAcitityDetailBean);

    void onShowMessage(String message);

    void onSignInSucceed();

    void onErrorWithLog(String error);

    void onApplySuccess();

    void onSubmitError(String error);

    /**
     * isJoin is true when the activity was added to the agenda, false when it was removed.
     */
    void onScheduleChanged(boolean isJoin);
}
