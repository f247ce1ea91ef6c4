/*
 * Binds the pager content layout, the month pager and the list in a HomeCompanyCalendayFragment's
 * view to its fields, and fails if any id is missing or has another type. unbind clears the three
 * fields and throws if it is called a second time.
 */
package com.galrenex.system.training.ui.main.home.calenday;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysator.riverchief.framework.util.calendarView.MyMonthPager;
import com.galrenex.training.R;

public class HomeCompanyCalendayFragment_ViewBinding implements Unbinder {
  private HomeCompanyCalendayFragment target;

  public HomeCompanyCalendayFragment_ViewBinding(HomeCompanyCalendayFragment target, View source) {
    this.target = target;

    target.mHomeCanlenderPagerContent = Utils.findRequiredViewAsType(source, R.id.home_canlender_pager_content, "field 'mHomeCanlenderPagerContent'", CoordinatorLayout.class);
    target.mHomeCanlenderPagerView = Utils.findRequiredViewAsType(source, R.id.home_canlender_pager_view, "field 'mHomeCanlenderPagerView'", MyMonthPager.class);
    target.mHomeCanlenderPagerList = Utils.findRequiredViewAsType(source, R.id.home_canlender_pager_list, "field 'mHomeCanlenderPagerList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeCompanyCalendayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the fragment release the views after they are destroyed; no
    // listeners were set, so there is nothing else to remove.
    target.mHomeCanlenderPagerContent = null;
    target.mHomeCanlenderPagerView = null;
    target.mHomeCanlenderPagerList = null;
  }
}
