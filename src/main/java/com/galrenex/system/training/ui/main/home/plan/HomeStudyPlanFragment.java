package com.galrenex.system.training.ui.main.home.plan;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cysator.riverchief.framework.base.BaseFragment;
import com.google.android.material.tabs.TabLayout;
import com.ldf.calendar.component.CalendarAttr;
import com.galrenex.system.training.ui.main.home.plan.studyPlanSonFragment.HomePlanCanlenderFragment;
import com.galrenex.training.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Study plan: two calendar pages, every training activity (page 0) and the user's own (page 1).
 * The month or week layout last chosen on a page is kept here, so the other page takes it over
 * when it is shown.
 */
public class HomeStudyPlanFragment extends BaseFragment {

    private final List<Fragment> pages = new ArrayList<>();
    private CalendarAttr.CalendarType calendarType = CalendarAttr.CalendarType.MONTH;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_study_plan;
    }

    @Override
    protected void initView() {
        super.initView();
        View root = getView();
        if (root == null) {
            return;
        }
        TabLayout tabs = root.findViewById(R.id.home_study_plan_tablayout);
        ViewPager pager = root.findViewById(R.id.home_study_plan_viewpager);
        final String[] titles = {getString(R.string.corporate_training), getString(R.string.my_training)};
        pages.clear();
        pages.add(new HomePlanCanlenderFragment(0, this));
        pages.add(new HomePlanCanlenderFragment(1, this));
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabs.setupWithViewPager(pager);
    }

    public CalendarAttr.CalendarType getCalendarType() {
        return calendarType;
    }

    /**
     * Called by the page shown when its calendar changes between month and week.
     */
    public void switchCalendarType(CalendarAttr.CalendarType type) {
        if (type != null) {
            calendarType = type;
        }
    }
}
