/*
 * Backs the new-feedback screen with three separate requests: loadTypes fetches the question
 * types, uploadImages sends the picked image files and returns their urls, and submit posts the
 * feedback with those urls and its sources. The presenter keeps no urls between calls, so the view
 * must take the list from onImagesUploaded and pass it to submit itself. Types and submit run as
 * Rx subscriptions; starting the same kind again cancels the earlier one, and so does detaching.
 * Upload results are posted through a main-thread handler, and every callback checks that a view
 * is still attached before reaching it.
 */
package com.galrenex.system.training.ui.feedback.creat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.CommonBean;
import com.cysator.riverchief.framework.bean.FeedBackDetailBean;
import com.cysator.riverchief.framework.bean.FeedBackTypeListBean;
import com.cysator.riverchief.framework.bean.UpLoadFilesListBean;
import com.cysator.riverchief.framework.http.HttpError;
import com.cysator.riverchief.framework.http.ResultCallback;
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
 * New feedback: loads the question types, uploads the picked images and saves the feedback
 * (reply/add) with its type, title, description, images and sources.
 */
public class FeedBackCreatPresenter extends BasePresenter<FeedBackCreatView> {

    /**
     * Handed to uploadFiles with each batch of paths.
     */
    private static final int IMAGE_MAX_SIZE_KB = 500;
    /**
     * Upload results come back through a ResultCallback rather than Rx, so they are posted here to
     * reach the view on the main thread; detachView clears whatever is still queued.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Only the latest type request is kept; loadTypes cancels the previous one before starting
     * another, and submitSubscription follows the same rule for submit.
     */
    private Subscription typeSubscription;
    private Subscription submitSubscription;

    public FeedBackCreatPresenter(TrainingApiClient apiClient, AppUtils appUtils) {
        super(apiClient, appUtils);
    }

    @Override
    public void detachView() {
        super.detachView();
        RxUtils.unsubscribe(typeSubscription);
        RxUtils.unsubscribe(submitSubscription);
        // A null token removes every pending post, so upload results that arrive after detaching
        // never run.
        mainHandler.removeCallbacksAndMessages(null);
    }

