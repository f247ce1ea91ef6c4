/*
 * Posts a reply to a course question and uploads the images for it, reporting each result to the
 * attached ProblemUploadView. When images are attached, uploadImages runs first and hands the
 * parsed URLs to the view, which then passes them to postReply. Upload results reach the main
 * thread through mainHandler, while the reply request is observed on the main thread by Rx. Only
 * the reply request is kept as a subscription, so onDestroy cancels that request but not an upload
 * that is still running.
 */
package com.galrenex.system.training.ui.course.fragment.problem;

import android.os.Handler;
import android.os.Looper;

import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.CoureseProblemReplyAddSucceedBean;
import com.cysator.riverchief.framework.http.HttpError;
import com.cysator.riverchief.framework.http.ResultCallback;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;
import com.google.gson.Gson;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Posts replies on the question detail screen, uploading their images first.
 */
public class ProblemReplyPresenter extends BasePresenter<ProblemUploadView> {

    /**
     * The reply request in flight; each postReply replaces it, and onDestroy unsubscribes it.
     */
    private Subscription replySubscription;
    /**
     * Upload callbacks are posted through this handler, so the view is only touched on the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ProblemReplyPresenter(TrainingApiClient apiClient, AppUtils appUtils) {
        super(apiClient, appUtils);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the pending reply means its onNext and onError no longer run after the screen
        // is gone.
        RxUtils.unsubscribe(replySubscription);
    }

    /**
     * parentReplyId is the reply answered, empty when the question itself is answered; imageUrls
     * come from uploadImages, or null.
     */
    public void postReply(String problemId, String parentReplyId, String content, List<String> imageUrls) {
        if (!isViewAttached()) {
            return;
        }
        // A second send cancels the earlier request, so only the latest reply reports to the view.
        RxUtils.unsubscribe(replySubscription);
        replySubscription = apiClient.addQuestionReply(ProblemPresenter.buildReply(problemId, parentReplyId, content, imageUrls))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CoureseProblemReplyAddSucceedBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("postReply onError==" + e.getMessage());
                        if (getView() != null) {
                            getView().onPostError(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(CoureseProblemReplyAddSucceedBean res) {
                        Logger.log("postReply onSuccess==" + new Gson().toJson(res));
                        // The view may have detached while the request was running.
                        if (getView() == null) {
                            return;
                        }
                        // A reply counts as created only when checkCode accepts the code and data
                        // is present; a success code with null data still goes to onPostError.
                        if (Boolean.TRUE.equals(checkCode(res.getCode())) && res.getData() != null) {
                            getView().onReplyCreated(res.getData());
                        } else {
                            getView().onPostError(getErrorMessage(res.getCode(), res.getMsg()));
                        }
                    }
                });
    }

    public void uploadImages(boolean isCaiwu, List<String> filePaths, boolean isPicture) {
        if (!isViewAttached()) {
            return;
        }
        apiClient.uploadFiles(isCaiwu, isPicture, ProblemPresenter.IMAGE_MAX_SIZE_KB, filePaths, new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // The response is parsed on the callback's thread before the hop to the main
                // thread; a null list is reported as an upload failure.
                List<String> urls = ProblemPresenter.readUploadedUrls(response);
                mainHandler.post(() -> {
                    if (getView() == null) {
                        return;
                    }
                    if (urls != null) {
                        getView().onImagesUploaded(urls);
                    } else {
                        getView().onUploadFailed(getErrorMessage(null, null));
                    }
                });
            }

            @Override
            public void onError(HttpError error) {
                mainHandler.post(() -> {
                    if (getView() != null) {
                        // A null error falls back to the generic message.
                        getView().onUploadFailed(error == null ? getErrorMessage(null, null) : error.getMessage());
                    }
                });
            }
        });
    }
}
