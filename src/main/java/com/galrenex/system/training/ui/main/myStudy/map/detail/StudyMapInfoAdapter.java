/*
 * Fills a RecyclerView with study map stages, one row per stage, each showing a numbered stage
 * label, the stage name, an expected completion time, a completed-lesson count and a nested lesson
 * list driven by StudyMapInfoCourseAdapter. convert runs for every bound row, creates a new lesson
 * adapter for it and counts lessons whose status is "2" as finished. Taps on a lesson reach
 * LessonActionListener, which is told about a map update first and then asked to open the lesson.
 * A saved language value of 1 selects the English progress view and English plural endings.
 */
package com.galrenex.system.training.ui.main.myStudy.map.detail;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysator.riverchief.framework.bean.StudyMapStageDetailBean;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.system.UserPrefs;
import com.galrenex.training.R;

import java.util.List;

/**
 * Rows are of type StageBean and are held in StageViewHolder, which BaseQuickAdapter builds from
 * the second type argument.
 */
public class StudyMapInfoAdapter extends BaseQuickAdapter<StudyMapStageDetailBean.DataBean.StageBean, StudyMapInfoAdapter.StageViewHolder> {

    private Activity activity;

    private LessonActionListener listener;

    /**
     * Passed unchanged to each nested lesson adapter through setSelectedLessonId.
     */
    private int mode;

    /**
     * Callbacks for lesson taps; onMapLessonUpdated, when called, always precedes onLessonOpen for
     * the same tap.
     */
    public interface LessonActionListener {
        void onLessonOpen(String lessonType, int lessonId, String viewTime, String fileUrl, String lessonStatus, String lessonName, String fileId, String truelessName, Integer examExerciseId);
        void onMapLessonUpdated(int stagePosition, int lessonPosition, int lessonId);
    }

    /**
     * Every row inflates item_study_map_info.
     */
    protected StudyMapInfoAdapter() {
        super(R.layout.item_study_map_info);
    }

