/*
 * Loads share-activity records one page at a time through the API client and passes them to the
 * attached view. The page number is kept between calls: a refresh resets it to 1 and a load-more
 * adds one. Each call first cancels the previous subscription, builds a JSON query, runs the
 * request on the io scheduler and delivers results on the Android main thread. On an error, or
 * when checkCode does not accept the response code, a load-more call steps the page back and the
 * view shows the message. detachView cancels any request still running.
 */
package com.galrenex.system.training.ui.search.searchresult.share;

import com.alibaba.fastjson.JSONObject;
import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.ShareActivityAllListBean;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;
import com.google.gson.Gson;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

class ShareActivityListPresenter extends BasePresenter<SearchShareView> {
    private Subscription subscription;
    /**
     * Last page number requested, starting at 1. It is shared by successive calls and their
     * callbacks, so the callbacks may adjust it after the request returns.
     */
    private int page = 1;

    public ShareActivityListPresenter(TrainingApiClient gankIoApi, AppUtils appUtils) {
        super(gankIoApi, appUtils);
    }

    @Override
    public void detachView() {
        super.detachView();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    public void loadShareActivities(boolean isRefresh, String shareName, String modelId) {
        if (!isViewAttached()) {
            return;
        }

        // Release the previous request before the field is overwritten; otherwise detachView() could
        // no longer cancel it.
        RxUtils.unsubscribe(subscription);
        JSONObject infoJson = new JSONObject();
        // Worked example: a refresh sends page 1 and two load-mores send pages 2 and 3. If page 3
        // fails, the callback sets page back to 2, so the next load-more sends 3 again.
        if (isRefresh) {
            page = 1;
        } else {
            page = page + 1;
        }
        // Captured as a final local because the callbacks run later and need to know which mode
        // started this request; page alone cannot tell them that.
        final boolean isLoadMore = !isRefresh;

        infoJson.put("pageNumber", page);
        // The page size is fixed at 10 records per request.
        infoJson.put("pageSize", 10);
        // A null filter leaves the key out of the query entirely instead of sending a null value.
        if (shareName!=null) {
            infoJson.put("shareName", shareName);
        }
        if (modelId!=null) {
            // The modelId argument is sent under the "orderBy" key.
            infoJson.put("orderBy", modelId);
        }
        Logger.log("getAllShareActivityList  JSONObject==" + infoJson.toJSONString());
        // The subscription is kept in the field so the next call or detachView can cancel it.
        subscription = apiClient.queryAllShareActivities(infoJson)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ShareActivityAllListBean>() {
                               @Override
                               public void onCompleted() {
                               }


                               @Override
                               public void onError(Throwable e) {
                                   Logger.log("getAllShareActivityList  onError  error==:" + e.getMessage());
                                   // Step back so the next load-more asks for the same page again.
                                   if (isLoadMore) {
                                       page = page - 1;
                                   }
                                   // The view may have been detached while the request was
                                   // running, so it is checked again here before use.
                                   if (getView() != null) {
                                       getView().showError(getErrorMessage(e));
                                   }
                               }

                               @Override
                               public void onNext(ShareActivityAllListBean trainingSearchHistoryBean) {
                                   if (getView() != null) {
                                       Logger.log("getAllShareActivityList  onSuccess==" + new Gson().toJson(trainingSearchHistoryBean));
                                       int code = trainingSearchHistoryBean.getCode();
                                       // checkCode returns a Boolean that may be null; a null
                                       // result is treated the same as a rejected code.
                                       Boolean request = checkCode(code);
                                       if (request != null && request) {
                                           ShareActivityAllListBean.DataBean dataBean = trainingSearchHistoryBean.getData();
                                           List<ShareActivityAllListBean.DataBean.RecordsBean> list = dataBean.getRecords();
                                           int current = dataBean.getCurrent();
                                           int pages = dataBean.getPages();
                                           // The first argument tells the view whether this is the
                                           // last page: for example, current 3 of pages 3 gives
                                           // true and current 2 of pages 3 gives false.
                                           getView().showRecords(current >= pages, list);
                                       } else {
                                           // A rejected response code is handled like an error, so
                                           // the same page is requested again on the next
                                           // load-more.
                                           if (isLoadMore) {
                                               page = page - 1;
                                           }
                                           getView().showError(trainingSearchHistoryBean.getMsg());
                                       }
                                   }
                               }
                           }
                );
    }
}
