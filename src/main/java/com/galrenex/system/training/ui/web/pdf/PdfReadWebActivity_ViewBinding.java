/*
 * Binds the title-bar views and the web view of PdfReadWebActivity to its fields by view id, and
 * wires the back button to onViewClicked. The constructor fails through ButterKnife's Utils when a
 * required view is missing or has the wrong type, and the message names the field. unbind clears
 * every field and the click listener, and a second unbind throws IllegalStateException.
 */
package com.galrenex.system.training.ui.web.pdf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysator.riverchief.framework.util.view.ScrollListenerWebview;
import com.galrenex.training.R;

public class PdfReadWebActivity_ViewBinding implements Unbinder {
    private PdfReadWebActivity target;

    /**
     * Kept so that unbind can remove the listener it set on the back button.
     */
    private View clickedView;

    public PdfReadWebActivity_ViewBinding(PdfReadWebActivity target, View source) {
        this.target = target;

        target.mNativeTitleBarGuider = Utils.findRequiredViewAsType(source, R.id.native_title_bar_guider, "field 'mNativeTitleBarGuider'", TextView.class);
        target.mNativeTitleBarText = Utils.findRequiredViewAsType(source, R.id.native_title_bar_text, "field 'mNativeTitleBarText'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.native_title_bar_back, "field 'mNativeTitleBarBack' and method 'onViewClicked'");
        target.mNativeTitleBarBack = Utils.castView(view, R.id.native_title_bar_back, "field 'mNativeTitleBarBack'", ImageView.class);
        clickedView = view;
        // ButterKnife's debouncing listener drops extra clicks that arrive before it re-enables
        // itself, so a burst of taps on back is handled once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mNativeTitleRigthImg = Utils.findRequiredViewAsType(source, R.id.native_title_rigth_img, "field 'mNativeTitleRigthImg'", ImageView.class);
        target.mNativeTitleRigthTv = Utils.findRequiredViewAsType(source, R.id.native_title_rigth_tv, "field 'mNativeTitleRigthTv'", TextView.class);
        target.mWebActivityWebview = Utils.findRequiredViewAsType(source, R.id.web_activity_webview, "field 'mWebActivityWebview'", ScrollListenerWebview.class);
    }

    @Override
    public void unbind() {
        PdfReadWebActivity target = this.target;
        // target is cleared first, so a second unbind hits this check instead of clearing the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNativeTitleBarGuider = null;
        target.mNativeTitleBarText = null;
        target.mNativeTitleBarBack = null;
        target.mNativeTitleRigthImg = null;
        target.mNativeTitleRigthTv = null;
        target.mWebActivityWebview = null;

        clickedView.setOnClickListener(null);
        clickedView = null;
    }
}
