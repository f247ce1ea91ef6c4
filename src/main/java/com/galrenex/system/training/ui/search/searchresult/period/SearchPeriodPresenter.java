/*
 * Builds a paged search query for lesson periods from the filter arguments, sends it through the
 * API client and reports each page or error to the attached view. The request runs on the io
 * scheduler and results come back on the Android main thread. pageNumber is kept across calls: a
 * fresh load resets it to 1, a load-more advances it, and a load-more that fails steps it back.
 * Only one request is followed at a time, and detachView stops the current one.
 */
package com.galrenex.system.training.ui.search.searchresult.period;

import com.alibaba.fastjson.JSONObject;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.SelectPagerCenterPeriodListBean;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;
import com.google.gson.Gson;
import com.cysator.riverchief.framework.base.BasePresenter;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchPeriodPresenter extends BasePresenter<SearchPeriodView> {
    /**
     * Last page asked for, counted from 1. Example: after the first page a load-more asks for page
     * 2; if that fails the counter returns to 1, so the next load-more asks for page 2 again.
     */
    private int pageNumber = 1;
    private Subscription subscription;


    public SearchPeriodPresenter(TrainingApiClient apiClient, AppUtils appUtils) {
      super(apiClient, appUtils);
    }

    @Override
    public void detachView() {
        super.detachView();
        if (subscription != null) {
            // Unsubscribing stops callbacks from a request still in flight once the view is
            // detached.
            subscription.unsubscribe();
        }
    }

    /**
     * 分页查询课时
     */
    public void loadPeriods(final boolean isLoad, String courseName, int directoryId, String lessonType, boolean isAll,
                            boolean isInterested, boolean isRecommend) {
        // When canRequest refuses, nothing is sent and the page counter is left as it was.
        if (! canRequest()) {
            return;
        }
        // The field holds only one subscription. The previous one is released here because after
        // the reassignment below detachView could no longer reach it.
        RxUtils.unsubscribe(subscription);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pageSize", 10);
        if (isLoad) {
            pageNumber = 1;
        } else {
            pageNumber++;
        }
        if (courseName != null) {
            jsonObject.put("lessonName", courseName);
        }
        jsonObject.put("pageNumber", pageNumber);

        // At most one filter flag is sent, checked in the order recommend, interested, all; if
        // isAll and isRecommend are both true only searchFlag 2 goes out, and with none set no
        // flag is added.
        if(isRecommend){
            jsonObject.put("searchFlag","2");
        }else if(isInterested){
            jsonObject.put("courseType","3");
        }else if(isAll){
            jsonObject.put("searchFlag","1");
        }


        //要是非0 就带是作为查询条件
        if(directoryId > 0){
            jsonObject.put("directoryId",directoryId);
        }

        //非空时作为查询条件
        if(lessonType != null){
            jsonObject.put("lessonType" ,lessonType);
        }


        Logger.d("getSelectPageCenterPeriod jsonObject=="+jsonObject.toJSONString());
        // subscribeOn affects the source wherever it appears in the chain, so the request runs on
        // io while onNext and onError run on the main thread.
        subscription = apiClient.selectPagerCenterPeriod(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<SelectPagerCenterPeriodListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load-more steps the page counter back so the same page is asked again.
                        if (!isLoad) {
                            pageNumber--;
                        }
                        // The counter is restored before this check, so it is corrected even with
                        // no view attached.
                        if (getView() != null) {
                            Logger.d("getSelectPageCenterPeriod onError=="+e.getMessage());
                            getView().showError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(SelectPagerCenterPeriodListBean dataBean) {
                        if (getView() != null) {
                            Logger.d("getSelectPageCenterPeriod onNext=="+new Gson().toJson(dataBean));
                            int code = dataBean.getCode();
                            // A null result from checkCode is treated the same as a failed code.
                            Boolean codeStatus = checkCode(code);
                            if (codeStatus!= null && codeStatus) {
                                SelectPagerCenterPeriodListBean.DataBean data = dataBean.getData();
                                List<SelectPagerCenterPeriodListBean.DataBean.RecordsBean> records = data.getRecords();
                                int current = data.getCurrent();
                                int pages = data.getPages();
                                // isLast is true once current reaches pages; at current 2 of 3
                                // more pages remain, while current 3 of 3, or any current with 0
                                // pages, ends the list.
                                getView().showPeriods(current < pages ? false : true, records);
                            } else {
                                // A failure code from the server rolls a load-more back the same
                                // way as onError.
                                if (!isLoad) {
                                    pageNumber--;
                                }
                                getView().showError(dataBean.getMsg());
                            }
                        }
                    }
                });
    }
}
