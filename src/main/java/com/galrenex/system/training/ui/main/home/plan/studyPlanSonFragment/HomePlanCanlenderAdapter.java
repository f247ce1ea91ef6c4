/*
 * Shows the activities of one calendar day as list rows, each with name, time range, place and, on
 * the user's own page, a colored status label. Each row is filled in convert through
 * PlanViewHolder, which looks up its four text views once when the row is created. Taps on a row's
 * parent view go to the listener that the hosting screen registers for child clicks.
 */
package com.galrenex.system.training.ui.main.home.plan.studyPlanSonFragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysator.riverchief.framework.bean.ActivityPageListBean;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.system.DateUtils;
import com.galrenex.training.R;

/**
 * Activities of the selected day on a study-plan calendar page: name, time, place, and on the
 * user's own page whether the activity has not started, is running or has ended. A tap on a row
 * is reported as a child click.
 */
public class HomePlanCanlenderAdapter extends BaseQuickAdapter<ActivityPageListBean.DataBean.RecordsBean, HomePlanCanlenderAdapter.PlanViewHolder> {

    private final Context context;
    /**
     * When false, the status label stays hidden whatever status a record has.
     */
    private final boolean mine;

    public HomePlanCanlenderAdapter(Context context, boolean mine) {
        super(R.layout.item_home_plan_canlendar);
        this.context = context;
        this.mine = mine;
    }

    @Override
    protected void convert(PlanViewHolder helper, ActivityPageListBean.DataBean.RecordsBean item) {
        helper.nameView.setText(item.getName());
        String time;
        try {
            // Both times are parsed from "yyyy-MM-dd HH:mm:ss"; the start keeps its date with two
            // spaces before the time, and the end keeps only hours and minutes, so an end of
            // 17:30:00 shows as 17:30.
            time = DateUtils.formatDate(item.getStartTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd  HH:mm")
                    + "-" + DateUtils.formatDate(item.getEndTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm");
        } catch (Exception e) {
            Logger.log(e.getMessage());
            // If either time fails to parse, the raw start and end strings are shown joined by
            // "-".
            time = item.getStartTime() + "-" + item.getEndTime();
        }
        helper.timeView.setText(time);
        helper.locationView.setText(item.getLocationNames());
        String status = item.getStatus();
        // A label of 0 marks a status outside the three known values, and such a row shows no
        // label.
        int label = 0;
        // Gray is kept for "not started" and "finished"; only a running activity gets the yellow
        // color.
        int color = R.color.gray_999999;
        if (TextUtils.equals("PUBLISHED", status)) {
            label = R.string.notstarted;
        } else if (TextUtils.equals("ONGOING", status)) {
            label = R.string.begun;
            color = R.color.yellow_begun;
        } else if (TextUtils.equals("END", status)) {
            label = R.string.finished;
        }
        // Visibility is set on both branches because rows are recycled, and a reused row would
        // otherwise keep the label of the record it showed before.
        if (mine && label != 0) {
            helper.statusView.setVisibility(View.VISIBLE);
            helper.statusView.setText(label);
            helper.statusView.setTextColor(ContextCompat.getColor(context, color));
        } else {
            helper.statusView.setVisibility(View.GONE);
        }
    }

    static class PlanViewHolder extends BaseViewHolder {
        private final TextView nameView;
        private final TextView timeView;
        private final TextView locationView;
        private final TextView statusView;

        public PlanViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.item_home_plan_canlendar_name);
            timeView = view.findViewById(R.id.item_home_plan_canlendar_time);
            locationView = view.findViewById(R.id.item_home_plan_canlendar_location);
            statusView = view.findViewById(R.id.item_home_plan_canlendar_status);
            // Registers the parent view, so a tap anywhere on the row arrives at the item-child
            // click listener with this view id.
            addOnClickListener(R.id.item_home_plan_canlendar_parent);
        }
    }
}
