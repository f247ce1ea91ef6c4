/*
 * Loads the message group tree for one app and passes it to a PortalMessageTypeView.
 * loadPortalMessageTypes sends appId and the terminal type through getMessageGroupTree on the io
 * scheduler and delivers the result on the main thread. The view gets either the data through
 * showPortalMessageTypes or a message through showMessageTypeError. The subscription field keeps
 * the latest request so that a new load or detachView can drop it.
 */
package com.galrenex.system.training.ui.quecmessage;

import com.alibaba.fastjson.JSONObject;
import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.PortalMainMessagerTypeListBean;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;
import com.google.gson.Gson;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class PortalMessageTypePresenter
        extends BasePresenter<PortalMessageTypeView> {
    private Subscription subscription;

    public PortalMessageTypePresenter(TrainingApiClient apiService, AppUtils appUtils) {
        super(apiService, appUtils);
    }

    @Override
    public void detachView() {
        super.detachView();
        if (subscription!=null){
            subscription.unsubscribe();
        }
    }

    /**
     * Does nothing when canRequest() is false; otherwise any earlier request goes to
     * RxUtils.unsubscribe before the new one starts.
     */
    void loadPortalMessageTypes(String appId) {
        if (!canRequest()) {
            return;
        }
        RxUtils.unsubscribe(subscription);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("appId", appId);
        jsonObject.put("terminalType", "APP");
        subscription = apiClient.getMessageGroupTree(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new rx.Subscriber<PortalMainMessagerTypeListBean>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Results that arrive after the view is detached are dropped.
                        if (getView() != null) {
                            Logger.debug("getPortalMainMessageType  onError==" + e.getMessage());
                            getView().showMessageTypeError(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(PortalMainMessagerTypeListBean bean) {
                        if (getView() != null) {
                            Logger.debug("getPortalMainMessageType  onNext==" + new Gson().toJson(bean));
                            // On a failing code the view gets the server's msg text as it is,
                            // while transport errors in onError go through getErrorMessage.
                            if (checkCode(bean.getCode())) {
                                getView().showPortalMessageTypes(bean.getData());
                            } else {
                                getView().showMessageTypeError(bean.getMsg());
                            }
                        }
                    }
                });
    }
}
