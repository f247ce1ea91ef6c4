/*
 * Fetches today's credit figures and hands them to an attached MyStudyView. loadTodayCredits drops
 * any earlier request, calls apiClient.getMyCredit with work subscribed on the IO scheduler and
 * results observed on the Android main thread, and routes the outcome to the view. A response
 * whose code passes checkCode shows its data, while any other code or a stream error shows a
 * message. The one subscription field is shared with detachView, which unsubscribes it so a
 * detached view gets no late result.
 */
package com.galrenex.system.training.ui.main.myStudy;

import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.CreditsToadayBean;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.RxUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.google.gson.Gson;

import rx.Subscription;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

class MyStudyCreditsPresenter extends BasePresenter<MyStudyView> {

    public MyStudyCreditsPresenter(TrainingApiClient apiClient, AppUtils appUtils) {
        super(apiClient, appUtils);
    }

    /**
     * Holds the most recent credits request. Each load replaces it, and detachView unsubscribes
     * it.
     */
    private Subscription subscription;

    @Override
    public void detachView() {
        super.detachView();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
    /**
     * 今日学分
     */

    public void loadTodayCredits(){
        // With no view there is nothing to show, so no request is started.
        if (!isViewAttached()) {
            return;
        }
        // The old subscription is released before the field is overwritten, so two loads in a row
        // do not both deliver results.
        RxUtils.unsubscribe(subscription);
        subscription = apiClient.getMyCredit()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CreditsToadayBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The view may have been detached while the request was running.
                        if (getView() == null) {
                            return;
                        }
                        Logger.log("getTodayCredits  onError=="+throwable.getMessage());
                        getView().showMessage(getErrorMessage(throwable));
                    }

                    @Override
                    public void onNext(CreditsToadayBean content) {
                        if (getView() == null) {
                            return;
                        }
                        // checkCode returns a Boolean that may be null. Null and false are both
                        // treated as failure, and then the server's msg is shown.
                        Boolean codeSuccess = checkCode(content.getCode());
                        Logger.log("getTodayCredits  onNext=="+new Gson().toJson(content));
                        if (codeSuccess != null && codeSuccess) {
                            getView().showCredits(content.getData());
                        } else {
                            getView().showMessage(content.getMsg());
                        }
                    }
                });
    }

}
