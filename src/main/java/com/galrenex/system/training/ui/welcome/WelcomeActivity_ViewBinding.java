/*
 * Connects the welcome layout's banner and skip button to the activity's fields and sends
 * skip-button clicks through ButterKnife's debouncing listener to onViewClicked. unbind undoes
 * this exactly once: it clears both fields and the click listener.
 */
package com.galrenex.system.training.ui.welcome;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrenex.training.R;
import com.youth.banner.Banner;

public class WelcomeActivity_ViewBinding implements Unbinder {
    private WelcomeActivity target;

    private View jumpOverView;

    public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
        this.target = target;

        View view;
        // Both lookups use ButterKnife's required-view helpers, so a layout without either id
        // fails at bind time.
        target.mWelcomeRollpager = Utils.findRequiredViewAsType(source, R.id.welcome_rollpager, "field 'mWelcomeRollpager'", Banner.class);
        view = Utils.findRequiredView(source, R.id.welcom_jump_over, "field 'mWelcomJumpOver' and method 'onViewClicked'");
        target.mWelcomJumpOver = Utils.castView(view, R.id.welcom_jump_over, "field 'mWelcomJumpOver'", TextView.class);
        // Kept so that unbind can remove the click listener.
        jumpOverView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        WelcomeActivity target = this.target;
        // target is cleared on the first unbind, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mWelcomeRollpager = null;
        target.mWelcomJumpOver = null;

        jumpOverView.setOnClickListener(null);
        jumpOverView = null;
    }
}
