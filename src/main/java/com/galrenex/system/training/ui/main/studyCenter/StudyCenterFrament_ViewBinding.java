/*
 * Fills the fragment's eight view fields with views found by id under the given root view, using
 * Utils.findRequiredViewAsType to check each one's presence and type. unbind sets the same fields
 * and the target reference back to null, so the fragment holds none of those views afterwards; a
 * second unbind throws IllegalStateException.
 */
package com.galrenex.system.training.ui.main.studyCenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.galrenex.training.R;

public class StudyCenterFrament_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null marks the bindings as cleared.
   */
  private StudyCenterFrament target;

  public StudyCenterFrament_ViewBinding(StudyCenterFrament target, View source) {
    this.target = target;

    // Each lookup passes its field name, so a missing or wrong-typed view is reported under that
    // name.
    target.mStudyCenterMainTopGuider = Utils.findRequiredViewAsType(source, R.id.study_center_main_top_guider, "field 'mStudyCenterMainTopGuider'", TextView.class);
    target.mStudyCenterMainTablayout = Utils.findRequiredViewAsType(source, R.id.study_center_main_tablayout, "field 'mStudyCenterMainTablayout'", TabLayout.class);
    target.mStudyCenterMainTopSearch = Utils.findRequiredViewAsType(source, R.id.study_center_main_top_search, "field 'mStudyCenterMainTopSearch'", ImageView.class);
    target.mStudyCenterMainTopType = Utils.findRequiredViewAsType(source, R.id.study_center_main_top_type, "field 'mStudyCenterMainTopType'", ImageView.class);
    target.mStudyCenterMainTopGroup2 = Utils.findRequiredViewAsType(source, R.id.study_center_main_top_group2, "field 'mStudyCenterMainTopGroup2'", LinearLayout.class);
    target.mStudyCenterMainTopDelect = Utils.findRequiredViewAsType(source, R.id.study_center_main_top_delect, "field 'mStudyCenterMainTopDelect'", ImageView.class);
    target.mStudyCenterMainTopParent = Utils.findRequiredViewAsType(source, R.id.study_center_main_top_parent, "field 'mStudyCenterMainTopParent'", LinearLayout.class);
    target.mStudyCenterMainViewpager = Utils.findRequiredViewAsType(source, R.id.study_center_main_viewpager, "field 'mStudyCenterMainViewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    StudyCenterFrament target = this.target;
    // Clearing target right after this check makes any later unbind fail here instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is cleared so the fragment keeps no reference to the old view tree.
    target.mStudyCenterMainTopGuider = null;
    target.mStudyCenterMainTablayout = null;
    target.mStudyCenterMainTopSearch = null;
    target.mStudyCenterMainTopType = null;
    target.mStudyCenterMainTopGroup2 = null;
    target.mStudyCenterMainTopDelect = null;
    target.mStudyCenterMainTopParent = null;
    target.mStudyCenterMainViewpager = null;
  }
}
