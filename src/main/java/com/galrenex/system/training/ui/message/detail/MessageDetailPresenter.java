/*
 * Presenter for a message detail screen that fetches message content, activity details, course
 * base info and shared activity details through the API client and reports each result to the
 * attached view. Each loader follows the same path: drop the previous subscription of its kind,
 * subscribe on the io scheduler, and deliver callbacks on the Android main thread. Three of the
 * loaders first check canRequest, and the share loader does not. Each response's code goes through
 * checkCode, whose Boolean result chooses between a success callback and an error message on the
 * view. The four subscription fields hold one handle per request kind, and detachView cancels all
 * of them.
 */
package com.galrenex.system.training.ui.message.detail;

import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.ActivityBean;
import com.cysator.riverchief.framework.bean.CoureseDetailBean;
import com.cysator.riverchief.framework.bean.MessageContentBean;
import com.cysator.riverchief.framework.bean.ShareAcitityDetailBean;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;
import com.google.gson.Gson;

import rx.Subscription;
import rx.Subscriber;

public class MessageDetailPresenter extends BasePresenter<MessageDetailView> {

    /**
     * Each request kind has its own handle, so a new request of one kind only replaces that kind's
     * earlier one. Each field stays null until its loader first runs, which is why detachView
     * checks for null.
     */
    private Subscription shareSubscription;
    private Subscription activitySubscription;
    private Subscription courseSubscription;
    private Subscription clearMsgSubscription;

    public MessageDetailPresenter(TrainingApiClient apiClient, AppUtils appUtils) {
        super(apiClient, appUtils);
    }

    /**
     * Cancels the pending clear, activity, course and share requests once the base view is detached, so
     * their callbacks stop arriving.
     */
    @Override
    public void detachView() {
        super.detachView();

        if (clearMsgSubscription != null) {
            clearMsgSubscription.unsubscribe();
        }

        if (activitySubscription != null) {
            activitySubscription.unsubscribe();
        }

        if (courseSubscription != null) {
            courseSubscription.unsubscribe();
        }

        if (shareSubscription != null) {
            shareSubscription.unsubscribe();
        }
    }

    /**
     * 清除消息未读
     *
     * @param msgId 消息ID
     */
    public void clearMsgCount(String msgId) {
        // When canRequest returns false, the method returns without calling the API and without
        // touching clearMsgSubscription or the view.
        if (!canRequest()) {
            return;
        }

        // The old handle goes to RxUtils.unsubscribe before the field is overwritten. Without this
        // step, a second call would lose the reference to the first request, and detachView could
        // no longer cancel it.
        RxUtils.unsubscribe(clearMsgSubscription);

        // The request sent is getMessageContent for msgId, and the data of a successful response
        // goes to onMessageContentLoaded. subscribeOn(io) runs the network subscription off the
        // main thread, and observeOn(mainThread) brings onNext and onError back to it so the view
        // can be touched.
        clearMsgSubscription = apiClient.getMessageContent(msgId)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new Subscriber<MessageContentBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // getView() is checked in every callback because it may be null, for
                        // example when no view is attached when the response arrives.
                        if (getView() != null) {
                            Logger.log("clearMsgCount onError==" + e.getMessage());
                            getView().showSuccessMessage(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(MessageContentBean messageContentBean) {
                        if (getView() != null) {
                            int code = messageContentBean.getCode();

                            // checkCode returns a Boolean with three states. Here null and false
                            // both show the server's msg, and only true passes the data on.
                            Boolean result = checkCode(code);

                            Logger.log("clearMsgCount onNext   " +
                                    "messageContentBean==" + new Gson().toJson(messageContentBean));

                            if (result == null || !result) {
                                getView().showSuccessMessage(messageContentBean.getMsg());
                            } else {
                                getView().onMessageContentLoaded(messageContentBean.getData());
                            }
                        }
                    }
                });
    }


    /**
     * 获取活动详情
     */
    public void loadActivityDetail(int activityId) {
        if (!canRequest()) {
            return;
        }
        RxUtils.unsubscribe(activitySubscription);

        activitySubscription = apiClient.getActivityDetail(activityId)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new Subscriber<ActivityBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("getActivityDetail  onError  error==:" + e.getMessage());
                        if (getView() != null) {
                            getView().showRequestError(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(ActivityBean activityBean) {
                        Logger.log("getActivityDetail  onSuccess==" + new Gson().toJson(activityBean));
                        int code = activityBean.getCode();

                        Boolean result = checkCode(code);

                        // A null result from checkCode ends the callback with nothing shown. True
                        // hands the whole bean to onActivityLoaded, and false shows its msg
                        // through showRequestError. For example, if checkCode returns null for a
                        // code, the view receives neither callback, and the response is still
                        // logged above.
                        if (result != null) {

                            if (getView() != null) {
                                if (result) {
                                    getView().onActivityLoaded(activityBean);
                                } else {
                                    getView().showRequestError(activityBean.getMsg());
                                }
                            }
                        }
                    }
                });
    }

    public void loadCourseBaseInfo(int courseId, String courseType) {
        if (!canRequest()) {
            return;
        }
        RxUtils.unsubscribe(courseSubscription);


        courseSubscription = apiClient.getCourseBaseInfo(courseId, courseType)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new Subscriber<CoureseDetailBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            Logger.log("getCourseBaseInfo  onError  error==:" + e.getMessage());
                            getView().showCourseError(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(CoureseDetailBean coureseDetailBean) {
                        if (getView() != null) {
                            Logger.log("getCourseBaseInfo  onSuccess==" + new Gson().toJson(coureseDetailBean));
                            int code = coureseDetailBean.getCode();

                            Boolean result = checkCode(code);
                            // Null and false are handled alike here: both show the response's msg
                            // through showCourseError.
                            if (result != null && result) {
                                getView().onCourseDetailLoaded(coureseDetailBean);
                            } else {
                                getView().showCourseError(coureseDetailBean.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * This loader is package-private and sends the request without consulting canRequest. The int
     * id is sent as its decimal string, so 42 becomes "42".
     */
    void loadShareActivityDetail(int id) {
        RxUtils.unsubscribe(shareSubscription);

        Logger.log("getShareActivityDetail  id==:" + id);

        shareSubscription = apiClient.getShareActivityDetail(String.valueOf(id))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new Subscriber<ShareAcitityDetailBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            Logger.log("getShareActivityDetail  onError  error==:" + e.getMessage());
                            getView().showFailure(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(ShareAcitityDetailBean shareAcitityDetailBean) {
                        if (getView() != null) {
                            int code = shareAcitityDetailBean.getCode();

                            Boolean result = checkCode(code);
                            // This uses the same mapping as the course loader: only a true
                            // checkCode result reaches onShareActivityLoaded, and null or false
                            // shows the msg through showFailure.
                            if (result != null && result) {
                                getView().onShareActivityLoaded(shareAcitityDetailBean);
                            } else {
                                getView().showFailure(shareAcitityDetailBean.getMsg());
                            }
                        }
                    }
                });
    }
}
