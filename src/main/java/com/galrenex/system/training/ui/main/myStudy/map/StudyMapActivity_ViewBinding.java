/*
 * Connects StudyMapActivity's annotated fields to views found under a given root view. It routes
 * clicks on the back button, the type row and the introduction row to the activity's onClick
 * through debouncing listeners. unbind reverses this: it nulls every bound field, detaches the
 * three listeners and clears the target, so a second unbind throws.
 */
package com.galrenex.system.training.ui.main.myStudy.map;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysator.riverchief.framework.util.view.TopCropImageView;
import com.galrenex.training.R;

public class StudyMapActivity_ViewBinding implements Unbinder {
    private StudyMapActivity target;

    /**
     * The three clickable views are kept so unbind can remove their listeners.
     */
    private View backView;
    private View typeView;
    private View introductionView;

    public StudyMapActivity_ViewBinding(final StudyMapActivity target, View source) {
        this.target = target;

        View view;
        // The required-view lookups throw when the id is missing or the view has another type, and
        // the quoted description becomes part of that exception's message.
        target.mNativeTitleBarGuider = Utils.findRequiredViewAsType(source, R.id.native_title_bar_guider, "field 'mNativeTitleBarGuider'", TextView.class);
        target.mNativeTitleBarText = Utils.findRequiredViewAsType(source, R.id.native_title_bar_text, "field 'mNativeTitleBarText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.native_title_bar_back, "field 'mNativeTitleBarBack' and method 'onClick'");
        target.mNativeTitleBarBack = Utils.castView(view, R.id.native_title_bar_back, "field 'mNativeTitleBarBack'", ImageView.class);
        backView = view;
        // DebouncingOnClickListener filters out rapid repeat clicks before doClick forwards them
        // to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.parentView = Utils.findRequiredView(source, R.id.parent, "field 'parentView'");
        target.llEmpt = Utils.findRequiredView(source, R.id.my_activity_list_empt, "field 'llEmpt'");
        target.flContent = Utils.findRequiredView(source, R.id.fl_content, "field 'flContent'");
        target.scrollContent = Utils.findRequiredView(source, R.id.scroll_content, "field 'scrollContent'");
        target.ivBgImg = Utils.findRequiredViewAsType(source, R.id.bg_img, "field 'ivBgImg'", TopCropImageView.class);
        // llType is declared as a plain View, so no cast step is needed, unlike the back button.
        view = Utils.findRequiredView(source, R.id.ll_type, "field 'llType' and method 'onClick'");
        target.llType = view;
        typeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_map_introduction, "field 'tvMapIntroduction' and method 'onClick'");
        target.tvMapIntroduction = Utils.castView(view, R.id.tv_map_introduction, "field 'tvMapIntroduction'", TextView.class);
        introductionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivArrowType = Utils.findRequiredViewAsType(source, R.id.iv_arrow_type, "field 'ivArrowType'", ImageView.class);
        target.recyContent = Utils.findRequiredViewAsType(source, R.id.recy_content, "field 'recyContent'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        StudyMapActivity target = this.target;
        // Clearing target first makes every later unbind call fail with this exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNativeTitleBarGuider = null;
        target.mNativeTitleBarText = null;
        target.mNativeTitleBarBack = null;
        target.parentView = null;
        target.llEmpt = null;
        target.flContent = null;
        target.scrollContent = null;
        target.ivBgImg = null;
        target.llType = null;
        target.tvType = null;
        target.tvMapIntroduction = null;
        target.ivArrowType = null;
        target.recyContent = null;

        // Removing the listeners stops the views from keeping references to the activity after
        // unbinding.
        backView.setOnClickListener(null);
        backView = null;
        typeView.setOnClickListener(null);
        typeView = null;
        introductionView.setOnClickListener(null);
        introductionView = null;
    }
}
