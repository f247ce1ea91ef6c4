/*
 * Connects a KnowledgeBaseFragment to its inflated layout. The constructor looks up each required
 * view by id, casts it to the type of the matching fragment field and stores it there. It also
 * forwards taps on the filter icon and the close button to the fragment's onClick. Both clickable
 * views are kept in this object so unbind can detach their listeners. unbind may run only once,
 * and afterwards every bound field of the fragment is null, so fragment code that runs later must
 * not use those fields.
 */
package com.galrenex.system.training.ui.main.knowledge;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysator.riverchief.framework.util.edit.ClearEditText;
import com.cysator.riverchief.framework.util.view.DragFloatActionButton;
import com.galrenex.training.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class KnowledgeBaseFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null here marks the bindings as already
   * released.
   */
  private KnowledgeBaseFragment target;

  private View viewKnowledgeRecycleClose;

  private View viewKnowledgeFilter;

  public KnowledgeBaseFragment_ViewBinding(final KnowledgeBaseFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the quoted field when the layout has no view
    // with that id or the view is not of the given class, so layout ids and these types must
    // change together.
    target.mParent = Utils.findRequiredViewAsType(source, R.id.knowledge_fragment_parent, "field 'mParent'", LinearLayout.class);
    target.mKnowledgeTitleBarGuider = Utils.findRequiredViewAsType(source, R.id.knowledge_title_bar_guider, "field 'mKnowledgeTitleBarGuider'", TextView.class);
    target.mKnowledgeTilte = Utils.findRequiredViewAsType(source, R.id.knowledge_tilte, "field 'mKnowledgeTilte'", TextView.class);
    // The filter icon is both a field and a click source, so it is fetched once as a plain View,
    // cast for the field, and kept in viewKnowledgeFilter for unbind.
    view = Utils.findRequiredView(source, R.id.knowledge_filter, "field 'mKnowledgeFilter' and method 'onClick'");
    target.mKnowledgeFilter = Utils.castView(view, R.id.knowledge_filter, "field 'mKnowledgeFilter'", ImageView.class);
    viewKnowledgeFilter = view;
    // The debouncing listener drops taps that arrive in quick succession, so onClick is not run
    // twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mKnowledgeTopSearch = Utils.findRequiredViewAsType(source, R.id.knowledge_top_search, "field 'mKnowledgeTopSearch'", ClearEditText.class);
    target.mKnowledgeSearchGroup = Utils.findRequiredViewAsType(source, R.id.knowledge_search_group, "field 'mKnowledgeSearchGroup'", LinearLayout.class);
    target.mKnowledgeRecycleEmptTv = Utils.findRequiredViewAsType(source, R.id.knowledge_recycle_empt_tv, "field 'mKnowledgeRecycleEmptTv'", TextView.class);
    target.mKnowledgeRecycleEmpt = Utils.findRequiredViewAsType(source, R.id.knowledge_recycle_empt, "field 'mKnowledgeRecycleEmpt'", LinearLayout.class);
    target.mKnowledgeRecycle = Utils.findRequiredViewAsType(source, R.id.knowledge_recycle, "field 'mKnowledgeRecycle'", RecyclerView.class);
    target.mKnowledgeRecycleSmartview = Utils.findRequiredViewAsType(source, R.id.knowledge_recycle_smartview, "field 'mKnowledgeRecycleSmartview'", SmartRefreshLayout.class);
    target.mGray10dp = Utils.findRequiredViewAsType(source, R.id.knowledge_recycle_10dp, "field 'mGray10dp'", TextView.class);
    target.mFilterGroup = Utils.findRequiredViewAsType(source, R.id.knowledge_recycle_filter_group, "field 'mFilterGroup'", LinearLayout.class);
    target.mFiltervalue = Utils.findRequiredViewAsType(source, R.id.knowledge_recycle_filter_value, "field 'mFiltervalue'", TextView.class);
    target.mFilterCount = Utils.findRequiredViewAsType(source, R.id.knowledge_recycle_number, "field 'mFilterCount'", TextView.class);
    target.mKnowledgeCreatParent = Utils.findRequiredViewAsType(source, R.id.knowledge_creat_parent, "field 'mKnowledgeCreatParent'", DragFloatActionButton.class);
    target.mKnowledgeRecycleEmptImg = Utils.findRequiredViewAsType(source, R.id.knowledge_recycle_empt_img, "field 'mKnowledgeRecycleEmptImg'", ImageView.class);
    // The close button is bound only for its click and has no fragment field, so this is its only
    // stored reference.
    view = Utils.findRequiredView(source, R.id.knowledge_recycle_close, "method 'onClick'");
    viewKnowledgeRecycleClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    KnowledgeBaseFragment target = this.target;
    // Guards against a second unbind; the target is copied to a local so the field can be nulled
    // before the fragment's fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every view field lets the fragment outlive its view hierarchy without keeping those
    // views reachable.
    target.mParent = null;
    target.mKnowledgeTitleBarGuider = null;
    target.mKnowledgeTilte = null;
    target.mKnowledgeFilter = null;
    target.mKnowledgeTopSearch = null;
    target.mKnowledgeSearchGroup = null;
    target.mKnowledgeRecycleEmptTv = null;
    target.mKnowledgeRecycleEmpt = null;
    target.mKnowledgeRecycle = null;
    target.mKnowledgeRecycleSmartview = null;
    target.mGray10dp = null;
    target.mFilterGroup = null;
    target.mFiltervalue = null;
    target.mFilterCount = null;
    target.mKnowledgeCreatParent = null;
    target.mKnowledgeRecycleEmptImg = null;

    // The listeners are removed too, because each one captures the fragment and would otherwise
    // keep it reachable from the detached views.
    viewKnowledgeFilter.setOnClickListener(null);
    viewKnowledgeFilter = null;
    viewKnowledgeRecycleClose.setOnClickListener(null);
    viewKnowledgeRecycleClose = null;
  }
}
