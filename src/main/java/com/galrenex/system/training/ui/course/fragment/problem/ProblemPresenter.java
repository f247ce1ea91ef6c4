package com.galrenex.system.training.ui.course.fragment.problem;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.CommonBean;
import com.cysator.riverchief.framework.bean.CoureseProblemListBean;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;
import com.google.gson.Gson;

import rx.j;
import rx.k;
import rx.q.a_2;

/**
 * Each request kind keeps its own handle, so starting a call replaces only an earlier call of the
 * same kind. pageNumber carries paging state between list loads.
 */
public class ProblemPresenter extends BasePresenter<ProblemView> {

    private k courseProblemListSubscription;
    private k problemCountSubscription;
    private k topSubscription;
    private k zanSubscription;
    private k deleteSubscription;
    /**
     * Last page requested by getCourseProblemList, counting from 1.
     */
    private int pageNumber = 1;

    public ProblemPresenter(TrainingApiClient apiClient, AppUtils appUtils) {
        super(apiClient, appUtils);
    }

    @Override
    public void onDestroy() {
        // Only the four handles checked below are released here.
        super.onDestroy();
        if (courseProblemListSubscription != null) {
            courseProblemListSubscription.unsubscribe();
        }
        if (problemCountSubscription != null) {
            problemCountSubscription.unsubscribe();
        }
        if (topSubscription != null) {
            topSubscription.unsubscribe();
        }
        if (zanSubscription != null) {
            zanSubscription.unsubscribe();
        }
    }

