/*
 * Supplies the study-center banner with one image page per banner entry. onCreateHolder builds a
 * bare ImageView that fills the page and stretches with FIT_XY, ignoring aspect ratio. onBindView
 * then loads the entry's banner URL into it through GlideImageLoader, with a placeholder mipmap.
 */
package com.galrenex.system.training.ui.main.studyCenter.banner;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysator.riverchief.framework.bean.BannerListBean;
import com.cysator.riverchief.framework.util.download.GlideImageLoader;
import com.galrenex.training.R;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class StudyCenterBannerAdapter extends BannerAdapter<BannerListBean.DataBean, StudyCenterBannerAdapter.BannerViewHolder> {
    /**
     * Held for image loading; passed in by the fragment that owns the banner.
     */
    private Activity activity;

    public StudyCenterBannerAdapter(Activity activity, List<BannerListBean.DataBean> mDatas) {
        super(mDatas);
        this.activity = activity;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, BannerListBean.DataBean data, int position, int size) {
        // Without an activity the load is skipped, so this bind leaves the image untouched.
        if(activity != null) {
            new GlideImageLoader().displayImage(activity, data.getBannerUrl(), holder.image,R.mipmap.banner_nomal);
        }
    }

    /**
     * Keeps a typed reference to the root ImageView so onBindView can reach it without a view
     * lookup.
     */
    static class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        private BannerViewHolder(ImageView view) {
            super(view);
            this.image = view;
        }
    }

}
