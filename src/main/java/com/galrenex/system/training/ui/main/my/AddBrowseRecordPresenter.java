/*
 * Sends one course browse record, made of a course id and a type string, to the training API and
 * reports the outcome to an AddBrowseRecordView. addBrowseRecord builds the JSON body and runs the
 * call on the io scheduler, then delivers the result on the Android main thread. There onNext maps
 * the response code to showSuccess or showError, and onError passes the text from getErrorMessage
 * to showError. The single subscription field holds the latest request so that onDestroy can
 * cancel it.
 */
package com.galrenex.system.training.ui.main.my;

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

public class AddBrowseRecordPresenter extends BasePresenter<AddBrowseRecordView> {
    /**
     * Holds the latest request; it is replaced on every addBrowseRecord call and cancelled in
     * onDestroy.
     */
    private Subscription subscription;

    public AddBrowseRecordPresenter(TrainingApiClient apiClient, AppUtils appUtils) {
        super(apiClient, appUtils);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    public void addBrowseRecord(int courseId,String type) {
        // When canRequest() is false, nothing is sent and the current subscription is left
        // untouched.
        if (!canRequest()) {
            return;
        }
        // The previous subscription goes to RxUtils.unsubscribe before the field is overwritten,
        // because after that onDestroy can only reach the new one.
        RxUtils.unsubscribe(subscription);
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("courseId", courseId);
        jsonObject.put("type", type);

        Logger.log("addCourseBrowseRecord  jsonObject==" + jsonObject.toJSONString());
        // The network call runs on Schedulers.io and the callbacks run on the main thread, so the
        // view methods below are called on the UI thread.
        subscription = apiClient.addCourseBrowseRecord(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CommonBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view may have been detached before the response arrives; in that
                        // case the error is dropped and not even logged.
                        if (AddBrowseRecordPresenter.this.getView() != null) {
                            Logger.log("addCourseBrowseRecord onError==" + e.getMessage());
                            AddBrowseRecordPresenter.this.getView().showError(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(CommonBean commonBean) {
                        if (AddBrowseRecordPresenter.this.getView() != null) {
                            Logger.log("addCourseBrowseRecord onNext commonBean==" + new Gson().toJson(commonBean));
                            int code = commonBean.getCode();
                            Boolean success = checkCode(code);
                            // A null result from checkCode is treated as failure, and the
                            // server's message is shown.
                            if (success != null && success) {
                               getView().showSuccess();
                            }else {
                                getView().showError(commonBean.getMsg());
                            }
                        }
                    }
                });

    }
}
