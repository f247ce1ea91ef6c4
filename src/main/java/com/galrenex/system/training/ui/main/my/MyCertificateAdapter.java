/*
 * Binds certificate records to list items that show the certificate name and its image, and adds a
 * left spacer only to the item at adapter position 0. Each CertificateViewHolder looks up its
 * three child views once. convert fills them on every bind, loading the image through
 * GlideImageLoader from the record's abbreviation URL.
 */
package com.galrenex.system.training.ui.main.my;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysator.riverchief.framework.bean.MyCertificateListBean;
import com.cysator.riverchief.framework.util.download.GlideImageLoader;
import com.galrenex.training.R;

/**
 * 我的证书的适配器
 */
class MyCertificateAdapter extends BaseQuickAdapter<MyCertificateListBean.DataBean.RecordsBean, MyCertificateAdapter.CertificateViewHolder> {
    /**
     * Used as the context for image loading; when it is null, convert still sets the name and the
     * spacer but skips the image.
     */
    private Activity activity;

    public MyCertificateAdapter(Activity activity) {
        super(R.layout.item_mypager_mycertificate);
        this.activity = activity;
    }

    @Override
    protected void convert(CertificateViewHolder helper, MyCertificateListBean.DataBean.RecordsBean item) {
        helper.nameView.setText(item.getCertificateName());

        if (activity != null) {
            GlideImageLoader imageLoader = new GlideImageLoader();
            imageLoader.displayImage(activity, item.getAbbreviationUrl(), helper.imageView, R.mipmap.moren_cetification);
        }

        final int position = helper.getAdapterPosition();
        if (position == 0) {
            // 第一个显示 展示左侧间距
            helper.leftEmptyView.setVisibility(View.VISIBLE);
        } else {
            // Holders are recycled and one may have been bound at position 0 before, so the spacer
            // must be hidden explicitly for every other position.
            helper.leftEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the name, image and spacer views in the item layout when the holder is created, so
     * each bind only sets their content.
     */
    static class CertificateViewHolder extends BaseViewHolder {
        private final TextView nameView;
        private final ImageView imageView;
        private final TextView leftEmptyView;

        public CertificateViewHolder(View view) {
            super(view);
            leftEmptyView = view.findViewById(R.id.item_mypager_mycertificate_left_empt);
            imageView = view.findViewById(R.id.item_mypager_mycertificate_img);
            nameView = view.findViewById(R.id.item_mypager_mycertificate_name);
        }
    }


}
