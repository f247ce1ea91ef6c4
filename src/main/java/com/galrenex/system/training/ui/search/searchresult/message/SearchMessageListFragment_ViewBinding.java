/*
 * Fills and clears SearchMessageListFragment's four view fields for ButterKnife. The constructor
 * looks up each id in the root view it is given, and unbind sets the fields back to null.
 */
package com.galrenex.system.training.ui.search.searchresult.message;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrenex.training.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchMessageListFragment_ViewBinding implements Unbinder {
  private SearchMessageListFragment target;

  public SearchMessageListFragment_ViewBinding(SearchMessageListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or has another view type, and the field
    // name is included in the error.
    target.mSearchMessageFragmentNodeta = Utils.findRequiredViewAsType(source, R.id.search_message_fragment_nodeta, "field 'mSearchMessageFragmentNodeta'", TextView.class);
    target.mSearchMessageFragmentEmpt = Utils.findRequiredViewAsType(source, R.id.search_message_fragment_empt, "field 'mSearchMessageFragmentEmpt'", LinearLayout.class);
    target.mSearchMessageFragmentRecycle = Utils.findRequiredViewAsType(source, R.id.search_message_fragment_recycle, "field 'mSearchMessageFragmentRecycle'", RecyclerView.class);
    target.mSearchMessageFragmentSmartview = Utils.findRequiredViewAsType(source, R.id.search_message_fragment_smartview, "field 'mSearchMessageFragmentSmartview'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SearchMessageListFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchMessageFragmentNodeta = null;
    target.mSearchMessageFragmentEmpt = null;
    target.mSearchMessageFragmentRecycle = null;
    target.mSearchMessageFragmentSmartview = null;
  }
}
