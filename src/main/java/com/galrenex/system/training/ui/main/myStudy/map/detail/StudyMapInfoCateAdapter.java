/*
 * Renders a study map's catalogue as a tree of rows. Each item's type code picks one of three
 * sub-layouts in the same row view: "0" a chapter header, "1" a section header and "2" a lesson. A
 * chapter or section row that has children binds a new instance of this adapter into its inner
 * RecyclerView, so nesting goes as deep as the data does. Taps inside an inner list are handled by
 * the parent instance's onLessonChildClick or onSectionChildClick and reported through the
 * parent's listeners. Each inner instance's lesson listener forwards to its parent's, so lesson
 * events from any depth reach the listener set on the outermost adapter.
 */
package com.galrenex.system.training.ui.main.myStudy.map.detail;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysator.riverchief.framework.bean.StudyMapStageDetailBean;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.view.circlebar.CircleProgressBar;
import com.galrenex.training.R;

import java.util.List;

/**
 * 学习地图详情-目录 adapter
 */
public class StudyMapInfoCateAdapter extends BaseQuickAdapter<StudyMapStageDetailBean.DataBean.StageBean.LessonBean, StudyMapInfoCateAdapter.CateViewHolder> {

    /**
     * Used for string lookups and for the inner lists' layout managers. When null, chapter and
     * section titles stay unset, and lesson rows get only their layout visibility, name, number
     * and type-based time line.
     */
    private final Activity activity;

    /**
     * Compared with each lesson's id to decide whether the time line and "recently" labels show.
     * The constructor sets it to -1.
     */
    private int selectedLessonId;

    /**
     * Receives header taps as a type code and an item id. Inner adapters of chapter rows relay to
     * it through notifyChapterClick.
     */
    private ChapterClickListener chapterClickListener;
    /**
     * Receives lesson taps. Every inner adapter relays to this field, and reads it at call time,
     * so one listener on the outer adapter hears lessons at any depth.
     */
    private LessonClickListener lessonClickListener;

    /**
     * Reports a tap on a section header row inside a nested list, with that row's own type code
     * and id.
     */
    public interface ChapterClickListener {
        void onChapterClick(String typeCode, int id);
    }

    /**
     * Callbacks for a lesson row tapped inside a nested list.
     */
    public interface LessonClickListener {
        /**
         * Sent before onLessonItemClick, and only when the tapped lesson's map-update flag is
         * exactly "Y". parentPosition is the enclosing chapter or section's index in the adapter
         * that owns it, and position is the lesson's index in the nested list.
         */
        void onLessonMapUpdate(int parentPosition, int position, int lessonId);

        /**
         * The click handlers fill schemeName with the lesson name as well. For type "7" with
         * status "2" they fill exerciseId with the submit id, and otherwise with the exam exercise
         * id.
         */
        void onLessonItemClick(final String lessonType, final int lessonId, String viewTime,
                               final String viewTimeType, String fileUrl, String learnStatus,
                               final String lessonName, final String code, String schemeName,
                               final Integer exerciseId, final int lessonScore);
    }

    /**
     * The same constructor builds every nested instance, so all levels share this layout and view
     * holder.
     */
    public StudyMapInfoCateAdapter(Activity activity) {
        super(R.layout.item_study_map_info_cate);
        this.activity = activity;
        this.selectedLessonId = -1;
    }

