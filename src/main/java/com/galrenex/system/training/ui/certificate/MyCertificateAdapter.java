package com.galrenex.system.training.ui.certificate;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysator.riverchief.framework.bean.MyCertificateListBean;
import com.cysator.riverchief.framework.util.download.GlideImageLoader;
import com.galrenex.system.training.common.CommonUtils;
import com.galrenex.training.R;

/**
 * Rows of the certificate list screen: thumbnail and name, with the current search keyword
 * highlighted in the name. A tap on a row reaches the item-child listener.
 */
public class MyCertificateAdapter extends BaseQuickAdapter<MyCertificateListBean.DataBean.RecordsBean, MyCertificateAdapter.CertificateViewHolder> {
    private final Activity activity;
    private String keyword = "";

    public MyCertificateAdapter(Activity activity) {
        super(R.layout.item_my_certificate_list);
        this.activity = activity;
    }

    /**
     * Rows bound after this call highlight the new keyword; the caller reloads the list.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void convert(CertificateViewHolder helper, MyCertificateListBean.DataBean.RecordsBean item) {
        String name = item.getCertificateName() == null ? "" : item.getCertificateName();
        CommonUtils.highlightText(keyword, name, helper.nameView);
        if (activity != null) {
            new GlideImageLoader().displayImage(activity, item.getAbbreviationUrl(), helper.imageView, R.mipmap.moren_cetification);
        }
    }

    static class CertificateViewHolder extends BaseViewHolder {
        private final ImageView imageView;
        private final TextView nameView;

        public CertificateViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.item_my_certificate_list_img);
            nameView = view.findViewById(R.id.item_my_certificate_list_name);
            addOnClickListener(R.id.item_my_certificate_list_parent);
        }
    }
}
