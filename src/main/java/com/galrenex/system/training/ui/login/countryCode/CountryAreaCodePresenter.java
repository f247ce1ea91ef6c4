/*
 * Fetches the grouped country and area-code list for a CountryAreaCodeView. fetchCountryAreas runs
 * one request on the io scheduler, delivers its callbacks on the Android main thread, and keeps it
 * in a single Subscription field that a new call replaces and onDestroy cancels. Only an accepted
 * code with non-null data reaches showCountryAreaList. Every other outcome, transport errors
 * included, goes to showError, which the activity also uses to dismiss its progress dialog.
 */
package com.galrenex.system.training.ui.login.countryCode;

import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.CountryAreaCodeBean;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.RxUtils;
import com.google.gson.Gson;

import java.util.List;

import rx.Subscription;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class CountryAreaCodePresenter extends BasePresenter<CountryAreaCodeView> {
    private Subscription subscription = null;

    public CountryAreaCodePresenter(TrainingApiClient apiService, AppUtils appUtils) {
        super(apiService, appUtils);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Returns without sending a request when no view is attached.
     */
    public void fetchCountryAreas() {
        if (!isViewAttached()) {
            return;
        }
        RxUtils.unsubscribe(subscription);
        subscription = apiClient.getCountryAreaCodes()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CountryAreaCodeBean>() {
                    @Override public void onCompleted() {
                        // No-op
                    }

                    @Override public void onError(Throwable e) {
                        if (getView() == null) {
                            return;
                        }
                        Logger.log("getCountryAreaList onError==" + e.getMessage());
                        // The exception message is shown unchanged and can be null for exceptions
                        // created without one.
                        String errorMsg = e.getMessage();
                        getView().showError(errorMsg);
                    }

                    @Override public void onNext(CountryAreaCodeBean data) {
                        if (getView() == null) {
                            return;
                        }
                        Logger.log("getCountryAreaList  onError==" + new Gson().toJson(data));
                        int code = data.getCode();
                        if (checkCode(code)) {
                            // A missing data list is reported as an error with the server message;
                            // an empty list still goes to showCountryAreaList.
                            if (data.getData() != null) {
                                List<CountryAreaCodeBean.DataBean> beanList = data.getData();
                                getView().showCountryAreaList(beanList);
                            } else {
                                getView().showError(data.getMsg());
                            }
                        } else {
                            getView().showError(data.getMsg());
                        }
                    }
                });

    }
}
