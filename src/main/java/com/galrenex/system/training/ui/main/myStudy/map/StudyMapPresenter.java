/*
 * Loads the study map list and the introduction of a single map through the API client and passes
 * each outcome to the attached StudyMapView. Each call runs on an IO thread and its callbacks run
 * on the Android main thread. Each request kind keeps its own subscription and cancels the
 * previous one before starting, so only the latest result of each kind reaches the view. A success
 * code delivers the data, while a failure code or a thrown error delivers an error message.
 */
package com.galrenex.system.training.ui.main.myStudy.map;

import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.StudyMapIntroBean;
import com.cysator.riverchief.framework.bean.StudyMapListBean;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;
import com.google.gson.Gson;

import rx.Subscription;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class StudyMapPresenter extends BasePresenter<StudyMapView> {

    private Subscription listSubscription;    //学习地图列表订阅者
    private Subscription introSubscription;   //学习地图介绍订阅者

    public StudyMapPresenter(TrainingApiClient apiClient, AppUtils appUtils) {
        super(apiClient, appUtils);
    }

    /**
     * 学习地图介绍数据请求
     */
    public void requestMapIntro(String mapId) {
        // With no view attached the request is skipped silently, with no callback at all.
        if (!isViewAttached()) {
            return;
        }
        //终止上一条请求
        RxUtils.unsubscribe(introSubscription);
        // Network errors and non-success codes both go to showErrorMessage. A null result from
        // checkCode counts as failure.
        introSubscription = apiClient.getStudyMapIntro(mapId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<StudyMapIntroBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The view can detach while the call is in flight, so each callback checks it
                // again before using it.
                if (getView() != null) {
                    Logger.log("getMapData  onError==" + e.getMessage());
                    getView().showErrorMessage(getErrorMessage(e));
                }
            }

            @Override
            public void onNext(StudyMapIntroBean response) {
                if (getView() != null) {
                    // checkCode returns a Boolean that may be null, and both null and false take
                    // the failure branch.
                    Boolean aBoolean = checkCode(response.getCode());
                    Logger.log("getMapData  onNext==" + new Gson().toJson(response));
                    if (aBoolean != null && aBoolean) {
                        getView().showMapIntro(response.getData());
                    } else {
                        getView().showErrorMessage(response.getMsg());
                    }
                }
            }
        });
    }

    /**
     * 学习地图列表数据请求
     */
    public void requestMapList(boolean showSelect) {
        // Same guard as requestMapIntro: nothing is sent, and no callback fires, without a view.
        if (!isViewAttached()) {
            return;
        }
        //终止上一条请求
        RxUtils.unsubscribe(listSubscription);
        // subscribeOn moves the network call to the IO scheduler, and observeOn delivers onNext
        // and onError on the main thread, where the view may touch widgets.
        listSubscription = apiClient.getStudyMapList().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<StudyMapListBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    Logger.log("getMapList  onError==" + e.getMessage());
                    // Transport errors and server failure codes both end in showListError, so the
                    // screen shows the empty state in either case.
                    getView().showListError(getErrorMessage(e));
                }
            }

            @Override
            public void onNext(StudyMapListBean response) {
                if (getView() != null) {
                    Boolean aBoolean = checkCode(response.getCode());
                    Logger.log("getMapList  onNext==" + new Gson().toJson(response));
                    if (aBoolean != null && aBoolean) {
                        // showSelect is passed through unchanged so the view knows whether to open
                        // the picker after rendering.
                        getView().showMapList(response.getData(), showSelect);
                    } else {
                        getView().showListError(response.getMsg());
                    }
                }
            }
        });
    }
}
