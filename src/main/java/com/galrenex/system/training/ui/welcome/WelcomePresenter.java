/*
 * Runs the welcome screen's two network requests on the IO scheduler and delivers their results on
 * the main thread. The version check maps the server's status to a forced update, an optional
 * update or moving on. The user-info fetch stores profile fields in UserPrefs. Each request
 * cancels its previous subscription before starting, and detachView cancels both.
 */
package com.galrenex.system.training.ui.welcome;

import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.UserInforBean;
import com.cysator.riverchief.framework.bean.VersionBean;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.RxUtils;
import com.cysator.riverchief.framework.util.system.SystemUtils;
import com.cysator.riverchief.framework.util.system.UserPrefs;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Handles data fetching for the welcome page.
 */
class WelcomePresenter extends BasePresenter<WelcomeView> {
    /**
     * Held so that a repeated check can cancel the pending one and detachView can cancel it.
     */
    private Subscription versionSubscription;
    private Subscription userInfoSubscription;

    WelcomePresenter(TrainingApiClient apiClient, AppUtils appUtils) {
        super(apiClient, appUtils);
    }

    @Override
    public void detachView() {
        super.detachView();
        if (versionSubscription != null) {
            versionSubscription.unsubscribe();
        }
        if (userInfoSubscription != null) {
            userInfoSubscription.unsubscribe();
        }

    }

    /**
     * Entry point used by the activity with its own version code.
     */
    void checkVersion(int versionCode) {
        requestVersionInfo(versionCode);
    }

    void fetchUserInfo() {
        // Does nothing when no view is attached, so calling it before attachView has no effect.
        if (!isViewAttached()) {
            return;
        }
        // Cancels any earlier user-info request so only one is in flight.
        RxUtils.unsubscribe(userInfoSubscription);
        userInfoSubscription = apiClient.getMyInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<UserInforBean>() {
                    @Override
                    public void onNext(UserInforBean userInforBean) {
                        // Profile fields are written only while a view is attached and only when
                        // the response carries a data object.
                        WelcomeView view = getView();
                        if (view != null) {
                            Logger.log("login getUserInfor onNext==" + new Gson().toJson(userInforBean));
                            UserInforBean.DataBean userInfor = userInforBean.getData();
                            if (userInfor != null) {
                                UserPrefs.getInstance().setDeptName(userInfor.getDeptName());
                                UserPrefs.getInstance().setPostName(userInfor.getPostName());
                                UserPrefs.getInstance().setName(userInfor.getEmpName());
                                UserPrefs.getInstance().setGender(userInfor.getGender());
                                UserPrefs.getInstance().setHeadUrl(userInfor.getPicture());
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged; the view gets no callback, and navigation does
                        // not depend on this request.
                        WelcomeView view = getView();
                        if (view != null) {
                            Logger.log("login getUserInfor onError==" + e.getMessage());
                        }
                    }
                });
    }

    private void requestVersionInfo(int versionCode) {
        if (!isViewAttached()) {
            return;
        }
        // Cancels a pending version request so only the newest response reaches the view.
        RxUtils.unsubscribe(versionSubscription);
        HashMap<String, Object> jsonObject = new HashMap<>();
        // deviceType is always "0"; the version code is sent as text, so 42 becomes "42", together
        // with the device brand, model and OS version.
        jsonObject.put("deviceType", "0");
        jsonObject.put("appVersion", String.valueOf(versionCode));
        jsonObject.put("deviceBrand", SystemUtils.getDeviceBrand());
        jsonObject.put("systemModel", SystemUtils.getDeviceModel());
        jsonObject.put("systemVersion", SystemUtils.getOsVersion());
        Logger.log("jsonObject==" + jsonObject.toString());
        versionSubscription = apiClient.getVersion(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<VersionBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("getAppVersion error==" + e.getMessage());
                        WelcomeView view = getView();
                        if (view != null) {
                            // getErrorMessage from the base presenter turns the throwable into the
                            // text shown in the retry dialog.
                            view.onVersionCheckFailed(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(VersionBean versionBean) {
                        Logger.log("getAppVersion onNext==" + new Gson().toJson(versionBean));
                        WelcomeView view = getView();
                        if (view != null) {
                            int code = versionBean.getCode();
                            // checkCode returns a Boolean that may be null. If it is null, or the
                            // response has no data, the view gets no callback at all.
                            Boolean isSuccess = checkCode(code);
                            VersionBean.DataBean verionInforBean = versionBean.getData();
                            if (isSuccess != null && verionInforBean != null) {
                                if (isSuccess.booleanValue()) {
                                    Integer status = verionInforBean.getStatus();
                                    String description = verionInforBean.getDescription();
                                    // Status 2 is a forced update and status 1 an optional one;
                                    // any other status goes straight to navigateNext. Both update
                                    // cases pass the package URL, which the activity treats as "no
                                    // update" when it is empty.
                                    if (status == 2) {
                                        view.onVersionChecked(true, verionInforBean.getCurrentVersion(), verionInforBean.getPackageFileUrl(), description);
                                    } else if (status == 1) {
                                        view.onVersionChecked(false, verionInforBean.getCurrentVersion(), verionInforBean.getPackageFileUrl(), description);
                                    } else {
                                        view.navigateNext();
                                    }
                                } else {
                                    // A non-success code shows the server's own message in the
                                    // failure dialog.
                                    String msgText = versionBean.getMsg();
                                    view.onVersionCheckFailed(msgText);
                                }
                            }
                        }
                    }
                });
    }
}
