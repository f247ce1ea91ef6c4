/*
 * Loads four kinds of training data for one capture screen and routes each result to a
 * CaptureView. Each loader follows the same path: it optionally checks canRequest(), releases the
 * previous subscription of its kind, starts an apiClient call on the IO scheduler and handles the
 * callbacks on the main thread. In onNext, checkCode turns the response code into show-data,
 * show-error or do-nothing. Every callback touches the view only when getView() is non-null. The
 * four Subscription fields are the shared state that detachView unsubscribes when the screen goes
 * away.
 */
package com.galrenex.system.training.ui.capture;

import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.ActivityBean;
import com.cysator.riverchief.framework.bean.LessonStudyStatusBean;
import com.cysator.riverchief.framework.bean.PreTrainingBean;
import com.cysator.riverchief.framework.bean.ShareAcitityDetailBean;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;
import com.google.gson.Gson;
import com.umeng.commonsdk.statistics.common.MLog;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class CapturePresenter extends BasePresenter<CaptureView> {
    /**
     * Each field holds the subscription of the most recent request of one kind; its loader
     * reassigns it on every call and detachView unsubscribes it.
     */
    private Subscription activitySubscription;
    private Subscription shareSubscription;
    private Subscription preTrainingSubscription;
    private Subscription lessonStudySubscription;

    CapturePresenter(TrainingApiClient apiClient, AppUtils appUtils) {
        super(apiClient, appUtils);
    }

    /**
     * Calls super first, then unsubscribes each non-null subscription so that no callback from a
     * pending request runs after the view is detached. A field stays null when its loader never
     * ran, and it is skipped.
     */
    @Override
    public void detachView() {
        super.detachView();
        if (lessonStudySubscription != null) {
            lessonStudySubscription.unsubscribe();
        }
        if (activitySubscription != null) {
            activitySubscription.unsubscribe();
        }
        if (preTrainingSubscription != null) {
            preTrainingSubscription.unsubscribe();
        }
        if (shareSubscription != null) {
            shareSubscription.unsubscribe();
        }
    }

    /**
     * Returns without a request when canRequest() is false. The previous activity subscription is
     * handed to RxUtils.unsubscribe before the field is reassigned, so a second call with another
     * id replaces the first request's subscription.
     */
    void loadActivityDetail(int id) {
        if (!canRequest()) {
            return;
        }
        RxUtils.unsubscribe(activitySubscription);
        // subscribeOn(Schedulers.io()) runs the API call off the main thread wherever it sits in
        // the chain. observeOn delivers onNext and onError on the Android main thread, where the
        // view may be updated.
        activitySubscription = apiClient.getActivityDetail(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ActivityBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport and parsing failures end up here. The text from
                        // getErrorMessage is shown only while a view is attached.
                        Logger.log("getActivityDetail  onError  error==:" + e.getMessage());
                        if (getView() != null) {
                            getView().showActivityError(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(ActivityBean activityBean) {
                        Logger.log("getActivityDetail  onSuccess==" + new Gson().toJson(activityBean));
                        int code = activityBean.getCode();
                        // checkCode has three outcomes: null stops handling with no view call,
                        // true shows the whole bean, and false shows the bean's msg. Here it runs
                        // before the view check, so it is evaluated even after the view has
                        // detached.
                        Boolean isSuccess = checkCode(code);
                        if (isSuccess == null) {
                            return;
                        }
                        if (getView() == null) {
                            return;
                        }
                        if (isSuccess) {
                            getView().showActivity(activityBean);
                        } else {
                            getView().showActivityError(activityBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Takes the lesson id as a String, unlike the int ids of the activity and pre-training
     * loaders. On success it passes only getData() to the view.
     */
    void loadLessonStudyStatus(String id) {
        if (!canRequest()) {
            return;
        }
        RxUtils.unsubscribe(lessonStudySubscription);
        lessonStudySubscription = apiClient.getLessonStudyStatus(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<LessonStudyStatusBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().showLessonStudyError(getErrorMessage(e));
                            Logger.log("getLessonStudyStatus " + e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(LessonStudyStatusBean lessonStudyStatusBean) {
                        // The view is checked first in this loader, so neither the MLog line nor
                        // checkCode runs once the view is gone.
                        if (getView() == null) {
                            return;
                        }
                        MLog.d("getLessonStudyStatus onNext lessonStudyStatusBean==" + new Gson().toJson(lessonStudyStatusBean));
                        int code = lessonStudyStatusBean.getCode();
                        Boolean isSuccess = checkCode(code);
                        if (isSuccess == null) {
                            return;
                        }

                        if (isSuccess) {
                            getView().showLessonStudyStatus(lessonStudyStatusBean.getData());
                        } else {
                            getView().showLessonStudyError(lessonStudyStatusBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Follows the same flow as loadActivityDetail against getPreTrainingStatus. On success the
     * view receives only the nested DataBean, not the whole response.
     */
    void loadPreTrainingDetail(int id) {
        if (!canRequest()) {
            return;
        }
        RxUtils.unsubscribe(preTrainingSubscription);
        preTrainingSubscription = apiClient.getPreTrainingStatus(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<PreTrainingBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("getPreTrainingDetail  onError  error==:" + e.getMessage());
                        if (getView() != null) {
                            getView().showPreTrainingError(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(PreTrainingBean preTrainingBean) {
                        Logger.log("getPreTrainingDetail  onSuccess==" + new Gson().toJson(preTrainingBean));
                        int code = preTrainingBean.getCode();
                        Boolean isSuccess = checkCode(code);
                        if (isSuccess == null) {
                            return;
                        }
                        if (getView() == null) {
                            return;
                        }
                        if (isSuccess) {
                            getView().showPreTraining(preTrainingBean.getData());
                        } else {
                            getView().showPreTrainingError(preTrainingBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Unlike the other three loaders, this one subscribes without checking canRequest(). It also
     * converts the int id to a String for the API; for example, 42 becomes "42".
     */
    void loadShareActivityDetail(int id) {
        RxUtils.unsubscribe(shareSubscription);
        Logger.log("getShareActivityDetail  id==:" + id);
        shareSubscription = apiClient.getShareActivityDetail(String.valueOf(id))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ShareAcitityDetailBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            Logger.log("getShareActivityDetail  onError  error==:" + e.getMessage());
                            getView().showShareActivityError(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(ShareAcitityDetailBean shareAcitityDetailBean) {
                        if (getView() == null) {
                            return;
                        }
                        int intValue = shareAcitityDetailBean.getCode();
                        Boolean isSuccess = checkCode(intValue);
                        // A null from checkCode falls into the else branch here. The response msg
                        // is then shown as an error, where the other loaders would return
                        // silently.
                        if (isSuccess != null && isSuccess) {
                            getView().showShareActivity(shareAcitityDetailBean);
                        } else {
                            getView().showShareActivityError(shareAcitityDetailBean.getMsg());
                        }
                    }
                });
    }
}
