/*
 * Connects DepartShareFragment's three view fields to views found by id under a given root, and
 * clears them again on unbind. The constructor gets each view through
 * Utils.findRequiredViewAsType, which fails if an id is missing or has the wrong type. unbind
 * nulls the target first, so it works once and a second call throws.
 */
package com.galrenex.system.training.ui.main.myStudy.departshare;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrenex.training.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DepartShareFragment_ViewBinding implements Unbinder {
    private DepartShareFragment target;

    public DepartShareFragment_ViewBinding(DepartShareFragment target, View source) {
        this.target = target;

        target.mMyActivityListEmpt = Utils.findRequiredViewAsType(source, R.id.my_activity_list_empt, "field 'mMyActivityListEmpt'", LinearLayout.class);
        target.mMyActivityList = Utils.findRequiredViewAsType(source, R.id.my_activity_list, "field 'mMyActivityList'", RecyclerView.class);
        target.mMyActivitySmartview = Utils.findRequiredViewAsType(source, R.id.my_activity_smartview, "field 'mMyActivitySmartview'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        DepartShareFragment target = this.target;
        // The target is nulled right after this check, so a repeated unbind fails here instead of
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMyActivityListEmpt = null;
        target.mMyActivityList = null;
        target.mMyActivitySmartview = null;
    }
}
