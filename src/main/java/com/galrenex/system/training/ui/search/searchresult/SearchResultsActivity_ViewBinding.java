/*
 * Fills the activity's view fields from the given root view and sends clicks on the search text
 * and cancel views to onViewClicked. The constructor looks up each id and throws if a required
 * view is missing or has the wrong type. unbind reverses the work: it clears every field and
 * removes both click listeners.
 */
package com.galrenex.system.training.ui.search.searchresult;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.galrenex.training.R;

public class SearchResultsActivity_ViewBinding implements Unbinder {
	/**
	 * Cleared by unbind; a null value marks the bindings as already released.
	 */
	private SearchResultsActivity target;

	/**
	 * These two views are kept so that unbind can detach their listeners, which capture the
	 * activity.
	 */
	private View topSearchView;
	private View topCancelView;

	public SearchResultsActivity_ViewBinding(final SearchResultsActivity target, View source) {
		this.target = target;

		target.mSearchResultTitleBarGuider = Utils.findRequiredViewAsType(source, R.id.search_result_title_bar_guider, "field 'mSearchResultTitleBarGuider'", TextView.class);
		View view;
		view = Utils.findRequiredView(source, R.id.search_result_top_search, "field 'mSearchResultTopSearch' and method 'onViewClicked'");
		target.mSearchResultTopSearch = Utils.castView(view, R.id.search_result_top_search, "field 'mSearchResultTopSearch'", TextView.class);
		topSearchView = view;
		// The debouncing listener drops rapid repeat clicks before onViewClicked sees them.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
		target.mSearchResultSearchGroup = Utils.findRequiredViewAsType(source, R.id.search_result_search_group, "field 'mSearchResultSearchGroup'", LinearLayout.class);
		view = Utils.findRequiredView(source, R.id.search_result_top_cancel, "field 'mSearchResultTopCancel' and method 'onViewClicked'");
		target.mSearchResultTopCancel = Utils.castView(view, R.id.search_result_top_cancel, "field 'mSearchResultTopCancel'", TextView.class);
		topCancelView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
		target.mSearchResultTablayout = Utils.findRequiredViewAsType(source, R.id.search_result_tablayout, "field 'mSearchResultTablayout'", TabLayout.class);
		target.mSearchResultViewpager = Utils.findRequiredViewAsType(source, R.id.search_result_viewpager, "field 'mSearchResultViewpager'", ViewPager.class);
	}

	@Override
	public void unbind() {
		SearchResultsActivity target = this.target;
		// Only one unbind is allowed; a second call throws because target is already null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mSearchResultTitleBarGuider = null;
		target.mSearchResultTopSearch = null;
		target.mSearchResultSearchGroup = null;
		target.mSearchResultTopCancel = null;
		target.mSearchResultTablayout = null;
		target.mSearchResultViewpager = null;

		// Removing the listeners drops the views' references back to the activity through the
		// captured target.
		topSearchView.setOnClickListener(null);
		topSearchView = null;
		topCancelView.setOnClickListener(null);
		topCancelView = null;
	}
}
