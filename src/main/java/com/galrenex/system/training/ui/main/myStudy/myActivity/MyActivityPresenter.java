/*
 * Sends the activity-list, shared-list, cancel and evaluation requests through apiClient on the io
 * scheduler and returns the results on the Android main thread to the attached ActivityListView.
 * Each request kind keeps its own Subscription: starting a new request of a kind unsubscribes the
 * previous one, and detachView unsubscribes all of them. checkCode gives a nullable Boolean; null
 * means no view callback, true means success, and false means failure with the server message. The
 * two paged lists share one page counter, mPageNumber.
 */
package com.galrenex.system.training.ui.main.myStudy.myActivity;

import com.alibaba.fastjson.JSONObject;
import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.ActivityPageListBean;
import com.cysator.riverchief.framework.bean.CommonBean;
import com.cysator.riverchief.framework.bean.MyDepartShareActivityListBean;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;
import com.google.gson.Gson;
import com.galrenex.system.training.ui.main.myStudy.myCourse.ActivityListView;

import java.util.HashMap;

import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class MyActivityPresenter extends BasePresenter<ActivityListView> {
    /**
     * Last page loaded successfully, starting at 1; it changes only in a successful onNext, so a
     * failed load-more requests the same page again. Both list methods read and write it.
     */
    private int mPageNumber = 1;
    private Subscription mActivityListSubscription;
    private Subscription mCancelSubscription;
    private Subscription mEvaluationSubscription;
    private Subscription mDepartShareSubscription;

    public MyActivityPresenter(TrainingApiClient apiClient, AppUtils helper) {
        super(apiClient, helper);
    }

    @Override
    public void detachView() {
        super.detachView();
        if (mActivityListSubscription != null) {
            mActivityListSubscription.unsubscribe();
        }
        if (mCancelSubscription != null) {
            mCancelSubscription.unsubscribe();
        }
        if (mEvaluationSubscription != null) {
            mEvaluationSubscription.unsubscribe();
        }
        if (mDepartShareSubscription != null) {
            mDepartShareSubscription.unsubscribe();
        }
    }

    public void getActivityList(boolean update) {
        // When canRequest() is false the method returns without calling the view at all.
        if (!canRequest()) {
            return;
        }

        // Dropping the previous list request means only the latest response reaches the view; a
        // refresh started during a load-more discards the load-more result.
        RxUtils.unsubscribe(mActivityListSubscription);
        JSONObject jsonObject = new JSONObject();
        // Captured for the callback and stored in mPageNumber only on success; for example, with
        // mPageNumber 3 a load-more asks for 4 and then stores 4, while a refresh asks for 1 and
        // resets it to 1.
        final int pageNumber;
        if (update) {
            pageNumber = 1;
        } else {
            pageNumber = mPageNumber + 1;
        }
        jsonObject.put("pageNumber", pageNumber);
        // Page size is fixed at 10 for every request.
        jsonObject.put("pageSize", 10);
        Logger.log("getActivityList  JSONObject==" + jsonObject.toJSONString());
        // The request runs on the io scheduler, and its result is delivered on the main thread so
        // the callbacks can touch views.
        mActivityListSubscription = apiClient.getMyActivityPage(jsonObject)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(new Subscriber<ActivityPageListBean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Logger.log("getActivityList getMyActivityPage onError  error==:" + e.getMessage());
                    if (getView() != null) {
                        getView().onFailure(getErrorMessage(e));
                    }
                }

                @Override
                public void onNext(ActivityPageListBean activityPageListBean) {
                    if (getView() != null) {
                        Logger.log("getActivityList getMyActivityPage onSuccess==" + new Gson().toJson(activityPageListBean));
                        int code = activityPageListBean.getCode();
                        ActivityPageListBean.DataBean data = activityPageListBean.getData();
                        Boolean result = checkCode(code);
                        // A null checkCode result or a missing data block ends the call with no
                        // view callback, so the view's loading animation receives neither success
                        // nor failure.
                        if (result != null && getView() != null && data != null) {
                            if (result) {
                                int pages = data.getPages();
                                int current = data.getCurrent();
                                mPageNumber = pageNumber;
                                // The last page is detected as current >= pages; for example
                                // current 2 with pages 2 gives true, and an empty result with
                                // pages 0 also gives true.
                                getView().onActivityListLoaded(current >= pages, data.getRecords());
                            } else {
                                getView().onFailure(activityPageListBean.getMsg());
                            }
                        }
                    }
                }
            });
    }

    /**
     * Same paging as getActivityList, but it reports results through onShareListLoaded and
     * failures through onDeleteFailed, both of which MyActivityFragment leaves empty. It shares
     * mPageNumber with the activity list.
     */
    public void getMyDepartShareList(boolean update) {
        if (!canRequest()) {
            return;
        }

        RxUtils.unsubscribe(mDepartShareSubscription);
        JSONObject jsonObject = new JSONObject();
        final int pageNumber;
        if (update) {
            pageNumber = 1;
        } else {
            pageNumber = mPageNumber + 1;
        }
        jsonObject.put("pageNumber", pageNumber);
        jsonObject.put("pageSize", 10);
        Logger.log("getMyDepartShareList  JSONObject==" + jsonObject.toJSONString());
        mDepartShareSubscription = apiClient.queryMyDepartShareActivities(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<MyDepartShareActivityListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("getMyDepartShareList getMyActivityPage onError  error==:" + e.getMessage());
                        if (getView() != null) {
                            getView().onDeleteFailed(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(MyDepartShareActivityListBean myActivityPageListBean) {
                        if (getView() != null) {
                            Logger.log("getMyDepartShareList getMyActivityPage onSuccess==" + new Gson().toJson(myActivityPageListBean));
                            int code = myActivityPageListBean.getCode();
                            MyDepartShareActivityListBean.DataBean data = myActivityPageListBean.getData();
                            Boolean result = checkCode(code);
                            if (result != null && getView() != null && data != null) {
                                if (result) {
                                    int pages = data.getPages();
                                    int current = data.getCurrent();
                                    mPageNumber = pageNumber;
                                    getView().onShareListLoaded(current >= pages, data.getRecords());
                                } else {
                                    getView().onDeleteFailed(myActivityPageListBean.getMsg());
                                }
                            }
                        }
                    }
                });
    }

    // 取消报名
    public void cancelApplyActivity(int id) {
        // The request body is just {"id": id}. Only a true checkCode counts as success; null and
        // false both reach onTipFailed with the server message.
        if (!canRequest()) {
            return;
        }

        RxUtils.unsubscribe(mCancelSubscription);
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        mCancelSubscription = apiClient.cancelApply(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CommonBean>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("cancelApplyActivity  onError  error==:" + e.getMessage());
                        if (getView() != null) {
                            getView().onTipFailed(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(CommonBean commonBean) {
                        if (getView() != null) {
                            int code = commonBean.getCode();
                            Boolean result = checkCode(code);
                            if (result != null && result) {
                                Logger.log("cancelApplyActivity  onNext  commonBean==:" + new Gson().toJson(commonBean));
                                getView().onDeleteSuccess();
                            } else {
                                getView().onTipFailed(commonBean.getMsg());
                            }
                        }
                    }
                });
    }

    // 评论
    public void addEvaluation(String type, int id, String text, int score, boolean anonymous) {
        if (!canRequest()) {
            return;
        }

        RxUtils.unsubscribe(mEvaluationSubscription);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("businessId", id);
        jsonObject.put("content", text);
        jsonObject.put("score", score);
        jsonObject.put("businessType", type);
        // The boolean is sent as "Y" or "N", the same flag style the fragment reads from
        // isApplyConsumeCredits.
        jsonObject.put("isAnonymous", anonymous ? "Y" : "N");
        Logger.log("addEvaluation jsonObject==" + jsonObject.toJSONString());
        mEvaluationSubscription = apiClient.addEvaluation(jsonObject)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(new Subscriber<CommonBean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    if (getView() != null) {
                        Logger.log("addEvaluation onError==" + e.getMessage());
                        getView().onError(getErrorMessage(e));
                    }
                }

                @Override
                public void onNext(CommonBean commonBean) {
                    if (getView() != null) {
                        Logger.log("addEvaluation onNext==" + new Gson().toJson(commonBean));
                        int code = commonBean.getCode();
                        Boolean result = checkCode(code);
                        // Any result other than true, including a null checkCode, is reported
                        // through onError with the server message, and that callback also closes
                        // the fragment's progress dialog.
                        if (result != null && result) {
                            getView().onAddSuccess();
                        } else {
                            getView().onError(commonBean.getMsg());
                        }
                    }
                }
            });
    }
}
