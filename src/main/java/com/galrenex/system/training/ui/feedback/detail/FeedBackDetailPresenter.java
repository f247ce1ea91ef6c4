/*
 * Fetches one feedback by id and hands its data to the view. It cancels any earlier fetch and
 * drops results once the view has detached. A response counts as loaded only when its code passes
 * checkCode and it carries data.
 */
package com.galrenex.system.training.ui.feedback.detail;

import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.FeedBackDetailBean;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.RxUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads one feedback with its images, sources and the reply it got.
 */
public class FeedBackDetailPresenter extends BasePresenter<FeedBackDetailView> {

    private Subscription subscription;

    public FeedBackDetailPresenter(TrainingApiClient apiClient, AppUtils appUtils) {
        super(apiClient, appUtils);
    }

    @Override
    public void detachView() {
        super.detachView();
        // Stops a request still in flight when the screen goes away.
        RxUtils.unsubscribe(subscription);
    }

    void loadDetail(String feedbackId) {
        if (!isViewAttached()) {
            return;
        }
        // Only the latest request is kept, so an earlier answer can't overwrite a newer one.
        RxUtils.unsubscribe(subscription);
        subscription = apiClient.getFeedbackDetail(feedbackId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<FeedBackDetailBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().onDetailFailed(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(FeedBackDetailBean bean) {
                        if (getView() == null) {
                            return;
                        }
                        // A success code with null data is reported as a failure, so
                        // onDetailLoaded never receives null.
                        if (Boolean.TRUE.equals(checkCode(bean.getCode())) && bean.getData() != null) {
                            getView().onDetailLoaded(bean.getData());
                        } else {
                            getView().onDetailFailed(getErrorMessage(bean.getCode(), bean.getMsg()));
                        }
                    }
                });
    }
}
