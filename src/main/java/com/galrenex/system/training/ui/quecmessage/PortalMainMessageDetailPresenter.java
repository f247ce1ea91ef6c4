/*
 * Loads one page of portal message details for a MessageListView, centred on a base message or
 * taken before or after it. loadPortalMessageDetails turns its flags into a JSON body with baseId,
 * beforeSize and afterSize, then sends it through getPortalMessageDetail on the io scheduler. On
 * the main thread the result goes to showMessages as a list, or to showLoadError as an error. One
 * subscription field tracks the request: each load replaces it and detachView unsubscribes it, so
 * no result reaches a detached view.
 */
package com.galrenex.system.training.ui.quecmessage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.PortalMainMessageListDetailBean;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class PortalMainMessageDetailPresenter
        extends BasePresenter<MessageListView> {
    private Subscription subscription;

    public PortalMainMessageDetailPresenter(TrainingApiClient apiService, AppUtils appUtils) {
        super(apiService, appUtils);
    }

    @Override
    public void detachView() {
        super.detachView();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    void loadPortalMessageDetails(Boolean fresh, String appId, String nextMessageId,
                                  String searchKey, String groupCode, Boolean localMessage, Boolean aroundMessage, String aroundMessageId) {
        if (!canRequest()) {
            return;
        }
        RxUtils.unsubscribe(subscription);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("terminalType", "APP");
        jsonObject.put("searchKey", searchKey);
        jsonObject.put("id", appId);
        // groupCodes is sent as a one-element list only when groupCode is non-empty; otherwise the
        // key is left out.
        if (!TextUtils.isEmpty(groupCode)) {
            List<String> groupCodes = new ArrayList<>();
            groupCodes.add(groupCode);
            jsonObject.put("groupCodes", groupCodes);
        }

        // The window is chosen by the first match. A non-empty aroundMessageId gives baseId plus
        // 10 before and 10 after, and the flags are ignored. Otherwise nextMessageId becomes
        // baseId: aroundMessage gives 5 and 5, localMessage or fresh gives 10 before, and if none
        // is set it gives 10 after. With neither id, only beforeSize 10 is sent. For example,
        // nextMessageId "m7" with all three flags false asks for 10 messages after m7.
        if (!TextUtils.isEmpty(aroundMessageId)) {
            jsonObject.put("baseId", aroundMessageId);
            jsonObject.put("beforeSize", 10);
            jsonObject.put("afterSize", 10);
        } else if (!TextUtils.isEmpty(nextMessageId)) {
            jsonObject.put("baseId", nextMessageId);
            // These Boolean flags are unboxed in this order, so each one that is reached must be
            // non-null.
            if (aroundMessage) {
                jsonObject.put("beforeSize", 5);
                jsonObject.put("afterSize", 5);
            } else if (localMessage) {
                jsonObject.put("beforeSize", 10);
            } else if (fresh) {
                jsonObject.put("beforeSize", 10);
            } else {
                jsonObject.put("afterSize", 10);
            }
        } else {
            jsonObject.put("beforeSize", 10);
        }

        Logger.debug("getPortalMainMessageDetails  jsonObject==" + jsonObject.toJSONString());
        subscription = apiClient.getPortalMessageDetail(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new rx.Subscriber<PortalMainMessageListDetailBean>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            Logger.debug("getPortalMainMessageDetails  onError==" + e.getMessage());
                            getView().showLoadError(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(PortalMainMessageListDetailBean bean) {
                        if (getView() != null) {
                            Logger.debug("getPortalMainMessageDetails  onNext==" + new Gson().toJson(bean));
                            if (Boolean.TRUE.equals(checkCode(bean.getCode()))) {
                                List<PortalMainMessageListDetailBean.DataBean> data = bean.getData();
                                getView().showMessages(data);
                            } else {
                                getView().showLoadError(getErrorMessage(bean.getCode(), bean.getMsg()));
                            }
                        }
                    }
                });


    }
}
