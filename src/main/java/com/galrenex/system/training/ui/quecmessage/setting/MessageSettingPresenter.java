/*
 * Runs the message-setting requests for one conversation and reports each outcome to an attached
 * MessageSettingView. Every public action follows the same path: return at once if no view is
 * attached, cancel the previous request of the same kind, build a JSON body tagged with
 * terminalType "APP", call the API client on the IO scheduler and deliver the reply on the Android
 * main thread. A reply counts as success only when checkCode accepts its code; otherwise, or on a
 * thrown error, the matching failure callback gets a message from getErrorMessage. Each request
 * kind keeps its own Subscription field, and detachView cancels them all.
 */
package com.galrenex.system.training.ui.quecmessage.setting;

import com.alibaba.fastjson.JSONObject;
import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.CommonBean;
import com.cysator.riverchief.framework.bean.MessageReceiveSettingBean;
import com.cysator.riverchief.framework.bean.MessageTopStatusBean;
import com.cysator.riverchief.framework.bean.PortalMainMessageListDetailBean;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

class MessageSettingPresenter extends BasePresenter<MessageSettingView> {

    /**
     * One subscription per request kind, so starting a new request cancels only the earlier one of
     * the same kind and different kinds can run side by side.
     */
    private Subscription setTopSubscription;
    private Subscription clearSubscription;
    private Subscription openCloseSubscription;
    private Subscription readAllSubscription;
    private Subscription receiveSettingSubscription;
    private Subscription topStatusSubscription;
    private Subscription spareSubscription;
    private Subscription spareSubscription2;

    public MessageSettingPresenter(TrainingApiClient trainingApiClient, AppUtils appUtils) {
        super(trainingApiClient, appUtils);
    }

