/*
 * Butter Knife view binding for MainActivity: the constructor finds each bound id in the source
 * view and assigns it to the matching field, failing if a view is missing or of the wrong type,
 * and unbind nulls those fields and drops the target.
 */
package com.galrenex.system.training.ui.main;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysator.riverchief.framework.util.ControlScrollViewPager;
import com.galrenex.training.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.mMainViewpager = Utils.findRequiredViewAsType(source, R.id.main_viewpager, "field 'mMainViewpager'", ControlScrollViewPager.class);
        target.mMianHomeBt = Utils.findRequiredViewAsType(source, R.id.main_home_bt, "field 'mMianHomeBt'", RadioButton.class);
        target.mMianStudyCenterBt = Utils.findRequiredViewAsType(source, R.id.main_study_center_bt, "field 'mMianStudyCenterBt'", RadioButton.class);
        target.mMainStudyRepoBt = Utils.findRequiredViewAsType(source, R.id.main_study_repository_bt, "field 'mMainStudyRepoBt'", RadioButton.class);
        target.mMianMystudyBt = Utils.findRequiredViewAsType(source, R.id.main_mystudy_bt, "field 'mMianMystudyBt'", RadioButton.class);
        target.mMianMyBt = Utils.findRequiredViewAsType(source, R.id.main_my_bt, "field 'mMianMyBt'", RadioButton.class);
        target.mMainRadiogroup = Utils.findRequiredViewAsType(source, R.id.main_radiogroup, "field 'mMainRadiogroup'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // Unbinding is allowed once; the first call nulls target, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMainViewpager = null;
        target.mMianHomeBt = null;
        target.mMianStudyCenterBt = null;
        target.mMainStudyRepoBt = null;
        target.mMianMystudyBt = null;
        target.mMianMyBt = null;
        target.mMainRadiogroup = null;
    }
}
