/*
 * Connects a CatalogFragment to its layout. The constructor fills the fragment's seven view fields
 * from source. It also wires the finish-detail and conditions text views to target.onViewClicked
 * through debouncing listeners that drop rapid repeat taps. unbind nulls those fields, detaches
 * both listeners and may run only once per binding.
 */
package com.galrenex.system.training.ui.course.fragment.catalog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrenex.training.R;

public class CatalogFragment_ViewBinding implements Unbinder {
  private CatalogFragment target;

  /**
   * The two clickable views are kept here so unbind can remove their listeners after the target's
   * fields are cleared.
   */
  private View finishDetailView;

  private View conditionsView;

  public CatalogFragment_ViewBinding(final CatalogFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws at bind time, and the message names the
    // field.
    target.mFragmentCatalogParent = Utils.findRequiredViewAsType(source, R.id.fragment_catalog_parent, "field 'mFragmentCatalogParent'", LinearLayout.class);
    target.mFragmentCatalogList = Utils.findRequiredViewAsType(source, R.id.fragment_catalog_list, "field 'mFragmentCatalogList'", RecyclerView.class);
    target.mFragmentCatalogListEmpt = Utils.findRequiredViewAsType(source, R.id.fragment_catalog_list_empt, "field 'mFragmentCatalogListEmpt'", ImageView.class);
    // Each clickable view is fetched first as a plain View, so the same instance becomes the field
    // and gets the listener. The local view is reused for the second clickable view.
    view = Utils.findRequiredView(source, R.id.fragment_catalog_finish_detail, "field 'mFragmentCatalogFinishDetail' and method 'onViewClicked'");
    target.mFragmentCatalogFinishDetail = Utils.castView(view, R.id.fragment_catalog_finish_detail, "field 'mFragmentCatalogFinishDetail'", TextView.class);
    finishDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_catalog_conditions, "field 'mFragmentCatalogConditions' and method 'onViewClicked'");
    target.mFragmentCatalogConditions = Utils.castView(view, R.id.fragment_catalog_conditions, "field 'mFragmentCatalogConditions'", TextView.class);
    conditionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mFragmentCatalogFinishParent = Utils.findRequiredViewAsType(source, R.id.fragment_catalog_finish_parent, "field 'mFragmentCatalogFinishParent'", LinearLayout.class);
    target.mFragmentCatalogJionTip = Utils.findRequiredViewAsType(source, R.id.fragment_catalog_jion_tip, "field 'mFragmentCatalogJionTip'", TextView.class);
  }

  @Override
  public void unbind() {
    CatalogFragment target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFragmentCatalogParent = null;
    target.mFragmentCatalogList = null;
    target.mFragmentCatalogListEmpt = null;
    target.mFragmentCatalogFinishDetail = null;
    target.mFragmentCatalogConditions = null;
    target.mFragmentCatalogFinishParent = null;
    target.mFragmentCatalogJionTip = null;

    // Listeners are removed through the kept views because the target's fields were already nulled
    // above.
    finishDetailView.setOnClickListener(null);
    finishDetailView = null;
    conditionsView.setOnClickListener(null);
    conditionsView = null;
  }
}
