/*
 * joinCourse packs the course id, its type and the trial lessons into one JSON body, sends it, and
 * reports onJoinSucceed or onJoinFailed to the view. Only the latest join is kept, and detachView
 * cancels it, so a response is dropped once the view is gone.
 */
package com.galrenex.system.training.ui.course;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.CommonBean;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;

import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Joins the user to a course, sending the lessons tried before joining with it.
 */
public class JoinStudyPresenter extends BasePresenter<JoinStudyView> {

    /**
     * Holds the one pending join request; null until joinCourse first sends one.
     */
    private Subscription subscription;

    public JoinStudyPresenter(TrainingApiClient apiClient, AppUtils appUtils) {
        super(apiClient, appUtils);
    }

    @Override
    public void detachView() {
        super.detachView();
        // Cancelling after detaching stops a late response from reaching a screen that no longer
        // exists.
        RxUtils.unsubscribe(subscription);
    }

    /**
     * type is the course's business type; tryLessons the trial states reported by the study
     * screens (lessonId, learningState, startTime, endTime).
     */
    public void joinCourse(int courseId, String type, List<Map<String, Object>> tryLessons) {
        // When canRequest refuses, nothing is sent and any earlier join keeps running.
        if (!canRequest()) {
            return;
        }
        // A second call cancels the first, so only the latest join reports to the view.
        RxUtils.unsubscribe(subscription);
        JSONObject params = new JSONObject();
        params.put("courseId", courseId);
        params.put("type", type);
        JSONArray lessons = new JSONArray();
        // Each map becomes one array element; an empty list sends "tryLessons":[], and a single
        // map {lessonId:3,learningState:"1"} sends [{"lessonId":3,"learningState":"1"}].
        lessons.addAll(tryLessons);
        params.put("tryLessons", lessons);
        Logger.log("joinInStudy params==" + params.toJSONString());
        // subscribeOn acts on the request wherever it sits in the chain, so the call still runs on
        // io while observeOn delivers results on the main thread.
        subscription = apiClient.joinInStudy(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CommonBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().onJoinFailed(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(CommonBean bean) {
                        if (getView() == null) {
                            return;
                        }
                        // A null or false result from checkCode counts as failure, and the
                        // server's code and message become the failure text.
                        if (Boolean.TRUE.equals(checkCode(bean.getCode()))) {
                            getView().onJoinSucceed();
                        } else {
                            getView().onJoinFailed(getErrorMessage(bean.getCode(), bean.getMsg()));
                        }
                    }
                });
    }
}
