package com.galrenex.system.training.ui.main.myStudy.myCourse;

import com.cysator.riverchief.framework.base.BaseView;
import com.cysator.riverchief.framework.bean.ActivityPageListBean;
import com.cysator.riverchief.framework.bean.MyDepartShareActivityListBean;

import java.util.List;

/**
 * Callbacks for activity and shared-activity list loads; the boolean in each loaded callback is
 * named isSuccess.
 */
public interface ActivityListView extends BaseView {

    void onError(String msg);

    void onAddSuccess();

    void onActivityListLoaded(boolean isSuccess, List<ActivityPageListBean.DataBean.RecordsBean> list);

    void onDeleteFailed(String msg);

    void onShareListLoaded(boolean isSuccess, List<MyDepartShareActivityListBean.DataBean.RecordsBean> list);

    void onTipFailed(String msg);

    void onFailure(String msg);

    void onDeleteSuccess();
}
