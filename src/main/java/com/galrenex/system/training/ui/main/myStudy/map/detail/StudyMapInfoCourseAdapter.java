/*
 * Binds a flat list of lessons into the item_study_map_info_course layout. Each row is numbered by
 * its place in the list and styled by lesson type and study status, using the same rules as the
 * lesson rows of the catalogue adapter. The view holder registers taps on the lesson row and its
 * update badge, and these reach whatever child click listener the caller sets on the adapter.
 * setSelectedLessonId marks one lesson whose time line and "recently" labels are shown.
 */
package com.galrenex.system.training.ui.main.myStudy.map.detail;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysator.riverchief.framework.bean.StudyMapStageDetailBean;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.view.circlebar.CircleProgressBar;
import com.galrenex.training.R;

/**
 * 学习地图详情-课程 adapter
 */
public class StudyMapInfoCourseAdapter extends BaseQuickAdapter<StudyMapStageDetailBean.DataBean.StageBean.LessonBean, StudyMapInfoCourseAdapter.CourseViewHolder> {

    /**
     * When null, only the layout visibility, name, number and type-based time line are bound, and
     * type, status and badges are left as the recycled row had them.
     */
    private final Activity activity;

    /**
     * Starts at -1 and is compared with each lesson's id in convert. It changes only through
     * setSelectedLessonId.
     */
    private int selectedLessonId;

    public StudyMapInfoCourseAdapter(Activity activity) {
        super(R.layout.item_study_map_info_course);
        this.activity = activity;
        this.selectedLessonId = -1;
    }