    @Override
    protected void convert(final StageViewHolder helper, final StudyMapStageDetailBean.DataBean.StageBean item) {
        // The arrow points one way for a closed stage and is turned 180 degrees for an open one.
        helper.arrowView.setRotation(item.isClose() ? 0 : 180);

        // indexOf matches by equals, so if two stages are equal, both get the first one's
        // position.
        final int indexOf = getData().indexOf(item);
        if (activity != null) {
            // Numbering starts at 1 and single-digit numbers get a trailing space, for example
            // index 0 gives the stage text followed by "1 " and index 9 gives the stage text
            // followed by "10".
            helper.chapterNameView.setText(activity.getString(R.string.stage) + (indexOf + 1) + (indexOf + 1 < 10 ? " " : ""));
        }
        helper.stageNameView.setText(item.getName());

        String unit = "";
        StringBuilder sb = new StringBuilder();
        String tips = mContext.getString(R.string.stage_tips);
        // Unit code 0 is day, 1 is month and 2 is year; any other code leaves the unit empty.
        switch (item.getExpectedCompletionTimeUnit()) {
            case 0:
                sb.append(mContext.getString(R.string.unit_day_new));
                break;
            case 1:
                sb.append(mContext.getString(R.string.unit_month_new));
                break;
            case 2:
                sb.append(mContext.getString(R.string.unit_year_new));
            default:

                break;
        }
        if (UserPrefs.getInstance().getSaveLanguage() == 1) {
            // 英语环境有复数规范
            if (item.getExpectedCompletionTimeNumber() > 1) {
                sb.append("s");
            }
        }
        unit = sb.toString();
        // The stage_tips text uses the words time and unit as placeholders, and every occurrence
        // is replaced; number 3 with code 1 in English gives the month text plus "s".
        tips = tips.replace("time", item.getExpectedCompletionTimeNumber().toString()).replace("unit", unit);

        helper.deadLineView.setText(tips);
        helper.progressLayout.setVisibility(item.isClose() ? View.GONE : View.VISIBLE);
        final List<StudyMapStageDetailBean.DataBean.StageBean.LessonBean> courseItems = item.getMapStudentLessonProgressVos();
        StudyMapInfoCourseAdapter adapter;
        // A zero-of-zero count is set first so that a recycled holder never keeps the previous
        // stage's numbers when this stage has no lessons.
        tips = mContext.getString(R.string.finish_progress_tips, 0, 0);
        helper.progressCnView.setText(Html.fromHtml(tips));
        helper.progressEnView.setText(Html.fromHtml(tips));
        if (courseItems != null && courseItems.size() > 0) {
            adapter = new StudyMapInfoCourseAdapter(activity);
            adapter.setSelectedLessonId(mode);
            adapter.setNewData(courseItems);
            adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // The callback runs only when a listener is set and ClickUtils also accepts
                    // the click.
                    if (listener != null && ClickUtils.isValidClick()) {
                        // position is an index into this stage's lesson list, which the closure
                        // captured at bind time.
                        final StudyMapStageDetailBean.DataBean.StageBean.LessonBean courseItem = courseItems.get(position);
                        if (courseItem != null) {
                            if ("Y".equals(courseItem.getIsMapUpdate())) {
                                // The stage position is looked up again at tap time rather than
                                // reusing indexOf from bind time.
                                listener.onMapLessonUpdated(getData().indexOf(item), position, courseItem.getLessonId());
                            }
                            // The lesson name is passed for both name arguments and the file code
                            // as fileId; a lesson of type "7" with status "2" sends its submitId,
                            // and any other lesson sends its examExerciseId.
                            listener.onLessonOpen(courseItem.getLessonType(), courseItem.getLessonId(),
                                    courseItem.getViewTime(), courseItem.getFileUrl(), courseItem.getStatus(),
                                    courseItem.getLessonName(), courseItem.getFileCode(), courseItem.getLessonName(), "7".equals(courseItem.getLessonType()) && "2".equals(courseItem.getStatus()) ? courseItem.getSubmitId() : courseItem.getExamExerciseId());
                        }
                    }
                }
            });
            helper.chapterListView.setLayoutManager(new LinearLayoutManager(activity));
            helper.chapterListView.setAdapter(adapter);
            helper.chapterListView.setVisibility(item.isClose() ? View.GONE : View.VISIBLE);
            // Counts finished lessons, for example five lessons with two of them at status "2"
            // give progress 2 and size 5.
            int size = courseItems.size(), progress = 0;
            for (StudyMapStageDetailBean.DataBean.StageBean.LessonBean courseItem : courseItems) {
                if ("2".equals(courseItem.getStatus())) {
                    ++progress;
                }
            }
            // The formatted text is put through Html.fromHtml below, so the string resource may
            // contain markup.
            tips = mContext.getString(R.string.finish_progress_tips, progress, size);
            // 按语言环境切换显示的进度控件
            if (UserPrefs.getInstance().getSaveLanguage() == 1) {
                // 英语环境有复数规范
                if (courseItems.size() > 1) {
                    // This replaces every "course" in the text, so the resource must use that word
                    // only where the plural belongs.
                    tips = tips.replace("course", "courses");
                }
                helper.progressEnView.setVisibility(View.VISIBLE);
                helper.progressCnView.setVisibility(View.GONE);
                helper.timeLineView.setVisibility(View.GONE);
            } else {
                helper.progressEnView.setVisibility(View.GONE);
                helper.progressCnView.setVisibility(View.VISIBLE);
                helper.timeLineView.setVisibility(View.VISIBLE);
            }
            // A closed stage keeps the English view hidden even in English mode.
            if (View.GONE == helper.progressLayout.getVisibility()) {
                helper.progressEnView.setVisibility(View.GONE);
            }
            helper.progressCnView.setText(Html.fromHtml(tips));
            helper.progressEnView.setText(Html.fromHtml(tips));
        } else {
            // With no lessons, the list is hidden and the count stays at the zero-of-zero text set
            // above.
            helper.chapterListView.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the row's child views once per holder so that convert does not search the layout on
     * every bind.
     */
    static class StageViewHolder extends BaseViewHolder {

        private final ImageView arrowView;
        private final TextView chapterNameView;
        private final RecyclerView chapterListView;

        private final TextView stageNameView;
        private final TextView deadLineView;
        private final TextView progressCnView;
        private final TextView progressEnView;
        private final View timeLineView;
        private final View progressLayout;

        public StageViewHolder(View itemView) {
            super(itemView);

            arrowView = itemView.findViewById(R.id.item_catalog_common_chapter_name_arrow);
            chapterNameView = itemView.findViewById(R.id.item_catalog_common_chapter_name);
            chapterListView = itemView.findViewById(R.id.item_catalog_common_chapter_list);

            progressLayout = itemView.findViewById(R.id.ll_progress);
            stageNameView = itemView.findViewById(R.id.item_stage);
            deadLineView = itemView.findViewById(R.id.tv_dead_line_tips);
            progressCnView = itemView.findViewById(R.id.tv_progress_cn);
            progressEnView = itemView.findViewById(R.id.tv_progress_en);
            timeLineView = itemView.findViewById(R.id.tv_time_line);

            // Registers the stage header so taps on it are reported through the outer adapter's
            // item-child click listener.
            addOnClickListener(R.id.item_catalog_common_chapter_name_parent);
        }
    }
}
