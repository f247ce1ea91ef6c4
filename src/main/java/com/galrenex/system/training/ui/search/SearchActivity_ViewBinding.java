/*
 * Connects SearchActivity to its layout. The constructor looks up each required view by id, casts
 * it to the field's type and assigns it to the activity. It also wires the cancel, delete and edit
 * views to onViewClicked through debouncing listeners. unbind reverses all of this by clearing the
 * activity's fields and removing the three listeners, and calling it a second time throws.
 */
package com.galrenex.system.training.ui.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysator.riverchief.framework.util.edit.ClearEditText;
import com.galrenex.training.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private SearchActivity target;

  /**
   * The three clickable views are kept here so unbind can detach their listeners after the
   * activity's fields are cleared.
   */
  private View viewTopCancel;

  private View viewAcDelect;

  private View viewAcEdit;

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // Utils fails with an error naming the field when the id is missing from the layout or the
    // view has another type.
    target.mSearchTitleBarGuider = Utils.findRequiredViewAsType(source, R.id.search_title_bar_guider, "field 'mSearchTitleBarGuider'", TextView.class);
    target.mSearchTopSearch = Utils.findRequiredViewAsType(source, R.id.search_top_search, "field 'mSearchTopSearch'", ClearEditText.class);
    target.mSearchSearchGroup = Utils.findRequiredViewAsType(source, R.id.search_search_group, "field 'mSearchSearchGroup'", LinearLayout.class);
    // The description names both the field and the click method, so a lookup failure reports each
    // use of the view.
    view = Utils.findRequiredView(source, R.id.search_top_cancel, "field 'mSearchTopCancel' and method 'onViewClicked'");
    target.mSearchTopCancel = Utils.castView(view, R.id.search_top_cancel, "field 'mSearchTopCancel'", TextView.class);
    viewTopCancel = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession before passing the
    // view to onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_ac_delect, "field 'mSearchAcDelect' and method 'onViewClicked'");
    target.mSearchAcDelect = Utils.castView(view, R.id.search_ac_delect, "field 'mSearchAcDelect'", ImageView.class);
    viewAcDelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_ac_edit, "field 'mSearchAcEdit' and method 'onViewClicked'");
    target.mSearchAcEdit = Utils.castView(view, R.id.search_ac_edit, "field 'mSearchAcEdit'", TextView.class);
    viewAcEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSearchHisSearchList = Utils.findRequiredViewAsType(source, R.id.search_his_search_list, "field 'mSearchHisSearchList'", TagFlowLayout.class);
    target.mSearchTopSearchList = Utils.findRequiredViewAsType(source, R.id.search_top_search_list, "field 'mSearchTopSearchList'", TagFlowLayout.class);
    target.mSearchHisSearchGroup = Utils.findRequiredViewAsType(source, R.id.search_his_search_group, "field 'mSearchHisSearchGroup'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchTitleBarGuider = null;
    target.mSearchTopSearch = null;
    target.mSearchSearchGroup = null;
    target.mSearchTopCancel = null;
    target.mSearchAcDelect = null;
    target.mSearchAcEdit = null;
    target.mSearchHisSearchList = null;
    target.mSearchTopSearchList = null;
    target.mSearchHisSearchGroup = null;

    // Removing the listeners stops them from holding the old activity through target once it is
    // unbound.
    viewTopCancel.setOnClickListener(null);
    viewTopCancel = null;
    viewAcDelect.setOnClickListener(null);
    viewAcDelect = null;
    viewAcEdit.setOnClickListener(null);
    viewAcEdit = null;
  }
}
