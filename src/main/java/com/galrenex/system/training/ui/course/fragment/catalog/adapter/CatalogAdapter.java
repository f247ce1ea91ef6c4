/*
 * Renders a course directory tree as a list in which each row is a chapter, section or lesson,
 * chosen by the bean's typeCode. Chapter and section rows build a nested CatalogAdapter over their
 * children, copy studyMode into it, and chain its click callbacks back to this adapter's
 * listeners. As a result, a lesson click anywhere in the tree reaches the listener set on the
 * top-level adapter. studyMode switches lesson rows between showing learning progress and showing
 * try-out labels. The try-out flag lives on the beans, and only the chapter-level click handler
 * clears and sets it.
 */
package com.galrenex.system.training.ui.course.fragment.catalog.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysator.riverchief.framework.bean.CourseDirectoryTreeBean;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.system.TimeFormatUtils;
import com.cysator.riverchief.framework.util.view.circlebar.CircleProgressBar;
import com.galrenex.training.R;

import java.util.List;

/**
 * Every row inflates item_catalog_common, which contains the chapter, section and lesson layouts
 * together; convert makes one of them visible and hides the other two.
 */
public class CatalogAdapter extends BaseQuickAdapter<CourseDirectoryTreeBean.DataBean, CatalogAdapter.ViewHolder> {
    /**
     * True shows study progress and false shows try-out labels. Nested adapters copy this value
     * when their parent row binds, so a later change reaches them only after the rows bind again.
     */
    private boolean studyMode = true;
    /**
     * Supplies strings, colors and layout managers for nested lists; some branches check it for
     * null, but the lesson duration code uses it without a check.
     */
    private final Activity activity;
    /**
     * Both listener fields are read when a click happens, not when a row binds, so the forwarding
     * lambdas in nested adapters use whatever listener is set at that moment.
     */
    private ParentClickListener parentClickListener;
    private LessonClickListener lessonClickListener;


    public CatalogAdapter(Activity activity) {
        super(R.layout.item_catalog_common);
        this.activity = activity;
    }

