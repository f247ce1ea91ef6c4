/*
 * Runs the network requests of a course's introduction tab and reports each result to the attached
 * IntroduceView. The three detail loaders share one subscription slot, and sign-in, apply and
 * agenda changes share a second, so starting a request cancels the one still pending in the same
 * slot. Only the newest answer in each slot reaches the view. Each request runs on an io thread
 * and is observed on the main thread, and a response counts as success only when checkCode of its
 * code equals Boolean.TRUE. detachView cancels both slots.
 */
package com.galrenex.system.training.ui.course.fragment.introduce;

import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.ActivityBean;
import com.cysator.riverchief.framework.bean.CommonBean;
import com.cysator.riverchief.framework.bean.CoureseDetailBean;
import com.cysator.riverchief.framework.bean.ShareAcitityDetailBean;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the detail of a course, a training activity or a share, and sends the apply, sign-in and
 * agenda requests of the introduction tab.
 */
public class IntroducePresenter extends BasePresenter<IntroduceView> {

    /**
     * Holds the pending detail load. Each of the three detail loaders cancels it before replacing
     * it, so a late answer for an earlier detail is not delivered over a newer one.
     */
    private Subscription detailSubscription;
    /**
     * Holds the pending sign-in, apply or agenda request; a new action cancels the callbacks of
     * the previous one.
     */
    private Subscription actionSubscription;

    public IntroducePresenter(TrainingApiClient apiClient, AppUtils appUtils) {
        super(apiClient, appUtils);
    }

    @Override
    public void detachView() {
        // Cancelling both slots keeps any answer still in flight from reaching a detached view.
        super.detachView();
        RxUtils.unsubscribe(detailSubscription);
        RxUtils.unsubscribe(actionSubscription);
    }

