/*
 * Fills every view field of IntroduceFragent from a root view, one required lookup per field, and
 * nulls them all again in unbind. Each lookup checks both the id and the view type, so a missing
 * view or a view of the wrong class makes construction throw with a message naming the field. No
 * click listeners are set here. The fragment therefore handles its own taps, and unbind only has
 * fields to clear. The constructor must run before the fragment touches any of these fields, and
 * unbind may be called only once.
 */
package com.galrenex.system.training.ui.course.fragment.introduce;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrenex.training.R;

public class IntroduceFragent_ViewBinding implements Unbinder {
  /**
   * A null target marks the bindings as released; unbind checks it to refuse a second call.
   */
  private IntroduceFragent target;

  /**
   * The lookups run in order. A failing one throws partway through, leaving the fields bound
   * before it set and the rest untouched.
   */
  public IntroduceFragent_ViewBinding(IntroduceFragent target, View source) {
    this.target = target;

    // The outer container is bound as a NestedScrollView, so the layout must use that class for
    // this id.
    target.mIntroduceCourseParent = Utils.findRequiredViewAsType(source, R.id.introduce_course_parent, "field 'mIntroduceCourseParent'", NestedScrollView.class);
    target.mIntroduceCourseTitle = Utils.findRequiredViewAsType(source, R.id.introduce_course_title, "field 'mIntroduceCourseTitle'", TextView.class);
    target.mIntroduceCourseScore = Utils.findRequiredViewAsType(source, R.id.introduce_course_score, "field 'mIntroduceCourseScore'", TextView.class);
    target.mIntroduceCourseStatus = Utils.findRequiredViewAsType(source, R.id.introduce_course_status, "field 'mIntroduceCourseStatus'", TextView.class);
    target.mIntroduceCourseTitleStatus = Utils.findRequiredViewAsType(source, R.id.introduce_course_title_status, "field 'mIntroduceCourseTitleStatus'", TextView.class);
    target.mIntroduceCourseIntroduce = Utils.findRequiredViewAsType(source, R.id.introduce_course_introduce, "field 'mIntroduceCourseIntroduce'", TextView.class);
    // The teacher RecyclerView and its surrounding LinearLayout are bound as separate fields.
    target.mIntroduceCourseTeacherList = Utils.findRequiredViewAsType(source, R.id.introduce_course_teacherList, "field 'mIntroduceCourseTeacherList'", RecyclerView.class);
    target.mIntroduceCourseTeacherListParent = Utils.findRequiredViewAsType(source, R.id.introduce_course_teacherList_parent, "field 'mIntroduceCourseTeacherListParent'", LinearLayout.class);
    target.mIntroduceCourseCategory = Utils.findRequiredViewAsType(source, R.id.introduce_course_category, "field 'mIntroduceCourseCategory'", TextView.class);
    target.mIntroduceCourseAddress = Utils.findRequiredViewAsType(source, R.id.introduce_course_address, "field 'mIntroduceCourseAddress'", TextView.class);
    // This field is named tvMeetingTag, and its id is tv_meeting_tag.
    target.tvMeetingTag = Utils.findRequiredViewAsType(source, R.id.tv_meeting_tag, "field 'tvMeetingTag'", TextView.class);
    target.mIntroduceCourseZoomId = Utils.findRequiredViewAsType(source, R.id.introduce_course_zoom_id, "field 'mIntroduceCourseZoomId'", TextView.class);
    target.mIntroduceCourseZoomArrow = Utils.findRequiredViewAsType(source, R.id.introduce_course_zoom_arrow, "field 'mIntroduceCourseZoomArrow'", ImageView.class);
    // The field name ends in "Empt", and so does the id it reads.
    target.mIntroduceCourseZoomIdEmpt = Utils.findRequiredViewAsType(source, R.id.introduce_course_zoom_id_empt, "field 'mIntroduceCourseZoomIdEmpt'", TextView.class);
    target.mIntroduceCourseFilesEmpt = Utils.findRequiredViewAsType(source, R.id.introduce_course_files_empt, "field 'mIntroduceCourseFilesEmpt'", TextView.class);
    target.mIntroduceCourseZoomIdCopy = Utils.findRequiredViewAsType(source, R.id.introduce_course_zoom_id_copy, "field 'mIntroduceCourseZoomIdCopy'", TextView.class);
    // The field names here say "Personnel", while the ids say required_members_title and
    // required_members.
    target.mRequiredPersonnelTitle = Utils.findRequiredViewAsType(source, R.id.required_members_title, "field 'mRequiredPersonnelTitle'", TextView.class);
    target.mRequiredPersonnel = Utils.findRequiredViewAsType(source, R.id.required_members, "field 'mRequiredPersonnel'", TextView.class);
    target.mIntroduceCourseFilesList = Utils.findRequiredViewAsType(source, R.id.introduce_course_files_list, "field 'mIntroduceCourseFilesList'", RecyclerView.class);
    // introduceCourseTime has no "m" prefix, unlike its parent field on the next line. Both
    // spellings must be kept as they are in the fragment.
    target.introduceCourseTime = Utils.findRequiredViewAsType(source, R.id.introduce_course_time, "field 'introduceCourseTime'", TextView.class);
    target.mIntroduceCourseTimeParent = Utils.findRequiredViewAsType(source, R.id.introduce_course_time_parent, "field 'mIntroduceCourseTimeParent'", LinearLayout.class);
    target.mIntroduceCourseAddressParent = Utils.findRequiredViewAsType(source, R.id.introduce_course_address_parent, "field 'mIntroduceCourseAddressParent'", LinearLayout.class);
    target.mIntroduceCourseCategoryParent = Utils.findRequiredViewAsType(source, R.id.introduce_course_category_parent, "field 'mIntroduceCourseCategoryParent'", LinearLayout.class);
    // The "Tilte" spelling here is in both the field and the id.
    target.mIntroduceCourseTeacherListTilte = Utils.findRequiredViewAsType(source, R.id.introduce_course_teacherList_tilte, "field 'mIntroduceCourseTeacherListTilte'", TextView.class);
    target.mIntroduceCourseIntroduceTilte = Utils.findRequiredViewAsType(source, R.id.introduce_course_introduce_tilte, "field 'mIntroduceCourseIntroduceTilte'", TextView.class);
    // The field is spelled "Tilte", but the id it reads ends in "_title", and the same holds for
    // the files field below.
    target.mIntroduceCourseCategoryTilte = Utils.findRequiredViewAsType(source, R.id.introduce_course_category_title, "field 'mIntroduceCourseCategoryTilte'", TextView.class);
    target.mIntroduceCourseFilesTilte = Utils.findRequiredViewAsType(source, R.id.introduce_course_files_title, "field 'mIntroduceCourseFilesTilte'", TextView.class);
  }

