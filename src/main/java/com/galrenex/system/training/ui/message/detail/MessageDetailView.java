/*
 * Callbacks through which the presenter attached in MessageDetailActivity reports results: three
 * error paths that carry a message text, one success text, and one result each for loaded course
 * details, activities, share activities and message content.
 */
package com.galrenex.system.training.ui.message.detail;

import com.cysator.riverchief.framework.base.BaseView;
import com.cysator.riverchief.framework.bean.ActivityBean;
import com.cysator.riverchief.framework.bean.CoureseDetailBean;
import com.cysator.riverchief.framework.bean.MessageContentBean;
import com.cysator.riverchief.framework.bean.ShareAcitityDetailBean;

public interface MessageDetailView extends BaseView {
    void showCourseError(String error);

    void showFailure(String error);

    void onCourseDetailLoaded(CoureseDetailBean bean);

    void showRequestError(String error);

    void onShareActivityLoaded(ShareAcitityDetailBean bean);

    void onMessageContentLoaded(MessageContentBean.DataBean bean);

    void showSuccessMessage(String successMessage);

    void onActivityLoaded(ActivityBean bean);
}
