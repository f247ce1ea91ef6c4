/*
 * Queries shared calendar activities for a ShareActivityView, either for one whole day or for a
 * start and end range. Both loads post the same kind of JSON body, with isMySelf set to N, to
 * queryShareCalendarList. Each keeps its own subscription, so a day query never cancels a range
 * query, and each reports through its own success and error callbacks. detachView cancels both.
 * The type parameter lets a subclass bind this presenter to a view that extends ShareActivityView.
 */
package com.galrenex.system.training.ui.main.home.calenday;

import com.alibaba.fastjson.JSONObject;
import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.ShareAcitityListBean;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;
import com.google.gson.Gson;

import java.util.List;

import rx.Subscription;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class ShareActivityPresenter<T extends ShareActivityView> extends BasePresenter<T> {
    /**
     * One subscription per kind of query; each load replaces only its own.
     */
    private Subscription activityListSubscription;
    private Subscription dayListSubscription;

    public ShareActivityPresenter(TrainingApiClient hrApiClient, AppUtils userUtils) {
        super(hrApiClient, userUtils);
    }

    @Override
    public void detachView() {
        super.detachView();
        if (activityListSubscription != null) {
            activityListSubscription.unsubscribe();
        }
        if (dayListSubscription != null) {
            dayListSubscription.unsubscribe();
        }
    }

    /**
     * time is expected to be a bare date, since fixed times are appended to it: for a value D, the
     * range sent is D 00:00:00 to D 23:59:59, which covers the whole day.
     */
    public void loadDayActivities(String time) {
        if (!canRequest()) {
            return;
        }
        // Only the previous day query goes to RxUtils.unsubscribe; a pending range query keeps
        // running.
        RxUtils.unsubscribe(dayListSubscription);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("startTime", time+" 00:00:00");
        jsonObject.put("endTime", time+" 23:59:59");
        jsonObject.put("isMySelf",  "N");
        Logger.log("getShareActivityDayList  JSONObject==" + jsonObject.toJSONString());
        dayListSubscription = apiClient.queryShareCalendarList(jsonObject).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<ShareAcitityListBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger.log("getShareActivityDayList  onError  error==:" + e.getMessage());
                if (getView() != null) {
                    getView().showDayListError(getErrorMessage(e));
                }
            }

            @Override
            public void onNext(ShareAcitityListBean bean) {
                if (getView() != null) {
                    Logger.log("getShareActivityDayList  onSuccess==" + new Gson().toJson(bean));
                    int code = bean.getCode();
                    List<ShareAcitityListBean.DataBean> data = bean.getData();
                    // A null checkCode result ends handling; after that the view is checked again.
                    Boolean aBoolean = checkCode(code);
                    if (aBoolean == null || getView() == null) {
                        return;
                    }
                    // A successful response with null data calls neither callback, so the view
                    // keeps what it already shows. A failed code shows the server message through
                    // showDayListError.
                    if (aBoolean && data != null) {
                        getView().showDayActivityList(data);
                    } else if (!aBoolean) {
                        getView().showDayListError(bean.getMsg());
                    }
                }
            }
        });
    }

    /**
     * stime and etime are sent as given, with no time of day appended, unlike in
     * loadDayActivities.
     */
    public void loadActivityList(String stime, String etime) {
        if (!canRequest()) {
            return;
        }
        RxUtils.unsubscribe(activityListSubscription);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("startTime", stime);
        jsonObject.put("endTime", etime);
        jsonObject.put("isMySelf",  "N");
        Logger.log("getShareActivityList  JSONObject==" + jsonObject.toJSONString());
        activityListSubscription = apiClient.queryShareCalendarList(jsonObject).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<ShareAcitityListBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger.log("getShareActivityList  onError  error==:" + e.getMessage());
                if (getView() != null) {
                    getView().showActivityListError(getErrorMessage(e));
                }
            }

            @Override
            public void onNext(ShareAcitityListBean bean) {
                if (getView() != null) {
                    Logger.log("getShareActivityList  onSuccess==" + new Gson().toJson(bean));
                    int code = bean.getCode();
                    List<ShareAcitityListBean.DataBean> data = bean.getData();
                    Boolean aBoolean = checkCode(code);
                    if (aBoolean == null || getView() == null) {
                        return;
                    }
                    // Same outcome rules as the day query, but the results go to showActivityList
                    // and showActivityListError.
                    if (aBoolean && data != null) {
                        getView().showActivityList(data);
                    } else if (!aBoolean) {
                        getView().showActivityListError(bean.getMsg());
                    }
                }
            }
        });
    }
}
