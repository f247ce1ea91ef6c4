/*
 * Binds the fragment's empty view, list and refresh layout by id, and fails with an exception
 * naming the field if a view is missing or of the wrong type. unbind nulls those three fields and
 * throws if it is called a second time.
 */
package com.galrenex.system.training.ui.main.myStudy.myCourse;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrenex.training.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyCourseFragment_ViewBinding implements Unbinder {
  private MyCourseFragment target;

  public MyCourseFragment_ViewBinding(MyCourseFragment target, View source) {
    this.target = target;

    target.mMyActivityListEmpt = Utils.findRequiredViewAsType(source, R.id.my_activity_list_empt, "field 'mMyActivityListEmpt'", LinearLayout.class);
    target.mMyActivityList = Utils.findRequiredViewAsType(source, R.id.my_activity_list, "field 'mMyActivityList'", RecyclerView.class);
    target.mMyActivitySmartview = Utils.findRequiredViewAsType(source, R.id.my_activity_smartview, "field 'mMyActivitySmartview'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MyCourseFragment target = this.target;
    // target is cleared on the first unbind, so a second call fails here instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMyActivityListEmpt = null;
    target.mMyActivityList = null;
    target.mMyActivitySmartview = null;
  }
}
