/*
 * Asks the server whether a phone string may be registered and reports the result to the attached
 * RegisterView. The request runs on an IO thread and results arrive on the main thread. A response
 * whose code passes checkCode leads to navigateToVerify, and a failing code or an error leads to
 * showError. The latest subscription is kept so onDestroy can cancel it.
 */
package com.galrenex.system.training.ui.register;

import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.CommonBean;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.google.gson.Gson;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterPresenter extends BasePresenter<RegisterView> {

    /**
     * Replaced by each checkPhoneRegistrable call, so onDestroy cancels only the most recent
     * request.
     */
    private Subscription subscription = null;


    public RegisterPresenter(TrainingApiClient apiClient, AppUtils appUtils) {
        super(apiClient, appUtils);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();

        }
    }

    public void checkPhoneRegistrable(String phone) {
        // subscribeOn moves the network call off the main thread, and observeOn returns the
        // callbacks to it so the view can update widgets.
        subscription = apiClient.validateRegistrationPhone(phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CommonBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Callbacks skip the view when getView returns null.
                        if (getView() != null) {
                            getView().showError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(CommonBean commonBean) {
                        if (getView() != null) {
                            Logger.info("verityPhoneCanRegister  onNext==" + new Gson().toJson(commonBean));

                            // The code in the response body decides success. A server that answers
                            // can still return a failing code, and then its msg is shown.
                            if (checkCode(commonBean.getCode())) {
                                getView().navigateToVerify();
                            } else {
                                getView().showError(commonBean.getMsg());
                            }
                        }
                    }
                });
    }
}
