/*
 * Loads a course's directory tree from the API and passes either the tree or an error text to the
 * attached CatalogView. loadDirectoryTree builds a small JSON request and picks one of two
 * endpoints from the type argument. It runs the call on an io thread and delivers the response on
 * the Android main thread. The one subscription field always holds the latest request, and
 * onDestroy cancels that request.
 */
package com.galrenex.system.training.ui.course.fragment.catalog;

import com.alibaba.fastjson.JSONObject;
import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.CourseDirectoryTreeBean;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;
import com.google.gson.Gson;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CatalogPresenter extends BasePresenter<CatalogView> {

    /**
     * Holds only the most recent request, because each loadDirectoryTree call overwrites it, so
     * onDestroy can unsubscribe only that one.
     */
    private Subscription subscription;

    public CatalogPresenter(TrainingApiClient trainingApiClient, AppUtils utils) {
        super(trainingApiClient, utils);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stays null until a request has run, for example when canRequest() refused every call.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * 获取课程的目录树
     */
    public void loadDirectoryTree(int courseId, String type) {
        // When canRequest() refuses, the method returns before touching the subscription, so any
        // earlier request keeps running and the view gets no callback.
        if (!canRequest()) {
            return;
        }
        // The previous subscription goes to RxUtils.unsubscribe before the field is overwritten;
        // without this the old handle would be lost and onDestroy could no longer reach it.
        RxUtils.unsubscribe(subscription);
        JSONObject jsonObject = new JSONObject();
        // courseId is sent under the key studyId, and type is passed through unchanged; both
        // endpoints receive this same payload.
        jsonObject.put("studyId", courseId);
        jsonObject.put("type", type);

        Logger.debug("selectDirectoryTree jsonObject==" + jsonObject.toJSONString());

        // Only the exact string "2" selects the study-plan endpoint; "1", an empty string or null
        // all fall to selectDirectoryTree, and the literal-first equals means a null type does not
        // throw.
        if ("2".equals(type)) {
            // subscribeOn(io) keeps the network call off the UI thread, and observeOn(mainThread)
            // runs the callbacks below where they may update views.
            subscription = apiClient.selectStudyPlanDirectoryTree(jsonObject)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<CourseDirectoryTreeBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // The view may have been detached before the response arrived, and in
                            // that case the result is dropped silently.
                            if (getView() != null) {
                                getView().showDirectoryTreeError(getErrorMessage(e));
                                Logger.debug("selectDirectoryTree onError==" + e.getMessage());
                            }
                        }

                        @Override
                        public void onNext(CourseDirectoryTreeBean courseDirectoryTreeBean) {
                            if (getView() != null) {
                                Logger.debug("selectDirectoryTree onNext==" + new Gson().toJson(courseDirectoryTreeBean));
                                int code = courseDirectoryTreeBean.getCode();
                                Boolean isTrue = checkCode(code);
                                // checkCode may return null, which counts as failure. The view
                                // then shows the server's msg instead of the tree.
                                if (isTrue != null && isTrue) {
                                    getView().showDirectoryTree(courseDirectoryTreeBean.getData());
                                } else {
                                    getView().showDirectoryTreeError(courseDirectoryTreeBean.getMsg());
                                }
                            }
                        }
                    });
        } else {
            // Same handling as the study-plan branch above; only the API method differs.
            subscription = apiClient.selectDirectoryTree(jsonObject)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<CourseDirectoryTreeBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (getView() != null) {
                                getView().showDirectoryTreeError(getErrorMessage(e));
                                Logger.debug("selectDirectoryTree onError==" + e.getMessage());
                            }
                        }

                        @Override
                        public void onNext(CourseDirectoryTreeBean courseDirectoryTreeBean) {
                            // The same view check applies here, so a response that arrives after
                            // detachment is neither logged nor shown.
                            if (getView() != null) {
                                Logger.debug("selectDirectoryTree onNext==" + new Gson().toJson(courseDirectoryTreeBean));
                                int code = courseDirectoryTreeBean.getCode();
                                Boolean isTrue = checkCode(code);
                                if (isTrue != null && isTrue) {
                                    getView().showDirectoryTree(courseDirectoryTreeBean.getData());
                                } else {
                                    getView().showDirectoryTreeError(courseDirectoryTreeBean.getMsg());
                                }
                            }
                        }
                    });
        }
    }

}
