/*
 * Connects the activity's annotated fields to views in its layout and sends clicks on the back
 * button and the month label to the activity's onClick; unbind undoes all of it. Each lookup is
 * required: a missing id or a wrong view type throws, with the quoted field description in the
 * message. The two clickable views are also kept in their own fields, so unbind can remove their
 * listeners after the target's fields are cleared.
 */
package com.galrenex.system.training.ui.credits;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrenex.training.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CreditsRecordListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A second unbind sees null and throws.
   */
  private CreditsRecordListActivity target;

  private View nativeTitleBarBackView;

  private View currentMonthView;

  public CreditsRecordListActivity_ViewBinding(CreditsRecordListActivity target, View source) {
    this.target = target;

    // Reused scratch reference for views that need both a field and a click listener.
    View view;
    target.mNativeTitleBarGuider = Utils.findRequiredViewAsType(source, R.id.native_title_bar_guider, "field 'mNativeTitleBarGuider'", TextView.class);
    target.mNativeTitleBarText = Utils.findRequiredViewAsType(source, R.id.native_title_bar_text, "field 'mNativeTitleBarText'", TextView.class);
    // Looked up as a plain View first, because the same view also receives the click listener
    // below, and only then cast for the field.
    view = Utils.findRequiredView(source, R.id.native_title_bar_back, "field 'mNativeTitleBarBack' and method 'onClick'");
    target.mNativeTitleBarBack = Utils.castView(view, R.id.native_title_bar_back, "field 'mNativeTitleBarBack'", ImageView.class);
    nativeTitleBarBackView = view;
    // Filters rapid repeated clicks before calling target.onClick with the clicked view, whose id
    // selects the branch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mNativeTitleRigthImg = Utils.findRequiredViewAsType(source, R.id.native_title_rigth_img, "field 'mNativeTitleRigthImg'", ImageView.class);
    target.mNativeTitleRigthTv = Utils.findRequiredViewAsType(source, R.id.native_title_rigth_tv, "field 'mNativeTitleRigthTv'", TextView.class);
    target.mTitleParent = Utils.findRequiredViewAsType(source, R.id.title_parent, "field 'mTitleParent'", LinearLayout.class);
    target.mCreditsRecordListTotalCredits = Utils.findRequiredViewAsType(source, R.id.credits_record_list_total_credits, "field 'mCreditsRecordListTotalCredits'", TextView.class);
    // Same pattern as the back button: the month label is both a bound field and a click source.
    view = Utils.findRequiredView(source, R.id.credits_record_list_current_month, "field 'mCreditsRecordListCurrentMonth' and method 'onClick'");
    target.mCreditsRecordListCurrentMonth = Utils.castView(view, R.id.credits_record_list_current_month, "field 'mCreditsRecordListCurrentMonth'", TextView.class);
    currentMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mCreditsRecordListCurrentMonthCredits = Utils.findRequiredViewAsType(source, R.id.credits_record_list_current_month_credits, "field 'mCreditsRecordListCurrentMonthCredits'", TextView.class);
    target.mCreditsRecordListCurrentMonthSonsumption = Utils.findRequiredViewAsType(source, R.id.credits_record_list_current_month_sonsumption, "field 'mCreditsRecordListCurrentMonthSonsumption'", TextView.class);
    target.mCreditsRecordListEmptGroup = Utils.findRequiredViewAsType(source, R.id.credits_record_list_empt_group, "field 'mCreditsRecordListEmptGroup'", LinearLayout.class);
    target.mCreditsRecordList = Utils.findRequiredViewAsType(source, R.id.credits_record_list, "field 'mCreditsRecordList'", RecyclerView.class);
    target.mCreditsRecordSmartview = Utils.findRequiredViewAsType(source, R.id.credits_record_smartview, "field 'mCreditsRecordSmartview'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CreditsRecordListActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNativeTitleBarGuider = null;
    target.mNativeTitleBarText = null;
    target.mNativeTitleBarBack = null;
    target.mNativeTitleRigthImg = null;
    target.mNativeTitleRigthTv = null;
    target.mTitleParent = null;
    target.mCreditsRecordListTotalCredits = null;
    target.mCreditsRecordListCurrentMonth = null;
    target.mCreditsRecordListCurrentMonthCredits = null;
    target.mCreditsRecordListCurrentMonthSonsumption = null;
    target.mCreditsRecordListEmptGroup = null;
    target.mCreditsRecordList = null;
    target.mCreditsRecordSmartview = null;

    // The anonymous listeners hold the activity, so removing them drops that reference from the
    // views.
    nativeTitleBarBackView.setOnClickListener(null);
    nativeTitleBarBackView = null;
    currentMonthView.setOnClickListener(null);
    currentMonthView = null;
  }
}
