/*
 * Runs the verification screen's network requests: sending a code, checking it, setting a
 * password, and fetching a code token sent earlier, and reports each result to the attached
 * VerifyView. Each request method returns at once when no view is attached, passes its previous
 * subscription of the same kind to RxUtils.unsubscribe, runs the call on the io scheduler and
 * handles results on the main thread. The strings "TYPE_RETRIE_PWD" and "TYPE_PHONE_REGISTER" pick
 * the subject sent to the server. verifyVcc goes on to resetPassword in the retrieve flow, and
 * sendVcc falls back to getLastVccToken when the server answers code 100131. onDestroy releases
 * all five subscriptions.
 */
package com.galrenex.system.training.ui.verify;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.CommonBean;
import com.cysator.riverchief.framework.bean.LastVccTokenBean;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;
import com.google.gson.Gson;

import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class VerifyPresenter extends BasePresenter<VerifyView> {
    /**
     * One subscription per request kind, replaced on each new request of that kind and released in
     * onDestroy.
     */
    private Subscription sendSubscription;
    private Subscription verifySubscription;
    private Subscription tokenSubscription;
    private Subscription resetPasswordSubscription;
    private Subscription retrievePasswordSubscription;

    public VerifyPresenter(TrainingApiClient TrainingApiClient, AppUtils appHelper) {
        super(TrainingApiClient, appHelper);
    }

    @Override
    public void onDestroy() {
        // Each subscription is null until its first request, hence the checks before unsubscribe.
        super.onDestroy();
        if (sendSubscription != null) {
            sendSubscription.unsubscribe();
        }
        if (verifySubscription != null) {
            verifySubscription.unsubscribe();
        }
        if (tokenSubscription != null) {
            tokenSubscription.unsubscribe();
        }
        if (resetPasswordSubscription != null) {
            resetPasswordSubscription.unsubscribe();
        }
        if (retrievePasswordSubscription != null) {
            retrievePasswordSubscription.unsubscribe();
        }
    }

    /**
     * message is the fallback error text, shown when the server fails or has no token and sends no
     * msg of its own. The address is sent with every "+" removed, so "+12345" goes out as "12345".
     */
    void getLastVccToken(String phone, String subject, String transferType, String message) {
        if (!isViewAttached()) {
            return;
        }
        RxUtils.unsubscribe(tokenSubscription);
        com.alibaba.fastjson.JSONObject params = new JSONObject();
        params.put("subject", subject);
        params.put("transferType", transferType);
        params.put("addr", phone.replace("+", ""));
        Logger.debug("getLastVccToken   jsonObject==" + params.toJSONString());
        // subscribeOn puts the request on an io thread wherever it appears in the chain; observeOn
        // delivers the callbacks on the main thread.
        tokenSubscription = apiClient.getLastVccToken(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<LastVccTokenBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view may have detached while the request was in flight, so each
                        // callback checks again.
                        if (getView() != null) {
                            getView().showError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(LastVccTokenBean bean) {
                        if (getView() != null) {
                            Logger.debug("getLastVccToken  onNext==" + new Gson().toJson(bean));
                            if (checkCode(bean.getCode())) {
                                // A success code alone is not enough: a token is handed on only
                                // when data says one exists.
                                if (bean.getData().isExist()) {
                                    getView().onTokenReceived(bean.getData().getToken());
                                } else {
                                    if (TextUtils.isEmpty(bean.getMsg())) {
                                        getView().showError(message);
                                    } else
                                        getView().showError(bean.getMsg());
                                }

                            } else {
                                if (TextUtils.isEmpty(bean.getMsg())) {
                                    getView().showError(message);
                                } else
                                    getView().showError(bean.getMsg());
                            }
                        }
                    }
                });

    }

    /**
     * Calls registrationUser. A success code gives onSuccess, anything else gives
     * onVerifyFailed with the server msg, which may be null.
     */
    public void retrievePassword(String mobile, String password) {
        if (!isViewAttached()) {
            return;
        }
        // Same attach check and subscription replacement as the other request methods.
        RxUtils.unsubscribe(retrievePasswordSubscription);
        retrievePasswordSubscription = apiClient.registrationUser(mobile, password)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CommonBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().showError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(CommonBean bean) {
                        if (getView() != null) {
                            Logger.debug("retrievePassword  onNext==" + new Gson().toJson(bean));
                            if (checkCode(bean.getCode())) {
                                getView().onSuccess();
                            } else {
                                getView().onVerifyFailed(bean.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * 重设密码
     *
     * @param phone    手机号
     * @param password 密码
     */
    public void resetPassword(String phone, String password) {
        // Called directly by verifyVcc after a good check in the retrieve-password flow. It calls
        // apiClient.retrievePassword, while the public retrievePassword method calls
        // registrationUser.
        if (!isViewAttached()) {
            return;
        }
        RxUtils.unsubscribe(resetPasswordSubscription);
        resetPasswordSubscription = apiClient.retrievePassword(phone, password)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CommonBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().showError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(CommonBean bean) {
                        if (getView() != null) {
                            Logger.debug("retrievePassword  onNext==" + new Gson().toJson(bean));
                            if (checkCode(bean.getCode())) {
                                // On the retrieve-password path this is where the screen finally
                                // hears success, not from verifyVcc.
                                getView().onSuccess();
                            } else {
                                getView().onVerifyFailed(bean.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * authType picks subject and transferType; an unrecognised value adds neither, so only addr is
     * sent. The phone goes out unchanged here, unlike in getLastVccToken, which strips "+".
     */
    void sendVcc(final String phone, String authType, final String message) {
        if (!isViewAttached()) {
            return;
        }
        RxUtils.unsubscribe(sendSubscription);
        // Final so onNext can read subject and transferType back for the fallback token request.
        final com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();

        switch (authType) {
            case "TYPE_RETRIE_PWD":
                params.put("subject", "RETRIEVE_PWD");
                params.put("transferType", "PHONE");
                break;
            case "TYPE_PHONE_REGISTER":
                params.put("subject", "FACTORY_REGISTER");
                params.put("transferType", "PHONE");
                break;


        }

        params.put("addr", phone);
        Logger.debug("sendVcc hashMap==" + params.toJSONString());
        sendSubscription = apiClient.sendVcc(params, false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CommonBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            Logger.debug("login onError==" + e.getMessage());
                            String msg = e.getMessage();
                            getView().showError(msg);

                        }
                    }

                    @Override
                    public void onNext(final CommonBean bean) {
                        if (getView() != null) {
                            Logger.debug("sendVcc  onNext==" + new Gson().toJson(bean));
                            // Needs both a success code and checkCode(). The data's string form is
                            // taken as the token. Null data raises an exception that is caught and
                            // shown as an error.
                            if (checkCode(bean.getCode()) && bean.isSuccess()) {
                                try {
                                    getView().onTokenReceived(bean.getData().toString());
                                } catch (Exception e) {
                                    getView().showError(e.getMessage());
                                }
                            } else if (bean.getCode() == 100131) {
                                getView().showError(bean.getMsg());

                                getLastVccToken(phone, params.getString("subject"), params.getString("transferType"), bean.getMsg());

                            } else {
                                getView().showError(bean.getMsg());

                            }
                        }
                    }
                });
    }

    /**
     * password is used only in the retrieve flow, where a good check goes on to reset it; an
     * unrecognised type sends an empty subject.
     */
    void verifyVcc(final String phone, String vcc, String type, final String password) {
        if (!isViewAttached()) {
            return;
        }
        RxUtils.unsubscribe(verifySubscription);
        String subject = "";
        switch (type) {
            case "TYPE_RETRIE_PWD":
                subject = "RETRIEVE_PWD";
                break;
            case "TYPE_PHONE_REGISTER":
                subject = "FACTORY_REGISTER";
                break;

        }
        verifySubscription = apiClient.validateVcc(phone, vcc, subject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CommonBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().showError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(CommonBean bean) {
                        if (getView() != null) {
                            Logger.debug("verifyVcc  onNext==" + new Gson().toJson(bean));
                            if (checkCode(bean.getCode())) {
                                // data is cast to Boolean, true meaning the code matched. In the
                                // retrieve flow the reset request's own result then reaches
                                // onSuccess or onVerifyFailed; other flows succeed here.
                                if (((Boolean) bean.getData()).booleanValue()) {
                                    if ("TYPE_RETRIE_PWD".equals(type)) {
                                        resetPassword(phone, password);
                                    } else {
                                        getView().onSuccess();
                                    }
                                } else
                                    ((VerifyView) getView()).onVerifyFailed( "");
                            } else {
                                getView().showError(bean.getMsg());
                            }
                        }
                    }
                });
    }
}
