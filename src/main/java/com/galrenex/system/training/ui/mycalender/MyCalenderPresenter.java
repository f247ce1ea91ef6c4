/*
 * Runs two independent month queries off the main thread and hands each reply to the view on the
 * main thread. One is the activity page query, sent with isMySelf; the other is the user's
 * calendar query, whose untyped data toShares turns into share beans. Each query keeps its own
 * Subscription, which a new load of the same kind cancels first and detachView cancels on
 * teardown. Reply codes go through checkCode: a failed code or a thrown error reaches showError,
 * and a good reply replaces the matching list through showActivities or showShares.
 */
package com.galrenex.system.training.ui.mycalender;

import com.alibaba.fastjson.JSONObject;
import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.ActivityPageListBean;
import com.cysator.riverchief.framework.bean.MyCalendaerActivityListBean;
import com.cysator.riverchief.framework.bean.ShareAcitityListBean;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Reads what is on the user's own calendar for a month: the training activities the user takes
 * part in and the department shares on the user's schedule.
 */
class MyCalenderPresenter extends BasePresenter<MyCalenderView> {

    /** One page holds every activity of a month. */
    private static final int MONTH_PAGE_SIZE = 500;

    /**
     * At most one request of each kind is live, so after a quick month change the older reply is
     * dropped instead of landing on the newer month.
     */
    private Subscription activitySubscription;
    private Subscription shareSubscription;

    MyCalenderPresenter(TrainingApiClient apiClient, AppUtils appUtils) {
        super(apiClient, appUtils);
    }

    @Override
    public void detachView() {
        // The view is detached first, and every callback also checks getView, so a reply that
        // races the unsubscribe is discarded.
        super.detachView();
        RxUtils.unsubscribe(activitySubscription);
        RxUtils.unsubscribe(shareSubscription);
    }

    /**
     * startTime and endTime ("yyyy-MM-dd HH:mm:ss") bound the month shown.
     */
    void loadMonth(String startTime, String endTime) {
        // BasePresenter decides canRequest; when it refuses, nothing is sent and the view keeps
        // the lists it cleared.
        if (!canRequest()) {
            return;
        }
        // Both requests go out together and may answer in either order; the view merges them.
        loadActivities(startTime, endTime);
        loadShares(startTime, endTime);
    }

    private void loadActivities(String startTime, String endTime) {
        RxUtils.unsubscribe(activitySubscription);
        JSONObject params = new JSONObject();
        // Only the first page of MONTH_PAGE_SIZE rows is asked for; no later page is requested.
        params.put("pageNumber", 1);
        params.put("pageSize", MONTH_PAGE_SIZE);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("isMySelf", "Y");
        // subscribeOn puts the network call on the io scheduler, and observeOn brings the
        // callbacks to the main thread, where the view's widgets are touched.
        activitySubscription = apiClient.queryActivityPage(params, true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ActivityPageListBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("my calendar activities onError " + e.getMessage());
                        if (getView() != null) {
                            // Each failing request shows its own error, so if both fail two
                            // messages appear.
                            getView().showError(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(ActivityPageListBean bean) {
                        if (getView() == null) {
                            return;
                        }
                        // checkCode returns a Boolean, and a null result counts as failure just as
                        // false does.
                        if (!Boolean.TRUE.equals(checkCode(bean.getCode()))) {
                            getView().showError(getErrorMessage(bean.getCode(), bean.getMsg()));
                            return;
                        }
                        // Missing data or records become an empty list, so the view still clears
                        // the month's activities.
                        List<ActivityPageListBean.DataBean.RecordsBean> records = new ArrayList<>();
                        if (bean.getData() != null && bean.getData().getRecords() != null) {
                            records.addAll(bean.getData().getRecords());
                        }
                        getView().showActivities(records);
                    }
                });
    }

    private void loadShares(String startTime, String endTime) {
        RxUtils.unsubscribe(shareSubscription);
        JSONObject params = new JSONObject();
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        // Uses a different endpoint from loadActivities; its reply's data has no fixed type and
        // goes through toShares.
        shareSubscription = apiClient.queryMyCalendarActivities(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<MyCalendaerActivityListBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("my calendar shares onError " + e.getMessage());
                        if (getView() != null) {
                            getView().showError(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(MyCalendaerActivityListBean bean) {
                        if (getView() == null) {
                            return;
                        }
                        if (!Boolean.TRUE.equals(checkCode(bean.getCode()))) {
                            getView().showError(getErrorMessage(bean.getCode(), bean.getMsg()));
                            return;
                        }
                        getView().showShares(toShares(bean.getData()));
                    }
                });
    }

    /**
     * The reply's data is a list of share entries; anything else counts as none.
     */
    private static List<ShareAcitityListBean.DataBean> toShares(Object data) {
        List<ShareAcitityListBean.DataBean> shares = new ArrayList<>();
        if (data == null) {
            return shares;
        }
        // The untyped data is written into a Gson tree and read back as the typed list.
        Gson gson = new Gson();
        JsonElement tree = gson.toJsonTree(data);
        // An object or a primitive in place of a list yields an empty list instead of a parse
        // error.
        if (!tree.isJsonArray()) {
            return shares;
        }
        try {
            List<ShareAcitityListBean.DataBean> parsed = gson.fromJson(tree,
                    new TypeToken<List<ShareAcitityListBean.DataBean>>() {
                    }.getType());
            if (parsed != null) {
                shares.addAll(parsed);
            }
        } catch (JsonParseException e) {
            // Items that do not fit the bean are logged and the result stays empty, because addAll
            // is never reached.
            Logger.log("my calendar shares unreadable " + e.getMessage());
        }
        return shares;
    }
}
