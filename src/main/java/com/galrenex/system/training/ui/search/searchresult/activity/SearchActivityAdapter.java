/*
 * Fills rows of activity search records using the course search item layout. convert takes each
 * record's cover, name, description, applicant count and score into a holder that caches the row's
 * views. The holder registers the parent view for child clicks, so taps on it reach whatever
 * child-click listener is set on the adapter.
 */
package com.galrenex.system.training.ui.search.searchresult.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysator.riverchief.framework.bean.ActivityPageListBean;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.download.GlideImageLoader;
import com.cysator.riverchief.framework.util.system.FormatUtils;
import com.galrenex.training.R;

public class SearchActivityAdapter extends BaseQuickAdapter<ActivityPageListBean.DataBean.RecordsBean, SearchActivityAdapter.SearchActivityViewHolder> {
    /**
     * Set from the first row whose context is an Activity, then reused for image loading and
     * string lookups.
     */
    private Activity activity;

    @Override
    protected void convert(SearchActivityViewHolder helper, ActivityPageListBean.DataBean.RecordsBean item) {
        // Filled once, lazily, because the adapter is built without a context.
        if (activity == null && helper.itemView.getContext() instanceof Activity) {
            activity = (Activity) helper.itemView.getContext();
        }
        if (activity != null) {
            new GlideImageLoader().displayImage(activity, item.getCoverUrl(), helper.coverImage, R.mipmap.course_detail_cover);
        }
        helper.titleView.setText(item.getName());
        helper.detailView.setText(item.getDescription());
        Integer applyCount = item.getApplyCount();
        // A null count shows as "0"; a count of 12 becomes "12" followed by the people_have_jionin
        // string.
        if (applyCount != null) {
            helper.studyCountView.setText(applyCount + activity.getString(R.string.people_have_jionin));
        } else {
            helper.studyCountView.setText("0" + activity.getString(R.string.people_have_jionin));
        }
        // A null score shows as "0.0"; otherwise FormatUtils.formatFloat formats it. An exception
        // here is only logged, so the rest of the row stays bound.
        try{
            Float evaluateCount = item.getEvaluateCount();
            if (evaluateCount != null) {
                helper.scoreView.setText(FormatUtils.formatFloat(evaluateCount) + activity.getString(R.string.score));
            } else {
                helper.scoreView.setText("0.0" + activity.getString(R.string.score));
            }
        }catch (Exception ex){
            Logger.error(ex.getMessage());
        }
    }


    /**
     * Passes the row layout to BaseQuickAdapter, which inflates it for each holder.
     */
    protected SearchActivityAdapter() {
        super(R.layout.item_search_course);
    }

    class SearchActivityViewHolder extends BaseViewHolder {
        private ImageView coverImage;
        private TextView titleView;
        private TextView detailView;
        private TextView studyCountView;
        private TextView scoreView;

        public SearchActivityViewHolder(View itemView) {
            super(itemView);
            // Looks up each view once per holder so that convert does not search again on every
            // bind.
            coverImage = (ImageView) itemView.findViewById(R.id.item_search_course_img);
            titleView = (TextView) itemView.findViewById(R.id.item_search_course_title);
            detailView = (TextView) itemView.findViewById(R.id.item_search_course_detail);
            studyCountView = (TextView) itemView.findViewById(R.id.item_search_course_study_count);
            scoreView = (TextView) itemView.findViewById(R.id.item_search_course_score);

            // Registers the row's parent view for the adapter's item child click callback.
            addOnClickListener(R.id.item_search_course_parent);
        }
    }
}
