/*
 * Sends one study-time record to the server and reports the outcome to a StudyTimeView.
 * updateStudyTime builds a JSON body of study, lesson, seconds and play-position fields, posts it
 * on the io scheduler and handles the response on the main thread, where checkCode chooses between
 * onStudyTimeSaved, onStudyTimeFailed or no callback. One request is tracked at a time: a new call
 * unsubscribes the previous one, and detachView unsubscribes the current one.
 */
package com.galrenex.system.training.service;

import com.alibaba.fastjson.JSONObject;
import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.CommonBean;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;
import com.cysator.riverchief.framework.util.AppUtils;
import com.google.gson.Gson;
import com.umeng.commonsdk.statistics.common.MLog;

import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

class StudyTimePresenter extends BasePresenter<StudyTimeView> {

    /**
     * Subscription of the latest upload, kept so it can be cancelled.
     */
    private Subscription subscription;

    StudyTimePresenter(TrainingApiClient apiClient, AppUtils util) {
        super(apiClient, util);
    }

    @Override
    public void detachView() {
        super.detachView();
        // Cancelling here drops any response still in flight after the view is gone.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    void updateStudyTime(int studyId, String studyType, int lessonId, int studyTime, int viewRecordTime) {
        // When canRequest is false the call is dropped and reported as failed.
        if (!canRequest()) {
            if (getView() != null) {
                getView().onStudyTimeFailed(getErrorMessage(new IllegalStateException("Request not allowed")));
            }
            return;
        }
        // An earlier upload still running is cancelled, so its result never reaches the view.
        RxUtils.unsubscribe(subscription);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("studyId", studyId);
        jsonObject.put("studyType", studyType);
        jsonObject.put("lessonId", lessonId);
        jsonObject.put("studyTime", studyTime);
        // viewRecordTime carries the play position passed in by the caller.
        jsonObject.put("viewRecordTime",viewRecordTime);
        Logger.log("updateStudyTime   jsonObject==" + jsonObject);
        // Responses are observed on the main thread, the same thread as the view's event handlers.
        subscription = apiClient.postToPath("/training/app/course/updateStudyTime", jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CommonBean>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(CommonBean commonBean) {

                        // The view may have detached while the request ran; then the response is
                        // ignored.
                        if (getView() == null) {
                            return;
                        }
                        MLog.d("updateStudyTime onNext commonBean==" + new Gson().toJson(commonBean));
                        int code = commonBean.getCode();
                        // checkCode is three-way: null fires neither callback, true reports
                        // saved, false reports failed with the server message.
                        Boolean handleResponse = checkCode(code);
                        if (handleResponse == null) {
                            return;
                        }
                        if (handleResponse) {
                            getView().onStudyTimeSaved();
                        } else {
                            getView().onStudyTimeFailed(commonBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() == null) {
                            return;
                        }
                        // Network and parsing errors become a failure with the text from
                        // getErrorMessage.
                        getView().onStudyTimeFailed(getErrorMessage(e));
                        Logger.log("updateStudyTime " + e.getMessage());
                    }
                });

    }
}
