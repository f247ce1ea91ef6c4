/*
 * Callbacks the new-feedback presenter delivers on the main thread; onSubmitFailed is shared by
 * the upload step and the save step.
 */
package com.galrenex.system.training.ui.feedback.creat;

import com.cysator.riverchief.framework.base.BaseView;

import java.util.List;

/**
 * Callbacks of the new-feedback screen.
 */
public interface FeedBackCreatView extends BaseView {

    void onTypesLoaded(List<FeedBackCreatPresenter.FeedBackType> types);

    void onTypesFailed(String msg);

    void onImagesUploaded(List<String> urls);

    void onSubmitted();

    void onSubmitFailed(String msg);
}