  @Override
  public void unbind() {
    IntroduceFragent target = this.target;
    // A second unbind throws IllegalStateException, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here so that the fragment stops holding its
    // views. A field added to one list must also be added to the other.
    target.mIntroduceCourseParent = null;
    target.mIntroduceCourseTitle = null;
    target.mIntroduceCourseScore = null;
    target.mIntroduceCourseStatus = null;
    target.mIntroduceCourseTitleStatus = null;
    target.mIntroduceCourseIntroduce = null;
    target.mIntroduceCourseTeacherList = null;
    target.mIntroduceCourseTeacherListParent = null;
    target.mIntroduceCourseCategory = null;
    target.mIntroduceCourseAddress = null;
    target.tvMeetingTag = null;
    target.mIntroduceCourseZoomId = null;
    target.mIntroduceCourseZoomArrow = null;
    target.mIntroduceCourseZoomIdEmpt = null;
    target.mIntroduceCourseFilesEmpt = null;
    target.mIntroduceCourseZoomIdCopy = null;
    target.mRequiredPersonnelTitle = null;
    target.mRequiredPersonnel = null;
    target.mIntroduceCourseFilesList = null;
    target.introduceCourseTime = null;
    target.mIntroduceCourseTimeParent = null;
    target.mIntroduceCourseAddressParent = null;
    target.mIntroduceCourseCategoryParent = null;
    target.mIntroduceCourseTeacherListTilte = null;
    target.mIntroduceCourseIntroduceTilte = null;
    target.mIntroduceCourseCategoryTilte = null;
    target.mIntroduceCourseFilesTilte = null;
  }
}
