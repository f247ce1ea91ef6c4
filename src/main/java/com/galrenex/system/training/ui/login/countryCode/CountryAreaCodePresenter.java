package com.galrenex.system.training.ui.login.countryCode;

import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.CountryAreaCodeBean;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.PresenterHelper;
import com.cysator.riverchief.framework.util.RxUtils;
import com.google.gson.Gson;

import java.util.List;

import rx.Subscription;
import rx.j;
import rx.q.a_2;

public class CountryAreaCodePresenter extends BasePresenter<CountryAreaCodeView> {
    private Subscription subscription = null;

    public CountryAreaCodePresenter(TrainingApiClient apiService, PresenterHelper presenterHelper) {
        super(apiService, presenterHelper);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    public void fetchCountryAreas() {
        if (!isViewAttached()) {
            return;
        }
        RxUtils.unsubscribe(subscription);
        subscription = apiClient.getCountryAreaCodes()
                .observeOn(rx.l.b.a_2.a())
                .subscribeOn(a_2.d())
                .subscribe(new j<CountryAreaCodeBean>() {
                    @Override public void onCompleted() {
                        // No-op
                    }

                    @Override public void onError(Throwable e) {
                        if (getView() == null) {
                            return;
                        }
                        Logger.log("getCountryAreaList onError==" + e.getMessage());
                        String errorMsg = e.getMessage();
                        getView().showError(errorMsg);
                    }

                    @Override public void onNext(CountryAreaCodeBean data) {
                        if (getView() == null) {
                            return;
                        }
                        Logger.log("getCountryAreaList  onError==" + new Gson().toJson(data));
                        int code = data.getCode();
                        if (checkResponseCode(code)) {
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
