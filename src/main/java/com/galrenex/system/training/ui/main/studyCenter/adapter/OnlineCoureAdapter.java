/*
 * BaseQuickAdapter inflates item_study_center_online_course for each row and wraps it in an
 * OnlineCourseViewHolder that looks up its five views once. convert fills them from a record and
 * loads the cover through GlideImageLoader with the held activity. It passes the title through
 * CommonUtils.highlightText with the keyword last given to setKeyword, and it formats the score
 * and the learner count with fallbacks for missing values.
 */
package com.galrenex.system.training.ui.main.studyCenter.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysator.riverchief.framework.bean.SelectPagerCenterListBean;
import com.cysator.riverchief.framework.util.download.GlideImageLoader;
import com.cysator.riverchief.framework.util.system.AppUtils;
import com.galrenex.system.training.common.CommonUtils;
import com.galrenex.training.R;

/**
 * Rows of online courses: cover, title (with the search keyword highlighted), introduction,
 * score and number of learners. A tap on a row is reported as a child click.
 */
public class OnlineCoureAdapter extends BaseQuickAdapter<SelectPagerCenterListBean.DataBean.RecordsBean, OnlineCoureAdapter.OnlineCourseViewHolder> {

    /**
     * The context for image loading and for the score suffix string.
     */
    private final Activity activity;
    /**
     * Read by convert on every bind. Changing it does not rebind rows that are already shown.
     */
    private String keyword = "";

    public OnlineCoureAdapter(Activity activity) {
        super(R.layout.item_study_center_online_course);
        this.activity = activity;
    }

    /**
     * Rows bound afterwards highlight the new keyword.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void convert(OnlineCourseViewHolder helper, SelectPagerCenterListBean.DataBean.RecordsBean item) {
        new GlideImageLoader().displayImage(activity, item.getCoverUrl(), helper.coverView, R.mipmap.course_detail_cover);
        // The title goes through CommonUtils.highlightText with the current keyword instead of a
        // plain setText.
        CommonUtils.highlightText(keyword, item.getName(), helper.titleView);
        helper.descView.setText(item.getIntroduction());
        Float score = item.getScorce();
        // A null score shows as "0.0", otherwise AppUtils.formatFloat formats it. The
        // R.string.score text is appended in both cases.
        helper.scoreView.setText((score == null ? "0.0" : AppUtils.formatFloat(score)) + activity.getString(R.string.score));
        Integer studyCount = item.getStudyCount();
        // A missing study count shows as 0.
        helper.studyView.setText(String.valueOf(studyCount == null ? 0 : studyCount));
    }

    /**
     * Static and with a View constructor, so BaseQuickAdapter can create it from the holder type
     * named in the class declaration.
     */
    static class OnlineCourseViewHolder extends BaseViewHolder {
        private final ImageView coverView;
        private final TextView titleView;
        private final TextView descView;
        private final TextView scoreView;
        private final TextView studyView;

        public OnlineCourseViewHolder(View view) {
            super(view);
            coverView = view.findViewById(R.id.item_online_course_cover);
            titleView = view.findViewById(R.id.item_online_course_title);
            descView = view.findViewById(R.id.item_online_course_desc);
            scoreView = view.findViewById(R.id.item_online_course_score);
            studyView = view.findViewById(R.id.item_online_course_study);
            // Registering the row's parent lets a tap anywhere on the row reach the
            // item-child-click listener, together with the row position.
            addOnClickListener(R.id.item_online_course_parent);
        }
    }
}
