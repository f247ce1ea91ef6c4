package com.galrenex.system.training.ui.main.home.plan.studyPlanSonFragment;

import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysator.riverchief.framework.util.calendarView.MyMonthPager;
import com.galrenex.training.R;

public class HomePlanCanlenderFragment_ViewBinding implements Unbinder {
    private HomePlanCanlenderFragment target;

    public HomePlanCanlenderFragment_ViewBinding(HomePlanCanlenderFragment target, View source) {
        this.target = target;

        target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.home_plan_canlender_calendar_view, "field 'mCalendarView'", MyMonthPager.class);
        target.mList = Utils.findRequiredViewAsType(source, R.id.home_plan_canlender_list, "field 'mList'", RecyclerView.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.home_plan_canlender_content, "field 'mContent'", CoordinatorLayout.class);
        target.homePlanCanlenderTime = Utils.findRequiredViewAsType(source, R.id.home_plan_canlender_time, "field 'homePlanCanlenderTime'", TextView.class);
    }

    @Override
    public void unbind() {
        HomePlanCanlenderFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCalendarView = null;
        target.mList = null;
        target.mContent = null;
        target.homePlanCanlenderTime = null;


    }
}
