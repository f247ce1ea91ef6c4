/*
 * Loads and saves a lesson note for a NotesView. getNotes fetches a note by id, and submitNotes
 * sends the note text with its study, lesson and type, then reports the id the server returns.
 * Each method returns at once without an attached view, cancels its previous request of the same
 * kind, calls on the io scheduler and reports on the main thread. A null result from checkCode
 * leads to no callback.
 */
package com.galrenex.system.training.ui.course.player;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.cysator.riverchief.framework.base.BasePresenter;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.CommonBean;
import com.cysator.riverchief.framework.bean.NotesBean;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;
import com.google.gson.Gson;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NotesPresenter extends BasePresenter<NotesView> {

    private Subscription getNotesSubscription;
    private Subscription submitSubscription;

    public NotesPresenter(TrainingApiClient apiClient, AppUtils appUtils) {
        super(apiClient, appUtils);
    }

    /**
     * Only the newest load's result reaches the view, because the previous subscription is dropped
     * before the new one is stored.
     */
    public void getNotes(String id) {
        if (!isViewAttached()) {
            return;
        }
        RxUtils.unsubscribe(getNotesSubscription);
        getNotesSubscription = apiClient.getNoteDetail(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<NotesBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Transport errors are logged and reported to the view as a load failure.
                    @Override
                    public void onError(Throwable e) {
                        Logger.log("getNotes onError==" + e.getMessage());
                        if (getView() != null) {
                            getView().onNotesLoadFailed(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(NotesBean res) {
                        if (getView() == null) {
                            return;
                        }
                        Logger.log("getNotes onSuccess==" + new Gson().toJson(res));
                        int code = res.getCode();
                        Boolean bool = checkCode(code);
                        // A null result from checkCode ends handling without any callback.
                        if (bool == null || getView() == null) {
                            return;
                        }
                        if (bool) {
                            getView().onNotesLoaded(res.getData());
                        } else {
                            getView().onNotesLoadFailed(res.getMsg());
                        }
                    }
                });
    }

    /**
     * An empty or null id leaves "id" out of the body. A non-empty id must be a decimal integer,
     * otherwise Integer.parseInt throws before any request is made.
     */
    public void submitNotes(String id, int studyId, int lessonId, String type, String note) {
        if (!isViewAttached()) {
            return;
        }
        RxUtils.unsubscribe(submitSubscription);
        JSONObject jsonObject = new JSONObject();
        if (!TextUtils.isEmpty(id)) {
            // For example, "42" is sent as the number 42, not as a string.
            jsonObject.put("id", Integer.parseInt(id));
        }
        jsonObject.put("studyId", studyId);
        jsonObject.put("lessonId", lessonId);
        jsonObject.put("studyType", type);
        jsonObject.put("note", note);
        Logger.log("submitNotes jsonObject==" + jsonObject.toJSONString());
        submitSubscription = apiClient.saveCourseNote(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CommonBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // As with loading, failures before a response arrives are logged and reported to the view.
                    @Override
                    public void onError(Throwable e) {
                        Logger.log("submitNotes onError==" + e.getMessage());
                        if (getView() != null) {
                            getView().onNotesSubmitFailed(getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(CommonBean res) {
                        if (getView() == null) {
                            return;
                        }
                        Logger.log("submitNotes onSuccess==" + new Gson().toJson(res));
                        int code = res.getCode();
                        Boolean bool = checkCode(code);
                        if (bool == null || getView() == null) {
                            return;
                        }
                        // The returned data is read as text. A true code with null or empty data
                        // is still reported as a submit failure, carrying the server's msg.
                        String resultId = res.getData() == null ? null : res.getData().toString();
                        if (bool && !TextUtils.isEmpty(resultId)) {
                            getView().onNotesSubmitted(resultId);
                        } else {
                            getView().onNotesSubmitFailed(res.getMsg());
                        }
                    }
                });
    }
}
