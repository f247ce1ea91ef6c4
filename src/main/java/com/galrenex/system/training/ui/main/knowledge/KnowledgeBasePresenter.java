/*
 * Loads the knowledge-base list and its type list for a KnowledgeBaseView, running each request on
 * an IO thread and delivering the result on the main thread. loadKnowledgeList builds a JSON query
 * with paging fields, fixed source and sort fields, and optional keyword and type filters. It then
 * gives the view the records with a no-more-data flag, or an error message. pageNumber persists
 * across calls and tracks the last page loaded, so a refresh can reload everything loaded so far
 * in one request. onDestroy unsubscribes both pending requests.
 */
package com.galrenex.system.training.ui.main.knowledge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.KnowledgeBaseListBean;
import com.cysator.riverchief.framework.bean.KnowledgeTypeListBean;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;
import com.google.gson.Gson;

import java.util.List;

import rx.Subscription;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class KnowledgeBasePresenter extends BasePresenter<KnowledgeBaseView> {

    /**
     * Hold the latest list and type requests so a new call or onDestroy can unsubscribe them.
     */
    private Subscription listSubscription;
    private Subscription typeSubscription;

    /**
     * 页码: 刷新， 初始1. 加载更多 2,3,4
     */
    private int pageNumber = 1;

    public KnowledgeBasePresenter(TrainingApiClient apiClient, AppUtils appUtils) {
        super(apiClient, appUtils);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Either subscription is still null if its load was never started, hence the checks.
        if (listSubscription != null) {
            listSubscription.unsubscribe();
        }
        if (typeSubscription != null) {
            typeSubscription.unsubscribe();
        }
    }

    /**
     * 获取知识库列表
     *
     * @param refresh 刷新或者加载更多
     * @param reset   是否重置分页信息
     * @param keyword 搜索关键字
     * @param type    分类筛选
     */
    public void loadKnowledgeList(final boolean refresh, final boolean reset, String keyword, String type) {
        // With no attached view the call does nothing and pageNumber is left unchanged.
        if (!isViewAttached()) {
            return;
        }
        RxUtils.unsubscribe(listSubscription);
        JSONObject jsonObject = new JSONObject();
        // Computed before any reset so the success callback can commit it. For example, with
        // pageNumber 2 and no reset, page 3 is requested, and pageNumber becomes 3 only if that
        // page arrives, so a failed load can be retried for the same page.
        final int requestedPage = reset ? 1 : pageNumber + 1;
        if (refresh) {
            jsonObject.put("pageNumber", 1);
            // A refresh reloads all pages loaded so far as one page: with pageNumber 3 it asks for
            // page 1 with pageSize 30, which keeps the list length, and pageNumber stays 3.
            jsonObject.put("pageSize", 10 * pageNumber);
        } else {
            // reset restarts paging at page 1. Otherwise the next page is requested and
            // pageNumber advances only once that page loads.
            if (reset) {
                pageNumber = 1;
            }
            jsonObject.put("pageNumber", requestedPage);
            jsonObject.put("pageSize", 10);
        }
        jsonObject.put("queryByTop", "Y");//查询置顶文章(Y/N)
        jsonObject.put("source", "training");//来源系统
        jsonObject.put("orderBy", "pageviews");//按照浏览量排序
        jsonObject.put("orderDirection", "desc");//降序

        // An empty or null keyword or type is left out of the query rather than sent as a blank
        // filter.
        if (!TextUtils.isEmpty(keyword)) {
            //标题、内容模糊查询
            jsonObject.put("keyword", keyword);
        }
        if (!TextUtils.isEmpty(type)) {
            jsonObject.put("type", type);//分类筛选
        }
        Logger.log("getKnowledgeList  JSONObject==" + jsonObject.toJSONString());
        // subscribeOn runs the request on an IO thread and observeOn delivers the callbacks on the
        // main thread, where the view can be updated.
        listSubscription = apiClient.queryKnowledgeBase(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<KnowledgeBaseListBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("getKnowledgeList  onError  error==:" + e.getMessage());
                        // The view may have been detached while the request ran, so it is read
                        // again and checked before each use.
                        if (getView() != null) {
                            getView().showListError(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(KnowledgeBaseListBean resultMo) {
                        if (getView() == null) {
                            return;
                        }
                        Logger.log("getKnowledgeList  onSuccess==" + new Gson().toJson(resultMo));
                        int code = resultMo.getCode();
                        KnowledgeBaseListBean.DataBean dataBean = resultMo.getData();
                        // checkCode yields true, false or null; on null, handling ends here and
                        // nothing is shown.
                        Boolean success = checkCode(code);
                        // A missing data body with a success code is also dropped with nothing
                        // shown.
                        if (success == null || getView() == null || (success && dataBean == null)) {
                            return;
                        }
                        if (success) {
                            if (!refresh) {
                                // Only paging loads advance pageNumber; a refresh keeps it, so the
                                // next load-more continues after the pages already shown.
                                pageNumber = requestedPage;
                            }
                            int pages = dataBean.getPages();//总共页数
                            int current = dataBean.getCurrent();//当前页
                            // The no-more-data flag is set once the current page reaches the page
                            // total; for example, current 3 of 3 pages gives true and current 2 of
                            // 3 gives false.
                            getView().showKnowledgeBases(refresh, current >= pages, dataBean.getRecords());
                        } else {//接口返回异常
                            // A non-success code shows the server's own message instead of a list.
                            getView().showListError(resultMo.getMsg());
                        }
                    }
                });
    }

    /**
     * 获取知识库的分类
     */
    public void loadKnowledgeTypes() {
        if (!isViewAttached()) {
            return;
        }
        RxUtils.unsubscribe(typeSubscription);
        typeSubscription = apiClient.getKnowledgeTypes()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<KnowledgeTypeListBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("getKnowledgeType  onError  error==:" + e.getMessage());
                        if (getView() != null) {
                            getView().showTypesError(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(KnowledgeTypeListBean resultMo) {
                        if (getView() == null) {
                            return;
                        }
                        Logger.log("getKnowledgeType  onSuccess==" + new Gson().toJson(resultMo));
                        int code = resultMo.getCode();
                        List<KnowledgeTypeListBean.DataBean> data = resultMo.getData();
                        Boolean success = checkCode(code);
                        // Null type data with a success code is dropped without showing an error.
                        if (success == null || getView() == null || (success && data == null)) {
                            return;
                        }
                        if (success) {
                            // Success with non-null data hands the whole type list to the view; an
                            // error code shows the server's message through showTypesError
                            // instead.
                            getView().showKnowledgeTypes(data);
                        } else {//接口返回异常
                            getView().showTypesError(resultMo.getMsg());
                        }
                    }
                });
    }

}