    /**
     * Runs for every bind, including rebinds of recycled rows, so each branch below resets what it
     * sets.
     */
    @Override
    protected void convert(CourseViewHolder helper, StudyMapStageDetailBean.DataBean.StageBean.LessonBean item) {

        //课程
        helper.lessonLayout.setVisibility(View.VISIBLE);

        helper.lessonName.setText(item.getLessonName());

        // The time line shows for types "0" and "6" only. When activity is non-null, the
        // selected-id check at the end overwrites this.
        if (!TextUtils.equals(item.getLessonType(), "0") && !TextUtils.equals(item.getLessonType(), "6")) {
            helper.lessonTimeLine.setVisibility(View.GONE);
        } else {
            helper.lessonTimeLine.setVisibility(View.VISIBLE);
        }

        try {
            // The number comes from the item's index found by equality. Equal items share the
            // first match's number, and an item not in the list gets index -1 and shows "00".
            // Index 0 shows "01" and index 9 shows "10". Any exception is logged and the previous
            // number stays.
            int index = getData().indexOf(item);
            String number = String.valueOf(index + 1);
            if (index + 1 < 10) {
                number = "0" + number;
            }
            helper.lessonNumber.setText(number);
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }


        String lessonStatus = item.getStatus();
        if (activity != null) {
            //课程类型
            String lessonType = item.getLessonType();
            // Cleared first so that an unknown or empty type shows no text or icon, rather than
            // the recycled row's.
            helper.lessonTypeText.setText("");
            helper.lessonTypeIcon.setImageDrawable(null);
            if (!TextUtils.isEmpty(lessonType)) {
                switch (lessonType) {
                    //文档
                    case "1":
                        helper.lessonTypeText.setText(activity.getString(R.string.document));
                        helper.lessonTypeIcon.setImageResource(R.mipmap.ic_catalog_file);
                        break;
                    //练习
                    case "2":
                        helper.lessonTypeText.setText(activity.getString(R.string.exercise));
                        helper.lessonTypeIcon.setImageResource(R.mipmap.ic_catalog_exercise);
                        break;
                    //考试
                    case "3":
                        helper.lessonTypeText.setText(activity.getString(R.string.test));
                        helper.lessonTypeIcon.setImageResource(R.mipmap.ic_catalog_test);
                        break;
                    //音频
                    case "4":
                        helper.lessonTypeText.setText(activity.getString(R.string.audio));
                        helper.lessonTypeIcon.setImageResource(R.mipmap.ic_course_voice);
                        break;
                    //图文
                    case "5":
                        helper.lessonTypeText.setText(activity.getString(R.string.image_text));
                        helper.lessonTypeIcon.setImageResource(R.mipmap.ic_course_image_text);
                        break;
                    //视频
                    case "0":
                    case "6":
                        helper.lessonTypeText.setText(activity.getString(R.string.video));
                        helper.lessonTypeIcon.setImageResource(R.mipmap.ic_catalog_video);
                        break;
                    case "7":
                        helper.lessonTypeText.setText(activity.getString(R.string.questionnaires));
                        helper.lessonTypeIcon.setImageResource(R.mipmap.ic_catalog_questionnaire);
                        break;
                    default:
                        break;
                }
            }

            //学习状态
            if (!TextUtils.isEmpty(lessonStatus)) {
                // The same mapping as the catalogue adapter: "0" gives 0% grey, "1" gives 30% red,
                // and "2" gives 100% with the finished mark and a greyed name. Any other value,
                // empty or null, looks like "0".
                switch (lessonStatus) {
                    //0 未学习
                    case "0":
                        helper.lessonName.setTextColor(ContextCompat.getColor(mContext, R.color.dark_303133));
                        helper.lessonStatus.setTextColor(ContextCompat.getColor(mContext, R.color.gray_cacfd3));
                        helper.lessonProgressFinish.setVisibility(View.GONE);

                        helper.lessonProgress.setPercent(0);
                        helper.lessonProgress.setStrokeColor(R.color.gray_b);
                        helper.lessonProgress.setAngleColor(R.color.gray_b);

                        helper.lessonStatus.setText(activity.getString(R.string.not_studying));

                        break;
                    //1 学习中
                    case "1":
                        helper.lessonName.setTextColor(ContextCompat.getColor(mContext, R.color.dark_303133));
                        helper.lessonStatus.setTextColor(ContextCompat.getColor(mContext, R.color.gray_cacfd3));
                        helper.lessonProgressFinish.setVisibility(View.GONE);

                        helper.lessonProgress.setPercent(30);
                        helper.lessonProgress.setStrokeColor(R.color.red_color_warn);
                        helper.lessonProgress.setAngleColor(R.color.red_color_warn);

                        helper.lessonStatus.setText(activity.getString(R.string.studying));
                        break;
                    //2 已学习
                    case "2":
                        helper.lessonName.setTextColor(ContextCompat.getColor(mContext, R.color.gray_b6b7b8));
                        helper.lessonStatus.setTextColor(ContextCompat.getColor(mContext, R.color.gray_cacfd3));
                        helper.lessonProgressFinish.setVisibility(View.VISIBLE);

                        helper.lessonProgress.setPercent(100);
                        helper.lessonProgress.setStrokeColor(R.color.red_color_warn);
                        helper.lessonProgress.setAngleColor(R.color.red_color_warn);

                        helper.lessonStatus.setText(activity.getString(R.string.studyed));
                        break;
                    default:
                        helper.lessonName.setTextColor(ContextCompat.getColor(mContext, R.color.dark_303133));
                        helper.lessonStatus.setTextColor(ContextCompat.getColor(mContext, R.color.gray_cacfd3));
                        helper.lessonProgressFinish.setVisibility(View.GONE);

                        helper.lessonProgress.setPercent(0);
                        helper.lessonProgress.setStrokeColor(R.color.gray_b);
                        helper.lessonProgress.setAngleColor(R.color.gray_b);

                        helper.lessonStatus.setText(activity.getString(R.string.not_studying));
                        break;
                }
            } else {
                helper.lessonName.setTextColor(ContextCompat.getColor(mContext, R.color.dark_303133));
                helper.lessonStatus.setTextColor(ContextCompat.getColor(mContext, R.color.gray_cacfd3));
                helper.lessonProgressFinish.setVisibility(View.GONE);

                helper.lessonProgress.setPercent(0);
                helper.lessonProgress.setStrokeColor(R.color.gray_b);
                helper.lessonProgress.setAngleColor(R.color.gray_b);

                helper.lessonStatus.setText(activity.getString(R.string.not_studying));
            }

            // This comes after the status colours, so the selected blue overrides them.
            if (item.isSelect()) {//选中的课程进行特殊变色
                helper.lessonName.setTextColor(ContextCompat.getColor(mContext, R.color.blue_3e));
                helper.lessonStatus.setTextColor(ContextCompat.getColor(mContext, R.color.blue_3e));
            }

            // Only the exact string "Y" shows the update badge. Null or any other value hides it.
            if ("Y".equals(item.getIsMapUpdate())) {
                helper.lessonUpdate.setVisibility(View.VISIBLE);
            } else {
                helper.lessonUpdate.setVisibility(View.GONE);
            }

            // Both labels show only for the lesson whose id equals selectedLessonId.
            helper.lessonTimeLine.setVisibility(item.getLessonId() == selectedLessonId ? View.VISIBLE : View.GONE);
            helper.lessonRecently.setVisibility(item.getLessonId() == selectedLessonId ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Holds the lesson sub-layout's views, found once per row view and reused on every rebind.
     */
    static class CourseViewHolder extends BaseViewHolder {

        private final View lessonLayout;
        private final TextView lessonNumber;
        private final CircleProgressBar lessonProgress;
        private final ImageView lessonProgressFinish;
        private final TextView lessonName;
        private final ImageView lessonTypeIcon;
        private final TextView lessonTypeText;
        private final TextView lessonTimeLine;
        private final TextView lessonStatus;
        private final TextView lessonRecently;
        private final TextView lessonUpdate;

        public CourseViewHolder(View itemView) {
            super(itemView);

            lessonLayout = itemView.findViewById(R.id.item_catalog_common_lesson);
            lessonNumber = itemView.findViewById(R.id.item_catalog_common_lesson_number);
            lessonProgress = itemView.findViewById(R.id.item_catalog_common_lesson_program);
            lessonProgressFinish = itemView.findViewById(R.id.item_catalog_common_lesson_program_finish);
            lessonName = itemView.findViewById(R.id.item_catalog_common_lesson_name);
            lessonTypeIcon = itemView.findViewById(R.id.item_catalog_common_lesson_type);
            lessonTypeText = itemView.findViewById(R.id.item_catalog_common_lesson_type_tv);
            // Looked up but not stored, and no binding here writes a lesson time.
            TextView lessonTime = itemView.findViewById(R.id.item_catalog_common_lesson_time);
            lessonTimeLine = itemView.findViewById(R.id.item_catalog_common_lesson_time_line);
            lessonStatus = itemView.findViewById(R.id.item_catalog_common_lesson_status);
            lessonRecently = itemView.findViewById(R.id.item_catalog_common_lesson_recently);
            lessonUpdate = itemView.findViewById(R.id.item_catalog_common_lesson_update);

            // Registers the lesson row and the update badge, so taps on either reach the adapter's
            // OnItemChildClickListener with the tapped view's id.
            addOnClickListener(R.id.item_catalog_common_lesson);
            addOnClickListener(R.id.item_catalog_common_lesson_update);
        }
    }

    /**
     * Affects rows bound after the call. Rows already on screen change only when they are rebound,
     * for example after a notify call on this adapter.
     */
    public void setSelectedLessonId(int lessonId) {
        selectedLessonId = lessonId;
    }
}
