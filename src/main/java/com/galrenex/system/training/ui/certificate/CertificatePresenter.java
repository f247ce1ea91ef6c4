/*
 * Loads a paged certificate list and a single certificate's detail from the training API, and
 * hands the results to the attached CertificateView on the main thread. Each call returns at once
 * when no view is attached. Otherwise it passes the earlier request of its kind to
 * RxUtils.unsubscribe, then subscribes on the io scheduler. The list call keeps pageNumber and
 * pageSize across calls: a refresh restarts at page 1, and a load-more moves one page ahead and
 * steps back again when the request fails. onDestroy unsubscribes both requests.
 */
package com.galrenex.system.training.ui.certificate;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.MyCertificateDetailBean;
import com.cysator.riverchief.framework.bean.MyCertificateListBean;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;
import com.google.gson.Gson;

import rx.Subscription;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class CertificatePresenter extends BasePresenter<CertificateView> {

    /**
     * Kept so that a repeated call and onDestroy can unsubscribe the list request that is still
     * running.
     */
    private Subscription listSubscription;
    private Subscription detailSubscription;
    /**
     * Page size sent with every list request. It starts at 10 and changes only when a positive
     * pageSize argument is passed, so 0 or a negative value reuses the last one.
     */
    private int pageSize   = 10;
    /**
     * One-based number of the last page requested. A load-more advances it before the response
     * arrives, so each failure path has to step it back.
     */
    private int pageNumber = 1;

    public CertificatePresenter(TrainingApiClient mApiClient, AppUtils mAppUtils) {
        super(mApiClient, mAppUtils);
    }

    /**
     * Runs the base cleanup, then unsubscribes any list or detail request still running so that
     * its callbacks stop.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listSubscription != null) {
            listSubscription.unsubscribe();
        }
        if (detailSubscription != null) {
            detailSubscription.unsubscribe();
        }
    }

    /**
     * On success the view gets the detail data. When checkCode returns false or null, or the
     * request fails, the view gets showDetailError with the server message or the getErrorMessage
     * text instead.
     */
    public void getMyCertificateDetail(String recordId) {
        if (!isViewAttached()) {
            return;
        }
        RxUtils.unsubscribe(detailSubscription);
        // subscribeOn applies wherever it sits in the chain, so the request runs on the io
        // scheduler while the callbacks come back on the main thread.
        detailSubscription = apiClient.getMyCertificateDetail(recordId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<MyCertificateDetailBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable t) {

                        // The view can detach while the request is in flight, so each callback
                        // checks getView again rather than relying on the check made at the start.
                        if (getView() != null) {
                            Logger.log("getMyCertificateDetail onError==" + t.getMessage());
                            getView().showDetailError(getErrorMessage(t));
                        }
                    }

                    @Override
                    public void onNext(MyCertificateDetailBean bean) {
                        if (getView() != null) {
                            Boolean success = checkCode(bean.getCode());
                            Logger.log("getMyCertificateDetail  onNext==" + new Gson().toJson(bean));
                            if (success != null && success) {
                                getView().showCertificateDetail(bean.getData());
                            } else {
                                getView().showDetailError(bean.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * With isRefresh true this loads page 1; with false it loads the page after the last one
     * requested.
     */
    public void loadCertificateList(boolean isRefresh, int pageSize, String search) {
        if (!isViewAttached()) {
            return;
        }
        RxUtils.unsubscribe(listSubscription);
        JSONObject jsonObject = new JSONObject();
        // For example, after pages 1 and 2 have loaded, a load-more sends pageNumber 3, and a
        // refresh sends 1 again.
        if (isRefresh) {
            pageNumber = 1;
        } else {
            pageNumber = pageNumber + 1;
        }
        // Captured as final for the callbacks, which use it to decide whether a failure has to
        // undo the page advance.
        final boolean loadMore = !isRefresh;
        if (pageSize > 0) {
            this.pageSize = pageSize;
        }
        jsonObject.put("pageNumber", pageNumber);
        jsonObject.put("pageSize", this.pageSize);
        // An empty or null search sends no name key, so the list is not filtered.
        if (!TextUtils.isEmpty(search)) {
            jsonObject.put("name", search);
        }

        Logger.log("getMyCertificateList jsonObject==" + jsonObject.toJSONString());
        listSubscription = apiClient.queryMyCertificates(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<MyCertificateListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable t) {

                        // Undoes the advance made before the request. If page 3 fails, pageNumber
                        // goes back to 2 and the next load-more asks for 3 again. A failed refresh
                        // leaves it at 1.
                        if (loadMore) {
                            pageNumber = pageNumber - 1;
                        }
                        if (getView() != null) {
                            Logger.log("getMyCertificateList onError==" + t.getMessage());
                            getView().showListError(getErrorMessage(t));
                        }
                    }

                    @Override
                    public void onNext(MyCertificateListBean bean) {
                        if (getView() != null) {
                            Boolean success = checkCode(bean.getCode());
                            Logger.log("getCurrentMonthCredits  onNext==" + new Gson().toJson(bean));
                            if (success != null && success) {
                                MyCertificateListBean.DataBean data = bean.getData();
                                // The second argument tells the view whether this is the last
                                // page: current 3 of 3 pages gives true, and current 2 of 3 gives
                                // false.
                                getView().showCertificateList(data.getTotal(),
                                        data.getCurrent() >= data.getPages(),
                                        data.getRecords());
                            } else {
                                // A response that arrives but fails checkCode is treated like a
                                // network error and rolls the page back the same way.
                                if (loadMore) {
                                    pageNumber = pageNumber - 1;
                                }
                                getView().showListError(bean.getMsg());
                            }
                        }
                    }
                });
    }
}