    public void deleteCourseProblem(boolean isAnswer, String problemId) {
        if (!isViewAttached()) {
            return;
        }
        // The earlier handle goes through RxUtils.unsubscribe before the field is overwritten, so
        // the field always holds the newest delete call.
        RxUtils.unsubscribe(deleteSubscription);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", problemId);
        Logger.log("delectCourseProblem " + " jsonObject==:" + jsonObject.toJSONString());
        // The id travels both in the path and in the body. isAnswer picks the reply endpoint over
        // the question endpoint and is echoed back to onDeleteSuccess.
        deleteSubscription = apiClient.postJsonToPath(isAnswer ? "/training/app/course_questions_reply/delete/" + problemId : "/training/app/course_questions/delete/" + problemId, jsonObject)
                .observeOn(rx.l.b.a_2.a())
                .subscribeOn(a_2.d())
                .subscribe(new j<CommonBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("delectCourseProblem " + " onError  error==:" + e.getMessage());
                        if (getView() != null) {
                            getView().onDeleteFailed(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(CommonBean res) {
                        Logger.log("delectCourseProblem " + " onSuccess==" + new Gson().toJson(res));
                        int code = res.getCode();
                        Boolean bool = checkResponseCode(code);
                        // A null result from checkResponseCode ends handling with no callback at
                        // all. A detached view also hears nothing.
                        if (bool == null || getView() == null) {
                            return;
                        }
                        if (bool) {
                            getView().onDeleteSuccess(isAnswer);
                        } else {
                            getView().onDeleteFailed(res.getMsg());
                        }
                    }
                });
    }

    public void getCourseProblemCount(String courseId, String lessonId) {
        if (!isViewAttached()) {
            return;
        }
        RxUtils.unsubscribe(problemCountSubscription);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("courseId", courseId);
        // The lesson id is sent under the key "type", not under its own name.
        jsonObject.put("type", lessonId);
        Logger.log("getCourseProblemCount " + " jsonObject==:" + jsonObject.toJSONString());
        problemCountSubscription = apiClient.postToPath("/training/app/course_questions/count", jsonObject)
                .observeOn(rx.l.b.a_2.a())
                .subscribeOn(a_2.d())
                .subscribe(new j<CommonBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("getCourseProblemCount " + " onError  error==:" + e.getMessage());
                        if (getView() != null) {
                            getView().onCountFailed(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(CommonBean res) {
                        Logger.log("getCourseProblemCount " + " onSuccess==" + new Gson().toJson(res));
                        int code = res.getCode();
                        Boolean bool = checkResponseCode(code);
                        if (bool == null || getView() == null) {
                            return;
                        }
                        if (bool) {
                            // A missing or non-Double data value is reported as a count of 0, not
                            // as a failure.
                            try {
                                // The count arrives as a Double. intValue truncates it, so 3.0
                                // gives 3.
                                Double data = (Double) res.getData();
                                getView().onCountLoaded(data.intValue());
                            } catch (Exception e) {
                                getView().onCountLoaded(0);
                                Logger.log(e.getMessage());
                            }
                        } else {
                            getView().onCountFailed(res.getMsg());
                        }
                    }
                });
    }

    void getCourseProblemList(boolean refresh, String courseId, String lessonId, String userId, boolean isByCount) {
        if (!isViewAttached()) {
            return;
        }
        RxUtils.unsubscribe(courseProblemListSubscription);
        JSONObject jsonObject = new JSONObject();
        // Each page holds 10 records.
        jsonObject.put("pageSize", 10);
        // Refresh restarts at page 1. Otherwise the next page is asked for, so 2 follows the first
        // load.
        if (refresh) {
            pageNumber = 1;
        } else {
            pageNumber++;
        }
        jsonObject.put("pageNumber", pageNumber);
        jsonObject.put("courseId", courseId);
        jsonObject.put("type", lessonId);
        jsonObject.put("orderByStr", isByCount ? "count" : "createTime");
        // With a null or empty userId the questionsType key is left out of the body.
        if (!TextUtils.isEmpty(userId)) {
            jsonObject.put("questionsType", userId);
        }
        Logger.log("getCourseProblemList " + " jsonObject==:" + jsonObject.toJSONString());
        courseProblemListSubscription = apiClient.queryCourseQuestions(jsonObject)
                .observeOn(rx.l.b.a_2.a())
                .subscribeOn(a_2.d())
                .subscribe(new j<CoureseProblemListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("getCourseProblemList " + " onError  error==:" + e.getMessage());
                        if (getView() != null) {
                            getView().onProblemListFailed(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(CoureseProblemListBean res) {
                        Logger.log("getCourseProblemList " + " onSuccess==" + new Gson().toJson(res));
                        int code = res.getCode();
                        Boolean bool = checkResponseCode(code);
                        if (bool == null || getView() == null) {
                            return;
                        }
                        CoureseProblemListBean.DataBean data = res.getData();
                        Integer current = data.getCurrent();
                        Integer pages = data.getPages();
                        if (bool) {
                            // The first argument marks the last page, so current 3 of pages 3
                            // gives true. userId and isByCount are passed back unchanged alongside
                            // the records.
                            getView().onProblemListLoaded(current >= pages, userId, isByCount, data.getRecords());
                        } else {
                            getView().onProblemListFailed(res.getMsg());
                        }
                    }
                });
    }

    public void setCourseProblemTop(boolean cancel, String problemId) {
        if (!isViewAttached()) {
            return;
        }
        RxUtils.unsubscribe(topSubscription);
        JSONObject jsonObject = new JSONObject();
        // The body is always empty; the problem id is carried in the query string.
        Logger.log("setCourseProblemTop " + " jsonObject==:" + jsonObject.toJSONString());
        // cancel selects cancel_top over top, and the same flag is passed to onTopSet.
        topSubscription = apiClient.postToPath(
                cancel ? "/training/app/course_questions/cancel_top?id=" + problemId : "/training/app/course_questions/top?id=" + problemId,
                jsonObject)
                .observeOn(rx.l.b.a_2.a())
                .subscribeOn(a_2.d())
                .subscribe(new j<CommonBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("setCourseProblemTop " + " onError  error==:" + e.getMessage());
                        if (getView() != null) {
                            getView().onTopFailed(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(CommonBean res) {
                        Logger.log("setCourseProblemTop " + " onSuccess==" + new Gson().toJson(res));
                        int code = res.getCode();
                        Boolean bool = checkResponseCode(code);
                        if (bool == null || getView() == null) {
                            return;
                        }
                        if (bool) {
                            getView().onTopSet(cancel);
                        } else {
                            getView().onTopFailed(res.getMsg());
                        }
                    }
                });

    }

    public void setCourseProblemZan(boolean isDiscuss, boolean isAdd, String problemId) {
        if (!isViewAttached()) {
            return;
        }
        RxUtils.unsubscribe(zanSubscription);
        JSONObject jsonObject = new JSONObject();
        // As with top, the body stays empty and the id rides on the query string.
        Logger.log("setCourseProblemZan " + " jsonObject==:" + jsonObject.toJSONString());
        String url;
        // isDiscuss selects the reply endpoints. isAdd chooses between cancel_praise and praise,
        // and both flags go back through onZanSet.
        if (isDiscuss) {
            url = isAdd ? "/training/app/course_questions_reply/cancel_praise?id=" : "/training/app/course_questions_reply/praise?id=";
        } else {
            url = isAdd ? "/training/app/course_questions/cancel_praise?id=" : "/training/app/course_questions/praise?id=";
        }
        zanSubscription = apiClient.postToPath(url + problemId, jsonObject)
                .observeOn(rx.l.b.a_2.a())
                .subscribeOn(a_2.d())
                .subscribe(new j<CommonBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("setCourseProblemZan " + " onError  error==:" + e.getMessage());
                        if (getView() != null) {
                            getView().onZanFailed(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(CommonBean res) {
                        Logger.log("setCourseProblemZan " + " onSuccess==" + new Gson().toJson(res));
                        int code = res.getCode();
                        Boolean bool = checkResponseCode(code);
                        if (bool == null || getView() == null) {
                            return;
                        }
                        if (bool) {
                            getView().onZanSet(isDiscuss, isAdd);
                        } else {
                            getView().onZanFailed(res.getMsg());
                        }
                    }
                });
    }
}