    /**
     * Shows exactly one of the three sub-layouts per row and fills it. Rows are recycled, so each
     * branch sets the visibility of all three layouts itself. A null, empty or unknown type code
     * skips all binding, and the row keeps what it last showed.
     */
    @Override
    protected void convert(CateViewHolder helper, StudyMapStageDetailBean.DataBean.StageBean.LessonBean item) {

        String typeCode = item.getTypeCode();
        if (!TextUtils.isEmpty(typeCode)) {
            switch (typeCode) {
                //目录（章）
                case "0":
                    // Chapter row: the other two layouts are hidden, so a recycled row that last
                    // showed a section or lesson shows only the chapter header.
                    helper.chapterLayout.setVisibility(View.VISIBLE);
                    helper.sectionLayout.setVisibility(View.GONE);
                    helper.lessonLayout.setVisibility(View.GONE);

                    // The arrow sits at 0 degrees when collapsed and turns 180 when expanded,
                    // matching the list visibility set below.
                    helper.chapterArrow.setRotation(item.isClose() ? 0 : 180);

                    if (activity != null) {
                        // The title is the chapter_nos text, the sort number, the chapter text, a
                        // space and the name. For example, sort 3 with name "Intro" gives prefix +
                        // "3" + suffix + " Intro". A missing name leaves only the trailing space.
                        String chapterName = activity.getString(R.string.chapter_nos) + item.getSort() + activity.getString(R.string.chapter) + " " + (!TextUtils.isEmpty(item.getLessonName()) ? item.getLessonName() : "");
                        helper.chapterName.setText(chapterName);
                    }

                    List<StudyMapStageDetailBean.DataBean.StageBean.LessonBean> chapterChildren = item.getChildren();
                    if (chapterChildren != null && !chapterChildren.isEmpty()) {

                        // A fresh inner adapter and layout manager are made on every bind of this
                        // row, so the inner list always holds the current children.
                        StudyMapInfoCateAdapter stageAdapter = new StudyMapInfoCateAdapter(activity);

                        stageAdapter.setNewData(chapterChildren);

                        // Taps in the inner list are handled by this instance. It knows the parent
                        // item, so it can report that item's position with the lesson.
                        stageAdapter.setOnItemChildClickListener((adapter, view, position) ->
                                onLessonChildClick(stageAdapter, item, adapter, view, position));

                        // Relays the inner adapter's lesson callbacks to this adapter's field at
                        // the moment they fire. Events raised two or more levels down climb one
                        // adapter at a time until they reach the outermost listener.
                        stageAdapter.setLessonClickListener(new LessonClickListener() {
                            @Override
                            public void onLessonMapUpdate(int parentPosition, int position, int lessonId) {
                                if (lessonClickListener != null) {
                                    lessonClickListener.onLessonMapUpdate(parentPosition, position, lessonId);
                                }
                            }

                            @Override
                            public void onLessonItemClick(String lessonType, int lessonId, String viewTime, String viewTimeType, String fileUrl, String learnStatus, String lessonName, String code, String schemeName, Integer exerciseId, int lessonScore) {
                                if (lessonClickListener != null) {
                                    lessonClickListener.onLessonItemClick(lessonType, lessonId, viewTime, viewTimeType, fileUrl, learnStatus, lessonName, code, schemeName, exerciseId, lessonScore);
                                }
                            }
                        });

                        // Section-header taps from the inner adapter climb to this adapter's
                        // chapter listener in the same way.
                        stageAdapter.setChapterClickListener((chapterCode, chapterId) -> notifyChapterClick(chapterCode, chapterId));

                        helper.chapterList.setLayoutManager(new LinearLayoutManager(activity));
                        helper.chapterList.setAdapter(stageAdapter);
                        // A collapsed chapter keeps its inner list bound but hidden, so expanding
                        // it needs only a rebind with the flag changed.
                        helper.chapterList.setVisibility(item.isClose() ? View.GONE : View.VISIBLE);
                        helper.chapterArrow.setVisibility(View.VISIBLE);
                    } else {
                        // With no children there is nothing to expand. The list is hidden, and the
                        // arrow is made INVISIBLE rather than GONE so the title keeps its place.
                        helper.chapterList.setVisibility(View.GONE);
                        helper.chapterArrow.setVisibility(View.INVISIBLE);
                    }

                    break;
                //目录（节）
                case "1":
                    // Section row: the same pattern as the chapter branch, one level down, with
                    // the section views.
                    helper.chapterLayout.setVisibility(View.GONE);
                    helper.sectionLayout.setVisibility(View.VISIBLE);
                    helper.lessonLayout.setVisibility(View.GONE);

                    // Uses the same rotation rule as the chapter arrow: 0 when collapsed, 180 when
                    // expanded.
                    helper.sectionArrow.setRotation(item.isClose() ? 0 : 180);

                    if (activity != null) {
                        // Built like the chapter title, but from the section_nos and section
                        // texts.
                        String sectionName = activity.getString(R.string.section_nos) + item.getSort() + activity.getString(R.string.section) + " " + (!TextUtils.isEmpty(item.getLessonName()) ? item.getLessonName() : "");
                        helper.sectionName.setText(sectionName);
                    }

                    List<StudyMapStageDetailBean.DataBean.StageBean.LessonBean> sectionChildren = item.getChildren();
                    if (sectionChildren != null && !sectionChildren.isEmpty()) {

                        StudyMapInfoCateAdapter stageAdapter = new StudyMapInfoCateAdapter(activity);

                        stageAdapter.setNewData(sectionChildren);

                        // Inner taps for a section go through onSectionChildClick, which applies
                        // the same lesson and header handling as the chapter path.
                        stageAdapter.setOnItemChildClickListener((adapter, view, position) ->
                                onSectionChildClick(stageAdapter, item, adapter, view, position));

                        // Lesson callbacks from below the section climb to this adapter's
                        // listener, read when they fire.
                        stageAdapter.setLessonClickListener(new LessonClickListener() {
                            @Override
                            public void onLessonMapUpdate(int parentPosition, int position, int lessonId) {
                                if (lessonClickListener != null) {
                                    lessonClickListener.onLessonMapUpdate(parentPosition, position, lessonId);
                                }
                            }

                            @Override
                            public void onLessonItemClick(String lessonType, final int lessonId, String viewTime, String viewTimeType, String fileUrl, String learnStatus, String lessonName, String code, String schemeName, Integer exerciseId, int lessonScore) {
                                if (lessonClickListener != null) {
                                    lessonClickListener.onLessonItemClick(lessonType, lessonId, viewTime, viewTimeType, fileUrl, learnStatus, lessonName, code, schemeName, exerciseId, lessonScore);
                                }
                            }
                        });

                        helper.sectionList.setLayoutManager(new LinearLayoutManager(activity));
                        helper.sectionList.setAdapter(stageAdapter);
                        // As with chapters, collapsing only hides the bound list.
                        helper.sectionList.setVisibility(item.isClose() ? View.GONE : View.VISIBLE);
                        helper.sectionArrow.setVisibility(View.VISIBLE);
                    } else {
                        // A childless section hides its list and keeps the arrow's space, as a
                        // childless chapter does.
                        helper.sectionList.setVisibility(View.GONE);
                        helper.sectionArrow.setVisibility(View.INVISIBLE);
                    }

                    break;
                //课程
                case "2":
                    // Lesson row: only the lesson layout shows.
                    helper.chapterLayout.setVisibility(View.GONE);
                    helper.sectionLayout.setVisibility(View.GONE);
                    helper.lessonLayout.setVisibility(View.VISIBLE);

                    helper.lessonName.setText(!TextUtils.isEmpty(item.getLessonName()) ? item.getLessonName() : "");

                    // The time line shows only for types "0" and "6", both labelled as video
                    // below. When activity is non-null, the selected-id check near the end of this
                    // branch overwrites this choice.
                    if (!TextUtils.equals(item.getLessonType(), "0") && !TextUtils.equals(item.getLessonType(), "6")) {
                        helper.lessonTimeLine.setVisibility(View.GONE);
                    } else {
                        helper.lessonTimeLine.setVisibility(View.VISIBLE);
                    }

                    try {
                        // Pads single digits to two: sort 7 shows "07", sort 12 shows "12". Any
                        // exception here is logged, and the number text from the previous bind
                        // stays.
                        String number = String.valueOf(item.getSort());
                        if (item.getSort() < 10) {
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
                        if (!TextUtils.isEmpty(lessonType)) {
                            // A type outside "0" to "7", or an empty one, leaves the type text and
                            // icon as the recycled row last had them.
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
                            // Status drives the name colour, the progress ring and the finished
                            // mark. "0" gives 0% grey, "1" gives 30% red, and "2" gives 100% red
                            // with the finished mark and a greyed name. Any other value, empty or
                            // null, is drawn like "0".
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

                        // This runs after the status colours, so the selected blue wins over them
                        // for both the name and the status text.
                        if (item.isSelect()) {//选中的课程进行特殊变色
                            helper.lessonName.setTextColor(ContextCompat.getColor(mContext, R.color.blue_3e));
                            helper.lessonStatus.setTextColor(ContextCompat.getColor(mContext, R.color.blue_3e));
                        }

                        // Only the exact string "Y" shows the update badge. Null or any other
                        // value hides it.
                        if ("Y".equals(item.getIsMapUpdate())) {
                            helper.lessonUpdate.setVisibility(View.VISIBLE);
                        } else {
                            helper.lessonUpdate.setVisibility(View.GONE);
                        }


                        // Both labels show only for the lesson whose id equals selectedLessonId.
                        helper.lessonTimeLine.setVisibility(item.getLessonId() == selectedLessonId ? View.VISIBLE : View.GONE);
                        helper.lessonRecently.setVisibility(item.getLessonId() == selectedLessonId ? View.VISIBLE : View.GONE);
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles a tap in the inner list of a chapter row. stageAdapter is that inner list, item is
     * its chapter, and the tapped child is looked up by position in stageAdapter. A lesson tap
     * sends onLessonMapUpdate first when the child is flagged "Y", then onLessonItemClick. A
     * section-header tap sends onChapterClick. Nothing is sent when the matching listener is null,
     * the position yields no item, or the view is another registered id.
     */
    private void onLessonChildClick(StudyMapInfoCateAdapter stageAdapter, StudyMapStageDetailBean.DataBean.StageBean.LessonBean item, BaseQuickAdapter adapter, View view, int position) {
        if (R.id.item_catalog_common_lesson == view.getId() && lessonClickListener != null) {//点击课程
            StudyMapStageDetailBean.DataBean.StageBean.LessonBean childItem = stageAdapter.getItem(position);
            if (childItem != null) {
                if ("Y".equals(childItem.getIsMapUpdate())) {
                    // parentPosition is the chapter's index in this adapter's data, found by
                    // equality. It is -1 if the chapter is no longer in the list.
                    lessonClickListener.onLessonMapUpdate(getData().indexOf(item), position, childItem.getLessonId());
                }

                // exerciseId takes the submit id when the lesson type is "7" (shown as a
                // questionnaire) and the status is "2", and the exam exercise id otherwise. The
                // lesson name fills both the name and schemeName, the file code fills code, and
                // the item's id is the last argument.
                lessonClickListener.onLessonItemClick(childItem.getLessonType(), childItem.getLessonId(), childItem.getViewTime(),
                        childItem.getViewTimeType(), childItem.getFileUrl(), childItem.getStatus(),
                        childItem.getLessonName(), childItem.getFileCode(), childItem.getLessonName(),
                        "7".equals(childItem.getLessonType()) && "2".equals(childItem.getStatus()) ?
                                childItem.getSubmitId() : childItem.getExamExerciseId(), childItem.getId()
                );
            }
        } else if (R.id.item_catalog_common_jie_name_parent == view.getId() && chapterClickListener != null) {//点击节
            // A section header inside the chapter reports its own type code and id, not the
            // chapter's.
            StudyMapStageDetailBean.DataBean.StageBean.LessonBean targetItem = stageAdapter.getItem(position);
            if (targetItem != null) {
                chapterClickListener.onChapterClick(targetItem.getTypeCode(), targetItem.getId());
            }
        }
    }

    /**
     * Same handling as onLessonChildClick, for the inner list of a section row. Here item is the
     * section, so parentPosition is the section's index in this adapter's data.
     */
    private void onSectionChildClick(StudyMapInfoCateAdapter stageAdapter, StudyMapStageDetailBean.DataBean.StageBean.LessonBean item, BaseQuickAdapter adapter, View view, int position) {
        if (R.id.item_catalog_common_lesson == view.getId() && lessonClickListener != null) {//点击课程
            StudyMapStageDetailBean.DataBean.StageBean.LessonBean childItem = stageAdapter.getItem(position);
            if (childItem != null) {
                if ("Y".equals(childItem.getIsMapUpdate())) {
                    // Sent only for a "Y" flag, before the item-click callback, as in the chapter
                    // path.
                    lessonClickListener.onLessonMapUpdate(getData().indexOf(item), position, childItem.getLessonId());
                }

                lessonClickListener.onLessonItemClick(childItem.getLessonType(), childItem.getLessonId(), childItem.getViewTime(),
                        childItem.getViewTimeType(), childItem.getFileUrl(), childItem.getStatus(),
                        childItem.getLessonName(), childItem.getFileCode(), childItem.getLessonName(),
                        "7".equals(childItem.getLessonType()) && "2".equals(childItem.getStatus()) ?
                                childItem.getSubmitId() : childItem.getExamExerciseId(), childItem.getId()
                );
            }
        } else if (R.id.item_catalog_common_jie_name_parent == view.getId() && chapterClickListener != null) {//点击节
            // Reached only if a section row sits directly inside this section's inner list.
            StudyMapStageDetailBean.DataBean.StageBean.LessonBean targetItem = stageAdapter.getItem(position);
            if (targetItem != null) {
                chapterClickListener.onChapterClick(targetItem.getTypeCode(), targetItem.getId());
            }
        }
    }

    /**
     * Passes a header tap from an inner adapter up to this adapter's listener, or drops it when
     * none is set.
     */
    private void notifyChapterClick(String typeCode, int chapterId) {
        if (chapterClickListener != null) {
            chapterClickListener.onChapterClick(typeCode, chapterId);
        }
    }

    /**
     * Finds the views of all three sub-layouts once per row view. It registers four child ids so
     * that taps on them reach the adapter's OnItemChildClickListener.
     */
    static class CateViewHolder extends BaseViewHolder {

        private final View chapterLayout;
        private final TextView chapterName;
        private final ImageView chapterArrow;
        private final RecyclerView chapterList;

        private final View sectionLayout;
        private final TextView sectionName;
        private final ImageView sectionArrow;
        private final RecyclerView sectionList;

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

        public CateViewHolder(View itemView) {
            super(itemView);

            chapterLayout = itemView.findViewById(R.id.item_catalog_common_chapter);
            chapterName = itemView.findViewById(R.id.item_catalog_common_chapter_name);
            chapterArrow = itemView.findViewById(R.id.item_catalog_common_chapter_name_arrow);
            chapterList = itemView.findViewById(R.id.item_catalog_common_chapter_list);

            sectionLayout = itemView.findViewById(R.id.item_catalog_common_jie);
            sectionName = itemView.findViewById(R.id.item_catalog_common_jie_name);
            sectionArrow = itemView.findViewById(R.id.item_catalog_common_jie_name_arrow);
            sectionList = itemView.findViewById(R.id.item_catalog_common_jie_list);

            lessonLayout = itemView.findViewById(R.id.item_catalog_common_lesson);
            lessonNumber = itemView.findViewById(R.id.item_catalog_common_lesson_number);
            lessonProgress = itemView.findViewById(R.id.item_catalog_common_lesson_program);
            lessonProgressFinish = itemView.findViewById(R.id.item_catalog_common_lesson_program_finish);
            lessonName = itemView.findViewById(R.id.item_catalog_common_lesson_name);
            lessonTypeIcon = itemView.findViewById(R.id.item_catalog_common_lesson_type);
            lessonTypeText = itemView.findViewById(R.id.item_catalog_common_lesson_type_tv);
            // Looked up but not kept, and no binding here writes a lesson time.
            TextView lessonTime = itemView.findViewById(R.id.item_catalog_common_lesson_time);
            lessonTimeLine = itemView.findViewById(R.id.item_catalog_common_lesson_time_line);
            lessonStatus = itemView.findViewById(R.id.item_catalog_common_lesson_status);
            lessonRecently = itemView.findViewById(R.id.item_catalog_common_lesson_recently);
            lessonUpdate = itemView.findViewById(R.id.item_catalog_common_lesson_update);

            // Of these four ids, the two handlers above act only on the lesson row and the section
            // header.
            addOnClickListener(R.id.item_catalog_common_lesson);
            addOnClickListener(R.id.item_catalog_common_lesson_update);
            addOnClickListener(R.id.item_catalog_common_chapter_name_parent);
            addOnClickListener(R.id.item_catalog_common_jie_name_parent);
        }
    }

    /**
     * May be set before or after rows bind, because handlers and relays read the field when a tap
     * arrives.
     */
    public void setChapterClickListener(ChapterClickListener clickListener) {
        chapterClickListener = clickListener;
    }

    /**
     * Set only on the outermost adapter for app code. Inner adapters receive a relay to their
     * parent from convert.
     */
    public void setLessonClickListener(LessonClickListener clickListener) {
        lessonClickListener = clickListener;
    }
}
