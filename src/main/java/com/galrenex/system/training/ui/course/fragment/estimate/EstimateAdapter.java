/*
 * Fills one review row from an Evaluation. An anonymous review shows a gender placeholder and a
 * fixed label instead of the reviewer. The stars come from the score, and the creation time is cut
 * to its date. Rows are inflated from item_estimate, and ViewHolder finds the row's views once,
 * when the holder is made.
 */
package com.galrenex.system.training.ui.course.fragment.estimate;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysator.riverchief.framework.util.download.GlideImageLoader;
import com.cysator.riverchief.framework.util.system.AppUtils;
import com.galrenex.training.R;

/**
 * One review per row: the reviewer (or "anonymous"), the stars, the time and the text.
 */
public class EstimateAdapter extends BaseQuickAdapter<EstimatePresenter.Evaluation, EstimateAdapter.ViewHolder> {

    private final GlideImageLoader imageLoader = new GlideImageLoader();

    EstimateAdapter() {
        super(R.layout.item_estimate);
    }

    @Override
    protected void convert(ViewHolder helper, EstimatePresenter.Evaluation item) {
        // Only the exact string "Y" hides the reviewer; "N", null or any other value shows the
        // name and picture.
        boolean anonymous = TextUtils.equals("Y", item.isAnonymous);
        // Any gender other than "FEMALE", null included, gets the male image. That image is also
        // what the image loader is given as its placeholder.
        int placeHolder = TextUtils.equals("FEMALE", item.userGender) ? R.mipmap.evaluate_female : R.mipmap.evaluate_male;
        if (anonymous) {
            helper.head.setImageResource(placeHolder);
            helper.name.setText(R.string.estimate_anonymous_user);
        } else {
            imageLoader.displayImage(mContext, item.userPicture, helper.head, placeHolder);
            helper.name.setText(item.userName);
        }
        // A missing score shows zero stars.
        helper.score.setRating(item.score == null ? 0 : item.score);
        String time = item.createTime;
        // The target pattern keeps the date and drops the time of day. A value that fails to parse
        // is shown unchanged, and an empty or null value skips formatting.
        if (!TextUtils.isEmpty(time)) {
            try {
                time = AppUtils.formatTime(time, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
            } catch (Exception e) {
                time = item.createTime;
            }
        }
        helper.time.setText(time);
        helper.content.setText(item.content);
    }

    static class ViewHolder extends BaseViewHolder {
        private final ImageView head;
        private final TextView name;
        private final RatingBar score;
        private final TextView time;
        private final TextView content;

        public ViewHolder(View view) {
            super(view);
            head = view.findViewById(R.id.item_estimate_head);
            name = view.findViewById(R.id.item_estimate_name);
            score = view.findViewById(R.id.item_estimate_score);
            time = view.findViewById(R.id.item_estimate_time);
            content = view.findViewById(R.id.item_estimate_content);
        }
    }
}
