/*
 * Fetches one course question and pages through its replies, reporting each outcome to the
 * attached ProblemDetailView. The two requests run independently, each in its own subscription.
 * Starting one cancels the previous request of the same kind, and onDestroy cancels both. Each
 * call runs on the io scheduler and its callbacks arrive on the main thread, where the view is
 * checked before use because it may have gone away. For replies, pageNumber is kept in step with
 * what the view has received by undoing the increment when a next-page request fails.
 */
package com.galrenex.system.training.ui.course.coureProblemDetail;

import com.alibaba.fastjson.JSONObject;
import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.CoureseProblemListBean;
import com.cysator.riverchief.framework.bean.CoureseProblemReplyListBean;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads one course question and the pages of its replies.
 */
public class ProblemDetailPresenter extends BasePresenter<ProblemDetailView> {

    /**
     * Replies per page. The noMore flag sent to the view comes from the server's page count, not
     * from this value.
     */
    private static final int PAGE_SIZE = 10;
    private Subscription detailSubscription;
    private Subscription replySubscription;
    /**
     * Last reply page requested, counting from 1.
     */
    private int pageNumber = 1;

    public ProblemDetailPresenter(TrainingApiClient apiClient, AppUtils appUtils) {
        super(apiClient, appUtils);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxUtils.unsubscribe(detailSubscription);
        RxUtils.unsubscribe(replySubscription);
    }

    /**
     * Asks the question list for the one question with this id.
     */
    public void fetchProblemDetail(String problemId) {
        if (!isViewAttached()) {
            return;
        }
        // Cancelling the earlier request first keeps an older, slower response from overwriting
        // the newer one.
        RxUtils.unsubscribe(detailSubscription);
        JSONObject jsonObject = new JSONObject();
        // The question list is filtered by id and limited to one record, so the first record of
        // page 1 is the question itself. An empty result is reported as an error.
        jsonObject.put("pageSize", 1);
        jsonObject.put("pageNumber", 1);
        jsonObject.put("id", problemId);
        Logger.log("fetchProblemDetail jsonObject==" + jsonObject.toJSONString());
        detailSubscription = apiClient.queryCourseQuestions(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CoureseProblemListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("fetchProblemDetail onError==" + e.getMessage());
                        // If the view detached while the request ran, the error is only logged.
                        if (getView() != null) {
                            getView().onProblemDetailError(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(CoureseProblemListBean res) {
                        Logger.log("fetchProblemDetail onSuccess==" + new Gson().toJson(res));
                        if (getView() == null) {
                            return;
                        }
                        CoureseProblemListBean.DataBean data = res.getData();
                        // Anything other than Boolean.TRUE from checkCode, a null data, or an
                        // empty record list goes to the error branch with the server's code and
                        // message.
                        if (Boolean.TRUE.equals(checkCode(res.getCode())) && data != null
                                && data.getRecords() != null && !data.getRecords().isEmpty()) {
                            getView().onProblemDetailLoaded(data.getRecords().get(0));
                        } else {
                            getView().onProblemDetailError(getErrorMessage(res.getCode(), res.getMsg()));
                        }
                    }
                });
    }

    /**
     * refresh restarts at page 1, otherwise the next page is asked for. lecturerOnly keeps the
     * lecturers' replies only.
     */
    public void fetchReplies(boolean refresh, String problemId, boolean lecturerOnly) {
        if (!isViewAttached()) {
            return;
        }
        // Cancelling before pageNumber moves means only the latest request's callbacks run.
        RxUtils.unsubscribe(replySubscription);
        // Example: after pages 1 and 2, pageNumber is 2 and a next-page call sends 3. If that
        // fails, onError or the else branch brings it back to 2, so the next attempt asks for 3
        // again. A refresh sends 1 and leaves nothing to undo.
        if (refresh) {
            pageNumber = 1;
        } else {
            pageNumber++;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pageSize", PAGE_SIZE);
        jsonObject.put("pageNumber", pageNumber);
        jsonObject.put("questionsId", problemId);
        // Without lecturerOnly, no replyType key is sent at all.
        if (lecturerOnly) {
            jsonObject.put("replyType", "LECTURER");
        }
        Logger.log("fetchReplies jsonObject==" + jsonObject.toJSONString());
        replySubscription = apiClient.queryQuestionReplies(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CoureseProblemReplyListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("fetchReplies onError==" + e.getMessage());
                        if (!refresh) {
                            pageNumber--;
                        }
                        if (getView() != null) {
                            getView().onReplyListError(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(CoureseProblemReplyListBean res) {
                        Logger.log("fetchReplies onSuccess==" + new Gson().toJson(res));
                        if (getView() == null) {
                            return;
                        }
                        CoureseProblemReplyListBean.DataBean data = res.getData();
                        if (Boolean.TRUE.equals(checkCode(res.getCode())) && data != null) {
                            // A missing record list becomes an empty one, so the view never
                            // receives null.
                            List<CoureseProblemListBean.DataBean.RecordsBean.ReplyVosBean> records =
                                    data.getRecords() == null ? new ArrayList<>() : data.getRecords();
                            // noMore compares the page just returned with the total. Page 3 of 3
                            // gives true, and an empty result reported as page 1 of 0 also gives
                            // true.
                            getView().onReplyListLoaded(data.getCurrent() >= data.getPages(), lecturerOnly, records);
                        } else {
                            if (!refresh) {
                                pageNumber--;
                            }
                            getView().onReplyListError(getErrorMessage(res.getCode(), res.getMsg()));
                        }
                    }
                });
    }
}
