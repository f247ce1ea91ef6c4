/*
 * Binds the verification screen's title bar, hint, timer, six code boxes and six underline views
 * into the activity's fields, and routes clicks on the back icon and the timer view to the
 * activity's onViewClicked. The constructor looks up each view by resource id in source and casts
 * it to the widget type the field expects. The two clickable views are also kept in this object's
 * fields, so unbind can remove their listeners after it has nulled every activity field. unbind
 * may run only once per binding, because a second call finds target already cleared and throws.
 */
package com.galrenex.system.training.ui.verify;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysator.riverchief.framework.util.view.VerifyCodeEditText;
import com.galrenex.training.R;

public class VerifyActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound, held until unbind; null afterwards marks the bindings as cleared.
     */
    private VerifyActivity target;

    /**
     * Kept apart from the activity's field so unbind can still reach the view to remove its click
     * listener.
     */
    private View nativeTitleBarBackView;

    private View verifyTimeView;

    public VerifyActivity_ViewBinding(final VerifyActivity target, View source) {
        this.target = target;

        View view;
        // Butterknife's findRequiredViewAsType throws if the id is absent from source or the view
        // has another type; the quoted text names the field in that error.
        target.mNativeTitleBarGuider = Utils.findRequiredViewAsType(source, R.id.native_title_bar_guider, "field 'mNativeTitleBarGuider'", TextView.class);
        target.mNativeTitleBarText = Utils.findRequiredViewAsType(source, R.id.native_title_bar_text, "field 'mNativeTitleBarText'", TextView.class);
        // Found and cast in two steps because the same view also needs a click listener, so the
        // uncast View is kept in a local and in a field.
        view = Utils.findRequiredView(source, R.id.native_title_bar_back, "field 'mNativeTitleBarBack' and method 'onViewClicked'");
        target.mNativeTitleBarBack = Utils.castView(view, R.id.native_title_bar_back, "field 'mNativeTitleBarBack'", ImageView.class);
        nativeTitleBarBackView = view;
        // Butterknife's debouncing listener drops a click that arrives while an earlier one is
        // still being handled, so fast double taps reach onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both clickable views call the same handler, so onViewClicked has to tell them
                // apart by the view passed in.
                target.onViewClicked(p0);
            }
        });
        target.verifyHintTv = Utils.findRequiredViewAsType(source, R.id.portal_verify_hint_tv, "field 'verifyHintTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.portal_verify_time, "field 'verifyTimeTv' and method 'onViewClicked'");
        target.verifyTimeTv = Utils.castView(view, R.id.portal_verify_time, "field 'verifyTimeTv'", TextView.class);
        verifyTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Suffixes 1 to 6 pair each code box with the underline view of the same number below.
        target.verifyCode1Et = Utils.findRequiredViewAsType(source, R.id.layout_verity_code_edit1, "field 'verifyCode1Et'", VerifyCodeEditText.class);
        target.verifyCode2Et = Utils.findRequiredViewAsType(source, R.id.layout_verity_code_edit2, "field 'verifyCode2Et'", VerifyCodeEditText.class);
        target.verifyCode3Et = Utils.findRequiredViewAsType(source, R.id.layout_verity_code_edit3, "field 'verifyCode3Et'", VerifyCodeEditText.class);
        target.verifyCode4Et = Utils.findRequiredViewAsType(source, R.id.layout_verity_code_edit4, "field 'verifyCode4Et'", VerifyCodeEditText.class);
        target.verifyCode5Et = Utils.findRequiredViewAsType(source, R.id.layout_verity_code_edit5, "field 'verifyCode5Et'", VerifyCodeEditText.class);
        target.verifyCode6Et = Utils.findRequiredViewAsType(source, R.id.layout_verity_code_edit6, "field 'verifyCode6Et'", VerifyCodeEditText.class);
        target.verifyCodeLine1Tv = Utils.findRequiredViewAsType(source, R.id.layout_verity_code_line1, "field 'verifyCodeLine1Tv'", TextView.class);
        target.verifyCodeLine2Tv = Utils.findRequiredViewAsType(source, R.id.layout_verity_code_line2, "field 'verifyCodeLine2Tv'", TextView.class);
        target.verifyCodeLine3Tv = Utils.findRequiredViewAsType(source, R.id.layout_verity_code_line3, "field 'verifyCodeLine3Tv'", TextView.class);
        target.verifyCodeLine4Tv = Utils.findRequiredViewAsType(source, R.id.layout_verity_code_line4, "field 'verifyCodeLine4Tv'", TextView.class);
        target.verifyCodeLine5Tv = Utils.findRequiredViewAsType(source, R.id.layout_verity_code_line5, "field 'verifyCodeLine5Tv'", TextView.class);
        target.verifyCodeLine6Tv = Utils.findRequiredViewAsType(source, R.id.layout_verity_code_line6, "field 'verifyCodeLine6Tv'", TextView.class);
    }

    @Override
    public void unbind() {
        VerifyActivity target = this.target;
        // A second unbind lands here, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so this binding drops its own reference to the
        // activity even though the local copy is still used below.
        this.target = null;

        target.mNativeTitleBarGuider = null;
        target.mNativeTitleBarText = null;
        target.mNativeTitleBarBack = null;
        target.verifyHintTv = null;
        target.verifyTimeTv = null;
        target.verifyCode1Et = null;
        target.verifyCode2Et = null;
        target.verifyCode3Et = null;
        target.verifyCode4Et = null;
        target.verifyCode5Et = null;
        target.verifyCode6Et = null;
        target.verifyCodeLine1Tv = null;
        target.verifyCodeLine2Tv = null;
        target.verifyCodeLine3Tv = null;
        target.verifyCodeLine4Tv = null;
        target.verifyCodeLine5Tv = null;
        target.verifyCodeLine6Tv = null;

        // Removing the listeners drops the anonymous listener objects, which hold the activity
        // through the captured target.
        nativeTitleBarBackView.setOnClickListener(null);
        nativeTitleBarBackView = null;
        verifyTimeView.setOnClickListener(null);
        verifyTimeView = null;
    }
}
