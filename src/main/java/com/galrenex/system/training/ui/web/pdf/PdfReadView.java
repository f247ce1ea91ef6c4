package com.galrenex.system.training.ui.web.pdf;

import com.cysator.riverchief.framework.base.BaseView;
import com.cysator.riverchief.framework.bean.PDFPreviewAbleBean;

/**
 * View callbacks fed by PdfPreviewPresenter.checkPreviewable with the result or an error message.
 */
public interface PdfReadView extends BaseView {
    /**
     * 显示文档预览信息
     * @param data  文档预览信息
     */
    void showPreviewData(PDFPreviewAbleBean.DataBean data);

    /**
     * 显示文档预览失败信息
     * @param msg  失败信息
     */
    void showPreviewError(String msg);

}
