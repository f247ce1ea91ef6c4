/*
 * Fetches the server's RSA public key, stores it in UserPrefs, and tells a PublicKeyView whether
 * loading worked. fetchRsaPublicKey runs the request on the io scheduler and delivers its
 * callbacks on the Android main thread. The request is kept in one Subscription field, which each
 * call replaces and onDestroy cancels.
 */
package com.galrenex.system.training.ui.login;

import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.CommonBean;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.RxUtils;
import com.cysator.riverchief.framework.util.system.UserPrefs;
import com.google.gson.Gson;

import rx.Subscription;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

class PublicKeyPresenter extends BasePresenter<PublicKeyView> {
    private Subscription subscription;

    public PublicKeyPresenter(TrainingApiClient apiService, AppUtils appUtils) {
        super(apiService, appUtils);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) subscription.unsubscribe();
    }

    /**
     * Does nothing without an attached view; a repeated call first passes the earlier request to
     * RxUtils.unsubscribe.
     */
    public void fetchRsaPublicKey() {
        if (!isViewAttached()) {
            return;
        }
        RxUtils.unsubscribe(subscription);

        subscription = apiClient.getPublicKey()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CommonBean>() {
                    @Override
                    public void onError(Throwable e) {
                        if (getView() == null) {
                            return;
                        }
                        Logger.log("getRSAPublicKey onError==" + e.getMessage());
                        // Transport errors go to showPublicKeyError, not to the generic showError,
                        // so key failures stay separate from other screen errors.
                        getView().showPublicKeyError(getErrorMessage(e));
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(CommonBean commonBean) {
                        if (getView() == null) {
                            return;
                        }
                        Logger.log("getRSAPublicKey onNext==" + new Gson().toJson(commonBean));
                        int code = commonBean.getCode();
                        // The key is stored only when checkCode accepts the code; otherwise the
                        // response message goes to showPublicKeyError.
                        if (checkCode(code)) {

                            try {
                                // The data is cast to String. If the cast or the save throws, the
                                // error is only logged and onPublicKeyLoaded is still called.
                                UserPrefs.getInstance().setRsaPublicKey((String) commonBean.getData());
                            } catch (Exception e) {
                                Logger.log(e.getMessage());
                            }

                            getView().onPublicKeyLoaded();
                        } else {
                            getView().showPublicKeyError(commonBean.getMsg());
                        }
                    }
                });
    }


}
