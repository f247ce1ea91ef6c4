package com.galrenex.system.training.ui.main.home.plan.studyPlanSonFragment;

import com.alibaba.fastjson.JSONObject;
import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.CommonBean;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;
import com.cysator.riverchief.framework.util.system.UserPrefs;
import com.google.gson.Gson;

import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StudyPlanSonPresenter extends BasePresenter<StudyPlanSonView> {

    private Subscription pendingSubscription, activityOwnSubscription;

    public StudyPlanSonPresenter(TrainingApiClient trainingApiClient, AppUtils baseHelper) {
        super(trainingApiClient, baseHelper);
    }

    @Override
    public void detachView() {
        super.detachView();

        if (contentCountSubscription != null) {
            contentCountSubscription.unsubscribe();
        }

        if (activityOwnSubscription != null) {
            activityOwnSubscription.unsubscribe();
        }

        if (pendingSubscription != null) {
            pendingSubscription.unsubscribe();
        }

    }



    public void loadActivityOwn() {

        if (!isViewAttached()) {
            return;
        }

        RxUtils.unsubscribe(activityOwnSubscription);

        activityOwnSubscription = apiClient.getOwnActivities()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<CommonBean>() {

                    @Override
                    public void onNext(CommonBean commonBean) {


                        if (getView() != null) {
                            Logger.log("getActivityOwn onNext " + new Gson().toJson(commonBean));
                        } else {
                            return;
                        }


                        int code = commonBean.getCode();
                        Boolean valid = checkCode(code);

                        if (valid == null) {

                            return;
                        }

                        if (getView() == null) {
                            return;
                        }

                        if (valid) {
                            Object data = commonBean.getData();
                            if (data != null) {
                                try {

                                    boolean own = (boolean) data;

                                    getView().showOwnStatus(own);
                                } catch (Exception e) {
                                    Logger.log("getActivityOwn onNext Exception==" + e.getMessage());
                                    getView().showOwnStatus(false);
                                }
                            } else {
                                getView().showOwnStatus(false);

                            }


                        } else {
                            //接口处理错误
                            getView().showOwnError(commonBean.getMsg());


                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() == null) {
                            return;
                        }
                        Logger.log("getActivityOwn onError " + e.getMessage());
                        getView().showOwnError(getErrorMessage(e));
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    private Subscription contentCountSubscription;

    public void loadContentCount() {

        if (!isViewAttached()) {
            return;
        }

        RxUtils.unsubscribe(contentCountSubscription);
        JSONObject param = new JSONObject();
        param.put("app", "1");
        param.put("unReadFlag", "0");
        param.put("userId", UserPrefs.getInstance().getUserId());
        contentCountSubscription = apiClient.countMessageContent(param)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CommonBean>() {

                    @Override
                    public void onNext(CommonBean commonBean) {


                        if (getView() != null) {
                            Logger.log("qryContentCount onNext " + new Gson().toJson(commonBean));
                        } else {
                            return;
                        }


                        int code = commonBean.getCode();
                        Boolean valid = checkCode(code);

                        if (valid == null) {

                            return;
                        }

                        if (getView() == null) {
                            return;
                        }

                        if (valid) {
                            Object data = commonBean.getData();

                            if (data != null) {

                                try {
                                    double aDouble = (double) data;
                                    getView().showContentCount((int) aDouble);
                                } catch (Exception e) {
                                    Logger.log("qryContentCount onNext Exception==" + e.getMessage());
                                    getView().showContentCount(0);
                                }
                            } else {
                                getView().showContentCount(0);

                            }

                        } else {
                            //接口处理错误
                            getView().showContentCountError(commonBean.getMsg());


                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() == null) {
                            return;
                        }
                        Logger.log("qryContentCount onError " + e.getMessage());
                        getView().showContentCountError(getErrorMessage(e));
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }


}
