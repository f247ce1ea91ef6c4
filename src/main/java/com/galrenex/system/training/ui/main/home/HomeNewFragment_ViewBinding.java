/*
 * Binds views in a HomeNewFragment layout to the fragment's fields and wires five clickable views
 * to its onViewClicked method, through ButterKnife's Unbinder contract. The constructor does every
 * lookup against the given root view and keeps the target plus each clicked view. unbind reverses
 * this: it clears the fragment's fields and the listeners, and it may be called only once. The
 * calendar-sort view is the only one that both fills a field and gets a click listener.
 */
package com.galrenex.system.training.ui.main.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysator.riverchief.framework.util.calendarView.MyMonthPager;
import com.cysator.riverchief.framework.util.view.DragFloatActionButton;
import com.galrenex.training.R;

public class HomeNewFragment_ViewBinding implements Unbinder {
    private HomeNewFragment target;

    /**
     * Clicked views are held here only so unbind can detach their listeners; of the five, only the
     * calendar-sort view is also stored on the fragment.
     */
    private View viewHomeNewCalendaySort;

    private View viewHomeNewTopScan;

    private View viewHomeNewSearchGroup;

    private View viewHomeNewMessageGroup;

    private View viewHomeNewToday;

    public HomeNewFragment_ViewBinding(final HomeNewFragment target, View source) {
        this.target = target;

        View view;
        // Each findRequiredViewAsType call throws if the id is absent under source or the view is
        // not of the given class; the quoted text only names the field in that error message.
        target.mHomeNewTopGuider = Utils.findRequiredViewAsType(source, R.id.home_new_top_guider, "field 'mHomeNewTopGuider'", TextView.class);
        target.mHomeNewMessageRedpoint = Utils.findRequiredViewAsType(source, R.id.home_new_message_redpoint, "field 'mHomeNewMessageRedpoint'", ImageView.class);
        target.mHomeNewChoseDay = Utils.findRequiredViewAsType(source, R.id.home_new_chose_day, "field 'mHomeNewChoseDay'", TextView.class);
        target.mHomeNewChoseWeek = Utils.findRequiredViewAsType(source, R.id.home_new_chose_week, "field 'mHomeNewChoseWeek'", TextView.class);
        target.mHomeNewChoseYm = Utils.findRequiredViewAsType(source, R.id.home_new_chose_ym, "field 'mHomeNewChoseYm'", TextView.class);
        // The calendar-sort view is looked up once, then cast for the field and then given a
        // listener, so both uses share one lookup; the description names both the field and the
        // method for the error message.
        view = Utils.findRequiredView(source, R.id.home_new_calenday_sort, "field 'mHomeNewCalendaySort' and method 'onViewClicked'");
        target.mHomeNewCalendaySort = Utils.castView(view, R.id.home_new_calenday_sort, "field 'mHomeNewCalendaySort'", TextView.class);
        viewHomeNewCalendaySort = view;
        // ButterKnife's debouncing listener drops further clicks until the main thread has handled
        // the first, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All five listeners call the same onViewClicked, so the fragment must tell the
                // views apart by the id of v.
                target.onViewClicked(v);
            }
        });
        target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.home_new_canlender_calendar_view, "field 'mCalendarView'", MyMonthPager.class);
        target.mList = Utils.findRequiredViewAsType(source, R.id.home_new_canlender_list, "field 'mList'", RecyclerView.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.home_new_canlender_content, "field 'mContent'", CoordinatorLayout.class);
        target.mHomeNewCanlenderMycanlenderPoint = Utils.findRequiredViewAsType(source, R.id.home_new_canlender_mycanlender_point, "field 'mHomeNewCanlenderMycanlenderPoint'", TextView.class);
        target.mHomeNewCanlenderMycanlenderParent = Utils.findRequiredViewAsType(source, R.id.home_new_canlender_mycanlender_parent, "field 'mHomeNewCanlenderMycanlenderParent'", DragFloatActionButton.class);
        // The scan, search, message and today views are needed only for clicks. A missing one
        // still fails the binding, but no fragment field is set for it.
        view = Utils.findRequiredView(source, R.id.home_new_top_scan, "method 'onViewClicked'");
        viewHomeNewTopScan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.home_new_search_group, "method 'onViewClicked'");
        viewHomeNewSearchGroup = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.home_new_message_group, "method 'onViewClicked'");
        viewHomeNewMessageGroup = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.home_new_today, "method 'onViewClicked'");
        viewHomeNewToday = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        HomeNewFragment target = this.target;
        // A second unbind throws, since the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the fragment drop its view references once its view is gone.
        target.mHomeNewTopGuider = null;
        target.mHomeNewMessageRedpoint = null;
        target.mHomeNewChoseDay = null;
        target.mHomeNewChoseWeek = null;
        target.mHomeNewChoseYm = null;
        target.mHomeNewCalendaySort = null;
        target.mCalendarView = null;
        target.mList = null;
        target.mContent = null;
        target.mHomeNewCanlenderMycanlenderPoint = null;
        target.mHomeNewCanlenderMycanlenderParent = null;

        // Each anonymous listener captures target, so leaving them on the views would keep the
        // fragment reachable from those views.
        viewHomeNewCalendaySort.setOnClickListener(null);
        viewHomeNewCalendaySort = null;
        viewHomeNewTopScan.setOnClickListener(null);
        viewHomeNewTopScan = null;
        viewHomeNewSearchGroup.setOnClickListener(null);
        viewHomeNewSearchGroup = null;
        viewHomeNewMessageGroup.setOnClickListener(null);
        viewHomeNewMessageGroup = null;
        viewHomeNewToday.setOnClickListener(null);
        viewHomeNewToday = null;
    }
}
