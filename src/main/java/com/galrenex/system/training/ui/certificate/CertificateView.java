package com.galrenex.system.training.ui.certificate;

import com.cysator.riverchief.framework.base.BaseView;
import com.cysator.riverchief.framework.bean.MyCertificateDetailBean;
import com.cysator.riverchief.framework.bean.MyCertificateListBean;

import java.util.List;

/**
 * Receives CertificatePresenter's results. A screen that only shows the list or only the detail
 * overrides just those callbacks.
 */
public interface CertificateView extends BaseView {

    /**
     * One page of certificates: the server's total count, whether this page is the last one, and
     * the page's records.
     */
    default void showCertificateList(int total, boolean lastPage, List<MyCertificateListBean.DataBean.RecordsBean> records) {
    }

    default void showListError(String msg) {
    }

    default void showCertificateDetail(MyCertificateDetailBean.DataBean data) {
    }

    default void showDetailError(String msg) {
    }
}
