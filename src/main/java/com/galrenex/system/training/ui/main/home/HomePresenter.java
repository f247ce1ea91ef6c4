/*
 * Loads the user's to-do count for two fixed categories and hands it to a HomeView. loadToDoCount
 * builds a JSON body, calls the API client's countTodo and maps the response. A failed request or
 * a false code check becomes showToDoCountError; a successful one becomes showToDoCount, with 0
 * when the data is missing or unreadable. The single subscription field is shared by loadToDoCount
 * and detachView, so a pending request can be cancelled.
 */
package com.galrenex.system.training.ui.main.home;

import com.alibaba.fastjson.JSONObject;
import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.ToDoCountBean;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;
import com.google.gson.Gson;

import rx.Subscription;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomePresenter extends BasePresenter<HomeView> {

    /**
     * Holds only the most recent request; each new load replaces it.
     */
    private Subscription subscription;

    public HomePresenter(TrainingApiClient apiClient, AppUtils userUtils) {
        super(apiClient, userUtils);
    }

    @Override
    public void detachView() {
        super.detachView();
        // After the base detach, the pending request is unsubscribed so no callback reaches a view
        // that has gone.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    public void loadToDoCount() {
        // Nothing is sent when canRequest() is false, and the previous subscription is then left
        // untouched.
        if (!canRequest()) {
            return;
        }
        // The earlier subscription goes to RxUtils.unsubscribe before the field is overwritten, so
        // its reference is not lost.
        RxUtils.unsubscribe(subscription);
        JSONObject jsonObject = new JSONObject();
        // The count is asked for only these two category names, sent as a JSON array under
        // "categories".
        String[] categories = new String[]{"ADD_TRAINING_PLAN","TRAINING_MENTOR_SHIP_MENTOR_APPLICATION"};
        jsonObject.put("categories", categories);
        // The request runs on Schedulers.io() and results arrive on the main thread, which is where
        // the view is called from.
        subscription = apiClient.countTodo(jsonObject).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Subscriber<ToDoCountBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // With no attached view the error is neither logged nor shown.
                        if (getView() != null) {
                            Logger.log("qryToDoCount onError " +  e.getMessage());
                            getView().showToDoCountError(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(ToDoCountBean bean) {
                        if (getView() != null) {
                            Logger.log("qryToDoCount onNext " +  new Gson().toJson(bean));
                            int code = bean.getCode();
                            // checkCode yields a Boolean with three outcomes: null stops handling
                            // here, true takes the success branch and false shows the server's
                            // message. The view is checked again before either branch.
                            Boolean aBoolean = checkCode(code);
                            if (aBoolean == null || getView() == null) {
                                return;
                            }
                            if (aBoolean) {
                                ToDoCountBean.DataBean dataBean = bean.getData();
                                // A successful response with no data shows 0 rather than an error.
                                if (dataBean != null){
                                    try {
                                        int countAll = dataBean.getTodoCount();
                                        getView().showToDoCount(countAll);
                                    }catch (Exception e){
                                        Logger.log("qryToDoCount onNext Exception==" +  e.getMessage());
                                        getView().showToDoCount(0);
                                    }
                                }else{
                                    getView().showToDoCount(0);
                                }
                            } else {
                                getView().showToDoCountError(bean.getMsg());
                            }
                        }
                    }

                });
    }
}
