/*
 * Serves the study-plan calendar pages and the activity search. loadActivityList reads a date
 * range for the calendar marks, loadDayActivities reads one day's list, and loadActivities pages
 * through search results. All three go through subscribePage, which sends day results to
 * showDayList and the others to showPage. applyActivity, signIn and changeAgenda share runAction
 * and its single subscription, so starting any of them cancels one still pending. List errors go
 * to showError and action errors to showActionError.
 */
package com.galrenex.system.training.ui.main.home.plan.studyPlanSonFragment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.ActivityPageListBean;
import com.cysator.riverchief.framework.bean.CommonBean;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Loads the training activities of the calendars (a month for the red dots, a single day for the
 * list) and of the activity search, and applies, signs in and changes the agenda. Each kind of
 * request keeps its own subscription, so a new one cancels only an older one of the same kind.
 */
public class ActivityListPresenter<T extends HomePlanCalendarView> extends BasePresenter<T> {

    /**
     * Page size of the search; calendar requests use RANGE_PAGE_SIZE instead.
     */
    private static final int PAGE_SIZE = 10;
    /** A calendar range is read in one page, large enough for every activity of a month. */
    private static final int RANGE_PAGE_SIZE = 500;

    private Subscription rangeSubscription;
    private Subscription daySubscription;
    private Subscription searchSubscription;
    private Subscription actionSubscription;
    /**
     * Page of the range request most recently sent; it advances when a request is sent, not when
     * it succeeds.
     */
    private int rangePage = 1;
    /**
     * Last search page that came back with data; loadActivities asks for the page after it.
     */
    private int searchPage = 1;

    public ActivityListPresenter(TrainingApiClient apiClient, AppUtils appUtils) {
        super(apiClient, appUtils);
    }

    @Override
    public void detachView() {
        super.detachView();
        RxUtils.unsubscribe(rangeSubscription);
        RxUtils.unsubscribe(daySubscription);
        RxUtils.unsubscribe(searchSubscription);
        RxUtils.unsubscribe(actionSubscription);
    }

    /**
     * The activities between startTime and endTime ("yyyy-MM-dd HH:mm:ss"), for the calendar
     * marks; isMy keeps only the user's own activities. loadMore asks for the next page.
     */
    public void loadActivityList(String startTime, String endTime, boolean isMy, boolean loadMore) {
        if (!canRequest()) {
            return;
        }
        RxUtils.unsubscribe(rangeSubscription);
        // Example: a fresh call sends page 1, and each loadMore after it sends 2, 3 and so on; the
        // counter resets to 1 whenever loadMore is false.
        rangePage = loadMore ? rangePage + 1 : 1;
        JSONObject params = new JSONObject();
        params.put("pageNumber", rangePage);
        params.put("pageSize", RANGE_PAGE_SIZE);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("isMySelf", isMy ? "Y" : "N");
        Logger.log("loadActivityList  params==" + params.toJSONString());
        // Range requests go through getActivityPageCount and report through showPage, not
        // showDayList.
        rangeSubscription = subscribePage(apiClient.getActivityPageCount(params), false);
    }

    /**
     * The activities of one day, for the list under the calendar.
     */
    public void loadDayActivities(boolean isMy, String startTime, String endTime) {
        if (!canRequest()) {
            return;
        }
        RxUtils.unsubscribe(daySubscription);
        JSONObject params = new JSONObject();
        // The day list has no paging: it is always read as page 1 of RANGE_PAGE_SIZE.
        params.put("pageNumber", 1);
        params.put("pageSize", RANGE_PAGE_SIZE);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("isMySelf", isMy ? "Y" : "N");
        Logger.log("loadDayActivities  params==" + params.toJSONString());
        daySubscription = subscribePage(apiClient.queryActivityPage(params, isMy), true);
    }

