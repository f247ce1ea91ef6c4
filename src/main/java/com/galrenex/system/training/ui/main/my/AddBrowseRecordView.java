/*
 * Receives the result of posting a browse record: either success or an error message to show.
 */
package com.galrenex.system.training.ui.main.my;

import com.cysator.riverchief.framework.base.BaseView;

/**
 * 添加浏览记录
 */
public interface AddBrowseRecordView extends BaseView {
    void showSuccess();

    void showError(String msg);
}
