/*
 * Callbacks through which the period presenter hands its screen one page of lesson records,
 * flagged when it is the last, or an error message.
 */
package com.galrenex.system.training.ui.search.searchresult.period;

import com.cysator.riverchief.framework.bean.SelectPagerCenterPeriodListBean;
import com.cysator.riverchief.framework.base.BaseView;

import java.util.List;

public interface SearchPeriodView extends BaseView {
    void showPeriods(boolean isLast, List<SelectPagerCenterPeriodListBean.DataBean.RecordsBean> lists);

    void showError(String error);
}