    @Override
    protected void convert(ViewHolder helper, CourseDirectoryTreeBean.DataBean item) {
        // A row whose typeCode is null, empty, or anything other than "0", "1" or "2" goes through
        // none of the branches, and its views are left as they were.
        String typeCode = item.getTypeCode();
        if (!TextUtils.isEmpty(typeCode)) {
            switch (typeCode) {
                //章
                case "0":
                    helper.chapterLayout.setVisibility(View.VISIBLE);
                    helper.sectionLayout.setVisibility(View.GONE);
                    helper.lessonLayout.setVisibility(View.GONE);
                    // The arrow is rotated 180 degrees while the chapter is open and 0 degrees
                    // while it is closed.
                    helper.chapterArrow.setRotation(!item.isClose() ? 180 : 0);

                    if (activity != null) {
                        // Builds the chapter_nos string, then the sort number, then the chapter
                        // string, a full-width colon and the name; for example, sort 3 puts "3"
                        // between the two resource strings.
                        String chapterDesc = activity.getString(R.string.chapter_nos) + item.getSort() +
                                activity.getString(R.string.chapter) + "：" + item.getName();
                        helper.chapterName.setText(chapterDesc);
                    }
                    List<CourseDirectoryTreeBean.DataBean> chaptersChildren = item.getChildren();
                    if (chaptersChildren != null && chaptersChildren.size() > 0) {
                        // A fresh nested adapter and layout manager are created on every bind.
                        // Flags such as tryItIng survive because they are stored on the beans, not
                        // on the adapter.
                        CatalogAdapter chaptersAdapter = new CatalogAdapter(activity);
                        chaptersAdapter.setStudyMode(studyMode);
                        chaptersAdapter.setNewData(chaptersChildren);
                        // Handles child clicks inside this chapter's list: lesson rows, plus
                        // section headers through their parent id.
                        chaptersAdapter.setOnItemChildClickListener((adapter1, view1, i1) -> {
                            int id1 = view1.getId();
                            // 课程点击
                            if (id1 == R.id.item_catalog_common_lesson) {
                                // If no lesson listener is set, the click is ignored entirely,
                                // including the try-mode flag update below.
                                if (lessonClickListener != null) {
                                    CourseDirectoryTreeBean.DataBean dataBean1 = chaptersAdapter.getItem(i1);
                                    if (!studyMode) {
                                        // In try mode the flag is first cleared on every bean in
                                        // this chapter's subtree, then set on the clicked lesson
                                        // only if its type is "0" or "4". For any other type the
                                        // chapter is left with no flagged lesson, and flags in
                                        // other chapters are not touched here.
                                        resetTryItIng(chaptersChildren);
                                        if (dataBean1 != null) {
                                            String lessonType = dataBean1.getLessonType();
                                            if (TextUtils.equals(lessonType, "0") || TextUtils.equals(lessonType, "4")) {
                                                dataBean1.setTryItIng(true);
                                            }
                                            // Redraws this chapter's list so each lesson's status
                                            // label matches the new flags.
                                            chaptersAdapter.notifyDataSetChanged();
                                        }
                                    }
                                    if (dataBean1 != null) {
                                        lessonClickListener.onLessonClick(dataBean1.getLessonType(), dataBean1.getId(),
                                                dataBean1.getViewTime(), dataBean1.getViewTimeType(),
                                                dataBean1.getFileUrl(), dataBean1.getStudyStatus(),
                                                dataBean1.getCover(), dataBean1.getFileCode(), dataBean1.getFileName(),
                                                dataBean1.getExamExerciseId(), dataBean1.getNoteId(), dataBean1);
                                    }
                                }
                            } else if (id1 == R.id.item_catalog_common_jie_name_parent) {
                                // A section-header click reports the clicked bean's typeCode and
                                // id to the parent listener.
                                if (parentClickListener != null) {
                                    CourseDirectoryTreeBean.DataBean dataBean1 = chaptersAdapter.getItem(i1);
                                    if (dataBean1 != null) {
                                        parentClickListener.onParentClick(dataBean1.getTypeCode(), dataBean1.getId());
                                    }
                                }
                            }
                        });
                        // Forwards lesson clicks raised deeper in the tree, from lessons inside a
                        // section of this chapter, up through this adapter's own listener.
                        chaptersAdapter.setLessonClickListener((lessonType, id, viewTime, viewTimeType, fileUrl, studyStatus, cover, fileCode, fileName, examExerciseId, noteId, lessonBean) -> {
                            if (lessonClickListener != null) {
                                lessonClickListener.onLessonClick(lessonType, id, viewTime, viewTimeType, fileUrl, studyStatus, cover, fileCode, fileName, examExerciseId, noteId, lessonBean);
                            }
                        });
                        // Forwards parent clicks raised by the nested adapter in the same way.
                        chaptersAdapter.setParentClickListener((parentTypeCode, parentId) -> {
                            if (parentClickListener != null) {
                                parentClickListener.onParentClick(parentTypeCode, parentId);
                            }
                        });
                        helper.chapterList.setLayoutManager(new LinearLayoutManager(activity));
                        helper.chapterList.setAdapter(chaptersAdapter);
                        // A closed chapter hides its list; the arrow is shown only when there are
                        // children to expand.
                        helper.chapterList.setVisibility(item.isClose() ? View.GONE : View.VISIBLE);
                        helper.chapterArrow.setVisibility(View.VISIBLE);
                    } else {
                        helper.chapterList.setVisibility(View.GONE);
                        // INVISIBLE keeps the arrow's space in the layout, while a section without
                        // children uses GONE.
                        helper.chapterArrow.setVisibility(View.INVISIBLE);
                    }
                    break;

                //节（第几节）
                case "1":
                    helper.chapterLayout.setVisibility(View.GONE);
                    helper.sectionLayout.setVisibility(View.VISIBLE);
                    helper.lessonLayout.setVisibility(View.GONE);
                    helper.sectionArrow.setRotation(!item.isClose() ? 180 : 0);

                    if (activity != null) {
                        String sectionDesc = activity.getString(R.string.section_nos) + item.getSort() +
                                activity.getString(R.string.section) + "：" + item.getName();
                        helper.sectionName.setText(sectionDesc);
                    }
                    List<CourseDirectoryTreeBean.DataBean> sectionChildren = item.getChildren();
                    if (sectionChildren != null && sectionChildren.size() > 0) {
                        // This nested handler reacts only to lesson rows and never changes
                        // tryItIng. A lesson clicked inside a section therefore reaches the
                        // listener without the try-mode flag update done at chapter level, and no
                        // parent listener is chained for section adapters.
                        CatalogAdapter sectionAdapter = new CatalogAdapter(activity);
                        sectionAdapter.setStudyMode(studyMode);
                        sectionAdapter.setNewData(sectionChildren);
                        sectionAdapter.setOnItemChildClickListener((adapter1, view1, i12) -> {
                            if (view1.getId() == R.id.item_catalog_common_lesson) {
                                if (lessonClickListener != null) {
                                    CourseDirectoryTreeBean.DataBean dataBean = sectionAdapter.getItem(i12);
                                    if (dataBean != null) {
                                        lessonClickListener.onLessonClick(dataBean.getLessonType(), dataBean.getId(),
                                                dataBean.getViewTime(), dataBean.getViewTimeType(),
                                                dataBean.getFileUrl(), dataBean.getStudyStatus(),
                                                dataBean.getCover(), dataBean.getFileCode(), dataBean.getFileName(),
                                                dataBean.getExamExerciseId(), dataBean.getNoteId(), dataBean);
                                    }
                                }
                            }
                        });
                        sectionAdapter.setLessonClickListener((lessonType, id, viewTime, viewTimeType, fileUrl, studyStatus, cover, fileCode, fileName, examExerciseId, noteId, lessonBean) -> {
                            if (lessonClickListener != null) {
                                lessonClickListener.onLessonClick(lessonType, id, viewTime, viewTimeType, fileUrl, studyStatus, cover, fileCode, fileName, examExerciseId, noteId, lessonBean);
                            }
                        });
                        helper.sectionList.setLayoutManager(new LinearLayoutManager(activity));
                        helper.sectionList.setAdapter(sectionAdapter);
                        // Expansion follows isClose the same way as for chapters.
                        helper.sectionList.setVisibility(item.isClose() ? View.GONE : View.VISIBLE);
                        helper.sectionArrow.setVisibility(View.VISIBLE);
                    } else {
                        helper.sectionList.setVisibility(View.GONE);
                        // GONE removes the arrow's space as well, unlike the chapter branch.
                        helper.sectionArrow.setVisibility(View.GONE);
                    }
                    break;

                //课（第几课）
                case "2":
                    helper.chapterLayout.setVisibility(View.GONE);
                    helper.sectionLayout.setVisibility(View.GONE);
                    helper.lessonLayout.setVisibility(View.VISIBLE);
                    helper.lessonName.setText(item.getName());
                    // A selected lesson's name and status are drawn in blue. The status color set
                    // on the next line is overwritten further down whenever activity is non-null.
                    helper.lessonName.setTextColor(item.isSelect() ? Color.parseColor("#3E7EFF") : Color.parseColor("#303133"));
                    helper.lessonStatus.setTextColor(item.isSelect() ? Color.parseColor("#3E7EFF") : Color.parseColor("#CACFD3"));
                    // A duration is shown only for lesson types "0" and "6", the two types that
                    // the switch below labels as video.
                    if (TextUtils.equals(item.getLessonType(), "0") || TextUtils.equals(item.getLessonType(), "6")) {
                        helper.lessonTime.setVisibility(View.VISIBLE);
                        helper.lessonTimeLine.setVisibility(View.VISIBLE);
                        String time = item.getTime();
                        if (!TextUtils.isEmpty(time)) {
                            try {
                                // If formatTime throws, the error is only logged and the duration
                                // text keeps whatever a recycled holder last showed.
                                String organizingTime = TimeFormatUtils.formatTime(time, activity);
                                Logger.debug("organizingTime==" + organizingTime + "  time==" + time);
                                String duration = activity.getString(R.string.duration) + organizingTime;
                                helper.lessonTime.setText(duration);
                            } catch (Exception e) {
                                Logger.debug(e.getMessage());
                            }
                        } else {
                            // A lesson with an empty time shows a duration of zero in the
                            // unit_second unit.
                            String duration = activity.getString(R.string.duration) + "0" + activity.getString(R.string.unit_second);
                            helper.lessonTime.setText(duration);
                        }
                    } else {
                        helper.lessonTime.setVisibility(View.GONE);
                        helper.lessonTimeLine.setVisibility(View.GONE);
                    }

                    try {
                        // Pads the number to two digits, so sort 7 shows "07" and sort 12 shows
                        // "12". Any exception here is logged and leaves the number text unchanged.
                        int index = item.getSort();
                        String indexStr = String.valueOf(index);
                        if (index < 10) {
                            indexStr = "0" + indexStr;
                        }
                        helper.lessonNumber.setText(indexStr);
                    } catch (Exception e) {
                        Logger.debug(e.getMessage());
                    }
                    if (activity != null) {
                        String lessonType = item.getLessonType();
                        if (!TextUtils.isEmpty(lessonType)) {
                            // An unlisted lessonType leaves the type text and icon as they were.
                            switch (lessonType) {
                                // 视频
                                case "0":
                                case "6":
                                    helper.lessonTypeText.setText(activity.getString(R.string.video));
                                    helper.lessonTypeIcon.setImageResource(R.mipmap.ic_catalog_video);
                                    break;
                                // 文档
                                case "1":
                                    helper.lessonTypeText.setText(activity.getString(R.string.document));
                                    helper.lessonTypeIcon.setImageResource(R.mipmap.ic_catalog_file);
                                    break;
                                // 练习
                                case "2":
                                    helper.lessonTypeText.setText(activity.getString(R.string.exercise));
                                    helper.lessonTypeIcon.setImageResource(R.mipmap.ic_catalog_exercise);
                                    break;
                                // 考试
                                case "3":
                                    helper.lessonTypeText.setText(activity.getString(R.string.test));
                                    helper.lessonTypeIcon.setImageResource(R.mipmap.ic_catalog_test);
                                    break;
                                // 音频讲义
                                case "4":
                                    helper.lessonTypeText.setText(activity.getString(R.string.audio));
                                    helper.lessonTypeIcon.setImageResource(R.mipmap.ic_course_voice);
                                    break;
                                // 图文讲义
                                case "5":
                                    helper.lessonTypeText.setText(activity.getString(R.string.image_text));
                                    helper.lessonTypeIcon.setImageResource(R.mipmap.ic_course_image_text);
                                    break;

                            }
                        }

                        String lessonStatus = item.getStudyStatus();
                        // In try mode the status text is blue and exams (type "3") hide it.
                        // Practice, video and audio types show available_to_try only on the lesson
                        // flagged by the chapter click, and can_try otherwise. All remaining types
                        // always show can_try.
                        if (!studyMode) {
                            helper.lessonStatus.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.blue_1e6));
                            if (TextUtils.equals("3", lessonType)) {
                                helper.lessonStatus.setVisibility(View.GONE);
                            } else {
                                helper.lessonStatus.setVisibility(View.VISIBLE);
                                // 练习 视频 音频
                                if (TextUtils.equals("2", lessonType) || TextUtils.equals("0", lessonType) ||
                                        TextUtils.equals("6", lessonType) || TextUtils.equals("4", lessonType)) {
                                    helper.lessonStatus.setText(item.isTryItIng() ? R.string.available_to_try : R.string.can_try);
                                } else {
                                    helper.lessonStatus.setText(activity.getString(R.string.can_try));
                                }
                            }
                        } else {
                            // In study mode, studyStatus sets the progress ring, the finish icon
                            // and the label.
                            if (!TextUtils.isEmpty(lessonStatus)) {
                                switch (lessonStatus) {
                                    // 正在学习
                                    case "1":
                                        helper.lessonFinishIcon.setVisibility(View.GONE);
                                        // The in-progress state always draws a fixed 30 percent
                                        // ring, whatever the lesson's real progress is.
                                        helper.lessonProgress.setPercent(30);
                                        helper.lessonProgress.setStrokeColor(R.color.red_color_warn);
                                        helper.lessonProgress.setAngleColor(R.color.red_color_warn);
                                        helper.lessonStatus.setText(activity.getString(R.string.studying));
                                        break;
                                    //学习完成
                                    case "2":
                                        helper.lessonFinishIcon.setVisibility(View.VISIBLE);
                                        helper.lessonProgress.setPercent(100);
                                        helper.lessonProgress.setStrokeColor(R.color.red_color_warn);
                                        helper.lessonProgress.setAngleColor(R.color.red_color_warn);
                                        helper.lessonStatus.setText(activity.getString(R.string.studyed));
                                        break;
                                    // 未学习
                                    case "0":
                                    // Status "0", any unrecognized value, and the empty case below
                                    // all draw the same not-studied row.
                                    default:
                                        helper.lessonFinishIcon.setVisibility(View.GONE);
                                        helper.lessonProgress.setPercent(0);
                                        helper.lessonProgress.setStrokeColor(R.color.gray_b);
                                        helper.lessonProgress.setAngleColor(R.color.gray_b);
                                        helper.lessonStatus.setText(activity.getString(R.string.not_studying));
                                        break;
                                }
                            } else {
                                helper.lessonFinishIcon.setVisibility(View.GONE);
                                helper.lessonProgress.setPercent(0);
                                helper.lessonProgress.setStrokeColor(R.color.gray_b);
                                helper.lessonProgress.setAngleColor(R.color.gray_b);
                                helper.lessonStatus.setText(activity.getString(R.string.not_studying));
                            }
                            // This grey replaces the selection color set earlier, so in study mode
                            // the status text is grey even on a selected lesson.
                            helper.lessonStatus.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.gray_cacfd3));
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Clears tryItIng depth-first on every bean in the list and in all of their descendants; a
     * null or empty list does nothing.
     */
    private void resetTryItIng(List<CourseDirectoryTreeBean.DataBean> allDataBean) {
        if (allDataBean != null && allDataBean.size() > 0) {
            for (int i = 0; i < allDataBean.size(); i++) {
                CourseDirectoryTreeBean.DataBean dataBean = allDataBean.get(i);
                dataBean.setTryItIng(false);
                List<CourseDirectoryTreeBean.DataBean> children = dataBean.getChildren();
                if (children != null) {
                    resetTryItIng(children);
                }
            }
        }
    }

    /**
     * Resolves every sub-view once, because each holder contains all three row layouts.
     */
    static class ViewHolder extends BaseViewHolder {
        private final LinearLayout chapterLayout;
        private final ImageView chapterArrow;
        private final TextView chapterName;
        private final RecyclerView chapterList;
        private final LinearLayout sectionLayout;
        private final TextView sectionName;
        private final ImageView sectionArrow;
        private final RecyclerView sectionList;
        private final LinearLayout lessonLayout;
        private final TextView lessonNumber;
        private final CircleProgressBar lessonProgress;
        private final ImageView lessonFinishIcon;
        private final TextView lessonName;
        private final ImageView lessonTypeIcon;
        private final TextView lessonTypeText;
        private final TextView lessonTime;
        private final TextView lessonTimeLine;
        private final TextView lessonStatus;

        public ViewHolder(View view) {
            super(view);
            chapterLayout = view.findViewById(R.id.item_catalog_common_chapter);
            chapterArrow = view.findViewById(R.id.item_catalog_common_chapter_name_arrow);
            chapterName = view.findViewById(R.id.item_catalog_common_chapter_name);
            chapterList = view.findViewById(R.id.item_catalog_common_chapter_list);
            sectionLayout = view.findViewById(R.id.item_catalog_common_jie);
            sectionName = view.findViewById(R.id.item_catalog_common_jie_name);
            sectionArrow = view.findViewById(R.id.item_catalog_common_jie_name_arrow);
            sectionList = view.findViewById(R.id.item_catalog_common_jie_list);
            lessonLayout = view.findViewById(R.id.item_catalog_common_lesson);
            lessonNumber = view.findViewById(R.id.item_catalog_common_lesson_number);
            lessonProgress = view.findViewById(R.id.item_catalog_common_lesson_program);
            lessonFinishIcon = view.findViewById(R.id.item_catalog_common_lesson_program_finish);
            lessonName = view.findViewById(R.id.item_catalog_common_lesson_name);
            lessonTypeIcon = view.findViewById(R.id.item_catalog_common_lesson_type);
            lessonTypeText = view.findViewById(R.id.item_catalog_common_lesson_type_tv);
            lessonTime = view.findViewById(R.id.item_catalog_common_lesson_time);
            lessonTimeLine = view.findViewById(R.id.item_catalog_common_lesson_time_line);
            lessonStatus = view.findViewById(R.id.item_catalog_common_lesson_status);
            // These ids are delivered to setOnItemChildClickListener together with the row
            // position. The chapter-header id is registered too, but the handlers in this class
            // check only the lesson and section-header ids.
            this.addOnClickListener(R.id.item_catalog_common_jie_name_parent);
            this.addOnClickListener(R.id.item_catalog_common_chapter_name_parent);
            this.addOnClickListener(R.id.item_catalog_common_lesson);
        }
    }

    /**
     * Affects rows bound after the call; nested adapters keep the value they copied at bind time.
     */
    public void setStudyMode(boolean studyMode) {
        this.studyMode = studyMode;
    }

    /**
     * Section-header clicks reach this listener only through the handler that chapter rows install
     * on their nested adapters.
     */
    public void setParentClickListener(ParentClickListener listener) {
        this.parentClickListener = listener;
    }

    public void setLessonClickListener(LessonClickListener listener) {
        this.lessonClickListener = listener;
    }

    /**
     * parentTypeCode and parentId are the typeCode and id of the clicked header bean.
     */
    public interface ParentClickListener {
        void onParentClick(String parentTypeCode, int parentId);
    }

    /**
     * Receives each lesson field separately and the bean itself. Lessons under a section pass their
     * own viewTimeType.
     */
    public interface LessonClickListener {
        /**
         * Called for lessons at any depth, because each nested adapter forwards the click to its
         * parent's listener.
         */
        void onLessonClick(String lessonType, int id, String viewTime, String viewTimeType, String fileUrl,
                           String studyStatus, String cover, String fileCode, String fileName,
                           Integer examExerciseId, String noteId, CourseDirectoryTreeBean.DataBean dataBean);
    }
}
