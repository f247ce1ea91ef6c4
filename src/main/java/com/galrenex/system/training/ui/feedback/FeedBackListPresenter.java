package com.galrenex.system.training.ui.feedback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.FeedBackListBean;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the user's feedback page by page: the replied ones (feedback/list) or those still waiting
 * for a reply (feedback/listNotReplay).
 */
public class FeedBackListPresenter extends BasePresenter<FeedBackListView> {

    static final int PAGE_SIZE = 10;
    private Subscription subscription;

    public FeedBackListPresenter(TrainingApiClient apiClient, AppUtils appUtils) {
        super(apiClient, appUtils);
    }

    @Override
    public void detachView() {
        super.detachView();
        RxUtils.unsubscribe(subscription);
    }

    void loadFeedbacks(final boolean isSolve, final int pageNumber) {
        if (!isViewAttached()) {
            return;
        }
        RxUtils.unsubscribe(subscription);
        JSONObject params = new JSONObject();
        params.put("pageNumber", pageNumber);
        params.put("pageSize", PAGE_SIZE);
        subscription = apiClient.queryFeedbacks(params, isSolve)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<FeedBackListBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().onFeedbacksFailed(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(FeedBackListBean bean) {
                        if (getView() == null) {
                            return;
                        }
                        if (!Boolean.TRUE.equals(checkCode(bean.getCode()))) {
                            getView().onFeedbacksFailed(getErrorMessage(bean.getCode(), bean.getMsg()));
                            return;
                        }
                        List<FeedBackRecord> records = new ArrayList<>();
                        boolean hasMore = false;
                        try {
                            Object data = JSON.toJSON(bean.getData());
                            JSONArray array = null;
                            if (data instanceof JSONArray) {
                                array = (JSONArray) data;
                            } else if (data instanceof JSONObject) {
                                JSONObject page = (JSONObject) data;
                                array = page.getJSONArray("records");
                                Integer pages = page.getInteger("pages");
                                hasMore = pages != null && pageNumber < pages;
                            }
                            if (array != null) {
                                for (int i = 0; i < array.size(); i++) {
                                    JSONObject item = array.getJSONObject(i);
                                    if (item != null) {
                                        records.add(FeedBackRecord.fromJson(item));
                                    }
                                }
                            }
                        } catch (RuntimeException e) {
                            Logger.log("feedback list unreadable: " + e.getMessage());
                            getView().onFeedbacksFailed(getErrorMessage(e));
                            return;
                        }
                        getView().onFeedbacksLoaded(isSolve, pageNumber, records, hasMore);
                    }
                });
    }
}
