/*
 * Turns each credits record into one list row. The holder looks up its four text views once.
 * convert then fills them with the event name, the business name (or "--" when that is null or
 * empty), the creation time and the formatted score, which gets a sign and a color from the
 * record's type.
 */
package com.galrenex.system.training.ui.credits;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysator.riverchief.framework.bean.CreditsRecordBean;
import com.cysator.riverchief.framework.util.system.FormatUtils;
import com.galrenex.training.R;

class CreditsRecordAdapter extends BaseQuickAdapter<CreditsRecordBean.DataBean.DetailPageBean.RecordsBean, CreditsRecordAdapter.RecordViewHolder> {
    CreditsRecordAdapter() {
        super(R.layout.item_credits_record_list);
    }

    @Override
    protected void convert(RecordViewHolder helper, CreditsRecordBean.DataBean.DetailPageBean.RecordsBean item) {
        helper.titleView.setText(item.getEventTypeName());
        String customName = item.getBusinessName();
        if (TextUtils.isEmpty(customName)) {
            customName = "--";
        }
        helper.customNameView.setText(customName);
        helper.timeView.setText(item.getCreateTime());
        String type = item.getType();
        String scroe = FormatUtils.formatNumber(item.getScore());
        // Only the exact type strings INCREASE and DECREASE add a sign and set a color. Any other
        // type, null included, shows the bare formatted score, and a recycled row keeps whatever
        // text color it had from an earlier bind.
        if (TextUtils.equals("INCREASE", type)) {
            scroe = "+" + scroe;
            helper.numberView.setTextColor(Color.parseColor("#ff8c29"));
        } else if (TextUtils.equals("DECREASE", type)) {
            scroe = "-" + scroe;
            helper.numberView.setTextColor(Color.parseColor("#606266"));
        }
        helper.numberView.setText(scroe);
    }

    /**
     * Caches the row's views at construction, so convert can set text without a findViewById
     * lookup on every bind.
     */
    static class RecordViewHolder extends BaseViewHolder {
        private final TextView titleView;
        private final TextView customNameView;
        private final TextView timeView;
        private final TextView numberView;

        public RecordViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.item_credits_title);
            customNameView = view.findViewById(R.id.item_credits_custom_name);
            timeView = view.findViewById(R.id.item_credits_time);
            numberView = view.findViewById(R.id.item_credits_number);

        }
    }

}
