/*
 * Sends a logout request carrying the stored access token and logs the server's reply or error;
 * nothing is passed back to a view. The request runs on the io scheduler and its callbacks run on
 * the Android main thread. The subscription field keeps only the latest request.
 */
package com.galrenex.system.training.ui.settings;

import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.CommonBean;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;
import com.cysator.riverchief.framework.util.system.UserPrefs;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class LogoutPresenter extends BasePresenter<Object> {

    private Subscription subscription;

    LogoutPresenter(TrainingApiClient apiClient, AppUtils appUtils) {
        super(apiClient, appUtils);
    }

    /**
     * Returns without sending anything when canRequest() is false.
     */
    void logout(){
        if(!canRequest())
            return;

        // Hands any earlier logout subscription to RxUtils.unsubscribe before the field is
        // reassigned below, since after that no reference to it remains here.
        RxUtils.unsubscribe(subscription);

        Map<String,Object> jsonObject = new HashMap<>();
        // The token is read from the UserPrefs singleton at the moment of the call.
        jsonObject.put("access_token", UserPrefs.getInstance().getToken());


        Logger.log("loginout");
        subscription = apiClient.logout(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CommonBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both callbacks log only while a view is attached; otherwise the reply is
                        // dropped silently.
                        if(getView()!=null){
                            Logger.log("loginout"+e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(CommonBean data) {
                        if(getView()!=null){
                            Logger.log("loginout"+new Gson().toJson(data));
                        }
                    }
                });
    }
}
