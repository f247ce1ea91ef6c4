/*
 * Fetches the message conversation data for the attached MessageConversationView with one request
 * at a time. loadMsgConversation builds a fixed JSON body and sends it through the API client,
 * with the work on the io scheduler and the results delivered on the Android main thread. The
 * response goes to showConversation or to showError. Only the latest request is kept, in the
 * subscription field.
 */
package com.galrenex.system.training.ui.quecmessage;

import com.alibaba.fastjson.JSONObject;
import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.MessageConversationBean;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;
import com.google.gson.Gson;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageConversationPresenter
        extends BasePresenter<MessageConversationView> {
    /**
     * Holds the request in flight so that the next load can hand it to RxUtils.unsubscribe before
     * replacing it.
     */
    private Subscription subscription;

    public MessageConversationPresenter(TrainingApiClient apiService, AppUtils appUtils) {
        super(apiService, appUtils);
    }


    public void loadMsgConversation() {
        // Returns without any view callback when canRequest() is false, so the view gets neither
        // data nor an error.
        if (!canRequest()) {
            return;
        }
        RxUtils.unsubscribe(subscription);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("terminalType", "APP");
        jsonObject.put("appId", "YOUR_APP_ID");
        subscription = apiClient.getMsgConversation(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new rx.Subscriber<MessageConversationBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Each callback checks getView() first, so a result that arrives after the
                        // view is detached is dropped.
                        if (getView() != null) {
                            Logger.debug("getMsgConversation  onError==" + e.getMessage());
                            getView().showError(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(MessageConversationBean bean) {
                        if (getView() != null) {
                            Logger.debug("getMsgConversation  onNext==" + new Gson().toJson(bean));
                            // Boolean.TRUE.equals treats a null result from checkCode as a failure
                            // instead of unboxing it.
                            if (Boolean.TRUE.equals(checkCode(bean.getCode()))) {
                                MessageConversationBean.DataDTO data = bean.getData();
                                getView().showConversation(data);
                            } else {
                                getView().showError(getErrorMessage(bean.getCode(), bean.getMsg()));
                            }
                        }
                    }
                });
    }
}
