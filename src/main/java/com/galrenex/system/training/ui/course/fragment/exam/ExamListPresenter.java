/*
 * Fetches a course's exam list through the API client on an IO thread and reports it to the
 * attached ExamListView on the main thread. Each call unsubscribes the previous request, so only
 * the latest response reaches the view. A response whose code checkCode accepts goes to
 * showExamList, and a rejected code or a thrown error goes to showError. A null from checkCode
 * produces no callback.
 */
package com.galrenex.system.training.ui.course.fragment.exam;

import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.CourseExamListBean;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;
import com.google.gson.Gson;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ExamListPresenter extends BasePresenter<ExamListView> {

    public ExamListPresenter(TrainingApiClient apiClient, AppUtils appUtils) {
        super(apiClient, appUtils);
    }

    /**
     * Holds the latest request so that the next call can cancel it.
     */
    private Subscription subscription;

    public void getExamList(String courseId) {

        // When canRequest() is false, the method returns without calling the view back.
        if (!canRequest()) {
            return;
        }
        // Cancels the earlier request so that an older response cannot overwrite a newer list.
        RxUtils.unsubscribe(subscription);

        subscription = apiClient.listMyExams(courseId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CourseExamListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // getErrorMessage turns the throwable into the text shown by the view.
                        Logger.log("getExamList  onError  error==:" + e.getMessage());
                        if (getView() != null) {
                            getView().showError(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(CourseExamListBean response) {
                        if (getView() != null) {
                            Logger.log("getExamList onSuccess==" + new Gson().toJson(response));
                            int statusCode = response.getCode();

                            // The result has three outcomes: true leads to the list, false leads
                            // to the error message, and null leads to nothing.
                            Boolean bo = checkCode(statusCode);

                            // The view is checked again before each callback, so a detached view
                            // receives nothing.
                            if (bo == null || getView() == null) {
                                return;
                            }
                            if (bo) {
                                //方式有数据列表的回调方法
                                getView().showExamList(response.getData());
                            } else {
                                //请求失败了，也要处理
                                getView().showError(response.getMsg());
                            }
                        }
                    }
                });
    }
}
