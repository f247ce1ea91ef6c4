/*
 * Binds each Entry of the selected day into a row: its start and end strings become one time
 * range, and its courseType picks a type label. Entry is also the single shape MyCalenderActivity
 * builds from both reply types.
 */
package com.galrenex.system.training.ui.mycalender;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.system.DateUtils;
import com.galrenex.training.R;

/**
 * The entries of the day selected on the personal calendar: name, time, place and whether it is a
 * training activity or a department share. A tap on a row is reported as a child click.
 */
class MyCalenderAdapter extends BaseQuickAdapter<MyCalenderAdapter.Entry, MyCalenderAdapter.EntryViewHolder> {

    MyCalenderAdapter() {
        super(R.layout.item_my_calender);
    }

    @Override
    protected void convert(EntryViewHolder helper, Entry item) {
        helper.nameView.setText(item.name);
        String time;
        try {
            // The start keeps its date, with two spaces before the time, and the end keeps only
            // its time. A start at 09:00:00 and an end at 11:30:00 on the same date show as that
            // date, two spaces, then 09:00-11:30.
            time = DateUtils.formatDate(item.startTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd  HH:mm")
                    + "-" + DateUtils.formatDate(item.endTime, "yyyy-MM-dd HH:mm:ss", "HH:mm");
        } catch (Exception e) {
            Logger.log(e.getMessage());
            // Any formatting failure falls back to the raw strings joined by a dash.
            time = item.startTime + "-" + item.endTime;
        }
        helper.timeView.setText(time);
        helper.locationView.setText(item.location);
        // Only TYPE_SHARE reads as sharing; any other value, TYPE_ACTIVITY included, reads as
        // offline training.
        helper.typeView.setText(item.courseType == Entry.TYPE_SHARE ? R.string.sharing : R.string.offline_training);
    }

    /**
     * One activity or share on the calendar; courseType is the type the course screen opens with.
     */
    static class Entry {
        static final int TYPE_ACTIVITY = 0;
        static final int TYPE_SHARE = 2;

        /**
         * Kept as text; MyCalenderActivity parses it as an int only when the row is tapped.
         */
        final String id;
        final String name;
        /**
         * Raw server strings, which convert expects in yyyy-MM-dd HH:mm:ss form.
         */
        final String startTime;
        final String endTime;
        final String location;
        final int courseType;

        Entry(String id, String name, String startTime, String endTime, String location, int courseType) {
            this.id = id;
            this.name = name;
            this.startTime = startTime;
            this.endTime = endTime;
            this.location = location;
            this.courseType = courseType;
        }
    }

    static class EntryViewHolder extends BaseViewHolder {
        private final TextView nameView;
        private final TextView typeView;
        private final TextView timeView;
        private final TextView locationView;

        public EntryViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.item_my_calender_name);
            typeView = view.findViewById(R.id.item_my_calender_type);
            timeView = view.findViewById(R.id.item_my_calender_time);
            locationView = view.findViewById(R.id.item_my_calender_location);
            // Registering the whole row as a child view sends its tap to the activity's item-child
            // listener.
            addOnClickListener(R.id.item_my_calender_parent);
        }
    }
}
