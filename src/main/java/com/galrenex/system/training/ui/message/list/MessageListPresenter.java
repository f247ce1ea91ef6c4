/*
 * The presenter keeps the number of the last page that loaded. loadMessages asks for page 1 or the
 * page after it, and moves pageNumber forward only when a response succeeds. deleteMessage sends
 * an inbox update for one message and then asks the view to reload. Each kind of request has its
 * own subscription, which is cancelled before a new one of that kind starts and again in
 * detachView, so a detached view gets no callbacks from these requests.
 */
package com.galrenex.system.training.ui.message.list;

import com.alibaba.fastjson.JSONObject;
import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.CommonBean;
import com.cysator.riverchief.framework.bean.MessageContentList;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;
import com.cysator.riverchief.framework.util.system.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Pages the current user's messages, 10 at a time, filtered by message type and/or keyword, and
 * deletes single messages from the user's inbox.
 */
public class MessageListPresenter extends BasePresenter<MessageListView> {

    private static final int PAGE_SIZE = 10;

    private Subscription loadSubscription;
    private Subscription deleteSubscription;
    /**
     * Page of the last successful load, starting at 1. Only a successful load response changes it.
     */
    private int pageNumber = 1;

    public MessageListPresenter(TrainingApiClient apiClient, AppUtils appUtils) {
        super(apiClient, appUtils);
    }

    @Override
    public void detachView() {
        super.detachView();
        RxUtils.unsubscribe(loadSubscription);
        RxUtils.unsubscribe(deleteSubscription);
    }

    /**
     * refresh restarts at page 1, otherwise the next page is asked for. A null msgType or keyWord
     * is left out of the request.
     */
    public void loadMessages(boolean refresh, String msgType, String keyWord) {
        if (!canRequest()) {
            return;
        }
        // Cancelling first stops a slow load-more page from being delivered after a newer refresh.
        RxUtils.unsubscribe(loadSubscription);
        // With pageNumber at 3, a load-more asks for 4 and a refresh asks for 1. The value is
        // final so the callback records the page this request asked for.
        final int requestPage = refresh ? 1 : pageNumber + 1;

        JSONObject params = new JSONObject();
        params.put("pageNumber", requestPage);
        params.put("pageSize", PAGE_SIZE);
        params.put("userId", UserPrefs.getInstance().getUserId());
        if (msgType != null) {
            params.put("msgType", msgType);
        }
        if (keyWord != null) {
            params.put("keyWord", keyWord);
        }
        Logger.log("queryMessageContentList jsonObject==" + params.toJSONString());
        loadSubscription = apiClient.queryMessageContentList(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<MessageContentList>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view may have been detached while the request ran.
                        if (getView() != null) {
                            getView().onLoadFailed(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(MessageContentList bean) {
                        if (getView() == null) {
                            return;
                        }
                        MessageContentList.DataBean data = bean.getData();
                        if (checkCode(bean.getCode()) && data != null) {
                            // A failed page leaves pageNumber alone, so after page 4 fails at 3
                            // the next load-more asks for 4 again.
                            pageNumber = requestPage;
                            // Null records become an empty list. With current 3 of pages 3 the
                            // flag is true, and with 2 of 3 it is false.
                            List<MessageContentList.DataBean.RecordsBean> records = data.getRecords();
                            // The flag tells the list there is no further page.
                            getView().onRecordsLoaded(data.getCurrent() >= data.getPages(),
                                    records == null ? new ArrayList<>() : records);
                        } else {
                            getView().onLoadFailed(getErrorMessage(bean.getCode(), bean.getMsg()));
                        }
                    }
                });
    }

    /**
     * Marks one message of the user's inbox deleted, through the same inbox update the message
     * settings use to clear a whole type, narrowed to msgId. On success the list reloads.
     */
    public void deleteMessage(String msgId) {
        if (!canRequest()) {
            return;
        }
        // A new delete cancels the previous one, so with rapid deletes only the last result
        // reaches the view.
        RxUtils.unsubscribe(deleteSubscription);
        JSONObject params = new JSONObject();
        params.put("receiver", UserPrefs.getInstance().getUserId());
        params.put("msgId", msgId);
        // receiver together with msgId narrows the update to one message, and delFlag "1" marks it
        // deleted.
        params.put("delFlag", "1");
        deleteSubscription = apiClient.updateMessageByType(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CommonBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().showMessage(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(CommonBean bean) {
                        if (getView() == null) {
                            return;
                        }
                        if (checkCode(bean.getCode())) {
                            // The presenter does not reset pageNumber itself. The view reloads,
                            // and a refresh starts again at page 1.
                            getView().onRefreshRequested();
                        } else {
                            getView().showMessage(getErrorMessage(bean.getCode(), bean.getMsg()));
                        }
                    }
                });
    }
}
