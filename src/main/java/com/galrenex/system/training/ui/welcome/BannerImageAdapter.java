/*
 * Supplies the welcome banner's pages as full-size, center-cropped image views and puts each
 * page's drawable resource id into its view. onCreateHolder builds a bare ImageView for each
 * holder, and onBindView sets the image on it.
 */
package com.galrenex.system.training.ui.welcome;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysator.riverchief.framework.util.Logger;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class BannerImageAdapter extends BannerAdapter<Integer, BannerImageAdapter.ImageViewHolder> {

    BannerImageAdapter(List<Integer> imageList) {
        super(imageList);
    }

    @Override
    public void onBindView(ImageViewHolder holder, Integer data, int position, int size) {
        // A null entry leaves the view as it is, and a failure while setting the resource is only
        // logged, so one bad page never breaks the banner.
        if (data != null) {
            try {
                holder.imageView.setImageResource(data);
            } catch (Exception e) {
                Logger.log(e.getMessage());
            }
        }
    }

    @Override
    public ImageViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // Both dimensions are -1, which is ViewGroup.LayoutParams.MATCH_PARENT, so each image
        // fills the whole banner page.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageViewHolder(imageView);
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        ImageViewHolder(ImageView view) {
            super(view);
            this.imageView = view;
        }
    }
}
