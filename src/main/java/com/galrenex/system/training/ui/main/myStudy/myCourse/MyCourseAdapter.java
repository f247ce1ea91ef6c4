/*
 * Binds course records to rows of an item layout that show a cover image, the course name, a
 * progress line and a last-lesson line. convert takes the host Activity from the first row view
 * whose context is one, then uses it for the image load and the string resources. Rows bound while
 * no Activity is known are left unchanged. The holder looks up each view once in its constructor,
 * and only the row's parent view reports child clicks.
 */
package com.galrenex.system.training.ui.main.myStudy.myCourse;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysator.riverchief.framework.bean.SelectPageByOwnerListBean;
import com.cysator.riverchief.framework.util.download.GlideImageLoader;
import com.galrenex.training.R;

public class MyCourseAdapter extends BaseQuickAdapter<SelectPageByOwnerListBean.DataBean.RecordsBean, MyCourseAdapter.MyCourseViewHolder> {
    /**
     * Filled lazily from a row view's context, because the constructor takes no Activity.
     */
    private Activity activity;

    protected MyCourseAdapter() {
        super(R.layout.item_center_my_course);
    }

    @Override
    protected void convert(MyCourseViewHolder helper, SelectPageByOwnerListBean.DataBean.RecordsBean item) {
        if (activity == null && helper.itemView.getContext() instanceof Activity) {
            activity = (Activity) helper.itemView.getContext();
        }
        if (activity != null) {
            GlideImageLoader imageLoader = new GlideImageLoader();
            imageLoader.displayImage(activity, item.getCourseCoverUrl(), helper.cover,
                    R.mipmap.course_detail_cover);

            helper.title.setText(item.getName());
            String completeRate = item.getCompleteRate();
            StringBuilder builder = new StringBuilder();
            builder.append(activity.getString(R.string.learnin_progress));
            builder.append(": ");
            // A null rate shows as 0, so such a record reads as the progress label followed by ":
            // 0%", while "45.5" reads ": 45.5%".
            builder.append(completeRate == null ? "0" : completeRate);
            builder.append("%");
            helper.learningProgress.setText(builder.toString());

            String lastLessonName = item.getLastLessonName();
            builder = new StringBuilder();
            builder.append(activity.getString(R.string.last_time_to_learn));
            builder.append(": ");
            // With no last lesson, the line ends in a dash rather than the word null.
            if (lastLessonName != null) {
                builder.append(lastLessonName);
            } else {
                builder.append("-");
            }
            helper.lastTime.setText(builder.toString());
        }
    }

    static class MyCourseViewHolder extends BaseViewHolder {
        private ImageView cover;
        private TextView title;
        private TextView learningProgress;
        private TextView lastTime;

        public MyCourseViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.item_center_mycourse_cover);
            title = itemView.findViewById(R.id.item_center_mycourse_title);
            learningProgress = itemView.findViewById(R.id.item_center_mycourse_learning_progress);
            lastTime = itemView.findViewById(R.id.item_center_mycourse_last_time);
            // Registers the parent view so that taps on it reach the adapter's item child click
            // listener.
            addOnClickListener(R.id.item_center_mycourse_parent);
        }
    }
}
