package com.galrenex.system.training.ui.feedback.creat;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galrenex.training.R;
import com.luck.picture.lib.entity.LocalMedia;

/**
 * Cells of picked images: a picked image (with a delete mark when it may be removed) or the "add"
 * cell. Taps come through the child-click listener: the image or the add cell, and
 * item_feedback_pick_delete for the delete mark.
 */
public class FeedBackCreatPickImgAdapter extends BaseQuickAdapter<FeedBackCreatPickImgAdapter.PickImgItem, BaseViewHolder> {

    public FeedBackCreatPickImgAdapter() {
        super(R.layout.item_feedback_pick_img);
    }

    @Override
    protected void convert(BaseViewHolder helper, PickImgItem item) {
        ImageView imageView = helper.itemView.findViewById(R.id.item_feedback_pick_img_image);
        View addView = helper.itemView.findViewById(R.id.item_feedback_pick_img_add);
        View deleteView = helper.itemView.findViewById(R.id.item_feedback_pick_delete);
        if (item.isAddButton()) {
            imageView.setImageDrawable(null);
            addView.setVisibility(View.VISIBLE);
            deleteView.setVisibility(View.GONE);
        } else {
            addView.setVisibility(View.GONE);
            String path = item.getPath();
            if (!TextUtils.isEmpty(path)) {
                Glide.with(mContext).load(path).centerCrop().into(imageView);
            } else {
                imageView.setImageDrawable(null);
            }
            deleteView.setVisibility(item.isDeletable() ? View.VISIBLE : View.GONE);
        }
        helper.addOnClickListener(R.id.item_feedback_pick_img_image)
                .addOnClickListener(R.id.item_feedback_pick_img_add)
                .addOnClickListener(R.id.item_feedback_pick_delete);
    }

    /**
     * One cell: the "add" cell, or a picked image that may or may not be removed.
     */
    public static class PickImgItem {

        private final boolean addButton;
        private final boolean deletable;
        private final LocalMedia media;

        public PickImgItem(boolean addButton, boolean deletable, LocalMedia media) {
            this.addButton = addButton;
            this.deletable = deletable;
            this.media = media;
        }

        public boolean isAddButton() {
            return addButton;
        }

        public boolean isDeletable() {
            return deletable;
        }

        public LocalMedia getMedia() {
            return media;
        }

        /**
         * The file to show and upload: the compressed copy when there is one.
         */
        public String getPath() {
            if (media == null) {
                return null;
            }
            if (media.isCompressed() && !TextUtils.isEmpty(media.getCompressPath())) {
                return media.getCompressPath();
            }
            if (!TextUtils.isEmpty(media.getRealPath())) {
                return media.getRealPath();
            }
            return media.getPath();
        }
    }
}