    /**
     * One page of the activity search: refresh starts again at page 1, otherwise the next page
     * is read. orderBy is left out when empty; onlyMine keeps only the user's own activities.
     */
    public void loadActivities(boolean refresh, String keyword, String orderBy, boolean onlyMine) {
        if (!canRequest()) {
            return;
        }
        RxUtils.unsubscribe(searchSubscription);
        // Example: with searchPage at 2, a load-more asks for page 3 and a refresh asks for page
        // 1. The final copy is read by the doOnNext below.
        final int page = refresh ? 1 : searchPage + 1;
        JSONObject params = new JSONObject();
        params.put("pageNumber", page);
        params.put("pageSize", PAGE_SIZE);
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyWord", keyword);
        }
        if (!TextUtils.isEmpty(orderBy)) {
            params.put("orderBy", orderBy);
        }
        params.put("isMySelf", onlyMine ? "Y" : "N");
        Logger.log("loadActivities  params==" + params.toJSONString());
        searchSubscription = subscribePage(apiClient.queryActivityPage(params, onlyMine)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<ActivityPageListBean>() {
                    @Override
                    public void call(ActivityPageListBean bean) {
                        // searchPage moves only when data came back, so after a failed load-more
                        // the next one asks for the same page again.
                        if (bean.getData() != null) {
                            searchPage = page;
                        }
                    }
                }), false);
    }

    /**
     * dayList chooses the callback; every other list request goes to showPage with its no-more
     * flag.
     */
    private Subscription subscribePage(Observable<ActivityPageListBean> request, final boolean dayList) {
        return request.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ActivityPageListBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("activity list onError " + e.getMessage());
                        if (getView() != null) {
                            getView().showError(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(ActivityPageListBean bean) {
                        if (getView() == null) {
                            return;
                        }
                        // A null result from checkCode counts as failure, the same as false.
                        Boolean success = checkCode(bean.getCode());
                        if (!Boolean.TRUE.equals(success)) {
                            getView().showError(getErrorMessage(bean.getCode(), bean.getMsg()));
                            return;
                        }
                        ActivityPageListBean.DataBean data = bean.getData();
                        List<ActivityPageListBean.DataBean.RecordsBean> records = new ArrayList<>();
                        // A response with no data is treated as the last page with no records.
                        boolean noMore = true;
                        if (data != null) {
                            if (data.getRecords() != null) {
                                records.addAll(data.getRecords());
                            }
                            // Example: page 2 of 3 leaves more to load, while page 3 of 3, or any
                            // response with 0 pages, ends paging.
                            noMore = data.getCurrent() >= data.getPages();
                        }
                        if (dayList) {
                            getView().showDayList(records);
                        } else {
                            getView().showPage(noMore, records);
                        }
                    }
                });
    }

    /**
     * standby puts the user on the waiting list of a full activity.
     */
    public void applyActivity(int id, boolean standby) {
        if (!canRequest()) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        // The id is sent in a map under "id", and the standby flag goes to the client alongside
        // it.
        map.put("id", id);
        runAction(apiClient.applyActivity(map, standby), new Runnable() {
            @Override
            public void run() {
                getView().onApplySuccess();
            }
        });
    }

    public void signIn(boolean isShare, int id) {
        if (!canRequest()) {
            return;
        }
        runAction(apiClient.signIn(isShare, id), new Runnable() {
            @Override
            public void run() {
                getView().onSignInSuccess();
            }
        });
    }

    /**
     * join adds the activity (or share session when isShare) to the agenda, otherwise removes it.
     */
    public void changeAgenda(boolean isShare, int id, final boolean join) {
        if (!canRequest()) {
            return;
        }
        // onAgendaChanged receives join so the view knows whether the activity was added or
        // removed.
        runAction(apiClient.updateActivityJoin(isShare, id, join), new Runnable() {
            @Override
            public void run() {
                getView().onAgendaChanged(join);
            }
        });
    }

    /**
     * Any new action cancels one still pending, whichever of the three kinds it was. onSuccess
     * runs only after the view check in onNext, so the getView() calls inside the runnables never
     * see null.
     */
    private void runAction(Observable<CommonBean> request, final Runnable onSuccess) {
        RxUtils.unsubscribe(actionSubscription);
        actionSubscription = request.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CommonBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("activity action onError " + e.getMessage());
                        if (getView() != null) {
                            getView().showActionError(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(CommonBean bean) {
                        if (getView() == null) {
                            return;
                        }
                        if (Boolean.TRUE.equals(checkCode(bean.getCode()))) {
                            onSuccess.run();
                        } else {
                            getView().showActionError(getErrorMessage(bean.getCode(), bean.getMsg()));
                        }
                    }
                });
    }
}
