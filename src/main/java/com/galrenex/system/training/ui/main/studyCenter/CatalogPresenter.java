/*
 * Serves the study-centre screens, all through a StudyCenterView: the followed directories, the
 * enabled catalogue and the banners, plus pages of online courses, micro lessons, MOOCs and
 * keyword searches. Each query kind has its own subscription. A repeat of the same kind cancels
 * it, and detachView cancels all of them, so different kinds can run side by side. The page
 * queries share pageParams to build the request body and PageSubscriber to turn the reply into
 * records and a no-more flag. Each page query keeps its own counter and moves it only when a page
 * arrives.
 */
package com.galrenex.system.training.ui.main.studyCenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.BannerListBean;
import com.cysator.riverchief.framework.bean.CourseDirectoryBean;
import com.cysator.riverchief.framework.bean.SelectDirectoryListBean;
import com.cysator.riverchief.framework.bean.SelectPagerCenterListBean;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Study-centre data: the followed directories, the whole catalogue, the banners and the pages of
 * micro lessons and online courses, for a directory or for a search keyword.
 */
public class CatalogPresenter extends BasePresenter<StudyCenterView> {

    /**
     * Rows per page in every page query.
     */
    private static final int PAGE_SIZE = 10;
    /** What a page query asks for: online courses, micro videos (type "1") or MOOCs (type "3"). */
    private static final int KIND_COURSE = 0;
    /**
     * KIND_MICRO and KIND_MOOC are sent as the type value itself, so they must match the type
     * numbers the query expects.
     */
    private static final int KIND_MICRO = 1;
    private static final int KIND_MOOC = 3;

    /**
     * One subscription per query kind, so a new call cancels only the earlier call of its own
     * kind.
     */
    private Subscription directorySubscription;
    private Subscription catalogSubscription;
    private Subscription bannerSubscription;
    private Subscription microSubscription;
    private Subscription courseSubscription;
    private Subscription searchSubscription;
    private Subscription moocSubscription;
    /**
     * Each counter holds the last page that arrived, not the last one asked for. A failed
     * load-more leaves it alone, so the next try asks for the same page.
     */
    private int microPage = 1;
    private int moocPage = 1;
    private int coursePage = 1;
    private int searchPage = 1;

    public CatalogPresenter(TrainingApiClient apiClient, AppUtils appUtils) {
        super(apiClient, appUtils);
    }

    @Override
    public void detachView() {
        super.detachView();
        // Every kind is cancelled, so no callback runs after the view is gone.
        RxUtils.unsubscribe(directorySubscription);
        RxUtils.unsubscribe(catalogSubscription);
        RxUtils.unsubscribe(bannerSubscription);
        RxUtils.unsubscribe(microSubscription);
        RxUtils.unsubscribe(courseSubscription);
        RxUtils.unsubscribe(searchSubscription);
        RxUtils.unsubscribe(moocSubscription);
    }

    /**
     * The directories the user follows, one tab each.
     */
    public void loadDirectories() {
        // When the base class refuses a request, nothing is sent and no callback follows.
        if (!canRequest()) {
            return;
        }
        // A repeated call replaces the earlier directory request instead of running beside it.
        RxUtils.unsubscribe(directorySubscription);
        directorySubscription = apiClient.getDirectoryList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<SelectDirectoryListBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("loadDirectories onError " + e.getMessage());
                        if (getView() != null) {
                            getView().onLoadFailed(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(SelectDirectoryListBean bean) {
                        if (getView() == null) {
                            return;
                        }
                        if (Boolean.TRUE.equals(checkCode(bean.getCode()))) {
                            // A null data list becomes an empty one, so the view always receives a
                            // list.
                            getView().showDirectories(bean.getData() == null
                                    ? new ArrayList<>() : bean.getData());
                        } else {
                            getView().onLoadFailed(getErrorMessage(bean.getCode(), bean.getMsg()));
                        }
                    }
                });
    }

