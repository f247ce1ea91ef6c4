/*
 * Backs the course question-and-answer screen for a ProblemView: it loads paged question lists and
 * their count, deletes, pins and praises questions or replies, posts new questions and replies,
 * and uploads their images. Each Rx request method returns at once when no view is attached,
 * cancels its own previous request, runs the call on the io scheduler and reports on the main
 * thread. Server codes pass through checkCode: true leads to a success callback, false to a
 * failure with the server message, and null usually to no callback. Images go through uploadImages
 * first, and the urls it reports are later passed to addProblem or addReply, which wrap them with
 * toFiles. pageNumber is the only state kept between list loads.
 */
package com.galrenex.system.training.ui.course.fragment.problem;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.CommonBean;
import com.cysator.riverchief.framework.bean.CoureseProblemAddSucceedBean;
import com.cysator.riverchief.framework.bean.CoureseProblemListBean;
import com.cysator.riverchief.framework.bean.CoureseProblemReplyAddSucceedBean;
import com.cysator.riverchief.framework.bean.UpLoadFilesListBean;
import com.cysator.riverchief.framework.http.HttpError;
import com.cysator.riverchief.framework.http.ResultCallback;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;
import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProblemPresenter extends BasePresenter<ProblemView> {

    /**
     * Each field holds the newest request of one kind. The matching method unsubscribes the old
     * one before storing the new one, so only the latest request of each kind still reaches the
     * view.
     */
    private Subscription courseProblemListSubscription;
    private Subscription problemCountSubscription;
    private Subscription topSubscription;
    private Subscription zanSubscription;
    private Subscription deleteSubscription;
    private Subscription addSubscription;
    private Subscription replySubscription;
    /** Largest image, in KB, uploaded without compression. */
    static final int IMAGE_MAX_SIZE_KB = 500;
    /**
     * Bound to the main looper so that upload results reach the view on the main thread, whatever
     * thread the upload callback arrives on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Last page loaded by getCourseProblemList, counting from 1.
     */
    private int pageNumber = 1;

    public ProblemPresenter(TrainingApiClient apiClient, AppUtils appUtils) {
        super(apiClient, appUtils);
    }

    @Override
    public void onDestroy() {
        // Every request handle checked below is released here.
        super.onDestroy();
        // The first four handles are null-checked inline here. The last three go through
        // RxUtils.unsubscribe, the same call the request methods use before they replace a handle.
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
        RxUtils.unsubscribe(deleteSubscription);
        RxUtils.unsubscribe(addSubscription);
        RxUtils.unsubscribe(replySubscription);
    }

    /**
     * isAnswer picks the reply delete path instead of the question delete path. The id is sent
     * both in the path and in the body under "id", and isAnswer is passed back unchanged to
     * onDeleteSuccess.
     */
    public void deleteCourseProblem(boolean isAnswer, String problemId) {
        if (!isViewAttached()) {
            return;
        }
        // Because the earlier delete is cancelled first, two quick deletes report only the outcome
        // of the second one.
        RxUtils.unsubscribe(deleteSubscription);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", problemId);
        Logger.log("delectCourseProblem " + " jsonObject==:" + jsonObject.toJSONString());
        deleteSubscription = apiClient.postJsonToPath(isAnswer ? "/training/app/course_questions_reply/delete/" + problemId : "/training/app/course_questions/delete/" + problemId, jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CommonBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("delectCourseProblem " + " onError  error==:" + e.getMessage());
                        // The view may have detached while the request was running, so every
                        // callback checks getView before using it.
                        if (getView() != null) {
                            getView().onDeleteFailed(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(CommonBean res) {
                        Logger.log("delectCourseProblem " + " onSuccess==" + new Gson().toJson(res));
                        int code = res.getCode();
                        Boolean bool = checkCode(code);
                        // When checkCode returns null, handling stops with no callback to the
                        // view; true means success and false means failure with the server's msg.
                        // The same pattern recurs in the methods below.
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
        // The lesson id is sent under the key "type", the same key that getCourseProblemList uses.
        jsonObject.put("type", lessonId);
        Logger.log("getCourseProblemCount " + " jsonObject==:" + jsonObject.toJSONString());
        problemCountSubscription = apiClient.postToPath("/training/app/course_questions/count", jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CommonBean>() {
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
                        Boolean bool = checkCode(code);
                        if (bool == null || getView() == null) {
                            return;
                        }
                        if (bool) {
                            try {
                                // The count is read as a Double. For example, 12.0 reports 12. A
                                // null value or any other type throws, and the view then gets 0
                                // rather than onCountFailed.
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

    /**
     * Package-private. refresh restarts at page 1; otherwise it asks for the page after the last
     * one loaded, 10 items per page. isByCount sorts by "count" instead of "createTime", and a
     * non-empty userId adds the questionsType filter.
     */
    void getCourseProblemList(boolean refresh, String courseId, String lessonId, String userId, boolean isByCount) {
        if (!isViewAttached()) {
            return;
        }
        RxUtils.unsubscribe(courseProblemListSubscription);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pageSize", 10);
        // For example, with pageNumber at 2 a load-more asks for page 3 and a refresh asks for
        // page 1. Both values are captured here and not read from the field later.
        final int requestedPage = refresh ? 1 : pageNumber + 1;
        jsonObject.put("pageNumber", requestedPage);
        jsonObject.put("courseId", courseId);
        jsonObject.put("type", lessonId);
        jsonObject.put("orderByStr", isByCount ? "count" : "createTime");
        if (!TextUtils.isEmpty(userId)) {
            jsonObject.put("questionsType", userId);
        }
        Logger.log("getCourseProblemList " + " jsonObject==:" + jsonObject.toJSONString());
        courseProblemListSubscription = apiClient.queryCourseQuestions(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CoureseProblemListBean>() {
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
                        Boolean bool = checkCode(code);
                        if (bool == null || getView() == null) {
                            return;
                        }
                        if (bool) {
                            // pageNumber moves only after a successful page. A failed load-more
                            // therefore leaves it at 2 in the example above, and the next
                            // load-more asks for page 3 again.
                            pageNumber = requestedPage;
                            CoureseProblemListBean.DataBean data = res.getData();
                            Integer current = data.getCurrent();
                            Integer pages = data.getPages();
                            // The flag means no more pages. For example, current 3 of 3 pages
                            // gives true and current 1 of 3 gives false; it is passed together
                            // with the filter and sort that produced this list.
                            getView().onProblemListLoaded(current >= pages, userId, isByCount, data.getRecords());
                        } else {
                            getView().onProblemListFailed(res.getMsg());
                        }
                    }
                });
    }

    /**
     * cancel selects the cancel_top path instead of top. The id travels in the query string and
     * the body is an empty JSON object. cancel is passed back to onTopSet.
     */
    public void setCourseProblemTop(boolean cancel, String problemId) {
        if (!isViewAttached()) {
            return;
        }
        RxUtils.unsubscribe(topSubscription);
        JSONObject jsonObject = new JSONObject();
        Logger.log("setCourseProblemTop " + " jsonObject==:" + jsonObject.toJSONString());
        topSubscription = apiClient.postToPath(
                cancel ? "/training/app/course_questions/cancel_top?id=" + problemId : "/training/app/course_questions/top?id=" + problemId,
                jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CommonBean>() {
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
                        Boolean bool = checkCode(code);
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
        Logger.log("setCourseProblemZan " + " jsonObject==:" + jsonObject.toJSONString());
        String url;
        // isDiscuss chooses between the reply paths and the question paths. Within each pair,
        // isAdd true selects cancel_praise and false selects praise, and both flags are passed
        // back to onZanSet.
        if (isDiscuss) {
            url = isAdd ? "/training/app/course_questions_reply/cancel_praise?id=" : "/training/app/course_questions_reply/praise?id=";
        } else {
            url = isAdd ? "/training/app/course_questions/cancel_praise?id=" : "/training/app/course_questions/praise?id=";
        }
        zanSubscription = apiClient.postToPath(url + problemId, jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CommonBean>() {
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
                        Boolean bool = checkCode(code);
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

    /**
     * Posts a new question on the course; imageUrls are urls returned by uploadImages, or null.
     */
    public void addProblem(String courseId, String type, String content, List<String> imageUrls) {
        if (!isViewAttached()) {
            return;
        }
        RxUtils.unsubscribe(addSubscription);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("courseId", courseId);
        jsonObject.put("type", type);
        jsonObject.put("content", content);
        // "files" is always present, as an empty array when imageUrls is null.
        jsonObject.put("files", toFiles(imageUrls));
        Logger.log("addProblem " + " jsonObject==:" + jsonObject.toJSONString());
        addSubscription = apiClient.addCourseQuestion(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CoureseProblemAddSucceedBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("addProblem " + " onError  error==:" + e.getMessage());
                        if (getView() != null) {
                            getView().onSubmitError(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(CoureseProblemAddSucceedBean res) {
                        Logger.log("addProblem " + " onSuccess==" + new Gson().toJson(res));
                        if (getView() == null) {
                            return;
                        }
                        // Unlike the methods above, a null checkCode result or missing data also
                        // reaches the view here, as onSubmitError built from getErrorMessage with
                        // the code and msg.
                        if (Boolean.TRUE.equals(checkCode(res.getCode())) && res.getData() != null) {
                            getView().onProblemAdded(res.getData());
                        } else {
                            getView().onSubmitError(getErrorMessage(res.getCode(), res.getMsg()));
                        }
                    }
                });
    }

    /**
     * Posts a reply to the question problemId; parentReplyId is the reply answered, empty when the
     * question itself is answered.
     */
    public void addReply(String problemId, String parentReplyId, String content, List<String> imageUrls) {
        if (!isViewAttached()) {
            return;
        }
        RxUtils.unsubscribe(replySubscription);
        // The body comes from the static buildReply, so its shape does not depend on the
        // presenter's state.
        replySubscription = apiClient.addQuestionReply(buildReply(problemId, parentReplyId, content, imageUrls))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CoureseProblemReplyAddSucceedBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("addReply " + " onError  error==:" + e.getMessage());
                        if (getView() != null) {
                            getView().onReplyFailed(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(CoureseProblemReplyAddSucceedBean res) {
                        Logger.log("addReply " + " onSuccess==" + new Gson().toJson(res));
                        if (getView() == null) {
                            return;
                        }
                        // Success needs both a TRUE code and non-null data; every other case is
                        // reported through onReplyFailed.
                        if (Boolean.TRUE.equals(checkCode(res.getCode())) && res.getData() != null) {
                            getView().onReplyAdded(res.getData());
                        } else {
                            getView().onReplyFailed(getErrorMessage(res.getCode(), res.getMsg()));
                        }
                    }
                });
    }

    /**
     * Uploads local image files; the view gets their urls in addProblemsPlaceholder, or the reason
     * in onUploadFailed.
     */
    public void uploadImages(boolean isCaiwu, List<String> filePaths, boolean isPicture) {
        if (!isViewAttached()) {
            return;
        }
        // No subscription field holds this upload, so a new upload does not cancel an earlier one.
        // isCaiwu and isPicture are passed through unchanged, with IMAGE_MAX_SIZE_KB as the size
        // limit.
        apiClient.uploadFiles(isCaiwu, isPicture, IMAGE_MAX_SIZE_KB, filePaths, new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // The response is parsed before posting, so only the finished url list crosses to
                // the main thread.
                List<String> urls = readUploadedUrls(response);
                mainHandler.post(() -> {
                    if (getView() == null) {
                        return;
                    }
                    if (urls != null) {
                        getView().addProblemsPlaceholder(urls);
                    } else {
                        // A null url list means the response was refused or unreadable, and the
                        // view gets the generic message from getErrorMessage(null, null).
                        getView().onUploadFailed(getErrorMessage(null, null));
                    }
                });
            }

            @Override
            public void onError(HttpError error) {
                mainHandler.post(() -> {
                    if (getView() != null) {
                        // A null HttpError falls back to the same generic message that the
                        // refused-response case uses.
                        getView().onUploadFailed(error == null ? getErrorMessage(null, null) : error.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Package-private and static. parentId is left out when parentReplyId is null or empty, and
     * questionsId, content and files are always set.
     */
    static JSONObject buildReply(String problemId, String parentReplyId, String content, List<String> imageUrls) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("questionsId", problemId);
        if (!TextUtils.isEmpty(parentReplyId)) {
            jsonObject.put("parentId", parentReplyId);
        }
        jsonObject.put("content", content);
        jsonObject.put("files", toFiles(imageUrls));
        Logger.log("addReply " + " jsonObject==:" + jsonObject.toJSONString());
        return jsonObject;
    }

    /**
     * The files of a question or reply, in the shape the lists return them: [{"url": ...}].
     */
    private static JSONArray toFiles(List<String> imageUrls) {
        // For example, ["a", "b"] becomes [{"url":"a"}, {"url":"b"}], and a null list gives [].
        JSONArray files = new JSONArray();
        if (imageUrls != null) {
            for (String url : imageUrls) {
                JSONObject file = new JSONObject();
                file.put("url", url);
                files.add(file);
            }
        }
        return files;
    }

    /**
     * The urls in an upload response, in upload order; null when the upload was refused.
     */
    static List<String> readUploadedUrls(String response) {
        try {
            UpLoadFilesListBean bean = new Gson().fromJson(response, UpLoadFilesListBean.class);
            // Only code 200 with non-null data counts as accepted. A Gson parse error is a
            // RuntimeException and is caught below, so it also yields null.
            if (bean == null || bean.getCode() != 200 || bean.getData() == null) {
                return null;
            }
            List<String> urls = new ArrayList<>();
            for (UpLoadFilesListBean.DataBean file : bean.getData()) {
                // Null entries and entries with an empty url are skipped. For example, three files
                // with one blank url give two urls, and an empty data array gives an empty list
                // rather than null.
                if (file != null && !TextUtils.isEmpty(file.getUrl())) {
                    urls.add(file.getUrl());
                }
            }
            return urls;
        } catch (RuntimeException e) {
            Logger.log("upload response unreadable: " + e.getMessage());
            return null;
        }
    }
}
