/*
 * Connects a TrainingWebActivity to its layout, Butter Knife style. The constructor looks up each
 * required view by id under source and casts it to the field's type. The results go straight into
 * the activity's fields. The title text and back button also get debounced click listeners that
 * both call target.onViewClicked. unbind nulls every field, removes both listeners, and can run
 * only once per binding.
 */
package com.galrenex.system.training.ui.web;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysator.riverchief.framework.util.ScrollWebview;
import com.cysator.riverchief.framework.util.view.DragFloatActionButton;
import com.galrenex.training.R;

public class TrainingWebActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, so null marks bindings that were already cleared.
     */
    private TrainingWebActivity target;

    /**
     * The two clickable views are kept here so that unbind can detach their listeners.
     */
    private View viewNativeTitleBarText;
    private View viewNativeTitleBarBack;

    public TrainingWebActivity_ViewBinding(final TrainingWebActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws if the id is missing or the view has another type; the quoted
        // text names the field in that error.
        target.mParentView = Utils.findRequiredViewAsType(source, R.id.activity_trainingweb_parent, "field 'mParentView'", LinearLayout.class);
        target.mNativeTitleBarGuider = Utils.findRequiredViewAsType(source, R.id.native_title_bar_guider, "field 'mNativeTitleBarGuider'", TextView.class);
        // The lookup and the cast are split so that one view instance serves both the field and
        // the click listener.
        view = Utils.findRequiredView(source, R.id.native_title_bar_text, "field 'mNativeTitleBarText' and method 'onViewClicked'");
        target.mNativeTitleBarText = Utils.castView(view, R.id.native_title_bar_text, "field 'mNativeTitleBarText'", TextView.class);
        viewNativeTitleBarText = view;
        // The debouncing listener drops rapid repeat clicks instead of passing each one on.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Both title bar views route to this one method, which can tell them apart by v's
                // id.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.native_title_bar_back, "field 'mNativeTitleBarBack' and method 'onViewClicked'");
        target.mNativeTitleBarBack = Utils.castView(view, R.id.native_title_bar_back, "field 'mNativeTitleBarBack'", ImageView.class);
        viewNativeTitleBarBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.activity_trainingweb_progressbar, "field 'mProgressbar'", ProgressBar.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.activity_trainingweb_web, "field 'mWebView'", ScrollWebview.class);
        target.mActivityTrainingwebCreatBt = Utils.findRequiredViewAsType(source, R.id.activity_trainingweb_creat_bt, "field 'mActivityTrainingwebCreatBt'", ImageView.class);
        target.mActivityTrainingwebCreatParent = Utils.findRequiredViewAsType(source, R.id.activity_trainingweb_creat_parent, "field 'mActivityTrainingwebCreatParent'", DragFloatActionButton.class);
    }

    @Override
    public void unbind() {
        TrainingWebActivity target = this.target;
        // A second unbind fails here instead of quietly clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mParentView = null;
        target.mNativeTitleBarGuider = null;
        target.mNativeTitleBarText = null;
        target.mNativeTitleBarBack = null;
        target.mProgressbar = null;
        target.mWebView = null;
        target.mActivityTrainingwebCreatBt = null;
        target.mActivityTrainingwebCreatParent = null;

        // Removing the listeners stops the views holding the anonymous classes that reference the
        // activity.
        viewNativeTitleBarText.setOnClickListener(null);
        viewNativeTitleBarText = null;
        viewNativeTitleBarBack.setOnClickListener(null);
        viewNativeTitleBarBack = null;
    }
}
