/*
 * Signs a user in with a password grant, then loads the user's profile, and reports errors and
 * completion to an attached LoginView. login encrypts the password with CommonUtils.encryptByRsa
 * and builds the form for apiClient.login. When the response code passes, it stores the token, the
 * credentials and the user fields in UserPrefs and then calls fetchUserInfo. fetchUserInfo asks
 * apiClient.getMyInfo for department, post, name, gender and picture, stores them, and calls
 * onRetryRequested on the view. Each request has its own Subscription field so onDestroy can
 * cancel both; network work runs on the io scheduler and callbacks run on the Android main thread.
 */
package com.galrenex.system.training.ui.login;

import android.content.Context;

import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.LoginBean;
import com.cysator.riverchief.framework.bean.UserInforBean;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.RxUtils;
import com.cysator.riverchief.framework.util.system.UserPrefs;
import com.google.gson.Gson;
import com.galrenex.system.training.common.CommonUtils;
import com.galrenex.training.R;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

class LoginPresenter extends BasePresenter<LoginView> {
    /**
     * Current sign-in request; it is reassigned on each login call and cancelled in onDestroy.
     */
    private Subscription loginSubscription;
    /**
     * Current profile request, started by fetchUserInfo after a successful sign-in.
     */
    private Subscription userInfoSubscription;

    LoginPresenter(TrainingApiClient apiService, AppUtils appUtils) {
        super(apiService, appUtils);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the subscribers from calling back into a view that is being torn
        // down.
        if (loginSubscription != null) loginSubscription.unsubscribe();
        if (userInfoSubscription != null) userInfoSubscription.unsubscribe();
    }

