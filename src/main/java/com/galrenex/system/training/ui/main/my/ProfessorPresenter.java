/*
 * Fetches the name of the user's advisor from the training API and passes it to a ProfessorView.
 * loadProfessor sends the request, which has no body, on the io scheduler. On the main thread,
 * onNext shows the name when the response code passes checkCode, while failing codes and errors go
 * to showError4. The latest request is held in subscription so that onDestroy can cancel it.
 */
package com.galrenex.system.training.ui.main.my;

import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.CommonBean;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;
import com.google.gson.Gson;

import rx.Subscription;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

class ProfessorPresenter extends BasePresenter<ProfessorView> {
    private Subscription subscription;

    public ProfessorPresenter(TrainingApiClient apiClient, AppUtils appUtils) {
        super(apiClient, appUtils);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    public void loadProfessor() {
        if (!canRequest()) {
            return;
        }
        // The previous subscription is handed to RxUtils.unsubscribe before the field is replaced,
        // because onDestroy only reaches the current one.
        RxUtils.unsubscribe(subscription);

        subscription = apiClient.getAdvisorName()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CommonBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // If the view is gone when the result arrives, the error is dropped.
                        if (ProfessorPresenter.this.getView() != null) {
                            Logger.log("getMyProfessor  onError==" + e.getMessage());
                            ProfessorPresenter.this.getView().showError4(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(CommonBean commonBean) {
                        if (ProfessorPresenter.this.getView() != null) {
                            // A null result from checkCode is treated as failure, and the
                            // server message goes to showError4.
                            Boolean success = checkCode(commonBean.getCode());
                            Logger.log("getMyProfessor  onNext==" + new Gson().toJson(commonBean));
                            if (success != null && success) {
                                Object data = commonBean.getData();
                                // Only a String payload is shown. Null data, or data of any other
                                // type, yields an empty name rather than an error, so the view
                                // still gets a showProfessorName call.
                                if (data instanceof String) {
                                    final String professorName = (String) data;
                                    getView().showProfessorName(professorName);
                                } else {
                                    getView().showProfessorName("");
                                }
                            }else {
                                getView().showError4(commonBean.getMsg());
                            }
                        }
                    }
                });

    }
}
