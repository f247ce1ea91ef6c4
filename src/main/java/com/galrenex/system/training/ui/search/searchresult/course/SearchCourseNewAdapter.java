/*
 * Binds each course record to one row of item_search_course_new: cover image, title with the
 * current keyword highlighted, introduction, study count and score. CourseViewHolder looks up the
 * row views once. It also registers the row's parent view as a child-click target, which is how
 * taps reach the fragment's item-child listener.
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
import com.galrenex.system.training.common.CommonUtils;
import com.galrenex.training.R;

public class SearchCourseNewAdapter extends BaseQuickAdapter<SelectPagerCenterListBean.DataBean.RecordsBean, SearchCourseNewAdapter.CourseViewHolder> {

    private Activity activity;
    private String keyWord;

    SearchCourseNewAdapter(final Activity activity,
                           final String keyWord) {
        super(R.layout.item_search_course_new);
        this.activity = activity;
        this.keyWord = keyWord;
    }

    @Override
    protected void convert(final CourseViewHolder courseViewHolder, final SelectPagerCenterListBean.DataBean.RecordsBean courseListBean) {
        // No cover is loaded without an activity; the score text below also reads strings through
        // activity, inside its try block.
        if (activity != null) {
            new GlideImageLoader().displayImage(activity, courseListBean.getCoverUrl(),
                    courseViewHolder.coverView, R.mipmap.course_detail_cover);
        }

        final String title = courseListBean.getName();
        CommonUtils.highlightText(keyWord, title, courseViewHolder.titleView);
        courseViewHolder.descView.setText(courseListBean.getIntroduction());

        // A missing study count shows as 0.
        final Integer scanCount = courseListBean.getStudyCount();
        if (scanCount != null) {
            courseViewHolder.studyView.setText(String.valueOf(scanCount));
        } else {
            courseViewHolder.studyView.setText("0");
        }

        // A null score shows as 0.0 plus the score suffix; otherwise the row shows formatFloat's
        // text plus the suffix. Any exception is logged, and the recycled row keeps its previous
        // score text.
        try {
            final Float score = courseListBean.getScorce();
            if (score == null) {
                final String fScore = "0.0" + activity.getString(R.string.score);
                courseViewHolder.scoreView.setText(fScore);
            } else {
                final String sScore = AppUtils.formatFloat(score) + activity.getString(R.string.score);
                courseViewHolder.scoreView.setText(sScore);
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    /**
     * Affects only rows bound afterwards; the fragment rebinds or reloads so that visible rows
     * pick up the new word.
     */
    public void setKeyWord(final String keyWord) {
        this.keyWord = keyWord;
    }

    static class CourseViewHolder extends BaseViewHolder {
        private TextView titleView;
        private TextView descView;
        private TextView scoreView;
        private TextView studyView;
        private ImageView coverView;

        public CourseViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_search_course_new_title);
            descView = itemView.findViewById(R.id.item_search_course_new_desc);
            scoreView = itemView.findViewById(R.id.item_search_course_new_score);
            studyView = itemView.findViewById(R.id.item_search_course_new_study);
            coverView = itemView.findViewById(R.id.item_search_course_new_cover);
            addOnClickListener(R.id.item_search_course_new_parent);
        }
    }
}
