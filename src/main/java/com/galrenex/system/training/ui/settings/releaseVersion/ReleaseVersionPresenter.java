/*
 * Sends the two requests of the version-release screen: one fetches version information for this
 * device and one publishes a new version. Each runs on the io scheduler with its callbacks on the
 * main thread. Each kind has its own subscription field holding the latest call, so a repeat call
 * of the same kind first hands the old one to RxUtils.unsubscribe. Replies reach the attached
 * ReleaseVersionView only after checkCode sorts the response code, and detachView unsubscribes
 * both requests.
 */
package com.galrenex.system.training.ui.settings.releaseVersion;

import com.alibaba.fastjson.JSONObject;
import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.CommonBean;
import com.cysator.riverchief.framework.bean.VersionBean;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;
import com.cysator.riverchief.framework.util.system.SystemUtils;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.Subscription;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

class ReleaseVersionPresenter extends BasePresenter<ReleaseVersionView> {

    /**
     * Each field holds the latest request of one kind, so a fetch and an update can be in flight
     * at the same time.
     */
    private Subscription versionSubscription;
    private Subscription updateSubscription;
    public ReleaseVersionPresenter(TrainingApiClient apiClient, AppUtils appUtils) {
        super(apiClient, appUtils);
    }

    @Override
    public void detachView() {
        // After the base detach, each subscription that is set is unsubscribed, so no further
        // callbacks run for it.
        super.detachView();
        if (versionSubscription != null) {
            versionSubscription.unsubscribe();
        }
        if (updateSubscription != null) {
            updateSubscription.unsubscribe();
        }
    }

    /**
     * Returns at once when canRequest() is false. The request map carries only string values,
     * including the device brand, model and OS version read from SystemUtils.
     */
    public void fetchAppVersion(int appVersion) {
        if (!canRequest())
            return;

        RxUtils.unsubscribe(versionSubscription);
        HashMap<String,Object> jsonObject = new HashMap<>();
        // deviceType is sent as the string "0" here and in updateVersion.
        jsonObject.put("deviceType","0");
        jsonObject.put("appVersion", String.valueOf(appVersion));
        jsonObject.put("deviceBrand", SystemUtils.getDeviceBrand());
        jsonObject.put("systemModel", SystemUtils.getDeviceModel());
        jsonObject.put("systemVersion", SystemUtils.getOsVersion());

        Logger.log("getAppVersion jsonObject=="+jsonObject.toString());
        versionSubscription = apiClient.getVersion(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<VersionBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("getAppVersion error=="+e.getMessage());
                        // A transport error is turned into a message by getErrorMessage and shown
                        // only if a view is still attached.
                        if (getView() != null) {
                            getView().showError(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(VersionBean data) {
                        Logger.log("getAppVersion onNext=="+new Gson().toJson(data));
                        if (getView() != null) {
                            int code = data.getCode();
                            // checkCode returns a Boolean, and its null case is handled separately
                            // from false.
                            Boolean b = checkCode(code);
                            VersionBean.DataBean versionBean = data.getData();
                            // If checkCode returns null, or a success response has no data, nothing
                            // is shown. A failure code still shows its message without data.
                            if (b == null || (b && versionBean == null)) return;
                            if (b) {
                                getView().showVersionInfo(versionBean);
                            } else {
                                getView().showError(data.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Publishes a version. The caller has already parsed versionCode as an int, and the progress
     * dialog it shows is dismissed through onUpdateSuccess or showUpdateError.
     */
    public void updateVersion(int versionCode, String versionName, String apkUrl, boolean isForcedUpdate) {
        if (!canRequest())
            return;

        RxUtils.unsubscribe(updateSubscription);
        // Unlike fetchAppVersion, this body is a fastjson JSONObject, so versionCode is sent as a
        // number, not a string.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("deviceType","0");
        jsonObject.put("appVersionCode", versionCode);
        jsonObject.put("appVersionName", versionName);
        // deviceBrand and systemVersion are sent empty and systemModel as "1", rather than being
        // read from SystemUtils as in fetchAppVersion.
        jsonObject.put("deviceBrand", "");
        jsonObject.put("systemModel", "1");
        jsonObject.put("systemVersion", "");
        jsonObject.put("apkUrl", apkUrl);
        // The switch maps inversely: checked (true) sends 0, and unchecked (false) sends 1.
        jsonObject.put("forcedUpdate", isForcedUpdate? 0: 1);

        Logger.log("updateVersionByDeviceType jsonObject=="+jsonObject.toJSONString());
        updateSubscription = apiClient.updateVersionByDeviceType(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CommonBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("updateVersionByDeviceType error=="+e.getMessage());
                        if (getView() != null) {
                            getView().showUpdateError(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(CommonBean commonBean) {
                        Logger.log("updateVersionByDeviceType onNext=="+new Gson().toJson(commonBean));
                        if (getView() != null) {
                            int code = commonBean.getCode();
                            Boolean b = checkCode(code);
                            // A null checkCode result ends here without calling the view, so
                            // neither onUpdateSuccess nor showUpdateError runs.
                            if (b == null) return;
                            if (b) {
                                getView().onUpdateSuccess();
                            } else {
                                getView().showUpdateError(commonBean.getMsg());
                            }
                        }
                    }
                });
    }
}