    /**
     * Runs one sign-in attempt. When isLoginFactory is true it uses the account-name form with the
     * rsa_area auth type; when false it uses the phone form, which saves countryCode and strips it
     * from the stored mobile number. Nothing happens if no view is attached.
     */
    public void login(Context context, String userName, String passWord, boolean isLoginFactory, String countryCode) {
        if (!isViewAttached()) {
            return;
        }
        // The earlier login request, if any, is passed to RxUtils.unsubscribe before the field is
        // reassigned below.
        RxUtils.unsubscribe(loginSubscription);


        String passwordRsa = passWord;
        try {
            // If encryption throws, the error is logged and shown and the method returns, so no
            // request is sent with the plain password.
            passwordRsa = CommonUtils.encryptByRsa(passWord);
        } catch (Exception e) {
            Logger.log(e.getMessage());
            getView().showError(getErrorMessage(e));
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("grant_type", "password");
        // Spaces are removed from both the username and the encrypted password; for example "ab c"
        // is sent as "abc".
        map.put("username", userName.replaceAll(" ", ""));
        map.put("password", passwordRsa.replaceAll(" ", ""));
        map.put("scope", "ui");
        // Account-name sign-in and phone sign-in send different client_id, client_secret and
        // auth_type values; the rest of the form is the same for both.
        if (isLoginFactory) {
            map.put("client_id", "YOUR_AREA_CLIENT_ID");
            map.put("client_secret", "YOUR_AREA_CLIENT_SECRET");
            map.put("auth_type", "rsa_area");
        } else {
            map.put("client_id", "YOUR_PHONE_CLIENT_ID");
            map.put("client_secret", "YOUR_PHONE_CLIENT_SECRET");
            map.put("auth_type", "phone");
        }


        // Credentials are masked before logging
        Map<String, Object> logMap = new HashMap<>(map);
        // Only the copy is masked, so the map passed to apiClient.login keeps the real values.
        logMap.put("password", "***");
        logMap.put("client_secret", "***");
        Logger.log("login hashMap==" + logMap.toString());
        // The request runs on the io scheduler and its callbacks run on the Android main thread,
        // which the view calls need.
        loginSubscription = apiClient.login(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<LoginBean>() {
                    @Override
                    public void onError(Throwable e) {
                        // The view may have detached while the request was in flight; in that case
                        // the result is dropped.
                        if (getView() == null) {
                            return;
                        }
                        Logger.log("login onError==" + e.getMessage());
                        String errorMsg = e.getMessage();
                        // An error whose message contains "400", such as an HTTP 400 failure text,
                        // is shown as the localized wrong-username-or-password string; every other
                        // error goes through getErrorMessage.
                        if (errorMsg != null && errorMsg.contains("400")) {
                            errorMsg = context.getString(R.string.username_pasword_incorrect);
                        } else {
                            errorMsg = getErrorMessage(e);
                        }
                        getView().showError(errorMsg);

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(LoginBean loginBean) {
                        if (getView() == null) {
                            return;
                        }
                        // The response carries the access token, so only the code is logged
                        Logger.log("login onNext==" + loginBean.getCode());


                        // checkCode returns a Boolean here; a null result ends handling with no
                        // further view call from this method.
                        Boolean isSuccess = checkCode(loginBean.getCode());
                        if (isSuccess == null) {
                            return;
                        }
                        if (getView() == null) {
                            return;
                        }

                        // A passing code without data is handled like a failing code and shows the
                        // server's message.
                        if (isSuccess) {
                            LoginBean.DataBean data = loginBean.getData();
                            if (data != null) {
                                // The token and token type are saved before fetchUserInfo is
                                // called, so the profile request starts only after both are
                                // stored.
                                UserPrefs.getInstance().setToken(data.getAccess_token());
                                UserPrefs.getInstance().setTokenType(data.getToken_type());

                                LoginBean.DataBean.UserInfoBean userInfo = data.getUserInfo();
                                if (isLoginFactory) {
                                    // Account-name sign-in clears the stored area code and saves
                                    // the username and password with spaces removed.
                                    UserPrefs.getInstance().setPhoneAreaCode("");
                                    UserPrefs.getInstance().setUsername(userName.replaceAll(" ", ""));
                                    UserPrefs.getInstance().setPassword(passWord.replaceAll(" ", ""));
                                } else {
                                    UserPrefs.getInstance().setPhoneAreaCode(countryCode);
                                    // Example: countryCode "+44" gives "44-", so username "44-7000
                                    // 000000" is stored as mobile "7000000000". The prefix goes
                                    // through replaceAll, which reads it as a regular expression.
                                    String phoneAreaCodeTemp = countryCode.replace("+", "") + "-";
                                    UserPrefs.getInstance().setMobile(userName.replaceAll(" ", "").replaceAll(phoneAreaCodeTemp, ""));
                                    UserPrefs.getInstance().setPasswordMobile(passWord.replaceAll(" ", ""));
                                }
                                UserPrefs.getInstance().setLoginFactory(!isLoginFactory);

                                // User fields from the login response are stored only when
                                // present; fetchUserInfo later overwrites the name with the
                                // employee name.
                                if (userInfo != null) {
                                    UserPrefs.getInstance().setUserId(userInfo.getId());
                                    UserPrefs.getInstance().setName(userInfo.getUsername());
                                    UserPrefs.getInstance().setPhone(userInfo.getPhoneNumber());
                                    UserPrefs.getInstance().setEmail(userInfo.getEmail());
                                }
                                fetchUserInfo();
                            } else {
                                getView().showError(loginBean.getMsg());
                            }
                        } else {
                            getView().showError(loginBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Loads the signed-in user's profile. Any delivered response ends in onRetryRequested on the
     * view, even when its data part is null; an error shows a message and skips that call.
     */
    private void fetchUserInfo() {
        if (!isViewAttached()) {
            return;
        }
        RxUtils.unsubscribe(userInfoSubscription);

        userInfoSubscription = apiClient.getMyInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<UserInforBean>() {
                    @Override public void onError(Throwable e) {
                        if (getView() == null) {
                            return;
                        }
                        Logger.log("login getUserInfor onError==" + e.getMessage());
                        getView().showError(getErrorMessage(e));
                    }

                    @Override public void onCompleted() {

                    }

                    @Override public void onNext(UserInforBean userInforBean) {
                        if (getView() == null) {
                            return;
                        }
                        Logger.log("login getUserInfor onNext==" + new Gson().toJson(userInforBean));
                        UserInforBean.DataBean data = userInforBean.getData();
                        if (data != null) {
                            UserPrefs.getInstance().setDeptName(data.getDeptName());
                            UserPrefs.getInstance().setPostName(data.getPostName());
                            // This replaces the name saved from the login response.
                            UserPrefs.getInstance().setName(data.getEmpName());
                            UserPrefs.getInstance().setGender(data.getGender());
                            UserPrefs.getInstance().setHeadUrl(data.getPicture());

                        }
                        getView().onRetryRequested();
                    }
                });

    }


}
