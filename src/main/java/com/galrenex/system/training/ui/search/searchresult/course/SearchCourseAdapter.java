/*
 * Binds course search results into list rows showing the cover image, title, introduction, study
 * count and score. convert fills the cached views of SearchCourseViewHolder for each record and
 * falls back to zero values when a count or score is missing. The holder registers the row parent
 * as the only click target with the base adapter.
 */
package com.galrenex.system.training.ui.search.searchresult.course;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysator.riverchief.framework.bean.SelectPagerCenterListBean;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.download.GlideImageLoader;
import com.cysator.riverchief.framework.util.system.AppUtils;
import com.galrenex.training.R;

public class SearchCourseAdapter extends BaseQuickAdapter<SelectPagerCenterListBean.DataBean.RecordsBean, SearchCourseAdapter.SearchCourseViewHolder> {
    private Activity activity;

    public SearchCourseAdapter(Activity activity) {
        super(R.layout.item_search_course);
        this.activity = activity;
    }

    @Override
    protected void convert(SearchCourseViewHolder searchCourseViewHolder, SelectPagerCenterListBean.DataBean.RecordsBean recordsBean) {
        // The cover is loaded only when an Activity was supplied; course_detail_cover is passed to
        // the loader as the default image.
        if (activity != null) {
            GlideImageLoader glideImageLoader = new GlideImageLoader();
            glideImageLoader.displayImage(activity, recordsBean.getCoverUrl(), searchCourseViewHolder.coverImage, R.mipmap.course_detail_cover);
        }

        searchCourseViewHolder.titleView.setText(recordsBean.getName());
        searchCourseViewHolder.detailView.setText(recordsBean.getIntroduction());

        // A null study count is shown as "0" between the same two string resources.
        Integer studyCount = recordsBean.getStudyCount();
        if (studyCount != null) {
            searchCourseViewHolder.studyCountView.setText(activity.getString(R.string.haved) + studyCount + activity.getString(R.string.count_study));
        } else {
            searchCourseViewHolder.studyCountView.setText(activity.getString(R.string.haved) + "0" + activity.getString(R.string.count_study));
        }

        // A null score is shown as "0.0". If formatting throws, the message is logged and setText
        // is not reached, so a recycled row keeps its previous score text.
        try {
            Float scorce = recordsBean.getScorce();
            if (scorce != null) {
                searchCourseViewHolder.scoreView.setText(AppUtils.formatFloat(scorce) + activity.getString(R.string.score));
            } else {
                searchCourseViewHolder.scoreView.setText("0.0" + activity.getString(R.string.score));
            }
        }catch (Exception e){
            Logger.error(e.getMessage());
        }

    }


    /**
     * Looks up the five content views once per holder and registers only the row parent for child
     * clicks, so taps elsewhere in the row reach the adapter through that id.
     */
    static class SearchCourseViewHolder extends BaseViewHolder {
        private ImageView coverImage;
        private TextView titleView;
        private TextView detailView;
        private TextView studyCountView;
        private TextView scoreView;

        public SearchCourseViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.item_search_course_img);
            titleView = itemView.findViewById(R.id.item_search_course_title);
            detailView = itemView.findViewById(R.id.item_search_course_detail);
            studyCountView = itemView.findViewById(R.id.item_search_course_study_count);
            scoreView = itemView.findViewById(R.id.item_search_course_score);

            addOnClickListener(R.id.item_search_course_parent);
        }
    }
}
