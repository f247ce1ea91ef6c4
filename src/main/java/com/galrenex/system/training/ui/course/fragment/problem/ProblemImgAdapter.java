/*
 * Loads each file's url into its own image view with one GlideImageLoader, for use as a nested
 * list inside question and reply rows.
 */
package com.galrenex.system.training.ui.course.fragment.problem;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysator.riverchief.framework.bean.CoureseProblemListBean;
import com.cysator.riverchief.framework.util.download.GlideImageLoader;
import com.galrenex.training.R;

/**
 * The images of a question or reply in a row; a tap on one (item_feedback_round_img) goes to the
 * item-child click listener with its index.
 */
public class ProblemImgAdapter extends BaseQuickAdapter<CoureseProblemListBean.DataBean.RecordsBean.FilesBean, ProblemImgAdapter.ViewHolder> {

    private final GlideImageLoader imageLoader = new GlideImageLoader();

    public ProblemImgAdapter() {
        super(R.layout.item_problem_img);
    }

    @Override
    protected void convert(ViewHolder helper, CoureseProblemListBean.DataBean.RecordsBean.FilesBean item) {
        // mContext is the context BaseQuickAdapter keeps; moren_pic is passed to the loader along
        // with the url.
        imageLoader.displayImage(mContext, item.getUrl(), helper.image, R.mipmap.moren_pic);
    }

    static class ViewHolder extends BaseViewHolder {
        private final ImageView image;

        public ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.item_feedback_round_img);
            // The hosting reply or question adapter receives the image index through its
            // item-child click listener because of this id.
            addOnClickListener(R.id.item_feedback_round_img);
        }
    }
}
