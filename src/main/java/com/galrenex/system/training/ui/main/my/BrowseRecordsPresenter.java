/*
 * Loads one page of the user's course browse history, filtered by a keyword, and hands it to a
 * BrowseRecordsView. loadBrowseRecords picks the page from the refresh flag and loadedPage, and
 * uses a page size of 6 in compact mode or 10 otherwise. It sends the query on the io scheduler
 * and handles the result on the main thread. A successful response updates loadedPage and passes
 * the records along with a last-page flag, while a failing code or an error goes to showError3.
 * onDestroy cancels whatever request is held in subscription.
 */
package com.galrenex.system.training.ui.main.my;

import com.alibaba.fastjson.JSONObject;
import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.CouseBrowseRecordsBean;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;
import com.google.gson.Gson;

import rx.Subscription;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 浏览记录
 */
public class BrowseRecordsPresenter extends BasePresenter<BrowseRecordsView> {
    private Subscription subscription;
    /**
     * One-based index of the last requested page. A refresh resets it to 1, and any other load
     * requests the page after the last loaded one.
     */
    private int pageNumber = 1;
    /**
     * One-based index of the last page whose records were delivered to the view.
     */
    private int loadedPage = 1;

    public BrowseRecordsPresenter(TrainingApiClient apiClient, AppUtils appUtils) {
        super(apiClient, appUtils);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * With refresh, loading restarts at page 1; otherwise it asks for the page after loadedPage.
     * For example, with loadedPage 3 and refresh false, pageNumber becomes 4 and the body carries
     * pageNumber 4.
     */
    public void loadBrowseRecords(String keyWord, boolean compact , boolean refresh) {
        if (!canRequest()) {
            return;
        }
        // The old subscription is released before the field is replaced, since onDestroy only
        // reaches the one currently stored.
        RxUtils.unsubscribe(subscription);
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("keyWord", keyWord);

        if (refresh) {
            pageNumber = 1;
        } else {
            pageNumber = loadedPage + 1;
        }
        // This copy keeps the callback tied to the page this particular request asked for, even if
        // pageNumber changes afterwards.
        final int requestedPage = pageNumber;
        jsonObject.put("pageNumber", pageNumber);
        // Compact mode requests 6 records per page; the normal mode requests 10.
        if (compact){
            jsonObject.put("pageSize", 6);
        }else {
            jsonObject.put("pageSize", 10);
        }

        Logger.log("getCoureBrowseRecords  jsonObject==" + jsonObject.toJSONString());
        subscription = apiClient.queryCourseBrowseRecords(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CouseBrowseRecordsBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A detached view means the error is silently dropped.
                        if (BrowseRecordsPresenter.this.getView() != null) {
                            Logger.log("getCoureBrowseRecords onError==" + e.getMessage());
                            BrowseRecordsPresenter.this.getView().showError3(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(CouseBrowseRecordsBean commonBean) {
                        if (BrowseRecordsPresenter.this.getView() != null) {
                            Logger.log("getCoureBrowseRecords onNext commonBean==" + new Gson().toJson(commonBean));
                            int code = commonBean.getCode();
                            Boolean success = checkCode(code);
                            // checkCode returns a Boolean that may be null; null is treated as
                            // failure.
                            if (success != null && success) {
                                CouseBrowseRecordsBean.DataBean dataBean = commonBean.getData();
                                int pages = dataBean.getPages();
                                int current = dataBean.getCurrent();

                                // loadedPage advances only on a successful response. A failed load
                                // leaves it unchanged, so the next non-refresh call asks for the
                                // same page again.
                                loadedPage = requestedPage;
                                // The last flag is true once the server's current page reaches its
                                // page count: current 3 with pages 3 gives true, while current 2
                                // of 3 gives false.
                                getView().showBrowseRecords(current >= pages, dataBean.getRecords());
                            }else {
                                getView().showError3(commonBean.getMsg());
                            }
                        }
                    }
                });

    }
}