    /**
     * Every enabled directory, for the catalogue popup.
     */
    public void loadCatalogDirectories() {
        if (!canRequest()) {
            return;
        }
        RxUtils.unsubscribe(catalogSubscription);
        catalogSubscription = apiClient.selectEnabledDirectoryList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CourseDirectoryBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("loadCatalogDirectories onError " + e.getMessage());
                        if (getView() != null) {
                            // Catalogue failures go to onMessage, not onLoadFailed, which keeps
                            // them apart from tab and list errors.
                            getView().onMessage(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(CourseDirectoryBean bean) {
                        if (getView() == null) {
                            return;
                        }
                        if (Boolean.TRUE.equals(checkCode(bean.getCode()))) {
                            // The same empty-list rule as for the directories.
                            getView().onDirectoryEvent(bean.getData() == null
                                    ? new ArrayList<>() : bean.getData());
                        } else {
                            getView().onMessage(getErrorMessage(bean.getCode(), bean.getMsg()));
                        }
                    }
                });
    }

    public void loadBanners() {
        if (!canRequest()) {
            return;
        }
        RxUtils.unsubscribe(bannerSubscription);
        // The banner query is sent with an empty JSON body.
        bannerSubscription = apiClient.getBannerList(new JSONObject())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BannerListBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("loadBanners onError " + e.getMessage());
                        if (getView() != null) {
                            getView().onBannerFailed(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(BannerListBean bean) {
                        if (getView() == null) {
                            return;
                        }
                        if (Boolean.TRUE.equals(checkCode(bean.getCode()))) {
                            // Banners have their own result and error callbacks, so a failed
                            // banner load does not read as a failed list.
                            getView().showBanners(bean.getData() == null
                                    ? new ArrayList<>() : bean.getData());
                        } else {
                            getView().onBannerFailed(getErrorMessage(bean.getCode(), bean.getMsg()));
                        }
                    }
                });
    }

    /**
     * A page of the online courses (isCourse) or micro lessons of a directory; refresh starts at
     * page 1, otherwise the next page is read. A directory id of 0 or less means every directory.
     */
    public void loadCourseList(boolean refresh, final boolean isCourse, int directoryId) {
        if (!canRequest()) {
            return;
        }
        // The page is fixed here and captured by the subscriber; the counters are written only in
        // onPage.
        final int page;
        if (isCourse) {
            // For example, with coursePage 2 a refresh asks for page 1 and a load-more for page 3;
            // microPage is not touched.
            page = refresh ? 1 : coursePage + 1;
            // Cancels only the earlier request of the same list, so online courses and micro
            // lessons can load at the same time.
            RxUtils.unsubscribe(courseSubscription);
        } else {
            page = refresh ? 1 : microPage + 1;
            RxUtils.unsubscribe(microSubscription);
        }
        JSONObject params = pageParams(page, isCourse ? KIND_COURSE : KIND_MICRO);
        if (directoryId > 0) {
            params.put("directoryId", directoryId);
        }
        Logger.log("loadCourseList params==" + params.toJSONString());
        // The subscription is kept in a local first, because the field that stores it depends on
        // isCourse.
        Subscription subscription = apiClient.selectPagerCenter(params, false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new PageSubscriber() {
                    @Override
                    void onPage(boolean noMore, List<SelectPagerCenterListBean.DataBean.RecordsBean> records) {
                        if (isCourse) {
                            // Writing the counter only on success makes a failed load-more repeat
                            // the same page next time.
                            coursePage = page;
                            getView().showOnlineCourses(noMore, records);
                        } else {
                            microPage = page;
                            getView().showMicroLessons(noMore, records);
                        }
                    }

                    @Override
                    void onFailed(String msg) {
                        getView().onLoadFailed(msg);
                    }
                });
        if (isCourse) {
            courseSubscription = subscription;
        } else {
            microSubscription = subscription;
        }
    }

