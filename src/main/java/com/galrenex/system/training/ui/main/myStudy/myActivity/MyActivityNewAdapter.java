/*
 * Fills each activity row in item_fragment_myactivity_new with its title, time range, location, a
 * status label and one action button. ItemViewHolder caches the row's views and registers child
 * clicks on the row and the action button. The fragment's onItemChildClick receives those clicks
 * and chooses cancel or evaluate using the same record flags that updateCancelButton uses here.
 * convert sets the visibility of the status and button in every branch, because recycled holders
 * still carry the previous row's state.
 */
package com.galrenex.system.training.ui.main.myStudy.myActivity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysator.riverchief.framework.bean.ActivityPageListBean;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.system.AppUtils;
import com.galrenex.training.R;

public class MyActivityNewAdapter extends BaseQuickAdapter<ActivityPageListBean.DataBean.RecordsBean, MyActivityNewAdapter.ItemViewHolder> {
    /**
     * Used for strings and colors in convert, so it must be non-null whenever rows are bound.
     */
    private Activity mActivity;

    public MyActivityNewAdapter(Activity mActivity) {
        super(R.layout.item_fragment_myactivity_new);
        this.mActivity = mActivity;
    }

    static class ItemViewHolder extends BaseViewHolder {
        private TextView title;
        private TextView status;
        private TextView time;
        private TextView location;
        private TextView cancel;

        public ItemViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.item_myactivity_new_title);
            status = view.findViewById(R.id.item_myactivity_new_status);
            time = view.findViewById(R.id.item_myactivity_new_time);
            location = view.findViewById(R.id.item_myactivity_new_location);
            cancel = view.findViewById(R.id.item_myactivity_new_cancel);
            // Registering these ids makes BaseQuickAdapter forward their clicks to the listener
            // set in MyActivityFragment.initAdapter.
            addOnClickListener(R.id.item_myactivity_new_parent);
            addOnClickListener(R.id.item_myactivity_new_cancel);
        }
    }

    // 活动时间，数据为yyyy-MM-dd HH:mm:ss需转格式yyyy-MM-dd HH:mm
    private String getTimeText(ActivityPageListBean.DataBean.RecordsBean data) {
        String startTime = data.getStartTime();
        String endTime = data.getEndTime();
        // Fallback if formatting throws: the two raw strings joined with "-". On success the start
        // keeps the date and minutes (with two spaces before the time) and the end keeps only
        // HH:mm, for example "yyyy-MM-dd  HH:mm-HH:mm".
        String validTime = startTime + "-" + endTime;
        try {
            String start = AppUtils.formatDate(data.getStartTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd  HH:mm");
            String end = AppUtils.formatDate(data.getEndTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm");
            validTime = start + "-" + end;
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
        return validTime;
    }

    // 显示活动取消申请
    private void updateCancelButton(ItemViewHolder helper, ActivityPageListBean.DataBean.RecordsBean data) {
        // Cancellation takes precedence: a record that can be cancelled and also evaluated shows
        // only the cancel label.
        boolean pass = data.isCancelApplyStatus();
        boolean eval = data.isEvaluate();
        //启动取消报名点击
        if (pass) {
            helper.cancel.setVisibility(View.VISIBLE);
            helper.cancel.setText(R.string.cancel_application);
            helper.cancel.setTextColor(androidx.core.content.ContextCompat.getColor(mActivity, R.color.gray_606));
            helper.cancel.setBackgroundResource(R.drawable.ractange_gray_cancel_apply);
        } else if (eval) {
            helper.cancel.setVisibility(View.VISIBLE);
            helper.cancel.setText(R.string.to_evaluate);
            helper.cancel.setTextColor(androidx.core.content.ContextCompat.getColor(mActivity, R.color.blue_3e7));
            helper.cancel.setBackgroundResource(R.drawable.ractange_blue_to_evaluate);
        } else {
            helper.cancel.setVisibility(View.GONE);
        }
    }

    @Override
    protected void convert(ItemViewHolder helper, ActivityPageListBean.DataBean.RecordsBean data) {
        helper.title.setText(data.getName());
        helper.time.setText(getTimeText(data));
        helper.location.setText(data.getLocationNames());
        String status = data.getStatus();
        //显示活动状态
        if (TextUtils.equals("PUBLISHED", status)) {
            helper.status.setVisibility(View.VISIBLE);
            helper.status.setText(mActivity.getString(R.string.notstarted));
            helper.status.setTextColor(androidx.core.content.ContextCompat.getColor(mActivity, R.color.gray_999999));
        } else if (TextUtils.equals("ONGOING", status)) {
            helper.status.setVisibility(View.VISIBLE);
            helper.status.setText(mActivity.getString(R.string.begun));
            helper.status.setTextColor(androidx.core.content.ContextCompat.getColor(mActivity, R.color.yellow_begun));
        } else if (TextUtils.equals("END", status)) {
            helper.status.setVisibility(View.VISIBLE);
            helper.status.setText(mActivity.getString(R.string.finished));
            helper.status.setTextColor(androidx.core.content.ContextCompat.getColor(mActivity, R.color.gray_999999));
        } else {
            helper.status.setVisibility(View.GONE);
        }

        // The button is updated last, and each of its branches sets visibility, so a recycled row
        // never keeps the previous row's button.
        updateCancelButton(helper, data);
    }
}
