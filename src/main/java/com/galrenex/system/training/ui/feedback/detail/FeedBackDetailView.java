/*
 * Results of the feedback detail request: the loaded data, never null, or a failure message to
 * show.
 */
package com.galrenex.system.training.ui.feedback.detail;

import com.cysator.riverchief.framework.base.BaseView;
import com.cysator.riverchief.framework.bean.FeedBackDetailBean;

/**
 * Callbacks of the feedback detail.
 */
public interface FeedBackDetailView extends BaseView {

    void onDetailLoaded(FeedBackDetailBean.DataBean data);

    void onDetailFailed(String msg);
}
