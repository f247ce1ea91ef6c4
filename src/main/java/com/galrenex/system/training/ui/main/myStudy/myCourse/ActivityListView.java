package com.galrenex.system.training.ui.main.myStudy.myCourse;

import com.cysator.riverchief.framework.base.BaseView;
import com.cysator.riverchief.framework.bean.ActivityPageListBean;
import com.cysator.riverchief.framework.bean.MyDepartShareActivityListBean;

import java.util.List;

/**
 * Callbacks for activity and shared-activity list loads; the boolean in each loaded callback is
 * true when the last page has arrived. Each has an empty default, so a view overrides only the
 * ones it reacts to.
 */
public interface ActivityListView extends BaseView {

    default void onError(String msg) {
    }

    default void onAddSuccess() {
    }

    default void onActivityListLoaded(boolean hasNoMore, List<ActivityPageListBean.DataBean.RecordsBean> list) {
    }

    default void onDeleteFailed(String msg) {
    }

    default void onShareListLoaded(boolean hasNoMore, List<MyDepartShareActivityListBean.DataBean.RecordsBean> list) {
    }

    default void onTipFailed(String msg) {
    }

    default void onFailure(String msg) {
    }

    default void onDeleteSuccess() {
    }
}
