/*
 * Runs the three network calls of the category screen on an io thread and delivers each result to
 * the attached view on the main thread. loadDirectories fetches all enabled categories.
 * finishLoading, called by the view after it has built its groups, fetches the followed ones. Both
 * share loadSubscription, so starting one cancels the other's pending request. submitDirectories
 * sends the chosen ids under subscription, and onDestroy cancels both so that no callback reaches
 * a destroyed view.
 */
package com.galrenex.system.training.ui.editCourseType;

import com.alibaba.fastjson.JSONObject;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.bean.CommonBean;
import com.cysator.riverchief.framework.bean.CourseDirectoryBean;
import com.cysator.riverchief.framework.bean.SelectDirectoryListBean;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.RxUtils;
import com.google.gson.Gson;
import com.cysator.riverchief.framework.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 修改课程类型
 *
 */
public class EditCourseTypePresenter extends BasePresenter<EditCourseTypeView> {

  private Subscription subscription;
  private Subscription loadSubscription;

  EditCourseTypePresenter(TrainingApiClient apiClient, AppUtils appUtils) {
    super(apiClient, appUtils);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Both requests are cancelled here so their callbacks cannot run after the screen is gone.
    if (subscription != null) {
      subscription.unsubscribe();
    }
    RxUtils.unsubscribe(loadSubscription);
  }

  /**
   * Loads every enabled course category with its children; the followed ones come next, from
   * finishLoading(), once the view has built its groups.
   */
  void loadDirectories() {
    if (!isViewAttached()) {
      return;
    }
    // A repeated call cancels the earlier request, so the earlier result is not delivered.
    RxUtils.unsubscribe(loadSubscription);
    loadSubscription = apiClient.selectEnabledDirectoryList()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(new Subscriber<CourseDirectoryBean>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onNext(CourseDirectoryBean bean) {
            // The view may have detached while the request ran; in that case the result is
            // dropped.
            if (getView() == null) {
              return;
            }
            // Only a TRUE result from checkCode counts as success, while false or null both report
            // a load error; a null data list is passed on as empty so the view can iterate it.
            if (Boolean.TRUE.equals(checkCode(bean.getCode()))) {
              List<CourseDirectoryBean.DataBean> data = bean.getData();
              getView().onDirectoriesLoaded(data == null ? new ArrayList<>() : data);
            } else {
              getView().onLoadError(getErrorMessage(bean.getCode(), bean.getMsg()));
            }
          }

          @Override
          public void onError(Throwable e) {
            if (getView() != null) {
              getView().onLoadError(getErrorMessage(e));
            }
          }
        });
  }

  /**
   * Loads the categories the user already follows, so the view can mark them selected.
   */
  void finishLoading() {
    if (!isViewAttached()) {
      return;
    }
    // Takes over the shared slot from the category request.
    RxUtils.unsubscribe(loadSubscription);
    loadSubscription = apiClient.getDirectoryList()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(new Subscriber<SelectDirectoryListBean>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onNext(SelectDirectoryListBean bean) {
            if (getView() == null) {
              return;
            }
            if (Boolean.TRUE.equals(checkCode(bean.getCode()))) {
              List<SelectDirectoryListBean.DataBean> data = bean.getData();
              getView().onSelectedDirectories(data == null ? new ArrayList<>() : data);
            } else {
              // Failures here go to onRequestError, which in the activity only logs, so the user
              // sees no message and the tags stay unselected.
              getView().onRequestError(getErrorMessage(bean.getCode(), bean.getMsg()));
            }
          }

          @Override
          public void onError(Throwable e) {
            if (getView() != null) {
              getView().onRequestError(getErrorMessage(e));
            }
          }
        });
  }

  void submitDirectories(List<String> ids) {
    if (!isViewAttached()) {
      return;
    }
    RxUtils.unsubscribe(subscription);
    // Ids that do not parse as a long are logged and skipped, so ["12", "x"] sends [12].
    List<Long> longs = new ArrayList<>();
    for (int i = 0; i < ids.size(); i++) {
      String id = ids.get(i);
      try {
        longs.add(Long.valueOf(id));
      } catch (Exception e) {
        Logger.log(e.getMessage());
      }
    }
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("ids", longs);
    subscription = apiClient.addDirectoryFocus(longs)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(new Subscriber<CommonBean>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onNext(CommonBean object) {
            Logger.log("insertDirectoryList  onSuccess==" + new Gson().toJson(object));
            int code = object.getCode();
            // A null result from checkCode calls neither view callback; TRUE leads to
            // onSaveSuccess and FALSE to onSaveError with the server message.
            Boolean result = checkCode(code);
            if (result != null) {
              if (getView() != null) {
                if (result) {
                  getView().onSaveSuccess();
                } else {
                  getView().onSaveError(object.getMsg());
                }
              }
            }
          }

          @Override
          public void onError(Throwable e) {
            if (getView() != null) {
              Logger.log("insertDirectoryList  onError==" + e.getMessage());
              getView().onSaveError(getErrorMessage(e));
            }
          }
        });
  }
}
