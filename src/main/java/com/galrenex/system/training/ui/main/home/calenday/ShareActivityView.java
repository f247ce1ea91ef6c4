package com.galrenex.system.training.ui.main.home.calenday;

import com.cysator.riverchief.framework.bean.ShareAcitityListBean;
import com.cysator.riverchief.framework.base.BaseView;

import java.util.List;

/**
 * The day list and the range list report errors separately.
 */
interface ShareActivityView extends BaseView {
    void showActivityList(List<ShareAcitityListBean.DataBean> data);

    void showDayListError(String msg);

    void showActivityListError(String msg);

    void showDayActivityList(List<ShareAcitityListBean.DataBean> data);
}
