/*
 * Sends a request to remove one course from the user's study list, then reports success or failure
 * to a MyCourseListView. The request runs on the io scheduler and its result comes back on the
 * main thread. Each new call cancels the previous one, and detachView cancels any request still
 * pending.
 */
package com.galrenex.system.training.ui.main.myStudy.myCourse.presenter;

import com.alibaba.fastjson.JSONObject;
import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.CommonBean;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Removes a course from the user's study list. A newer request cancels one still pending.
 */
public class MyCourseListPresenter extends BasePresenter<MyCourseListView> {
    /**
     * Held so the next delete request and detachView can unsubscribe it.
     */
    private Subscription deleteSubscription;

    public MyCourseListPresenter(TrainingApiClient apiClient, AppUtils appUtils) {
        super(apiClient, appUtils);
    }

    /**
     * courseId is the course's id; type is its business type ("0"/"" online course, "1"
     * micro-video, "2" study plan, "3" MOOC).
     */
    public void deleteCourse(int courseId, String type) {
        // With no view attached, nothing is sent and no callback follows.
        if (!isViewAttached()) {
            return;
        }
        // Cancels a delete still in progress, so only the latest request reports back.
        RxUtils.unsubscribe(deleteSubscription);
        JSONObject params = new JSONObject();
        params.put("courseId", courseId);
        params.put("type", type);
        Logger.log("deleteStudyData jsonObject==" + params.toJSONString());
        deleteSubscription = apiClient.deleteStudyData(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommonBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors from the request itself, such as network failures, reach the view
                        // through onDeleteFailed.
                        if (getView() != null) {
                            getView().onDeleteFailed(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(CommonBean bean) {
                        if (getView() == null) {
                            return;
                        }
                        // A reply whose code fails the check, or for which checkCode returns null,
                        // counts as failure and passes the server's code and message on.
                        if (Boolean.TRUE.equals(checkCode(bean.getCode()))) {
                            getView().onDeleteSuccess();
                        } else {
                            getView().onDeleteFailed(getErrorMessage(bean.getCode(), bean.getMsg()));
                        }
                    }
                });
    }

    @Override
    public void detachView() {
        super.detachView();
        // Unsubscribing here stops any pending delete from calling a view that has gone away.
        RxUtils.unsubscribe(deleteSubscription);
    }
}
