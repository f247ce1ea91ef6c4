/*
 * Loads one page of credit records for a given month and year and passes the result to the
 * attached view. loadRecords cancels any earlier request, then resets pageNumber to 1 for a
 * refresh or advances it for a load-more. It posts month, year, pageNumber and a page size of 15,
 * runs the call on the io scheduler and delivers the result on the main thread. A network error,
 * or a response code that checkCode does not accept, steps a load-more's page back and calls
 * showError; an accepted response calls showCredits.
 */
package com.galrenex.system.training.ui.credits;

import com.alibaba.fastjson.JSONObject;
import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.CreditsRecordBean;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;
import com.google.gson.Gson;

import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

class CreditsRecordPresenter extends BasePresenter<CreditsRecordView> {
    /**
     * Last page requested. After a refresh it is 1, and a load-more makes it 2. If that load
     * fails, it drops back to 1, so the next load-more asks for 2 again.
     */
    private int pageNumber = 1;
    private Subscription subscription;

    public CreditsRecordPresenter(TrainingApiClient apiClient, AppUtils appUtils) {
        super(apiClient, appUtils);
    }

    @Override
    public void detachView() {
        super.detachView();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    public void loadRecords(String month, String year, final boolean isRefresh) {
        // With no view attached nothing is sent, and pageNumber is left as it was.
        if (!isViewAttached()) {
            return;
        }
        // Only the newest request may deliver, so an earlier refresh or load-more still in flight
        // is cancelled first.
        RxUtils.unsubscribe(subscription);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("month", month);
        jsonObject.put("year", year);
        if (isRefresh) {
            pageNumber = 1;
        } else {
            pageNumber++;
        }
        jsonObject.put("pageNumber", pageNumber);
        jsonObject.put("pageSize", 15);
        Logger.debug("getCurrentMonthCredits  jsonObject==" + jsonObject.toJSONString());
        // The request runs on the io scheduler and its callbacks arrive on the main thread, where
        // the view's widgets may be touched.
        subscription = apiClient.queryCreditRecords(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CreditsRecordBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes this call's increment, so a failed load-more can be retried for
                        // the same page.
                        if (!isRefresh) {
                            pageNumber--;
                        }
                        if (getView() != null) {
                            Logger.debug("getCurrentMonthCredits  onError==" + e.getMessage());
                            getView().showError(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(CreditsRecordBean dataBean) {
                        if (getView() != null) {
                            // A null result from checkCode counts as failure, just like false. The
                            // server's msg is then shown as the error.
                            Boolean isSuccess = checkCode(dataBean.getCode());
                            Logger.debug("getCurrentMonthCredits  onNext==" + new Gson().toJson(dataBean));
                            if (isSuccess != null && isSuccess) {
                                getView().showCredits(dataBean.getData());
                            } else {
                                if (!isRefresh) {
                                    pageNumber--;
                                }
                                getView().showError(dataBean.getMsg());
                            }
                        }
                    }
                });
    }
}
