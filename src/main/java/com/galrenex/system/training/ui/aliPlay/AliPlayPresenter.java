/*
 * Each of the three public requests follows the same path: it returns at once when no view is
 * attached, cancels the previous subscription of its kind, builds its parameters, and runs the
 * call on the io scheduler. The result then comes back on the Android main thread and is routed to
 * one view callback. A response passes only if checkCode accepts its code; otherwise the server's
 * code and message become the text for the view. detachView cancels all three subscriptions, so a
 * screen must detach to stop requests that are still pending.
 */
package com.galrenex.system.training.ui.aliPlay;

import com.alibaba.fastjson.JSONObject;
import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.CommonBean;
import com.cysator.riverchief.framework.bean.LessonListBean;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sends a user's study of one lesson to the server: that the lesson was started, its learning
 * state ("1" studying, "2" finished), and loads the lesson. One subscription per kind of request,
 * so a newer request of a kind replaces the older one.
 */
public class AliPlayPresenter extends BasePresenter<AliPlayListener> {

    private static final String STATE_STUDYING = "1";
    private static final String STATE_FINISHED = "2";

    /**
     * Each field holds the latest request of its kind and is null until that kind is first
     * requested; the three kinds never cancel one another.
     */
    private Subscription startSubscription;
    private Subscription stateSubscription;
    private Subscription lessonSubscription;

    public AliPlayPresenter(TrainingApiClient apiClient, AppUtils appUtils) {
        super(apiClient, appUtils);
    }

    /**
     * Records that the user started studying the lesson; the view gets onPlayerReady.
     */
    public void startLesson(int lessonId) {
        // With no view attached nothing is sent, and any earlier start request keeps running.
        if (!isViewAttached()) {
            return;
        }
        // Cancelling first means a slow earlier response cannot reach the view after a newer call
        // for another lesson.
        RxUtils.unsubscribe(startSubscription);
        startSubscription = apiClient.studentCreate(lessonId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommonBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("startLesson onError==" + e);
                        // The view can be detached between sending and receiving, so it is looked
                        // up again rather than held.
                        if (getView() != null) {
                            getView().onPlayerError(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(CommonBean res) {
                        if (getView() == null) {
                            return;
                        }
                        // Boolean.TRUE.equals sends a null result from checkCode down the else
                        // branch, the same as false.
                        if (Boolean.TRUE.equals(checkCode(res.getCode()))) {
                            getView().onPlayerReady();
                        } else {
                            getView().onPlayerMessage(getErrorMessage(res.getCode(), res.getMsg()));
                        }
                    }
                });
    }

    /**
     * Stores the lesson's learning state, finished or still studying; the view gets
     * onPlayStateChanged with the state sent.
     */
    public void updateLearningState(int lessonId, final boolean finished) {
        if (!isViewAttached()) {
            return;
        }
        RxUtils.unsubscribe(stateSubscription);
        JSONObject params = new JSONObject();
        params.put("lessonId", lessonId);
        // For example updateLearningState(7, true) sends {"lessonId":7,"learningState":"2"}, and
        // false sends "1" for the same lesson.
        params.put("learningState", finished ? STATE_FINISHED : STATE_STUDYING);
        stateSubscription = apiClient.updateLessonProcess(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommonBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("updateLearningState onError==" + e);
                        if (getView() != null) {
                            getView().onPlayerError(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(CommonBean res) {
                        if (getView() == null) {
                            return;
                        }
                        if (Boolean.TRUE.equals(checkCode(res.getCode()))) {
                            // finished is the value that was sent, captured by the final
                            // parameter; the response itself is not read for the state.
                            getView().onPlayStateChanged(finished);
                        } else {
                            getView().onPlayerMessage(getErrorMessage(res.getCode(), res.getMsg()));
                        }
                    }
                });
    }

    /**
     * Loads the lesson; the view gets onLessonLoaded, or onLessonLoadFailed with the reason.
     */
    public void loadLesson(int lessonId) {
        if (!isViewAttached()) {
            return;
        }
        RxUtils.unsubscribe(lessonSubscription);
        JSONObject params = new JSONObject();
        params.put("lessonId", lessonId);
        // The lesson is queried by lessonId alone, and on success the whole LessonListBean goes to
        // the view unchanged.
        lessonSubscription = apiClient.queryLessons(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LessonListBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the other two requests, load failures go to onLessonLoadFailed
                        // rather than onPlayerError, so the screen can tell a missing lesson from
                        // a playback problem.
                        Logger.log("loadLesson onError==" + e);
                        if (getView() != null) {
                            getView().onLessonLoadFailed(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(LessonListBean res) {
                        if (getView() == null) {
                            return;
                        }
                        if (Boolean.TRUE.equals(checkCode(res.getCode()))) {
                            getView().onLessonLoaded(res);
                        } else {
                            getView().onLessonLoadFailed(getErrorMessage(res.getCode(), res.getMsg()));
                        }
                    }
                });
    }

    @Override
    public void detachView() {
        // Once these are unsubscribed, responses still in flight are not delivered; the getView
        // checks in each subscriber cover any that arrive before this runs.
        super.detachView();
        RxUtils.unsubscribe(startSubscription);
        RxUtils.unsubscribe(stateSubscription);
        RxUtils.unsubscribe(lessonSubscription);
    }
}
