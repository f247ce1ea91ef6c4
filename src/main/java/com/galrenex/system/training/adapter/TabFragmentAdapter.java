/*
 * Supplies a fixed list of fragments to a ViewPager and builds custom tab header views from a
 * parallel titles array. The two-argument constructor leaves context and titles null, so page
 * titles come back empty and both tab builders return null. The four-argument constructor enables
 * both.
 */
package com.galrenex.system.training.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.galrenex.training.R;

import java.util.List;

public class TabFragmentAdapter extends FragmentPagerAdapter {
    private Context context;
    private List<Fragment> fragments;
    private String[] titles;

    public TabFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        // Only the fragment at the current position is moved to RESUMED; the others stay at
        // STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    public TabFragmentAdapter(Context context, FragmentManager fm,
                              List<Fragment> fragments, String[] titles) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position past the end of the titles array, or no titles at all, gives an empty title:
        // with 3 titles, position 3 yields an empty string.
        return titles != null && titles.length > position ? titles[position] : "";
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Because this overrides without calling super, a fragment stays attached after it leaves the
     * pager's kept range.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    /**
     * 带有消息提醒的标题
     */
    public View makeRedPointTab(int position, int num) {
        if (null == context) {
            return null;
        }

        View view = View.inflate(context, R.layout.tab_home_red_point_top, null);
        TextView textView = view.findViewById(R.id.tab_home_red_point_type);
        TextView numTv = view.findViewById(R.id.tab_home_red_point_bumber);
        // Badge rules: 1 to 99 shows the number, 100 or more shows 99+, and zero or a negative
        // count hides the badge; for example, 150 displays 99+.
        if (num > 0 && num < 100) {
            numTv.setVisibility(View.VISIBLE);
            numTv.setText(String.valueOf(num));
        } else if (num >= 100) {
            numTv.setVisibility(View.VISIBLE);
            numTv.setText("99+");
        } else {
            numTv.setVisibility(View.GONE);
        }

        if (null != context) {
            // Only the tab at position 0 gets the highlight colour and the red badge background
            // when it is built; other tabs keep the layout's defaults.
            if (position == 0) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.blue_08a));
                numTv.setBackground(ContextCompat.getDrawable(context, R.drawable.point_red));
            }
        }
        // titles must hold an entry at position, because unlike getPageTitle there is no bounds
        // check here.
        textView.setText(titles[position]);
        return view;
    }


    /**
     * 普通标题
     */
    public View makeTab(int position, boolean hasCount) {
        if (null == context) {
            return null;
        }

        View view = View.inflate(context, R.layout.tab_home_top, null);
        TextView textView = (view.findViewById(R.id.tab_home_tv));
        if (null != context) {
            if (position == 0) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.training_dark_tv));
                // Position 0 gets the dark text colour and the bold style; every other tab keeps
                // the layout's look.
                textView.setTextAppearance(context, R.style.TabLayoutTextStyleBold);
            }
        }
        textView.setText(titles[position]);
        return view;
    }
}
