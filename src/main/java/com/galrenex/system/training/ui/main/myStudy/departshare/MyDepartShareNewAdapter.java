/*
 * Draws each department share record into an item_fragment_myactivity_new row: title, formatted
 * time range, location, a status label, and an evaluate button shown only for ended shares.
 * ItemViewHolder looks up the row views once and registers the two clickable ids, and the adapter
 * passes those taps on to the fragment's onItemChildClick.
 */
package com.galrenex.system.training.ui.main.myStudy.departshare;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysator.riverchief.framework.bean.MyDepartShareActivityListBean;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.system.AppUtils;
import com.galrenex.training.R;

public class MyDepartShareNewAdapter extends BaseQuickAdapter<MyDepartShareActivityListBean.DataBean.RecordsBean, MyDepartShareNewAdapter.ItemViewHolder> {

  /**
   * Source of the status strings and colours used in convert.
   */
  private Activity activity;

  public MyDepartShareNewAdapter(Activity activity) {
    super(R.layout.item_fragment_myactivity_new);
    this.activity = activity;
  }

  /**
   * Starts from the raw "start-end" strings. If either conversion throws, that fallback is kept
   * and the error is logged. Otherwise the start keeps its date while the end shows only hours and
   * minutes, giving "yyyy-MM-dd  HH:mm-HH:mm", which reads as a single-day range.
   */
  private String formatTime(MyDepartShareActivityListBean.DataBean.RecordsBean  recordsBean) {
    String time = recordsBean.getStartTime() + "-" + recordsBean.getEndTime();
    try {
      String startTime = AppUtils.convertTimeFormat(recordsBean.getStartTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd  HH:mm");
      String endTime = AppUtils.convertTimeFormat(recordsBean.getEndTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm");
      time = startTime + "-" + endTime;
    } catch (Exception e) {
     Logger.log(e.getMessage());
    }
    return time;
  }

  /**
   * Runs for every bound row. Each branch below sets visibility explicitly, so a recycled row does
   * not keep the previous record's label or button.
   */
  @Override
  protected void convert(ItemViewHolder helper, MyDepartShareActivityListBean.DataBean.RecordsBean item) {
    helper.titleText.setText(item.getShareName());
    helper.timeText.setText(formatTime(item));
    helper.locationText.setText(item.getLocations());
    String status = item.getStatus();
    // Only these three statuses show the label with text and colour; any other status hides it.
    if (TextUtils.equals("PUBLISHED", status)) {
      helper.statusText.setVisibility(View.VISIBLE);
      helper.statusText.setText(activity.getString(R.string.notstarted));
      helper.statusText.setTextColor(ContextCompat.getColor(activity, R.color.gray_999999));
    } else if (TextUtils.equals("ONGOING", status)) {
      helper.statusText.setVisibility(View.VISIBLE);
      helper.statusText.setText(activity.getString(R.string.begun));
      helper.statusText.setTextColor(ContextCompat.getColor(activity, R.color.yellow_begun));
    } else if (TextUtils.equals("END", status)) {
      helper.statusText.setVisibility(View.VISIBLE);
      helper.statusText.setText(activity.getString(R.string.finished));
      helper.statusText.setTextColor(ContextCompat.getColor(activity, R.color.gray_999999));
    } else {
      helper.statusText.setVisibility(View.GONE);
    }
    //分享评价按钮：已结束的分享可评价
    if (TextUtils.equals("END", status)) {
      helper.cancelText.setVisibility(View.VISIBLE);
      helper.cancelText.setText(R.string.to_evaluate);
      helper.cancelText.setTextColor(ContextCompat.getColor(activity, R.color.blue_3e7));
      helper.cancelText.setBackgroundResource(R.drawable.ractange_blue_to_evaluate);
    } else {
      helper.cancelText.setVisibility(View.GONE);
    }

  }

  /**
   * The views are looked up once per holder. Both ids are registered here so the fragment's
   * onItemChildClick receives row and review taps.
   */
  static class ItemViewHolder extends BaseViewHolder {
    private TextView titleText;
    private TextView statusText;
    private TextView timeText;
    private TextView locationText;
    private TextView cancelText;

    /**
     * Views are found once when the holder is created and reused on each rebind through convert.
     */
    public ItemViewHolder(View view) {
      super(view);
      titleText = view.findViewById(R.id.item_myactivity_new_title);
      statusText = view.findViewById(R.id.item_myactivity_new_status);
      timeText = view.findViewById(R.id.item_myactivity_new_time);
      locationText = view.findViewById(R.id.item_myactivity_new_location);
      cancelText = view.findViewById(R.id.item_myactivity_new_cancel);
      addOnClickListener(R.id.item_myactivity_new_parent);
      addOnClickListener(R.id.item_myactivity_new_cancel);
    }
  }
}
