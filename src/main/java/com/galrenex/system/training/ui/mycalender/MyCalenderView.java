package com.galrenex.system.training.ui.mycalender;

import com.cysator.riverchief.framework.base.BaseView;
import com.cysator.riverchief.framework.bean.ActivityPageListBean;
import com.cysator.riverchief.framework.bean.ShareAcitityListBean;

import java.util.List;

interface MyCalenderView extends BaseView {

    /**
     * The user's own training activities of the month asked for.
     */
    void showActivities(List<ActivityPageListBean.DataBean.RecordsBean> activities);

    /**
     * The department shares on the user's calendar for the month asked for.
     */
    void showShares(List<ShareAcitityListBean.DataBean> shares);

    void showError(String msg);
}
