/*
 * Binds the list activity's view fields to layout views by id. It wires the title text, back
 * button and right settings image to the activity's onViewClicked through debouncing click
 * listeners. The constructor fills every view field on the target, and unbind reverses this by
 * nulling those fields and removing the three click listeners. After unbind the binding cannot be
 * used again.
 */
package com.galrenex.system.training.ui.message.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrenex.training.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MessageListlActivity_ViewBinding implements Unbinder {
    private MessageListlActivity target;

    /**
     * These views are kept so that unbind can remove the click listeners from the same three views
     * they were set on.
     */
    private View titleTextView;
    private View backView;
    private View rightImageView;

    public MessageListlActivity_ViewBinding(final MessageListlActivity target, View view) {
        this.target = target;

        target.mNativeTitleBarGuider = Utils.findRequiredViewAsType(view, R.id.native_title_bar_guider, "field 'mNativeTitleBarGuider'", TextView.class);
        // findRequiredView throws if the id is missing from the layout, and the description string
        // names the field and method in that error. castView then checks that the view is a
        // TextView.
        View titleView = Utils.findRequiredView(view, R.id.native_title_bar_text, "field 'mNativeTitleBarText' and method 'onViewClicked'");
        target.mNativeTitleBarText = Utils.castView(titleView, R.id.native_title_bar_text, "field 'mNativeTitleBarText'", TextView.class);

        titleTextView = titleView;

        // DebouncingOnClickListener drops clicks that come too soon after another click. Each
        // listener passes the clicked view on, so onViewClicked can switch on its id.
        titleTextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        View backImg = Utils.findRequiredView(view, R.id.native_title_bar_back, "field 'mNativeTitleBarBack' and method 'onViewClicked'");
        target.mNativeTitleBarBack = Utils.castView(backImg, R.id.native_title_bar_back, "field 'mNativeTitleBarBack'", ImageView.class);
        backView = backImg;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        View imgRight = Utils.findRequiredView(view, R.id.native_title_rigth_img, "field 'mNativeTitleRigthImg' and method 'onViewClicked'");
        target.mNativeTitleRigthImg = Utils.castView(imgRight, R.id.native_title_rigth_img, "field 'mNativeTitleRigthImg'", ImageView.class);
        rightImageView = imgRight;

        rightImageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        // These five fields get no listener. findRequiredViewAsType looks up and casts in one
        // step.
        target.mNativeTitleRigthTv = Utils.findRequiredViewAsType(view, R.id.native_title_rigth_tv, "field 'mNativeTitleRigthTv'", TextView.class);
        target.mTitleParent = Utils.findRequiredViewAsType(view, R.id.title_parent, "field 'mTitleParent'", LinearLayout.class);
        target.mMessageListEmpt = Utils.findRequiredViewAsType(view, R.id.message_list_empt, "field 'mMessageListEmpt'", LinearLayout.class);
        target.mMessageListNewsList = Utils.findRequiredViewAsType(view, R.id.message_list_news_list, "field 'mMessageListNewsList'", RecyclerView.class);
        target.mMessageListSmartview = Utils.findRequiredViewAsType(view, R.id.message_list_smartview, "field 'mMessageListSmartview'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        // The target is read and cleared first, so a second unbind finds null and throws
        // IllegalStateException instead of running again.
        MessageListlActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mNativeTitleBarGuider = null;
        target.mNativeTitleBarText = null;
        target.mNativeTitleBarBack = null;
        target.mNativeTitleRigthImg = null;
        target.mNativeTitleRigthTv = null;
        target.mTitleParent = null;
        target.mMessageListEmpt = null;
        target.mMessageListNewsList = null;
        target.mMessageListSmartview = null;


        // The listeners are removed so the views no longer hold the activity through the anonymous
        // listeners that capture it.
        titleTextView.setOnClickListener(null);
        titleTextView = null;

        backView.setOnClickListener(null);
        backView = null;

        rightImageView.setOnClickListener(null);
        rightImageView = null;


    }
}
