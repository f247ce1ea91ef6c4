/*
 * Fetches the base information of one course for a CourseListView, so the caller can pick the
 * course screen to open. loadCourseDetail cancels any earlier lookup and asks getCourseBaseInfo
 * for the id and type on the io scheduler. The result arrives on the main thread through
 * onCourseDetailLoaded, with the type handed back, or through onCourseError.
 */
package com.galrenex.system.training.ui.main.studyCenter;

import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.CoureseDetailBean;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Reads the base information of the course a banner (or a link) points at, so the caller can open
 * the joined or the not-joined course screen.
 */
public class BannerJumpPresenter extends BasePresenter<CourseListView> {

    /**
     * The lookup in flight; each call replaces it and detachView cancels it.
     */
    private Subscription subscription;

    public BannerJumpPresenter(TrainingApiClient apiClient, AppUtils appUtils) {
        super(apiClient, appUtils);
    }

    @Override
    public void detachView() {
        super.detachView();
        // Detaching cancels the lookup so no callback reaches a view that is gone.
        RxUtils.unsubscribe(subscription);
    }

    /**
     * type is the course type ("1" micro video, "2" study plan, "3" MOOC, otherwise a course).
     */
    public void loadCourseDetail(int id, final String type) {
        // When the base class refuses a request, nothing is sent and the view gets no callback.
        if (!canRequest()) {
            return;
        }
        // A second lookup cancels the first, so only the latest course is reported.
        RxUtils.unsubscribe(subscription);
        // subscribeOn acts on the whole chain whatever its position, so the call still runs on io
        // while results arrive on the main thread.
        subscription = apiClient.getCourseBaseInfo(id, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CoureseDetailBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("loadCourseDetail onError " + e.getMessage());
                        if (getView() != null) {
                            getView().onCourseError(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(CoureseDetailBean bean) {
                        if (getView() == null) {
                            return;
                        }
                        // A success code with null data is reported as an error, so
                        // onCourseDetailLoaded always receives data.
                        if (Boolean.TRUE.equals(checkCode(bean.getCode())) && bean.getData() != null) {
                            // The type from the call is handed back unchanged, so the view can act
                            // on the kind of course it asked for.
                            getView().onCourseDetailLoaded(bean, type);
                        } else {
                            getView().onCourseError(getErrorMessage(bean.getCode(), bean.getMsg()));
                        }
                    }
                });
    }
}
