/*
 * Fetches the answer explanation for one exam by id and hands it to an ExamExplanationView. The
 * request runs on the IO scheduler and its result is delivered on the main thread. checkCode
 * decides between showing the data, showing the response msg and doing nothing. The single
 * subscription field ties each request to detachView, which cancels it when the screen goes away.
 */
package com.galrenex.system.training.ui.capture;

import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.ExamExplanationBean;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;
import com.google.gson.Gson;
import com.umeng.commonsdk.statistics.common.MLog;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 答案解析
 */
class ExamExplanationPresenter extends BasePresenter<ExamExplanationView> {

    /**
     * Holds the latest explanation request; it is replaced on each load and released on detach.
     */
    private Subscription examExplanationSubscription;

    public ExamExplanationPresenter(TrainingApiClient apiClient, AppUtils appUtils) {
        super(apiClient, appUtils);
    }

    /**
     * Unsubscribes after super.detachView() so a pending request cannot call back into a detached
     * view.
     */
    @Override
    public void detachView() {
        super.detachView();
        if (examExplanationSubscription != null) {
            examExplanationSubscription.unsubscribe();
        }
    }

    void loadExamExplanation(int id) {
        if (!canRequest()) {
            return;
        }
        // Releases any earlier explanation subscription before starting a new one, so the field
        // tracks only the latest id requested.
        RxUtils.unsubscribe(examExplanationSubscription);
        examExplanationSubscription = apiClient.getExamExplanation(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ExamExplanationBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().showExamExplanationError(getErrorMessage(e));
                            Logger.log("getExamExplanation " + e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ExamExplanationBean examExplanationBean) {
                        if (getView() == null) {
                            return;
                        }
                        MLog.d("getExamExplanation onNext lessonStudyStatusBean==" + new Gson().toJson(examExplanationBean));
                        int code = examExplanationBean.getCode();
                        // A null result from checkCode ends handling without any view call. true
                        // passes getData() to the view, and false shows the server msg as an
                        // error.
                        Boolean isSuccess = checkCode(code);
                        if (isSuccess == null) {
                            return;
                        }

                        if (isSuccess) {
                            getView().showExamExplanation(examExplanationBean.getData());
                        } else {
                            getView().showExamExplanationError(examExplanationBean.getMsg());
                        }
                    }
                });
    }
}
