/*
 * Runs the network requests of the study-map detail screen (loading all stages of a map, loading
 * one lesson, and updating a lesson by id) and reports each outcome to the attached view. Each
 * request runs on the io scheduler and delivers on the Android main thread. Each is kept in its
 * own Subscription field, and starting a request cancels the previous one of the same kind, so
 * only the latest reply of that kind reaches the view. A reply counts as success only when
 * checkCode on its code returns true; otherwise its msg, or getErrorMessage of a thrown error,
 * goes to the matching error method on the view.
 */
package com.galrenex.system.training.ui.main.myStudy.map.detail;

import com.alibaba.fastjson.JSONObject;
import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.CommonBean;
import com.cysator.riverchief.framework.bean.LessonBean;
import com.cysator.riverchief.framework.bean.StudyMapStageDetailBean;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;
import com.cysator.riverchief.framework.util.AppUtils;
import com.google.gson.Gson;

import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * * description:成才地图详情 presenter
 */
public class StudyMapDetailPresenter extends BasePresenter<StudyMapDetailView> {
    private Subscription requestSubscription;
    /**
     * Each request kind has one handle, which is replaced on the next request of that kind and
     * cancelled in detachView.
     */
    private Subscription stageSubscription;
    private Subscription lessonSubscription;
    private Subscription updateCourseSubscription;

    public StudyMapDetailPresenter(TrainingApiClient apiClient, AppUtils appUtils) {
        super(apiClient, appUtils);
    }

    @Override
    public void detachView() {
        super.detachView();
        // The null checks cover request kinds that were never started before the view detached.
        if (requestSubscription != null) {
            requestSubscription.unsubscribe();
        }
        if (stageSubscription != null) {
            stageSubscription.unsubscribe();
        }
        if (lessonSubscription != null) {
            lessonSubscription.unsubscribe();
        }
        if (updateCourseSubscription != null) {
            updateCourseSubscription.unsubscribe();
        }


    }

    /**
     * 根据课程id查询课程详情
     */
    public void loadLesson(Long lessonId) {
        // With no attached view no request is sent, and any subscription from an earlier call is
        // left running.
        if (!isViewAttached()) {
            return;
        }
        // 取消之前的订阅
        RxUtils.unsubscribe(lessonSubscription);
        // subscribeOn(io) moves the request off the main thread even though it is written after
        // observeOn, while observeOn brings the callbacks back to the main thread where view
        // methods can be called.
        lessonSubscription = apiClient.getLesson(lessonId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<LessonBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The view may have detached between sending and the reply; in that case the error
                // is dropped without being shown.
                if (getView() != null) {
                    Logger.log("getLesson onError==" + e.getMessage());
                    getView().showLessonError(getErrorMessage(e));
                }
            }

            @Override
            public void onNext(LessonBean lessonBean) {
                if (getView() != null) {
                    Logger.log("getLesson onNext==" + new Gson().toJson(lessonBean));
                    int code = lessonBean.getCode();
                    Boolean isCodeOk = checkCode(code);
                    // checkCode returns a Boolean that may be null; null is treated the same
                    // as a failure code.
                    if (isCodeOk != null && isCodeOk) {
                        getView().showLesson(lessonBean.getData());
                    } else {
                        getView().showLessonError(lessonBean.getMsg());
                    }
                }
            }
        });
    }

    /**
     * * description: 根据学习地图id 获取学习地图所有信息
     */
    public void loadStageInfo(String id) {
        if (!isViewAttached()) {
            return;
        }
        // 取消之前的订阅
        RxUtils.unsubscribe(stageSubscription);
        // Uses the same scheduling and cancel-before-replace pattern as loadLesson, but the map id
        // here is a String rather than the Long lesson id.
        stageSubscription = apiClient.getStudyMapStages(id).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<StudyMapStageDetailBean>() {
            @Override
            public void onNext(StudyMapStageDetailBean data) {
                if (getView() != null) {
                    // A null result from checkCode counts as failure, so the msg field is
                    // shown.
                    Boolean isCodeOk = checkCode(data.getCode());
                    Logger.log("getStudyMapInfoNew  onNext==" + new Gson().toJson(data));
                    if (isCodeOk != null && isCodeOk) {
                        getView().showStageInfo(data.getData());
                    } else {
                        getView().showStageInfoError(data.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    Logger.log("getStudyMapInfoNew  onError==" + e.getMessage());
                    getView().showStageInfoError(getErrorMessage(e));
                }
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * * description: 更新课程信息
     */
    public void updateCourse(final int stageIndex, final int lessonIndex, final int lessonId) {
        if (!isViewAttached()) {
            return;
        }
        RxUtils.unsubscribe(updateCourseSubscription);
        // The request body carries only lessonId, and the same id is also passed to
        // updateIsMapByLessonId as a separate argument.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("lessonId", lessonId);
        Logger.log("updateStudyMapCourse  jsonObject==" + jsonObject.toJSONString());
        updateCourseSubscription = this.apiClient.updateIsMapByLessonId(jsonObject, lessonId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<CommonBean>() {
            @Override
            public void onNext(CommonBean data) {
                if (getView() != null) {
                    Logger.log("updateStudyMapCourse onNext==" + new Gson().toJson(data));
                    int code = data.getCode();
                    Boolean isCodeOk = checkCode(code);
                    if (isCodeOk != null && isCodeOk) {
                        // The two indexes are never sent to the server. They are captured only so
                        // the view can find the lesson in its own lists; for example,
                        // updateCourse(1, 3, 57) reports onCourseUpdated(1, 3, 57) on success.
                        getView().onCourseUpdated(stageIndex, lessonIndex, lessonId);
                    } else {
                        getView().showUpdateCourseError(data.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    Logger.log("updateStudyMapCourse onError==" + e.getMessage());
                    getView().showUpdateCourseError(getErrorMessage(e));
                }

            }

            @Override
            public void onCompleted() {

            }
        });
    }

}
