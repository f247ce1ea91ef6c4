/*
 * Loads a list of resource-tree strings for a ResourceTreeView and sends the result to one of
 * three outcomes: a non-empty list, the empty state, or an error text. fetchResourceTree keeps its
 * request in a single Subscription field, which a new call replaces and onDestroy cancels. The
 * request runs on the io scheduler and its callbacks run on the Android main thread.
 */
package com.galrenex.system.training.ui.login;

import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.UpmResourceTreeListBean;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.RxUtils;
import com.google.gson.Gson;

import rx.Subscription;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class ResourceTreePresenter extends BasePresenter<ResourceTreeView> {
    private Subscription subscription = null;

    public ResourceTreePresenter(TrainingApiClient apiService, AppUtils appUtils) {
        super(apiService, appUtils);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Returns at once when no view is attached, so no request starts.
     */
    public void fetchResourceTree() {
        if (!isViewAttached()) {
            return;
        }
        RxUtils.unsubscribe(subscription);

        subscription = apiClient.getResourceTreeList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<UpmResourceTreeListBean>() {
                    @Override public void onCompleted() {

                    }

                    @Override public void onError(Throwable e) {
                        if (getView() == null) {
                            return;
                        }
                        Logger.log("login onError==" + e.getMessage());
                        // The raw exception message is passed on unchanged, with no
                        // getErrorMessage mapping, and it can be null for exceptions created
                        // without one.
                        String errorMsg = e.getMessage();
                        getView().showResourceError(errorMsg);
                    }

                    @Override public void onNext(UpmResourceTreeListBean upmResourceTreeListBean) {
                        if (getView() == null) {
                            return;
                        }
                        Logger.log("getUpmResourceTreeList  onError==" + new Gson().toJson(upmResourceTreeListBean));
                        int code = upmResourceTreeListBean.getCode();
                        if (checkCode(code)) {
                            // A null list and an empty list both lead to showEmptyResources; only
                            // an accepted code with at least one entry reaches showResourceTree.
                            if (upmResourceTreeListBean.getData() != null&& !upmResourceTreeListBean.getData().isEmpty()) {
                                getView().showResourceTree(upmResourceTreeListBean.getData());
                            } else {
                                getView().showEmptyResources();
                            }
                        } else {
                            // When checkCode rejects the code, the server's message is shown.
                            getView().showResourceError(upmResourceTreeListBean.getMsg());
                        }
                    }
                });

    }
}
