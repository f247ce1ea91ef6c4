/*
 * Connects MessageDetailActivity to its layout: the constructor finds each view by id in source,
 * casts it and stores it in the matching field, and raises an error that names the field if a
 * required view is missing or has the wrong type. The back button and the message row each get a
 * DebouncingOnClickListener that forwards to target.onViewClicked, and both views are kept so
 * their listeners can be removed later. unbind clears every field and both listeners, and it may
 * run only once for each instance.
 */
package com.galrenex.system.training.ui.message.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrenex.training.R;

public class MessageDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private MessageDetailActivity target;

  private View nativeTitleBarBackView;

  private View itemMessageParentView;

  public MessageDetailActivity_ViewBinding(final MessageDetailActivity target, View source) {
    this.target = target;

    // Reused for the two clickable views, which are looked up with findRequiredView first so the
    // same View can be both cast into its field and given a listener.
    View view;
    target.mNativeTitleBarGuider = Utils.findRequiredViewAsType(source, R.id.native_title_bar_guider, "field 'mNativeTitleBarGuider'", TextView.class);
    target.mNativeTitleBarText = Utils.findRequiredViewAsType(source, R.id.native_title_bar_text, "field 'mNativeTitleBarText'", TextView.class);
    target.mTitleParent = Utils.findRequiredViewAsType(source, R.id.title_parent, "field 'mTitleParent'", LinearLayout.class);
    target.mMessageDetailCreatTime = Utils.findRequiredViewAsType(source, R.id.message_detail_creat_time, "field 'mMessageDetailCreatTime'", TextView.class);
    target.mMessageDetailName = Utils.findRequiredViewAsType(source, R.id.message_detail_name, "field 'mMessageDetailName'", TextView.class);
    target.mMessageDetailContent = Utils.findRequiredViewAsType(source, R.id.message_detail_content, "field 'mMessageDetailContent'", TextView.class);
    target.mItemMessageListType = Utils.findRequiredViewAsType(source, R.id.item_message_list_type, "field 'mItemMessageListType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.native_title_bar_back, "field 'mNativeTitleBarBack' and method 'onViewClicked'");
    target.mNativeTitleBarBack = Utils.castView(view, R.id.native_title_bar_back, "field 'mNativeTitleBarBack'", ImageView.class);
    nativeTitleBarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mNativeTitleRigthTv = Utils.findRequiredViewAsType(source, R.id.native_title_rigth_tv, "field 'mNativeTitleRigthTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_message_parent, "field 'mParent' and method 'onViewClicked'");
    target.mParent = Utils.castView(view, R.id.item_message_parent, "field 'mParent'", LinearLayout.class);
    itemMessageParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mMessageDetailArrow = Utils.findRequiredViewAsType(source, R.id.message_detail_arrow, "field 'mMessageDetailArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    MessageDetailActivity target = this.target;
    // A second call throws instead of clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNativeTitleBarGuider = null;
    target.mNativeTitleBarText = null;
    target.mTitleParent = null;
    target.mMessageDetailCreatTime = null;
    target.mMessageDetailName = null;
    target.mMessageDetailContent = null;
    target.mItemMessageListType = null;
    target.mNativeTitleBarBack = null;
    target.mNativeTitleRigthTv = null;
    target.mParent = null;
    target.mMessageDetailArrow = null;

    // Removing the listeners drops the anonymous classes that still reference the activity.
    nativeTitleBarBackView.setOnClickListener(null);
    nativeTitleBarBackView = null;
    itemMessageParentView.setOnClickListener(null);
    itemMessageParentView = null;
  }
}
