/*
 * Keeps a ViewPager and a RadioGroup in step in both directions. Selecting a page checks the radio
 * button listed for it, and checking a button moves the pager to that button's index. tabIds maps
 * each page index to a button id; an id of -1 leaves the group unchanged for that page. Two fields
 * record the last index from each side, so a change made by one listener does not bounce back
 * through the other.
 */
package com.galrenex.system.training.common;

import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cysator.riverchief.framework.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于将ViewPager与对应的RadioGroup同步的类。
 */
public class RadioPagerSync {
    private ViewPager viewPager;
    private RadioGroup radioGroup;
    /**
     * Index of the last listed button that was checked, set by onRadioChecked; -1 until that first
     * happens.
     */
    private int selectedPosition = -1;
    /**
     * The last page reported by onPageSelected; -1 until the first page change.
     */
    private int pageIndex = -1;

    private List<Integer> tabIds = new ArrayList<Integer>();

    /**
     * 构造函数中，需要传入ViewPager、RadioGroup以及每页对应的RadioButton id
     */
    public RadioPagerSync(ViewPager viewPager, RadioGroup radioGroup, List<Integer> tabIds) {
        this.radioGroup = radioGroup;
        this.viewPager = viewPager;
        // Copied into a private list, so later changes to the caller's list are not seen here.
        this.tabIds.addAll(tabIds);
        this.bindListeners();
    }

    /**
     * Records tabIndex on the fragment and then appends it; the index is not checked against the
     * list size.
     */
    public static void addFragment(List<Fragment> fragments, BaseFragment baseFragment, int tabIndex) {
        baseFragment.setFragmentIndex(tabIndex);
        fragments.add(baseFragment);
    }

    // 此类中的私有方法，用于设置两个部件的监听器，同步事件
    private void bindListeners() {
        // 用于监听ViewPager页面切换，同步设置RadioGroup
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (tabIds.size() > position) {
                    int checkId = tabIds.get(position);
                    // Skips the check when the button already matches selectedPosition, so a pager
                    // move started by a tap does not check the same button again.
                    if (position != selectedPosition && checkId != -1) {
                        radioGroup.check(checkId);
                    }
                    pageIndex = position;
                }
            }
        });

        // 同步设置ViewPager选中对应的page
        this.radioGroup.setOnCheckedChangeListener((group, checkedId) -> onRadioChecked(group, checkedId));
    }

    private void onRadioChecked(RadioGroup group, int checkedId) {
        int selectedID = group.getCheckedRadioButtonId();
        if (tabIds.contains(selectedID)) {
            int index = tabIds.indexOf(selectedID);
            if (index > -1) {
                this.selectedPosition = index;
            }

            if (this.pageIndex != this.selectedPosition) {
                // Example: tapping the button at index 1 while page 0 is showing sets
                // selectedPosition to 1 and moves the pager. The resulting onPageSelected(1) sees
                // the same position and leaves the group alone.
                this.viewPager.setCurrentItem(selectedPosition);
            }
        }
    }
}
