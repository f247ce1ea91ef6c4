/*
 * BaseQuickAdapter inflates item_study_center_micro_lesson for each row and wraps it in a
 * MicroLessonViewHolder, which looks up its views once. convert then fills those views from a
 * record. It loads the cover through GlideImageLoader with the activity held by the adapter.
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
import com.galrenex.training.R;

/**
 * Cards of the horizontal micro-lesson row: cover, title and number of learners. A tap on a card
 * is reported as a child click.
 */
public class MicroLessonAdapter extends BaseQuickAdapter<SelectPagerCenterListBean.DataBean.RecordsBean, MicroLessonAdapter.MicroLessonViewHolder> {

    /**
     * The context passed to the image loader on every bind.
     */
    private final Activity activity;

    public MicroLessonAdapter(Activity activity) {
        super(R.layout.item_study_center_micro_lesson);
        this.activity = activity;
    }

    @Override
    protected void convert(MicroLessonViewHolder helper, SelectPagerCenterListBean.DataBean.RecordsBean item) {
        new GlideImageLoader().displayImage(activity, item.getCoverUrl(), helper.coverView, R.mipmap.course_detail_cover);
        helper.titleView.setText(item.getName());
        Integer studyCount = item.getStudyCount();
        // A missing study count shows as 0 rather than "null".
        helper.studyView.setText(String.valueOf(studyCount == null ? 0 : studyCount));
    }

    /**
     * Static and with a View constructor, so BaseQuickAdapter can create it from the holder type
     * named in the class declaration.
     */
    static class MicroLessonViewHolder extends BaseViewHolder {
        private final ImageView coverView;
        private final TextView titleView;
        private final TextView studyView;

        public MicroLessonViewHolder(View view) {
            super(view);
            coverView = view.findViewById(R.id.item_micro_lesson_cover);
            titleView = view.findViewById(R.id.item_micro_lesson_title);
            studyView = view.findViewById(R.id.item_micro_lesson_study);
            // Registering the card's parent lets a tap anywhere on the card reach the
            // item-child-click listener, together with the row position.
            addOnClickListener(R.id.item_micro_lesson_parent);
        }
    }
}
