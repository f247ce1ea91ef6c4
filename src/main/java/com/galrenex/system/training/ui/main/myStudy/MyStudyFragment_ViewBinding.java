/*
 * Connects MyStudyFragment's fields to views in an inflated layout and sends clicks on the
 * calendar icon and the study-map text to its onViewClicked. The constructor looks up each
 * required view by id and fails if one is missing or has the wrong type. It keeps the two
 * clickable views so their listeners can be removed later. unbind clears the target reference
 * first, then nulls every bound field and detaches both listeners. A second call to unbind throws.
 */
package com.galrenex.system.training.ui.main.myStudy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.galrenex.training.R;

public class MyStudyFragment_ViewBinding implements Unbinder {
    private MyStudyFragment target;

    /**
     * Kept only so unbind can remove their click listeners.
     */
    private View viewCalender;
    private View viewStudyMap;

    public MyStudyFragment_ViewBinding(final MyStudyFragment target, View source) {
        this.target = target;

        View view;
        target.mNativeTitleBarGuider = Utils.findRequiredViewAsType(source, R.id.mystuday_title_bar_guider, "field 'mNativeTitleBarGuider'", TextView.class);
        target.mNativeTitleBarText = Utils.findRequiredViewAsType(source, R.id.mystudy_tilte, "field 'mNativeTitleBarText'", TextView.class);
        // A single lookup serves both the field and the click handler, which is why the error
        // message names both.
        view = Utils.findRequiredView(source, R.id.mystudy_mycalender, "field 'mNativeTitleRigthImg' and method 'onViewClicked'");
        target.mNativeTitleRigthImg = Utils.castView(view, R.id.mystudy_mycalender, "field 'mNativeTitleRigthImg'", ImageView.class);
        viewCalender = view;
        // ButterKnife's debouncing listener ignores extra clicks that follow too closely before
        // passing the view to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mMystudyTablayout = Utils.findRequiredViewAsType(source, R.id.mystudy_tablayout, "field 'mMystudyTablayout'", TabLayout.class);
        target.mMystudyViewpager = Utils.findRequiredViewAsType(source, R.id.mystudy_viewpager, "field 'mMystudyViewpager'", ViewPager.class);
        target.mLLCreditsLayout = Utils.findRequiredView(source, R.id.ll_credits, "field 'mLLCreditsLayout'");
        target.mMystudyCreditsLayout = Utils.findRequiredView(source, R.id.layout_credits, "field 'mMystudyCreditsLayout'");
        target.mMystudyTotalCredits = Utils.findRequiredViewAsType(source, R.id.mystudy_total_credits, "field 'mMystudyTotalCredits'", TextView.class);
        target.mMystudyTodayCredits = Utils.findRequiredViewAsType(source, R.id.mystudy_today_credits, "field 'mMystudyTodayCredits'", TextView.class);

        view = Utils.findRequiredView(source, R.id.tv_study_map, "field 'mMyStudyMap' and method 'onViewClicked'");
        target.mMyStudyMap = Utils.castView(view, R.id.tv_study_map, "field 'mMyStudyMap'", TextView.class);
        viewStudyMap = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        MyStudyFragment target = this.target;
        // A null target means unbind already ran, so repeating it is rejected.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.mNativeTitleBarGuider = null;
        target.mNativeTitleBarText = null;
        target.mNativeTitleRigthImg = null;
        target.mMystudyTablayout = null;
        target.mMystudyViewpager = null;
        target.mLLCreditsLayout = null;
        target.mMystudyCreditsLayout = null;
        target.mMystudyTotalCredits = null;
        target.mMystudyTodayCredits = null;

        target.mMyStudyMap = null;
        // Removing the listeners means the views no longer hold a path back to the fragment.
        viewCalender.setOnClickListener(null);
        viewCalender = null;
        viewStudyMap.setOnClickListener(null);
        viewStudyMap = null;
    }
}
