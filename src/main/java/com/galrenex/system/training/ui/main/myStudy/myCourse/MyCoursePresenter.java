/*
 * Loads the user's courses one page at a time and posts course ratings, reporting results to a
 * CourseListView. Requests run on the io scheduler and deliver on the main thread, where each
 * callback first checks that a view is still attached. Starting a request of either kind
 * unsubscribes the previous one of the same kind. The pageNumber field connects calls: only a
 * successful list result moves it forward, and the next load-more asks for the page after it.
 * detachView cancels both kinds of request.
 */
package com.galrenex.system.training.ui.main.myStudy.myCourse;

import com.alibaba.fastjson.JSONObject;
import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.CommonBean;
import com.cysator.riverchief.framework.bean.SelectPageByOwnerListBean;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Pages through the user's own courses and sends course evaluations. Each kind of request keeps
 * at most one call in flight.
 */
class MyCoursePresenter extends BasePresenter<CourseListView> {
    /**
     * Number of courses asked for in each page request.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Kept so the next list request and detachView can cancel this one.
     */
    private Subscription listSubscription;
    private Subscription evaluateSubscription;
    /** Last page loaded: a refresh asks for page 1, each load-more for the next one. */
    private int pageNumber = 1;

    public MyCoursePresenter(TrainingApiClient apiClient, AppUtils appUtils) {
        super(apiClient, appUtils);
    }

    /**
     * The view gets onCoursesLoaded(lastPage, records) or onLoadFailed(message).
     */
    public void loadCourses(boolean refresh) {
        if (!isViewAttached()) {
            return;
        }
        // Cancels the earlier list request, so an older page cannot arrive after a newer one and
        // mix rows from two queries.
        RxUtils.unsubscribe(listSubscription);
        final int page;
        // For example, after page 3 has loaded, load-more asks for page 4, and a refresh asks for
        // page 1 whatever was loaded before.
        if (refresh) {
            page = 1;
        } else {
            page = pageNumber + 1;
        }
        JSONObject params = new JSONObject();
        params.put("pageNumber", page);
        params.put("pageSize", PAGE_SIZE);
        Logger.log("selectPageByOwner jsonObject==" + params.toJSONString());
        listSubscription = apiClient.selectPageByOwner(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SelectPageByOwnerListBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parse errors reach the view as a message; pageNumber is left
                        // unchanged, so the next load-more asks for the same page again.
                        if (getView() != null) {
                            getView().onLoadFailed(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(SelectPageByOwnerListBean bean) {
                        if (getView() == null) {
                            return;
                        }
                        SelectPageByOwnerListBean.DataBean data = bean.getData();
                        // Comparing with Boolean.TRUE treats a null result of checkCode as
                        // failure; a missing data block or record list also counts as failure.
                        if (Boolean.TRUE.equals(checkCode(bean.getCode())) && data != null && data.getRecords() != null) {
                            // The page number advances only here, after a valid page has arrived.
                            pageNumber = page;
                            // The last page is reached when current is not below pages: current 2
                            // of 2 pages gives true, and so does an empty result with 0 pages.
                            getView().onCoursesLoaded(data.getCurrent() >= data.getPages(), data.getRecords());
                        } else {
                            getView().onLoadFailed(getErrorMessage(bean.getCode(), bean.getMsg()));
                        }
                    }
                });
    }

    /**
     * Sends a rating and comment for a course; type is the evaluation business type
     * (TRAINING_COURSEONLINE, TRAINING_MICROVIDEO, TRAINING_STUDYPLAN or TRAINING_MOOC). The view
     * gets onAddSuccess or onError(message).
     */
    public void evaluate(String type, int id, String content, int score, boolean anonymous) {
        if (!isViewAttached()) {
            return;
        }
        // Cancels an evaluation still pending, so only the latest one can report back.
        RxUtils.unsubscribe(evaluateSubscription);
        JSONObject params = new JSONObject();
        params.put("businessId", id);
        params.put("content", content);
        params.put("score", score);
        params.put("businessType", type);
        // The anonymous flag is sent as "Y" or "N", not as a boolean.
        params.put("isAnonymous", anonymous ? "Y" : "N");
        Logger.log("addEvaluation jsonObject==" + params.toJSONString());
        evaluateSubscription = apiClient.addEvaluation(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommonBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().onError(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(CommonBean bean) {
                        if (getView() == null) {
                            return;
                        }
                        if (Boolean.TRUE.equals(checkCode(bean.getCode()))) {
                            getView().onAddSuccess();
                        } else {
                            // A reply whose code fails the check reports the server's code and
                            // message through onError.
                            getView().onError(getErrorMessage(bean.getCode(), bean.getMsg()));
                        }
                    }
                });
    }

    @Override
    public void detachView() {
        // Unsubscribing both requests means no callback runs after the view has gone.
        super.detachView();
        RxUtils.unsubscribe(listSubscription);
        RxUtils.unsubscribe(evaluateSubscription);
    }
}
