/*
 * Reports which main-screen resource the user viewed by posting its code to a statistics endpoint,
 * keeping at most one such request subscribed at a time.
 */
package com.galrenex.system.training.ui.main;

import com.alibaba.fastjson.JSONObject;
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

public class MainPresenter extends BasePresenter<Object> {

    /**
     * Holds only the latest request, so a new call cancels the previous one and detachView cancels
     * whatever remains.
     */
    private Subscription subscription = null;

    public MainPresenter(TrainingApiClient baseDelegate, AppUtils baseHelper) {
        super(baseDelegate, baseHelper);
    }


    @Override
    public void detachView() {
        super.detachView();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    public void recordResourceView(String resourceCode) {
        // Nothing is sent once the view is detached.
        if (!isViewAttached()) return;
        RxUtils.unsubscribe(subscription);
        JSONObject params = new JSONObject();
        params.put("resourceCode", resourceCode);
        // The network call runs on the io scheduler and results arrive on the main thread; the
        // response is only logged, and both callbacks skip even that when the view is gone.
        subscription = apiClient
                .postToPath("/data-analysis/resource-record-statistics/record", params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CommonBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (MainPresenter.this.getView() == null) return;
                        Logger.debug("recordStatistics  onError==" + e.getMessage());
                    }

                    @Override
                    public void onNext(CommonBean m) {
                        if (MainPresenter.this.getView() == null) return;
                        Logger.debug("recordStatistics  onNext==" + new Gson().toJson(m));
                    }
                });
    }
}
