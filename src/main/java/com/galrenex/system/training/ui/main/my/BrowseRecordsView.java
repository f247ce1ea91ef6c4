/*
 * Callbacks that BrowseRecordsPresenter uses to deliver a page of browse records with a last-page
 * flag, or an error message.
 */
package com.galrenex.system.training.ui.main.my;

import com.cysator.riverchief.framework.base.BaseView;
import com.cysator.riverchief.framework.bean.CouseBrowseRecordsBean;

import java.util.List;

/**
 * 浏览记录
 */
public interface BrowseRecordsView extends BaseView{
    void showBrowseRecords(boolean last, List<CouseBrowseRecordsBean.DataBean.RecordsBean> records);

    void showError3(String msg);
}
