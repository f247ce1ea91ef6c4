/*
 * Binds each browse record to a row showing its name and a cover loaded through GlideImageLoader,
 * with R.mipmap.course_detail_cover passed as the default image. The row's parent view is
 * registered as a clickable child, so the activity's item-child listener receives the taps.
 */
package com.galrenex.system.training.ui.mystudycourses;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysator.riverchief.framework.bean.CouseBrowseRecordsBean;
import com.cysator.riverchief.framework.util.download.GlideImageLoader;
import com.galrenex.training.R;

/**
 * One row per recently studied course: cover and name. A tap on the row reaches the item-child
 * listener.
 */
class MyStudyCoursesAdapter extends BaseQuickAdapter<CouseBrowseRecordsBean.DataBean.RecordsBean, MyStudyCoursesAdapter.CourseViewHolder> {
    /**
     * Context for image loading, held for the adapter's lifetime.
     */
    private final Activity activity;

    MyStudyCoursesAdapter(Activity activity) {
        super(R.layout.item_my_study_course);
        this.activity = activity;
    }

    @Override
    protected void convert(CourseViewHolder helper, CouseBrowseRecordsBean.DataBean.RecordsBean item) {
        helper.titleView.setText(item.getName());
        // A new GlideImageLoader is created on every bind.
        new GlideImageLoader().displayImage(activity, item.getCourseCoverUrl(), helper.coverView, R.mipmap.course_detail_cover);
    }

    static class CourseViewHolder extends BaseViewHolder {
        private final ImageView coverView;
        private final TextView titleView;

        public CourseViewHolder(View view) {
            super(view);
            coverView = view.findViewById(R.id.item_my_study_course_cover);
            titleView = view.findViewById(R.id.item_my_study_course_title);
            addOnClickListener(R.id.item_my_study_course_parent);
        }
    }
}
