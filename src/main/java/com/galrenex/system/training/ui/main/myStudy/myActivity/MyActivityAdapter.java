/*
 * Binds each record of the user's activity list to a row showing a cover image, name, description,
 * labelled start and end times, location names, a status badge and a cancel view. The Activity
 * used for strings, colours and image loading is taken lazily from the first row view whose
 * context is an Activity, then kept for all later rows. The badge's text, colour and background
 * are chosen from three status values. The cancel view appears only when the record's cancel-apply
 * flag is set. The holder registers clicks on the row parent and on the cancel view.
 */
package com.galrenex.system.training.ui.main.myStudy.myActivity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysator.riverchief.framework.bean.ActivityPageListBean;
import com.cysator.riverchief.framework.util.download.GlideImageLoader;
import com.galrenex.training.R;

/**
 * * description:  我的活动 列表 adapter
 */
public class MyActivityAdapter extends BaseQuickAdapter<ActivityPageListBean.DataBean.RecordsBean, MyActivityAdapter.MyActivityViewHolder> {

    /**
     * This field stays null until convert sees a row whose context is an Activity; once set, it is
     * never replaced.
     */
    private Activity activity;

    protected MyActivityAdapter() {
        super(0);
    }

    @Override
    protected void convert(MyActivityViewHolder holder, ActivityPageListBean.DataBean.RecordsBean item) {
        if (activity == null && holder.itemView.getContext() instanceof Activity) {
            activity = (Activity) holder.itemView.getContext();
        }
        if (activity != null) {
            // Image loading is skipped for as long as no Activity has been found.
            new GlideImageLoader().displayImage(activity, item.getCoverUrl(), holder.coverView, R.mipmap.course_detail_cover);
        }
        holder.titleView.setText(item.getName());
        holder.detailView.setText(item.getDescription());
        // Each label is a localized prefix, then a colon and a space, then the raw field value as
        // the record returns it.
        String startTime = activity.getString(R.string.start_time) + ": " + item.getStartTime();
        holder.startTimeView.setText(startTime);
        String endTime = activity.getString(R.string.end_time) + ": " + item.getEndTime();
        holder.endTimeView.setText(endTime);
        String address = activity.getString(R.string.address) + ": " + item.getLocationNames();
        holder.locationView.setText(address);
        // TextUtils.equals accepts null. Any status other than these three, null included, hides
        // the status view.
        String status = item.getStatus();
        // 已发布 未开始
        if (TextUtils.equals("PUBLISHED", status)) {
            // Every branch sets visibility, text, colour and background together because rows are
            // recycled; setting only some of them would leave values from the previous item.
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText(activity.getString(R.string.notstarted));
            holder.statusView.setTextColor(ContextCompat.getColor(activity, R.color.gray_b6));
            holder.statusView.setBackgroundResource(R.drawable.btn_gray_shap);
        }
        // 进行中
        else if (TextUtils.equals("ONGOING", status)) {
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText(activity.getString(R.string.begun));
            holder.statusView.setTextColor(ContextCompat.getColor(activity, R.color.white));
            holder.statusView.setBackgroundResource(R.drawable.btn_red_shap);
        }
        // 已结束
        else if (TextUtils.equals("END", status)) {
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText(activity.getString(R.string.finished));
            holder.statusView.setTextColor(ContextCompat.getColor(activity, R.color.gray_b6));
            holder.statusView.setBackgroundResource(R.drawable.btn_gray_shap);
        } else {
            // Hiding the badge here also clears a badge left over from a recycled row.
            holder.statusView.setVisibility(View.GONE);
        }
        updateCancelVisibility(holder, item);
    }

    /**
     * * description:取消的显示
     */
    private void updateCancelVisibility(MyActivityViewHolder holder, ActivityPageListBean.DataBean.RecordsBean item) {
        // Both branches set visibility so that a recycled row never keeps the cancel view's state
        // from an earlier item.
        if (item.isCancelApplyStatus()) {
            holder.cancelView.setVisibility(View.VISIBLE);
        } else {
            holder.cancelView.setVisibility(View.GONE);
        }
    }

    static class MyActivityViewHolder extends BaseViewHolder {
        private ImageView coverView;
        private TextView titleView;
        private TextView statusView;
        private TextView detailView;
        private TextView startTimeView;
        private TextView endTimeView;
        private TextView locationView;
        private TextView cancelView;

        public MyActivityViewHolder(View view) {
            super(view);
            coverView = view.findViewById(R.id.item_myactivity_cover);
            titleView = view.findViewById(R.id.item_myactivity_title);
            statusView = view.findViewById(R.id.item_myactivity_status);
            detailView = view.findViewById(R.id.item_myactivity_detail);
            startTimeView = view.findViewById(R.id.item_myactivity_starttime);
            endTimeView = view.findViewById(R.id.item_myactivity_endtime);
            locationView = view.findViewById(R.id.item_myactivity_location);
            cancelView = view.findViewById(R.id.item_myactivity_cancel);
            // 查看哪个ID控件 有点击事件
            addOnClickListener(R.id.item_myactivity_parent);
            // Clicks on the cancel view reach the adapter's child-click listener separately from
            // clicks on the whole row, so the handler can tell the two apart by view id.
            addOnClickListener(R.id.item_myactivity_cancel);
        }
    }
}
