/*
 * Connects the views of the study map detail screen to fields of StudyMapDetailActivity and routes
 * taps on four of them to the activity's onclick method. The constructor looks up each view by id
 * under source, casting it to the field's type, and keeps the four clickable views in its own
 * fields. unbind undoes this exactly once: it nulls every bound field on the activity and detaches
 * the click listeners. Construction must come before unbind, and after unbind the activity's view
 * fields are all null.
 */
package com.galrenex.system.training.ui.main.myStudy.map.detail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrenex.aliyunplayer.aliYuPlayer.widget.AliyunVodPlayerView;
import com.galrenex.training.R;

/**
 * Implements Butter Knife's Unbinder, so the binding object can later be used to release the views
 * it assigned.
 */
public class StudyMapDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; a null value is how unbind detects that bindings
     * were already cleared.
     */
    private StudyMapDetailActivity target;

    /**
     * This and the next three fields hold the clickable views only so unbind can remove their
     * listeners; the activity may not keep a field for each of them.
     */
    private View backView;

    private View conditionsView;

    private View chapterArrowView;

    private View stageCloseView;

    /**
     * source is the root to search, normally the activity's content view. Every lookup is
     * required: a missing id throws IllegalStateException, and the quoted description names the
     * field or method in that message.
     */
    public StudyMapDetailActivity_ViewBinding(final StudyMapDetailActivity target, View source) {
        this.target = target;

        View view;
        target.mCourseDetailVideoGroup = Utils.findRequiredViewAsType(source, R.id.course_detail_video_group, "field 'mCourseDetailVideoGroup'", LinearLayout.class);
        target.mCourseDetailParent = Utils.findRequiredViewAsType(source, R.id.course_detail_parent, "field 'mCourseDetailParent'", LinearLayout.class);
        target.mCourseDetailVideoTitleGuider = Utils.findRequiredViewAsType(source, R.id.course_detail_video_title_guider, "field 'mCourseDetailVideoTitleGuider'", TextView.class);
        target.mNativeTitleBarGuider = Utils.findRequiredViewAsType(source, R.id.native_title_bar_guider, "field 'mNativeTitleBarGuider'", TextView.class);
        // The lookup and the cast are separate steps because the same view is both a typed field
        // and a click source, and the untyped view is what gets kept for unbind.
        view = Utils.findRequiredView(source, R.id.course_detail_img_back, "field 'mNativeTitleBarBack' and method 'onclick'");
        target.mNativeTitleBarBack = Utils.castView(view, R.id.course_detail_img_back, "field 'mNativeTitleBarBack'", ImageView.class);
        backView = view;
        // The debouncing listener drops a tap that arrives while another one is still being
        // handled. All four clickable views call the same target.onclick, so that method must tell
        // them apart by the id of v.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        target.mCourseDetailTitle = Utils.findRequiredViewAsType(source, R.id.course_detail_title, "field 'mCourseDetailTitle'", RelativeLayout.class);
        target.mCourseDetailCover = Utils.findRequiredViewAsType(source, R.id.course_detail_cover, "field 'mCourseDetailCover'", ImageView.class);
        target.mAlivideoPlayerVideo = Utils.findRequiredViewAsType(source, R.id.alivideo_player_video, "field 'mAlivideoPlayerVideo'", AliyunVodPlayerView.class);
        target.mAlivideoPlayerVideoWaterbg = Utils.findRequiredViewAsType(source, R.id.alivideo_player_video_waterbg, "field 'mAlivideoPlayerVideoWaterbg'", TextView.class);
        target.mAlivideoPlayerVideoWaterbgQuan = Utils.findRequiredViewAsType(source, R.id.alivideo_player_video_waterbg_quanping, "field 'mAlivideoPlayerVideoWaterbgQuan'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fragment_catalog_conditions, "field 'tvConditions' and method 'onclick'");
        target.tvConditions = Utils.castView(view, R.id.fragment_catalog_conditions, "field 'tvConditions'", TextView.class);
        conditionsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        target.mFragmentCatalogParent = Utils.findRequiredViewAsType(source, R.id.fragment_catalog_parent, "field 'mFragmentCatalogParent'", FrameLayout.class);
        // Plain findRequiredView with no type argument, so this field and the other untyped
        // lookups receive a bare View.
        target.mFragmentStageListParent = Utils.findRequiredView(source, R.id.layout_stage_list, "field 'mFragmentStageListParent'");
        target.mFragmentStageNum = Utils.findRequiredViewAsType(source, R.id.tv_stage_num, "field 'mFragmentStageNum'", TextView.class);
        target.mFragmentStageList = Utils.findRequiredViewAsType(source, R.id.fragment_stage_list, "field 'mFragmentStageList'", RecyclerView.class);
        target.mFragmentCatalogList = Utils.findRequiredViewAsType(source, R.id.fragment_catalog_list, "field 'mFragmentCatalogList'", RecyclerView.class);
        target.mFragmentCatalogListEmpt = Utils.findRequiredView(source, R.id.fragment_catalog_list_empt, "field 'mFragmentCatalogListEmpt'");
        target.mStageView = Utils.findRequiredView(source, R.id.item_catalog_common_chapter, "field 'mStageView'");
        view = Utils.findRequiredView(source, R.id.item_catalog_common_chapter_name_arrow, "field 'mChapterNameArrow' and method 'onclick'");
        target.mChapterNameArrow = Utils.castView(view, R.id.item_catalog_common_chapter_name_arrow, "field 'mChapterNameArrow'", ImageView.class);
        chapterArrowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        target.mChapterName = Utils.findRequiredViewAsType(source, R.id.item_catalog_common_chapter_name, "field 'mChapterName'", TextView.class);
        target.mLLProgress = Utils.findRequiredView(source, R.id.ll_progress, "field 'mLLProgress'");
        target.mStageName = Utils.findRequiredViewAsType(source, R.id.item_stage, "field 'mStageName'", TextView.class);
        target.mDeadLineTips = Utils.findRequiredViewAsType(source, R.id.tv_dead_line_tips, "field 'mDeadLineTips'", TextView.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress_cn, "field 'mProgress'", TextView.class);
        target.mProgressEn = Utils.findRequiredViewAsType(source, R.id.tv_progress_en, "field 'mProgressEn'", TextView.class);
        target.mTimeLine = Utils.findRequiredViewAsType(source, R.id.tv_time_line, "field 'mTimeLine'", TextView.class);
        // The stage close icon gets a click listener but no field on the activity; stageCloseView
        // is its only reference.
        view = Utils.findRequiredView(source, R.id.iv_stage_close, "method 'onclick'");
        stageCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
    }

    @Override
    public void unbind() {
        StudyMapDetailActivity target = this.target;
        // A second call throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field resets so that the binding no longer refers to the activity
        // once unbind returns.
        this.target = null;

        target.mCourseDetailVideoGroup = null;
        target.mCourseDetailParent = null;
        target.mCourseDetailVideoTitleGuider = null;
        target.mNativeTitleBarGuider = null;
        target.mNativeTitleBarBack = null;
        target.mCourseDetailTitle = null;
        target.mCourseDetailCover = null;
        target.mAlivideoPlayerVideo = null;
        target.mAlivideoPlayerVideoWaterbg = null;
        target.mAlivideoPlayerVideoWaterbgQuan = null;
        target.tvConditions = null;
        target.mFragmentCatalogParent = null;
        target.mFragmentStageListParent = null;
        target.mFragmentStageNum = null;
        target.mFragmentStageList = null;
        target.mFragmentCatalogList = null;
        target.mFragmentCatalogListEmpt = null;
        target.mStageView = null;
        target.mChapterNameArrow = null;
        target.mChapterName = null;
        target.mLLProgress = null;
        target.mStageName = null;
        target.mDeadLineTips = null;
        target.mProgress = null;
        target.mProgressEn = null;
        target.mTimeLine = null;

        // Each anonymous listener captures target, so removing it stops taps from reaching onclick
        // on an unbound activity and releases that reference.
        backView.setOnClickListener(null);
        backView = null;
        conditionsView.setOnClickListener(null);
        conditionsView = null;
        chapterArrowView.setOnClickListener(null);
        chapterArrowView = null;
        stageCloseView.setOnClickListener(null);
        stageCloseView = null;
    }
}