    void loadTypes() {
        if (!isViewAttached()) {
            return;
        }
        RxUtils.unsubscribe(typeSubscription);
        // subscribeOn moves the request to the io scheduler wherever it sits in the chain, and
        // observeOn brings the results back to the main thread.
        typeSubscription = apiClient.queryFeedbackTypes(new JSONObject())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<FeedBackTypeListBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().onTypesFailed(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(FeedBackTypeListBean bean) {
                        if (getView() == null) {
                            return;
                        }
                        // checkCode yields a Boolean; Boolean.TRUE.equals treats both false and
                        // null as a failed response.
                        if (!Boolean.TRUE.equals(checkCode(bean.getCode()))) {
                            getView().onTypesFailed(getErrorMessage(bean.getCode(), bean.getMsg()));
                            return;
                        }
                        List<FeedBackType> types = new ArrayList<>();
                        // The data is first turned into fastjson's tree so its items can be read
                        // by key. Anything other than an array leaves the list empty, and the view
                        // still gets onTypesLoaded with no types.
                        Object data = JSON.toJSON(bean.getData());
                        if (data instanceof JSONArray) {
                            JSONArray array = (JSONArray) data;
                            for (int i = 0; i < array.size(); i++) {
                                JSONObject item = array.getJSONObject(i);
                                if (item != null) {
                                    // Null items are skipped, and ids go through wholeText so a
                                    // numeric id read back as 3.0 is kept as "3".
                                    types.add(new FeedBackType(wholeText(item.get("id")), item.getString("name")));
                                }
                            }
                        }
                        getView().onTypesLoaded(types);
                    }
                });
    }

    /**
     * Uploads the images; the view gets their urls in the order given.
     */
    void uploadImages(List<String> paths) {
        if (!isViewAttached()) {
            return;
        }
        // A failed upload and a refused response both end in onSubmitFailed, because uploading is
        // the first step of submitting.
        apiClient.uploadFiles(false, true, IMAGE_MAX_SIZE_KB, paths, new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // Parsed on the callback's thread before posting. A null list marks a refused or
                // unreadable response, while an empty list marks an accepted one with no usable
                // urls.
                List<String> urls = readUploadedUrls(response);
                mainHandler.post(() -> {
                    if (getView() == null) {
                        return;
                    }
                    if (urls == null) {
                        getView().onSubmitFailed(readMessage(response));
                    } else {
                        getView().onImagesUploaded(urls);
                    }
                });
            }

            @Override
            public void onError(HttpError error) {
                mainHandler.post(() -> {
                    if (getView() != null) {
                        getView().onSubmitFailed(error.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Null imageUrls or sources still send empty files and feedbackSources arrays rather than
     * leaving the keys out. Each url becomes an object {"url": url}, in the order given.
     */
    void submit(String typeId, String title, String content, List<String> imageUrls,
                List<FeedBackDetailBean.DataBean.FeedbackSourcesBean> sources) {
        if (!isViewAttached()) {
            return;
        }
        // A second submit cancels the first one's subscription, so only the latest result reaches
        // the view.
        RxUtils.unsubscribe(submitSubscription);
        JSONObject params = new JSONObject();
        params.put("typeId", typeId);
        params.put("title", title);
        params.put("content", content);
        JSONArray files = new JSONArray();
        if (imageUrls != null) {
            for (String url : imageUrls) {
                JSONObject file = new JSONObject();
                file.put("url", url);
                files.add(file);
            }
        }
        params.put("files", files);
        JSONArray sourceArray = new JSONArray();
        if (sources != null) {
            for (FeedBackDetailBean.DataBean.FeedbackSourcesBean source : sources) {
                JSONObject item = new JSONObject();
                item.put("sourceType", source.getSourceType());
                item.put("sourceName", source.getSourceName());
                item.put("sourceId", source.getSourceId());
                item.put("courseType", source.getCourseType());
                sourceArray.add(item);
            }
        }
        params.put("feedbackSources", sourceArray);
        submitSubscription = apiClient.saveReply(false, params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CommonBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().onSubmitFailed(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(CommonBean bean) {
                        if (getView() == null) {
                            return;
                        }
                        if (Boolean.TRUE.equals(checkCode(bean.getCode()))) {
                            getView().onSubmitted();
                        } else {
                            getView().onSubmitFailed(getErrorMessage(bean.getCode(), bean.getMsg()));
                        }
                    }
                });
    }

    /**
     * The urls of an upload response; null when the upload was refused.
     */
    private static List<String> readUploadedUrls(String response) {
        try {
            UpLoadFilesListBean bean = new Gson().fromJson(response, UpLoadFilesListBean.class);
            // Only code 200 with a data list counts as accepted. Entries without a url are
            // dropped, so three files with one missing url give a list of two.
            if (bean == null || bean.getCode() != 200 || bean.getData() == null) {
                return null;
            }
            List<String> urls = new ArrayList<>();
            for (UpLoadFilesListBean.DataBean file : bean.getData()) {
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

    /**
     * Builds the failure text from the response's own code and message. When the response can't be
     * parsed at all, it falls back to getErrorMessage(null, null).
     */
    private String readMessage(String response) {
        try {
            UpLoadFilesListBean bean = new Gson().fromJson(response, UpLoadFilesListBean.class);
            if (bean != null) {
                return getErrorMessage(bean.getCode(), bean.getMsg());
            }
        } catch (RuntimeException e) {
            Logger.log("upload response unreadable: " + e.getMessage());
        }
        return getErrorMessage(null, null);
    }

    /**
     * Untyped data may carry a whole number as 5.0; it is given back as "5".
     */
    private static String wholeText(Object value) {
        // Example: 5.0 passes the rint test and becomes "5", while 5.5 fails it and stays "5.5".
        // Infinities are excluded before the long cast, and a non-number such as the string "7"
        // goes straight to String.valueOf.
        if (value instanceof Number) {
            double number = ((Number) value).doubleValue();
            if (number == Math.rint(number) && !Double.isInfinite(number)) {
                return String.valueOf((long) number);
            }
        }
        return value == null ? null : String.valueOf(value);
    }

    /**
     * A question type the user can pick.
     */
    public static class FeedBackType {

        private final String id;
        private final String name;

        FeedBackType(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
