/*
 * Runs the three network requests behind the message settings screen: query the user's receive
 * setting for a message type, update it, and clear that type's records. Each request builds a
 * fastjson body from msgType and the stored user id, runs on the io scheduler and delivers on the
 * Android main thread. Results reach the view only while one is attached; checkCode decides
 * success, and a null result counts as failure. Each request kind has its own subscription field,
 * which a new request replaces and detachView cancels.
 */
package com.galrenex.system.training.ui.message.setting;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.CommonBean;
import com.cysator.riverchief.framework.bean.MessageUserReceiveByUserIdAndSubMsgType;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.RxUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.system.UserPrefs;
import com.google.gson.Gson;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class MessageSettingPresenter extends BasePresenter<MessageSettingView> {
    private Subscription loadSubscription;
    private Subscription updateSubscription;
    private Subscription clearSubscription;



    /**
     * Package-private, so only classes in this package, such as the activity, can create it.
     */
    MessageSettingPresenter(TrainingApiClient apiClient, AppUtils appUtils) {
        super(apiClient,appUtils);
    }

    /**
     * The view is detached first; unsubscribing then stops pending requests from delivering, and
     * the getView checks in each callback cover the rest.
     */
    @Override
    public void detachView() {
        super.detachView();
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        if (updateSubscription != null) {
            updateSubscription.unsubscribe();
        }
        if (clearSubscription != null) {
            clearSubscription.unsubscribe();
        }
    }



    /**
     * 加载指定消息类型的用户接收设置
     *
     * @param msgType 消息类型
     */
    void queryReceiveSetting(String msgType) {

        // When canRequest is false the method returns without calling any view callback.
        if (!canRequest())
            return;
        // loadSubscription is overwritten below, so the earlier subscription is passed to
        // RxUtils.unsubscribe first.
        RxUtils.unsubscribe(loadSubscription);

            JSONObject jsonObject = new JSONObject();
        jsonObject.put("msgType", msgType);
        // The user id is read from UserPrefs on each call, not cached in the presenter.
        jsonObject.put("userId", UserPrefs.getInstance().getUserId());
        Logger.log("getUserReceiveByUserIdAndSubMsgType jsonObject=="+jsonObject.toJSONString());
        // subscribeOn puts the request on the io scheduler wherever it appears in the chain;
        // observeOn moves the callbacks to the main thread so they can touch views.
        loadSubscription = apiClient.queryUserReceiveBySubMsgType(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<MessageUserReceiveByUserIdAndSubMsgType>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (getView() != null) {
                            Logger.log("getUserReceiveByUserIdAndSubMsgType onError==" + throwable.getMessage());
                            getView().onLoadFailed(getErrorMessage(throwable));
                        }
                    }

                    @Override
                    public void onNext(MessageUserReceiveByUserIdAndSubMsgType messageUserReceiveByUserIdAndSubMsgType) {
                        if (getView() != null) {
                            Logger.log("getUserReceiveByUserIdAndSubMsgType onNext==" + new Gson().toJson(messageUserReceiveByUserIdAndSubMsgType));
                            // A failed code is reported through onLoadFailed with the server's msg.
                            Boolean success = checkCode(messageUserReceiveByUserIdAndSubMsgType.getCode());
                            if (success != null && success) {
                                MessageUserReceiveByUserIdAndSubMsgType.DataBean response = messageUserReceiveByUserIdAndSubMsgType.getData();
                                // A successful reply with no data means no record exists yet, so
                                // the view gets the default of receiving, with no id.
                                if (response == null) {
                                    //查询成功，但消息记录不存在面对所有应用保持默认设置
                                    getView().onSettingLoaded(true, null);
                                } else {
                                    // Only the string "1" maps to true: "1" gives true, while "0",
                                    // any other value or null gives false.
                                    String app = response.getApp();
                                    //查询成功，消息接收记录已存在的情况
                                    getView().onSettingLoaded(
                                            TextUtils.equals("1", app),
                                            response.getId());
                                }
                            } else {
                                getView().onLoadFailed(messageUserReceiveByUserIdAndSubMsgType.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * 清除指定消息类型的消息记录
     *
     * @param msgType 消息类型
     */
    void clearMessageRecords(String msgType) {
        // Same guard as queryReceiveSetting: when canRequest is false nothing is sent and neither
        // clear callback fires.
        if (!canRequest())
            return;
        RxUtils.unsubscribe(clearSubscription);
            JSONObject jsonObject = new JSONObject();
        // This body sends the user id under "receiver", while the other two requests use "userId".
        jsonObject.put("receiver", UserPrefs.getInstance().getUserId());
        jsonObject.put("msgType", msgType);
        // delFlag is always sent as the string "1"; the request carries only a message type, not
        // record ids.
        jsonObject.put("delFlag", "1");

        Logger.log("updateByUserIdMsgId jsonObject==" + jsonObject.toJSONString());
        clearSubscription = apiClient.updateMessageByType(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CommonBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (getView() != null) {
                            Logger.log("updateByUserIdMsgId onError==" + throwable.getMessage());
                            getView().onClearFailed(getErrorMessage(throwable));
                        }
                    }

                    @Override
                    public void onNext(CommonBean rongXinBeanNetResponse) {
                        if (getView() != null) {
                            Logger.log("updateByUserIdMsgId onNext==" + new Gson().toJson(rongXinBeanNetResponse));
                            // A server failure and a transport error both end in onClearFailed;
                            // the first passes the server's msg, the second the message from
                            // getErrorMessage.
                            int code = rongXinBeanNetResponse.getCode();
                            // checkCode may return null; null counts as failure, the same as
                            // false.
                            Boolean success = checkCode(code);
                            if (success != null && success) {
                                getView().onClearSuccess();
                            } else {
                                getView().onClearFailed(rongXinBeanNetResponse.getMsg());
                            }
                        }
                    }
                });
}

    /**
     * 更新指定消息类型的用户接收设置
     *
     * @param msgType 消息类型
     */
    void updateReceiveSetting(String msgType, boolean enable) {

        if (!canRequest())
            return;
        // The previous update is handed off before this one replaces it, so rapid switch taps
        // leave only the latest request subscribed.
        RxUtils.unsubscribe(updateSubscription);

            JSONObject jsonObject = new JSONObject();
        jsonObject.put("msgType", msgType);
        // Encodes the switch the way queryReceiveSetting decodes it: true is sent as "1" and false
        // as "0".
        jsonObject.put("app", enable ? "1" : "0");
        jsonObject.put("userId", UserPrefs.getInstance().getUserId());
        Logger.log("updateOrInsert jsonObject==" + jsonObject.toJSONString());
        updateSubscription = apiClient.updateOrInsertUserReceive(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CommonBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (getView() != null) {
                            Logger.log("updateOrInsert onError==" + throwable.getMessage());
                            getView().onUpdateFailed(getErrorMessage(throwable));
                        }
                    }

                    @Override
                    public void onNext(CommonBean rongXinBeanNetResponse) {
                        if (getView() != null) {
                            // On success the view is told to re-query; the activity then dismisses
                            // its progress dialog in that query's callback, not here.
                            Boolean success = checkCode(rongXinBeanNetResponse.getCode());
                            Logger.log("updateOrInsert onNext==" + new Gson().toJson(rongXinBeanNetResponse));
                            if (success != null && success) {
                                getView().onReceiveSettingUpdated();
                            } else {
                                getView().onUpdateFailed(rongXinBeanNetResponse.getMsg());
                            }
                        }
                    }
                });

}
}
