/*
 * Callbacks through which the share search presenter hands its screen one page of activity
 * records, flagged when it is the last, or an error.
 */
package com.galrenex.system.training.ui.search.searchresult.share;

import com.cysator.riverchief.framework.base.BaseView;
import com.cysator.riverchief.framework.bean.ShareActivityAllListBean.DataBean.RecordsBean;

import java.util.List;

interface SearchShareView extends BaseView {
  void showRecords(boolean isLast, List<RecordsBean> records);

  void showError(String error);
}
