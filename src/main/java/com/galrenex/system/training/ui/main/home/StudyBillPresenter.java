/*
 * Fetches the user's study-account data and passes it to a StudyBillView. loadStudyBillConfig
 * calls getStudyAccount with no parameters and hands the data on once the response code passes
 * checkCode. A failed request or a failed code check becomes showError. The subscription field
 * lets detachView cancel a pending request.
 */
package com.galrenex.system.training.ui.main.home;

import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.StudyBillBean;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;
import com.google.gson.Gson;

import rx.Subscription;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StudyBillPresenter extends BasePresenter<StudyBillView> {

    private Subscription subscription;

    public StudyBillPresenter(TrainingApiClient apiClient, AppUtils userUtils) {
        super(apiClient, userUtils);
    }

    @Override
    public void detachView() {
        super.detachView();
        // Unsubscribing after the base detach keeps a late response from reaching a view that is
        // gone.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    public void loadStudyBillConfig() {
        if (!canRequest()) {
            return;
        }
        // The previous request is handed to RxUtils.unsubscribe before the field takes the new
        // one.
        RxUtils.unsubscribe(subscription);
        subscription = apiClient.getStudyAccount().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Subscriber<StudyBillBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            Logger.log("getStudyBillConfig onError " +  e.getMessage());
                            getView().showError(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(StudyBillBean bean) {
                        if (getView() != null) {
                            Logger.log("getStudyBillConfig onNext " +  new Gson().toJson(bean));
                            int code = bean.getCode();
                            // A null result from checkCode ends handling silently; false shows the
                            // server's message through showError.
                            Boolean aBoolean = checkCode(code);
                            if (aBoolean == null || getView() == null) {
                                return;
                            }
                            if (aBoolean) {
                                StudyBillBean.DataDTO dataDTO = bean.getData();
                                // Data whose name, iconUrl and url are all null counts as empty
                                // and is sent as null. If the data itself is null, the else branch
                                // also passes null, so the view gets null in both cases. Any
                                // non-null field, for example only a url, sends the object as it
                                // is.
                                if (null != dataDTO && null == dataDTO.getName() && null == dataDTO.getIconUrl() && null == dataDTO.getUrl()){
                                    getView().showStudyBill(null);//空数据
                                }else{
                                    getView().showStudyBill(bean.getData());
                                }
                            } else {
                                getView().showError(bean.getMsg());
                            }
                        }
                    }

                });
    }
}
