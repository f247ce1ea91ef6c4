/*
 * Fetches paged course records and the enabled directory list through TrainingApiClient, and hands
 * the results to the attached CourseListView on the Android main thread. The four public load
 * methods differ only in the flags they pass to fetchPage. fetchPage builds a JSON query, tracks
 * the page number in pageIndex and answers with showCourses or showError. Each kind of request
 * keeps one Subscription field: starting a new request unsubscribes the previous one, and
 * detachView cancels both. fetchPage returns without sending anything when no view is attached.
 */
package com.galrenex.system.training.ui.search.searchresult.course;

import com.alibaba.fastjson.JSONObject;
import com.cysator.riverchief.framework.bean.CourseDirectoryBean;
import com.cysator.riverchief.framework.bean.SelectPagerCenterListBean;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;
import com.google.gson.Gson;
import com.cysator.riverchief.framework.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class CoursePresenter extends BasePresenter<CourseListView> {

    /**
     * The current page request; fetchPage unsubscribes it and replaces it on every call that gets
     * past the attach check.
     */
    private Subscription subscription;
    private Subscription directorySubscription;
    /**
     * Page number of the latest page request, starting at 1. Example: after pages 1 and 2 load, it
     * is 2; a load more sends 3, and if that fails it drops back to 2, so the next load more asks
     * for 3 again.
     */
    private int pageIndex = 1;

    public CoursePresenter(final TrainingApiClient baseModel,
                           final AppUtils dataSource) {
        super(baseModel, dataSource);

    }

    /**
     * Unsubscribes both requests so that no more results are delivered for this view.
     */
    @Override
    public void detachView() {
        super.detachView();
        if (subscription != null) {
            subscription.unsubscribe();
        }
        RxUtils.unsubscribe(directorySubscription);
    }

    /**
     * Loads the enabled course directories for the directory popup.
     */
    public void loadDirectories() {
        if (!canRequest()) {
            return;
        }
        // Drops any earlier directory request, so only the latest reply reaches the view.
        RxUtils.unsubscribe(directorySubscription);
        // The request runs on the io scheduler and its callbacks run on the main thread, where the
        // view may be touched.
        directorySubscription = apiClient.selectEnabledDirectoryList()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CourseDirectoryBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().onDirectoriesError(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(CourseDirectoryBean bean) {
                        if (getView() == null) {
                            return;
                        }
                        // A reply counts as loaded only when checkCode accepts its code and data
                        // is present; otherwise the reply's code and message become the error
                        // text.
                        if (checkCode(bean.getCode()) && bean.getData() != null) {
                            getView().onDirectoriesLoaded(bean.getData());
                        } else {
                            getView().onDirectoriesError(getErrorMessage(bean.getCode(), bean.getMsg()));
                        }
                    }
                });
    }

    /**
     * Always sends searchFlag "2", because isFromIndexAll is tested first in fetchPage. inSearch
     * is passed on to selectPagerCenter as its second argument.
     */
    public void loadFiltered(final boolean refresh,
                             final String keyWord,
                             final int directoryId,
                             final String type,
                             final boolean inSearch) {
        fetchPage(refresh, keyWord, directoryId, type, true, false, true, inSearch);
    }

    /**
     * isFromCourseOrSubject goes into the isFromCourseOrSubjectNew slot. So true sends type "3",
     * and false sends neither type nor searchFlag.
     */
    public void loadCourses(final boolean refresh,
                            final String keyWord,
                            final int directoryId,
                            final String type,
                            final boolean isFromCourseOrSubject) {
        fetchPage(refresh, keyWord, directoryId, type, false,
                isFromCourseOrSubject, false, false);
    }

    /**
     * Sends no keyword; isFromCourseOrSubject true adds searchFlag "1".
     */
    public void loadByDirectory(final boolean refresh,
                                final int directoryId,
                                final String type,
                                final boolean isFromCourseOrSubject) {
        fetchPage(refresh, null, directoryId, type, isFromCourseOrSubject,false,
                false , false);
    }

    /**
     * Same request shape as loadByDirectory, but with the keyword included; true adds searchFlag
     * "1".
     */
    public void loadOrdered(final boolean refresh,
                            final String keyWord,
                            final int directoryId,
                            final String type,
                            final boolean isFromCourseOrSubject) {
        fetchPage(refresh, keyWord, directoryId, type, isFromCourseOrSubject,
                false, false , false);
    }

    /**
     * Builds one page query and sends it. refresh true restarts at page 1, while false asks for
     * pageIndex + 1. Absent values are left out of the JSON: keyWord when null, directoryId when
     * it is 0 or less, and orderBy when type is null.
     */
    public void fetchPage(final boolean refresh,
                          final String keyWord,
                          final int directoryId,
                          final String type,
                          final boolean isFromCourseOrSubject,
                          final boolean isFromCourseOrSubjectNew,
                          final boolean isFromIndexAll,
                          final boolean isFromSearchResults) {
        if (!isViewAttached()) {
            return;
        }
        RxUtils.unsubscribe(subscription);
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("pageSize", 10);
        if (refresh) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        if (keyWord != null) {
            jsonObject.put("keyWord", keyWord);
        }
        jsonObject.put("pageNumber", pageIndex);
        // At most one of searchFlag "2", type "3" or searchFlag "1" is sent, tested in that order.
        // For example, isFromIndexAll and isFromCourseOrSubject both true send only searchFlag
        // "2".
        if (isFromIndexAll) {
            jsonObject.put("searchFlag", "2");
        } else {
            if (isFromCourseOrSubjectNew) {
                jsonObject.put("type", "3");
            } else if (isFromCourseOrSubject) {
                jsonObject.put("searchFlag", "1");
            }
        }
        if (directoryId > 0) {
            jsonObject.put("directoryId", directoryId);
        }
        if (type != null) {
            jsonObject.put("orderBy", type);
        }
        Logger.log("getSelectPageCenter jsonObject==" + jsonObject.toJSONString());
        subscription = apiClient.selectPagerCenter(jsonObject, isFromSearchResults)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<SelectPagerCenterListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed later page undoes the increment, so the next load more retries
                        // the same page; a failed refresh stays at page 1.
                        if (!refresh) {
                            pageIndex--;
                        }
                        if (getView() != null) {
                            Logger.log("getSelectPageCenter onError==" + e.getMessage());
                            getView().showError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(SelectPagerCenterListBean selectPagerCenterListBean) {

                        if (getView() != null) {
                            Logger.log("getSelectPageCenter onNext==" + new Gson().toJson(selectPagerCenterListBean));


                            int code = selectPagerCenterListBean.getCode();
                            // checkCode returns a Boolean, and null counts as failure.
                            Boolean success = checkCode(code);
                            if (success != null && success) {
                                SelectPagerCenterListBean.DataBean dataBean = selectPagerCenterListBean.getData();
                                List<SelectPagerCenterListBean.DataBean.RecordsBean> data = dataBean.getRecords();
                                // lastPage is current >= pages. Current 3 of 3 pages ends paging,
                                // and current 1 of 0 pages, an empty result, also counts as the
                                // last page.
                                int pageNumber = dataBean.getCurrent();
                                int totalPage = dataBean.getPages();
                                getView().showCourses(pageNumber >= totalPage, data);
                            } else {
                                // A rejected reply rolls back the page number just as a transport
                                // error does.
                                if (!refresh) {
                                    pageIndex--;
                                }
                                getView().showError(selectPagerCenterListBean.getMsg());
                            }

                        }
                    }
                });
    }
}