    /**
     * 清空会话
     */
    void clearPortalMessage(String id) {
        // Skips the network call entirely when nothing would receive the result.
        if (!isViewAttached()) {
            return;
        }
        // Cancels any clear request still in flight so a late reply from it cannot reach the view
        // after this one starts.
        RxUtils.unsubscribe(clearSubscription);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        jsonObject.put("terminalType", "APP");
        // subscribeOn puts the API call on the IO pool and observeOn moves the callbacks to the
        // main thread, so the view callbacks may touch UI widgets.
        clearSubscription = apiClient.clearConversation(jsonObject)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new Subscriber<CommonBean>() {
                    // Left empty because the result is handled in onNext.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view is read again here because it may have been detached while the
                        // request was running; a null view drops the error silently.
                        MessageSettingView view = getView();
                        if (view != null) {
                            Logger.log("clearPortalMessage  onError==" + e.getMessage());
                            view.onClearFailed(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(CommonBean commonBean) {
                        MessageSettingView view = getView();
                        if (view != null) {
                            Logger.log("clearPortalMessage  onNext==" + new Gson().toJson(commonBean));
                            // A delivered response can still be a failure: the server code
                            // decides, and the server's own message is passed on when the code is
                            // rejected.
                            if (checkCode(commonBean.getCode())) {
                                view.onClearSucceeded();
                            } else {
                                view.onClearFailed(getErrorMessage(commonBean.getCode(), commonBean.getMsg()));
                            }
                        }

                    }
                });
    }

    /**
     * 获取接收设置
     */
    void findReceiveSetting(String channel, String holderId) {
        if (!isViewAttached()) {
            return;
        }
        RxUtils.unsubscribe(receiveSettingSubscription);
        JSONObject jsonObject = new JSONObject();
        // The server expects a list of channels, so the single channel is wrapped in a one-element
        // list.
        List<String> channels = new ArrayList<>();
        channels.add(channel);
        jsonObject.put("channels", channels);
        // The holder id is sent under the key appId.
        jsonObject.put("appId", holderId);
        jsonObject.put("terminalType", "APP");

        Logger.log("findReceiveSetting  jsonObject==" + jsonObject.toJSONString());
        receiveSettingSubscription = apiClient.getReceiveSetting(jsonObject)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new Subscriber<MessageReceiveSettingBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MessageSettingView view = getView();
                        if (view != null) {
                            Logger.log("findReceiveSetting  onError==" + e.getMessage());
                            view.onReceiveSettingFailed(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(MessageReceiveSettingBean bean) {
                        MessageSettingView view = getView();
                        if (view != null) {
                            Logger.log("findReceiveSetting  onNext==" + new Gson().toJson(bean));
                            if (checkCode(bean.getCode())) {
                                // Passes only the data part of the reply; the adapter later picks
                                // the state for its channel from each type's channel settings.
                                view.onReceiveSettingLoaded(bean.getData());
                            } else {
                                view.onReceiveSettingFailed(getErrorMessage(bean.getCode(), bean.getMsg()));
                            }
                        }
                    }
                });
    }

    /**
     * 获取置顶状态
     */
    void getMessageTopStatus(String id) {
        if (!isViewAttached()) {
            return;
        }
        RxUtils.unsubscribe(topStatusSubscription);
        // Unlike the other calls, this one sends only the id and no JSON body.
        topStatusSubscription = apiClient.getMessageConversation(id)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new Subscriber<MessageTopStatusBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MessageSettingView view = getView();
                        if (view != null) {
                            Logger.log("getMessageIsTopStatus  onError==" + e.getMessage());
                            view.onTopStatusFailed(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(MessageTopStatusBean bean) {
                        MessageSettingView view = getView();
                        if (view != null) {
                            Logger.log("getMessageIsTopStatus  onNext==" + new Gson().toJson(bean));
                            if (checkCode(bean.getCode())) {
                                // On success the view receives the data part of the reply, which
                                // holds the top status.
                                view.onTopStatusLoaded(bean.getData());
                            } else {
                                view.onTopStatusFailed(getErrorMessage(bean.getCode(), bean.getMsg()));
                            }
                        }

                    }
                });
    }


    /**
     * 接收设置修改
     */
    void openCloseMessage(String channel, String holderId, String state, String type, String typeId) {
        if (!isViewAttached()) {
            return;
        }
        RxUtils.unsubscribe(openCloseSubscription);
        // Changes one receive setting: the body names the channel, the holder as appId, the new
        // state and the message type with its typeId.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("channel", channel);
        jsonObject.put("appId", holderId);
        jsonObject.put("state", state);
        jsonObject.put("type", type);
        jsonObject.put("typeId", typeId);
        jsonObject.put("terminalType", "APP");

        Logger.log("openCloseMessage  jsonObject==" + jsonObject.toJSONString());
        // The save reply carries no data, so success is reported without arguments.
        openCloseSubscription = apiClient.saveReceiveSetting(jsonObject)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new Subscriber<CommonBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MessageSettingView view = getView();
                        if (view != null) {
                            Logger.log("openCloseMessage  onError==" + e.getMessage());
                            view.onOpenCloseFailed(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(CommonBean bean) {
                        MessageSettingView view = getView();
                        if (view != null) {
                            Logger.log("openCloseMessage  onNext==" + new Gson().toJson(bean));
                            if (checkCode(bean.getCode())) {
                                view.onOpenCloseSucceeded();
                            } else {
                                view.onOpenCloseFailed(getErrorMessage(bean.getCode(), bean.getMsg()));
                            }
                        }

                    }
                });
    }


    /**
     * 消息标为已读
     */
    public void readAllStationMessage(String id) {
        if (!isViewAttached()) {
            return;
        }
        RxUtils.unsubscribe(readAllSubscription);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        jsonObject.put("terminalType", "APP");
        // Sends a fixed beforeSize of 30 along with the conversation id.
        jsonObject.put("beforeSize", 30);

        Logger.log("readAllStationMessage  jsonObject==" + jsonObject.toJSONString());
        // Marks messages read by requesting the conversation's message detail; the returned list
        // is not passed on, only whether the code was accepted.
        readAllSubscription = apiClient.getPortalMessageDetail(jsonObject)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new Subscriber<PortalMainMessageListDetailBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MessageSettingView view = getView();
                        if (view != null) {
                            Logger.log("readAllStationMessage  onError==" + e.getMessage());
                            view.onReadAllFailed(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(PortalMainMessageListDetailBean bean) {
                        MessageSettingView view = getView();
                        if (view != null) {
                            Logger.log("readAllStationMessage  onNext==" + new Gson().toJson(bean));
                            // Boolean.TRUE.equals sends any checkCode result other than true,
                            // including null, to the failure callback.
                            if (Boolean.TRUE.equals(checkCode(bean.getCode()))) {
                                view.onReadAllSucceeded();
                            } else {
                                view.onReadAllFailed(getErrorMessage(bean.getCode(), bean.getMsg()));
                            }
                        }

                    }
                });
    }

    /**
     * 设置置顶
     */
    void setTopMessage(String id, Boolean isTop) {
        if (!isViewAttached()) {
            return;
        }
        RxUtils.unsubscribe(setTopSubscription);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        // isTop must not be null, because the conditional unboxes it; true is sent as "Y" and
        // false as "N".
        jsonObject.put("top", isTop ? "Y" : "N");
        jsonObject.put("terminalType", "APP");

        Logger.log("setTopMessage  jsonObject==" + jsonObject.toJSONString());
        setTopSubscription = apiClient.topConversation(jsonObject)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new Subscriber<CommonBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MessageSettingView view = getView();
                        if (view != null) {
                            Logger.log("setTopMessage  onError==" + e.getMessage());
                            view.onSetTopFailed(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(CommonBean commonBean) {
                        MessageSettingView view = getView();
                        if (view != null) {
                            Logger.log("setTopMessage  onNext==" + new Gson().toJson(commonBean));
                            if (checkCode(commonBean.getCode())) {
                                // Success only confirms the change; the view must update its own
                                // top state or reload it with getMessageTopStatus.
                                view.onSetTopSucceeded();
                            } else {
                                view.onSetTopFailed(getErrorMessage(commonBean.getCode(), commonBean.getMsg()));
                            }
                        }

                    }
                });
    }

    @Override
    public void detachView() {
        // After the base class detaches the view, every request still running is cancelled so none
        // of their callbacks fire later; the null checks cover kinds that were never started.
        super.detachView();
        if (receiveSettingSubscription != null) {
            receiveSettingSubscription.unsubscribe();
        }
        if (openCloseSubscription != null) {
            openCloseSubscription.unsubscribe();
        }
        if (setTopSubscription != null) {
            setTopSubscription.unsubscribe();
        }
        if (clearSubscription != null) {
            clearSubscription.unsubscribe();
        }
        if (topStatusSubscription != null) {
            topStatusSubscription.unsubscribe();
        }
        if (spareSubscription != null) {
            spareSubscription.unsubscribe();
        }
        if (spareSubscription2 != null) {
            spareSubscription2.unsubscribe();
        }
        if (readAllSubscription != null) {
            readAllSubscription.unsubscribe();
        }
    }


}