    /**
     * A page of the online courses (isCourse) or micro lessons whose name holds keyword.
     */
    public void searchCourseList(boolean refresh, boolean isCourse, String keyword) {
        if (!canRequest()) {
            return;
        }
        // Online-course and micro-lesson searches share this subscription and searchPage. A new
        // search of either kind cancels a running one, and a load-more continues from the last
        // search page that arrived, whichever kind it was.
        RxUtils.unsubscribe(searchSubscription);
        final int page = refresh ? 1 : searchPage + 1;
        JSONObject params = pageParams(page, isCourse ? KIND_COURSE : KIND_MICRO);
        // TextUtils.isEmpty treats null and an empty keyword alike; either way the body carries no
        // keyWord field.
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyWord", keyword);
        }
        Logger.log("searchCourseList params==" + params.toJSONString());
        searchSubscription = apiClient.selectPagerCenter(params, false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new PageSubscriber() {
                    @Override
                    void onPage(boolean noMore, List<SelectPagerCenterListBean.DataBean.RecordsBean> records) {
                        // Moves the search counter only when a page arrives.
                        searchPage = page;
                        getView().onCourseListSuccess(noMore, records);
                    }

                    @Override
                    void onFailed(String msg) {
                        getView().onCourseListError(msg);
                    }
                });
    }

    /**
     * A page of the MOOCs, reported like a search page.
     */
    public void loadMoocList(boolean refresh) {
        if (!canRequest()) {
            return;
        }
        RxUtils.unsubscribe(moocSubscription);
        // No directory or keyword is sent for MOOCs, only the page and the MOOC type.
        final int page = refresh ? 1 : moocPage + 1;
        JSONObject params = pageParams(page, KIND_MOOC);
        Logger.log("loadMoocList params==" + params.toJSONString());
        moocSubscription = apiClient.selectPagerCenter(params, false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new PageSubscriber() {
                    @Override
                    void onPage(boolean noMore, List<SelectPagerCenterListBean.DataBean.RecordsBean> records) {
                        // Moves the MOOC counter only on success, as loadCourseList does.
                        moocPage = page;
                        getView().onCourseListSuccess(noMore, records);
                    }

                    @Override
                    void onFailed(String msg) {
                        getView().onCourseListError(msg);
                    }
                });
    }

    /**
     * Online courses are asked for with searchFlag "1", micro videos and MOOCs by their type.
     */
    private static JSONObject pageParams(int page, int kind) {
        // For example, page 2 of micro lessons gives {"pageSize":10,"pageNumber":2,"type":"1"},
        // and page 1 of online courses gives {"pageSize":10,"pageNumber":1,"searchFlag":"1"}.
        JSONObject params = new JSONObject();
        params.put("pageSize", PAGE_SIZE);
        params.put("pageNumber", page);
        if (kind == KIND_COURSE) {
            params.put("searchFlag", "1");
        } else {
            params.put("type", String.valueOf(kind));
        }
        return params;
    }

    /**
     * Hands a page of courses, or the reason there is none, to the view while one is attached.
     */
    private abstract class PageSubscriber extends Subscriber<SelectPagerCenterListBean> {

        /**
         * onPage and onFailed are called only while a view is attached, which is why the
         * subclasses call getView() without a null check.
         */
        abstract void onPage(boolean noMore, List<SelectPagerCenterListBean.DataBean.RecordsBean> records);

        abstract void onFailed(String msg);

        @Override
        public void onCompleted() {
        }

        /**
         * Network and parse failures reach onFailed with a message from getErrorMessage, but only
         * while a view is attached.
         */
        @Override
        public void onError(Throwable e) {
            Logger.log("course page onError " + e.getMessage());
            if (getView() != null) {
                onFailed(getErrorMessage(e));
            }
        }

        @Override
        public void onNext(SelectPagerCenterListBean bean) {
            if (getView() == null) {
                return;
            }
            // A non-success code stops here with the reply's own code and message, before data is
            // read.
            if (!Boolean.TRUE.equals(checkCode(bean.getCode()))) {
                onFailed(getErrorMessage(bean.getCode(), bean.getMsg()));
                return;
            }
            SelectPagerCenterListBean.DataBean data = bean.getData();
            List<SelectPagerCenterListBean.DataBean.RecordsBean> records = new ArrayList<>();
            // With null data the page counts as the last one and is reported empty, as
            // onPage(true, empty list), so the list stops loading more.
            boolean noMore = true;
            if (data != null) {
                if (data.getRecords() != null) {
                    // Records are copied into a fresh list, so onPage never receives null.
                    records.addAll(data.getRecords());
                }
                // current 2 of 5 pages gives false and load-more stays on; current 5 of 5 gives
                // true.
                noMore = data.getCurrent() >= data.getPages();
            }
            onPage(noMore, records);
        }
    }
}
