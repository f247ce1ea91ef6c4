/*
 * Binds the annotated view fields of CoureseSearchListActivity from a view tree and wires its
 * click handling. The constructor looks up each view by id and casts it to the field's type. The
 * search group and cancel views get debounced listeners that both call onViewClicked. unbind
 * reverses all of this and may run only once.
 */
package com.galrenex.system.training.ui.course.courseList;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysator.riverchief.framework.util.edit.ClearEditText;
import com.galrenex.training.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CoureseSearchListActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null target means the bindings were already cleared.
     */
    private CoureseSearchListActivity target;

    /**
     * Kept so unbind can remove the listeners set on these two clickable views.
     */
    private View viewSearchGroup;
    private View viewTopCancel;

    public CoureseSearchListActivity_ViewBinding(CoureseSearchListActivity target, View source) {
        this.target = target;

        // One local is reused for both clickable views, because each needs a listener as well as
        // its field.
        View view;
        target.mSearchTitleBarGuider = Utils.findRequiredViewAsType(source, R.id.search_title_bar_guider, "field 'mSearchTitleBarGuider'", TextView.class);
        target.mSearchTopSearch = Utils.findRequiredViewAsType(source, R.id.search_top_search, "field 'mSearchTopSearch'", ClearEditText.class);
        // The description names the field and the handler method, so an error about a missing view
        // points at both.
        view = Utils.findRequiredView(source, R.id.search_search_group, "field 'mSearchSearchGroup' and method 'onViewClicked'");
        target.mSearchSearchGroup = Utils.castView(view, R.id.search_search_group, "field 'mSearchSearchGroup'", LinearLayout.class);
        viewSearchGroup = view;
        // DebouncingOnClickListener collapses rapid repeated clicks into one doClick, so a double
        // tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.search_top_cancel, "field 'mSearchTopCancel' and method 'onViewClicked'");
        target.mSearchTopCancel = Utils.castView(view, R.id.search_top_cancel, "field 'mSearchTopCancel'", TextView.class);
        viewTopCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mSearchTitleBarParent = Utils.findRequiredViewAsType(source, R.id.search_title_bar_parent, "field 'mSearchTitleBarParent'", LinearLayout.class);
        target.mCommonSearchListEmptTv = Utils.findRequiredViewAsType(source, R.id.common_search_list_empt_tv, "field 'mCommonSearchListEmptTv'", TextView.class);
        target.mCommonSearchListEmptGroup = Utils.findRequiredViewAsType(source, R.id.common_search_list_empt_group, "field 'mCommonSearchListEmptGroup'", LinearLayout.class);
        target.mCommonSearchList = Utils.findRequiredViewAsType(source, R.id.common_search_list, "field 'mCommonSearchList'", RecyclerView.class);
        target.mCommonSearchListSmartview = Utils.findRequiredViewAsType(source, R.id.common_search_list_smartview, "field 'mCommonSearchListSmartview'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        // The target is cleared before the fields, so a second unbind throws IllegalStateException
        // instead of clearing again.
        CoureseSearchListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSearchTitleBarGuider = null;
        target.mSearchTopSearch = null;
        target.mSearchSearchGroup = null;
        target.mSearchTopCancel = null;
        target.mSearchTitleBarParent = null;
        target.mCommonSearchListEmptTv = null;
        target.mCommonSearchListEmptGroup = null;
        target.mCommonSearchList = null;
        target.mCommonSearchListSmartview = null;

        // Removing the listeners stops the views from calling into the activity after unbinding.
        viewSearchGroup.setOnClickListener(null);
        viewSearchGroup = null;
        viewTopCancel.setOnClickListener(null);
        viewTopCancel = null;
    }
}