    /**
     * courseType picks the endpoint: "1" micro video, "2" study plan, "3" MOOC, any other a
     * course.
     */
    public void getCourseDetail(int courseId, String courseType) {
        // Without an attached view no request is made and nothing is reported.
        if (!isViewAttached()) {
            return;
        }
        RxUtils.unsubscribe(detailSubscription);
        // subscribeOn puts the request on an io thread wherever it stands in the chain, while
        // observeOn moves onError and onNext to the main thread, where the view is called.
        detailSubscription = apiClient.getCourseBaseInfo(courseId, courseType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CoureseDetailBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures of the call itself land here, and getErrorMessage(e) turns the
                        // exception into the text shown.
                        Logger.log("getCourseDetail onError==" + e.getMessage());
                        if (getView() != null) {
                            getView().onCourseError(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(CoureseDetailBean res) {
                        Logger.log("getCourseDetail onSuccess==" + new Gson().toJson(res));
                        // The view may have gone between request and answer, so each callback
                        // checks it again.
                        if (getView() == null) {
                            return;
                        }
                        // A null or false result of checkCode counts as failure alike, and the
                        // server's code and msg then build the message.
                        if (Boolean.TRUE.equals(checkCode(res.getCode()))) {
                            getView().onCourseDetailLoaded(res);
                        } else {
                            getView().onCourseError(getErrorMessage(res.getCode(), res.getMsg()));
                        }
                    }
                });
    }

    /**
     * Unlike the course detail, an answer with a good code but no data is also reported through
     * onError.
     */
    public void getActivityDetail(int id) {
        if (!isViewAttached()) {
            return;
        }
        RxUtils.unsubscribe(detailSubscription);
        detailSubscription = apiClient.getActivityDetail(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ActivityBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("getActivityDetail onError==" + e.getMessage());
                        if (getView() != null) {
                            getView().onError(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(ActivityBean res) {
                        Logger.log("getActivityDetail onSuccess==" + new Gson().toJson(res));
                        if (getView() == null) {
                            return;
                        }
                        if (Boolean.TRUE.equals(checkCode(res.getCode())) && res.getData() != null) {
                            getView().onActivityLoaded(res);
                        } else {
                            getView().onError(getErrorMessage(res.getCode(), res.getMsg()));
                        }
                    }
                });
    }

    /**
     * The share endpoint takes the id as text, so it is converted with String.valueOf. Both
     * failure kinds go to onShowMessage.
     */
    public void getShareDetail(int id) {
        if (!isViewAttached()) {
            return;
        }
        RxUtils.unsubscribe(detailSubscription);
        detailSubscription = apiClient.getShareActivityDetail(String.valueOf(id))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ShareAcitityDetailBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("getShareDetail onError==" + e.getMessage());
                        if (getView() != null) {
                            getView().onShowMessage(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(ShareAcitityDetailBean res) {
                        Logger.log("getShareDetail onSuccess==" + new Gson().toJson(res));
                        if (getView() == null) {
                            return;
                        }
                        if (Boolean.TRUE.equals(checkCode(res.getCode()))) {
                            getView().onShareDetailLoaded(res);
                        } else {
                            getView().onShowMessage(getErrorMessage(res.getCode(), res.getMsg()));
                        }
                    }
                });
    }

    /**
     * isShare is passed on to the client unchanged. Success calls onSignInSucceed and each failure
     * calls onErrorWithLog.
     */
    public void signIn(boolean isShare, int id) {
        if (!isViewAttached()) {
            return;
        }
        // Drops the callback of any earlier apply, sign-in or agenda change still pending.
        RxUtils.unsubscribe(actionSubscription);
        actionSubscription = apiClient.signIn(isShare, id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ActionSubscriber("signIn") {
                    @Override
                    void onSuccess() {
                        getView().onSignInSucceed();
                    }

                    @Override
                    void onFailure(String errorMsg) {
                        getView().onErrorWithLog(errorMsg);
                    }
                });
    }

    /**
     * isWaitActivity sends the application to the waiting list of a full activity.
     */
    public void applyActivity(int id, boolean isWaitActivity) {
        if (!isViewAttached()) {
            return;
        }
        RxUtils.unsubscribe(actionSubscription);
        // The request body is a map holding only the activity id, under the key id.
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        actionSubscription = apiClient.applyActivity(map, isWaitActivity)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ActionSubscriber("applyActivity") {
                    @Override
                    void onSuccess() {
                        getView().onApplySuccess();
                    }

                    @Override
                    void onFailure(String errorMsg) {
                        getView().onSubmitError(errorMsg);
                    }
                });
    }

    /**
     * Removes the activity from the agenda when joined is true, adds it otherwise.
     */
    public void changeSchedule(boolean isShare, int id, Boolean joined) {
        if (!isViewAttached()) {
            return;
        }
        RxUtils.unsubscribe(actionSubscription);
        // A null joined counts as not joined: TRUE gives isJoin false (remove), while FALSE or
        // null give isJoin true (add).
        boolean isJoin = !Boolean.TRUE.equals(joined);
        actionSubscription = apiClient.updateActivityJoin(isShare, id, isJoin)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ActionSubscriber("changeSchedule") {
                    @Override
                    void onSuccess() {
                        // isJoin is captured from the call, so the view learns the direction that
                        // was requested, not a value read back from the answer.
                        getView().onScheduleChanged(isJoin);
                    }

                    @Override
                    void onFailure(String errorMsg) {
                        getView().onErrorWithLog(errorMsg);
                    }
                });
    }

    /**
     * Turns a CommonBean answer into one success or failure call, made only while a view is
     * attached.
     */
    private abstract class ActionSubscriber extends Subscriber<CommonBean> {
        /**
         * Used only as the prefix of log lines, to tell the actions apart.
         */
        private final String name;

        ActionSubscriber(String name) {
            this.name = name;
        }

        abstract void onSuccess();

        abstract void onFailure(String errorMsg);

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // The view is checked before onFailure here and before either callback in onNext, so
            // subclasses call getView() without their own null check.
            Logger.log(name + " onError==" + e.getMessage());
            if (getView() != null) {
                onFailure(getErrorMessage(e));
            }
        }

        @Override
        public void onNext(CommonBean res) {
            // The whole response is serialized to JSON for the log before any check.
            Logger.log(name + " onSuccess==" + new Gson().toJson(res));
            if (getView() == null) {
                return;
            }
            // The same code rule as the detail loaders applies. On failure the message is built
            // from the server's code and msg.
            if (Boolean.TRUE.equals(checkCode(res.getCode()))) {
                onSuccess();
            } else {
                onFailure(getErrorMessage(res.getCode(), res.getMsg()));
            }
        }
    }
}
