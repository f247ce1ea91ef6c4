package com.galrenex.system.training.ui.main.my;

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
 * Binds the recent-course row. CourseViewHolder is the holder type, so each row's views are looked
 * up once in its constructor and not on every bind.
 */
public class MyCourseAdapter extends BaseQuickAdapter<CouseBrowseRecordsBean.DataBean.RecordsBean, MyCourseAdapter.CourseViewHolder> {
    private Activity mActivity;

    MyCourseAdapter(Activity activity) {
        super(R.layout.item_my_course);
        this.mActivity = activity;
    }

    @Override
    protected void convert(CourseViewHolder helper, CouseBrowseRecordsBean.DataBean.RecordsBean item) {
        // The image loader needs the activity as its context. Without one, cover and title are not
        // bound.
        if (mActivity != null) {
            new GlideImageLoader().displayImage(mActivity, item.getCourseCoverUrl(), helper.mCoverImage, R.mipmap.course_detail_cover);
            helper.mTitleView.setText(item.getName());
        }
        // Only the first row shows the left spacer. Both branches set visibility because holders
        // are recycled across positions.
        int position = helper.getAdapterPosition();
        if (position == 0) {
            helper.mLeftTag.setVisibility(View.VISIBLE);
        } else {
            helper.mLeftTag.setVisibility(View.GONE);
        }
    }

    static class CourseViewHolder extends BaseViewHolder {
        private ImageView mCoverImage;//封面
        private TextView mTitleView;//标题
        private TextView mLeftTag;//左边空白
        public CourseViewHolder(View view) {
            super(view);
            mCoverImage = view.findViewById(R.id.my_course_imag);
            mLeftTag = view.findViewById(R.id.my_course_left_empt);
            mTitleView = view.findViewById(R.id.my_course_title);
            // The row's parent is registered as a child-click target, so MyFragment handles taps
            // through setOnItemChildClickListener and not item clicks.
            this.addOnClickListener(R.id.my_course_parent);
        }
    }
}
