/*
 * Loads the reviews of one business id and type page by page and posts a new review, reporting
 * each result to EstimateView. The list and add requests have separate subscriptions. A new
 * request of either kind cancels the previous one, and detachView cancels both. Each request runs
 * on the io scheduler with callbacks on the main thread. The list's untyped data is converted to
 * EvaluationPage before use. pageNumber advances only when a page arrives, so a failed next-page
 * request is simply repeated.
 */
package com.galrenex.system.training.ui.course.fragment.estimate;

import com.alibaba.fastjson.JSONObject;
import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.CommonBean;
import com.cysator.riverchief.framework.bean.EvaluationListBean;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Pages the reviews of a course, training or share and posts the user's own review.
 */
public class EstimatePresenter extends BasePresenter<EstimateView> {

    /**
     * Reviews per page; whether more exist is judged from the server's page count.
     */
    private static final int PAGE_SIZE = 10;
    private Subscription listSubscription;
    private Subscription addSubscription;
    /**
     * Last page requested, counting from 1.
     */
    private int pageNumber = 1;

    public EstimatePresenter(TrainingApiClient apiClient, AppUtils appUtils) {
        super(apiClient, appUtils);
    }

    @Override
    public void detachView() {
        super.detachView();
        RxUtils.unsubscribe(listSubscription);
        RxUtils.unsubscribe(addSubscription);
    }

    public void loadEvaluations(boolean refresh, int businessId, String businessType) {
        if (!isViewAttached()) {
            return;
        }
        RxUtils.unsubscribe(listSubscription);
        // The page is computed without touching pageNumber. Example: with pages 1 and 2 shown,
        // pageNumber is 2 and a next-page call sends 3. pageNumber becomes 3 only on success in
        // onNext, so after an error the next call sends 3 again. A refresh sends 1.
        int page = refresh ? 1 : pageNumber + 1;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pageSize", PAGE_SIZE);
        jsonObject.put("pageNumber", page);
        jsonObject.put("businessId", businessId);
        jsonObject.put("businessType", businessType);
        Logger.log("loadEvaluations jsonObject==" + jsonObject.toJSONString());
        listSubscription = apiClient.queryEvaluations(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<EvaluationListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("loadEvaluations onError==" + e.getMessage());
                        if (getView() != null) {
                            getView().showEvaluationError(refresh, getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(EvaluationListBean res) {
                        Logger.log("loadEvaluations onSuccess==" + new Gson().toJson(res));
                        if (getView() == null) {
                            return;
                        }
                        EvaluationPage evaluationPage = readPage(res.getData());
                        // Anything other than Boolean.TRUE from checkCode, or data that readPage
                        // cannot turn into a page, goes to the error branch with the server's code
                        // and message.
                        if (Boolean.TRUE.equals(checkCode(res.getCode())) && evaluationPage != null) {
                            pageNumber = page;
                            List<Evaluation> records = evaluationPage.records == null ? new ArrayList<>() : evaluationPage.records;
                            // If the totals are missing from data, both default to 0, so 0 >= 0
                            // reports no more pages; page 2 of 5 reports more.
                            getView().showEvaluations(refresh, evaluationPage.current >= evaluationPage.pages, records);
                        } else {
                            getView().showEvaluationError(refresh, getErrorMessage(res.getCode(), res.getMsg()));
                        }
                    }
                });
    }

    public void addEvaluation(int businessId, String businessType, String content, int score, boolean anonymous) {
        if (!isViewAttached()) {
            return;
        }
        RxUtils.unsubscribe(addSubscription);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("businessId", businessId);
        jsonObject.put("content", content);
        jsonObject.put("score", score);
        jsonObject.put("businessType", businessType);
        // The flag is sent as "Y" or "N", the values the adapter reads back from isAnonymous.
        jsonObject.put("isAnonymous", anonymous ? "Y" : "N");
        Logger.log("addEvaluation jsonObject==" + jsonObject.toJSONString());
        addSubscription = apiClient.addEvaluation(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CommonBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("addEvaluation onError==" + e.getMessage());
                        if (getView() != null) {
                            getView().onEvaluationFailed(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(CommonBean res) {
                        if (getView() == null) {
                            return;
                        }
                        if (Boolean.TRUE.equals(checkCode(res.getCode()))) {
                            getView().onEvaluationAdded();
                        } else {
                            getView().onEvaluationFailed(getErrorMessage(res.getCode(), res.getMsg()));
                        }
                    }
                });
    }

    /**
     * The list's data arrives untyped: a page {current, pages, records}.
     */
    private static EvaluationPage readPage(Object data) {
        // Null data returns null, which loadEvaluations treats as a failed response.
        if (data == null) {
            return null;
        }
        Gson gson = new Gson();
        try {
            // Gson turns the untyped data into a JSON tree and reads that tree into EvaluationPage
            // by field name. Data of another shape either throws, which is logged and answered
            // with null, or yields a page whose missing fields stay at their defaults.
            return gson.fromJson(gson.toJsonTree(data), EvaluationPage.class);
        } catch (JsonSyntaxException | IllegalStateException e) {
            Logger.log("evaluation page unreadable: " + e.getMessage());
            return null;
        }
    }

    /**
     * Filled only by Gson, by field name. current and pages default to 0 and records to null when
     * absent.
     */
    static class EvaluationPage {
        int current;
        int pages;
        List<Evaluation> records;
    }

    /**
     * One review; isAnonymous "Y" hides the reviewer.
     */
    public static class Evaluation {
        String userName;
        String userPicture;
        String userGender;
        String content;
        /**
         * An Integer rather than an int, so a missing score stays null, which the adapter shows as
         * zero stars.
         */
        Integer score;
        String createTime;
        String isAnonymous;
    }
}
