/*
 * Fills each stage row of the study map. A row shows a two-digit stage number and name, a timing
 * tip built from a template, and a progress percentage with matching colours and bar drawable.
 * Divider and connector lines alternate sides between even and odd rows, and the last row hides
 * its connectors. The view holder looks its views up once and registers rl_content as a
 * child-click source for the activity's listener.
 */
package com.galrenex.system.training.ui.main.myStudy.map;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysator.riverchief.framework.bean.StudyMapListBean;
import com.cysator.riverchief.framework.util.system.UserPrefs;
import com.galrenex.training.R;

public class StudyStageRecyAdapter extends BaseQuickAdapter<StudyMapListBean.DataBean.StageBean, StudyStageRecyAdapter.StageViewHolder> {

    private final Activity activity;

    public StudyStageRecyAdapter(Activity activity) {
        super(R.layout.item_study_stage);
        this.activity = activity;
    }

    @Override
    protected void convert(StageViewHolder helper, final StudyMapListBean.DataBean.StageBean bean) {
        // The number comes from the bean's index in the data list rather than from the holder's
        // adapter position.
        int position = getData().indexOf(bean);

        String stageName = "";
        // Pads to two digits: index 0 becomes "01 " and index 9 becomes "10 ".
        if (position < 9) {
            stageName = "0" + (position + 1) + " ";
        } else {
            stageName = (position + 1) + " ";
        }
        helper.tvStage.setText(stageName + bean.getStageName());
        // A null rate counts as 0 and fractions are truncated; for example, 66.7 becomes 66.
        int progress = (int) (bean.getCompleteRate() == null ? 0.0F : bean.getCompleteRate().floatValue());
        helper.tvStage.setTextColor(ContextCompat.getColor(activity, progress <= 0 ? R.color.gray_b6b7b8 : R.color.dark_303133));

        String stageTips;
        Integer unit;
        Integer value;
        // Any type other than 0 takes the start-time branch.
        if (bean.getExpectedTimeType() == 0) {//0-以实际完成预留期时间展示完成
            stageTips = activity.getString(R.string.stage_tips);
            unit = bean.getExpectedCompletionTimeUnit();
            value = bean.getExpectedCompletionTimeNumber();
        } else {//1-以阶段开始预留时间展示
            stageTips = activity.getString(R.string.stage_after_tips);
            unit = bean.getExpectedStartTimeUnit();
            value = bean.getExpectedStartTimeNumber();
        }
        String unitName = "";
        // Units 0, 1 and 2 map to day, month and year; any other value leaves the unit text empty.
        switch (unit) {
            case 0:
                unitName = activity.getString(R.string.unit_day_new);
                break;
            case 1:
                unitName = activity.getString(R.string.unit_month_new);
                break;
            case 2:
                unitName = activity.getString(R.string.unit_year_new);
                break;
        }
        String unitContent;
        // With language setting 1, values above 1 get a plural "s"; for example, 3 months gives
        // the month label plus "s".
        if (UserPrefs.getInstance().getSaveLanguage() == 1) {
            unitContent = value > 1 ? unitName + "s" : unitName;
        } else {
            unitContent = unitName;
        }
        // The template's literal words "time" and "unit" are replaced by the number and the unit
        // label.
        helper.tvStageTips.setText(stageTips.replace("time", String.valueOf(value)).replace("unit", unitContent));

        // 100 or more is green, 1 to 99 is orange, and 0 or below is gray.
        if (progress >= 100) {
            helper.tvProgress.setTextColor(ContextCompat.getColor(activity, R.color.status_green));//完成
        } else if (progress > 0) {
            helper.tvProgress.setTextColor(ContextCompat.getColor(activity, R.color.status_orange));//进行中
        } else {
            helper.tvProgress.setTextColor(ContextCompat.getColor(activity, R.color.gray_b6b7b8));//未开始
        }
        helper.tvProgress.setText(progress + "%");

        // The full drawable is used only when the stage is complete, matching the green text.
        helper.progressBar.setProgressDrawable(progress >= 100 ? ContextCompat.getDrawable(activity, R.drawable.progressbar_stage_full) : ContextCompat.getDrawable(activity, R.drawable.progressbar_stage_notnull));
        helper.progressBar.setProgress(progress);

        // Rows alternate sides: index 0 shows the right divider and bottom-right line, index 1 the
        // left ones, index 2 the right again.
        if (position % 2 == 0) {//偶数项显示右侧分隔线和右下连接线
            helper.leftDivider.setVisibility(View.GONE);
            helper.rightDivider.setVisibility(View.VISIBLE);

            helper.bottomLeftLine.setVisibility(View.GONE);
            helper.bottomRightLine.setVisibility(View.VISIBLE);
        } else {//奇数项显示左侧分隔线和左下连接线
            helper.leftDivider.setVisibility(View.VISIBLE);
            helper.rightDivider.setVisibility(View.GONE);

            helper.bottomLeftLine.setVisibility(View.VISIBLE);
            helper.bottomRightLine.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the space the lines take up, so the last row keeps the
        // same height.
        if (position == getData().size() - 1) {//如果是最后一项，则底部连接线不可见
            helper.bottomLeftLine.setVisibility(View.INVISIBLE);
            helper.bottomRightLine.setVisibility(View.INVISIBLE);
        }
    }

    static class StageViewHolder extends BaseViewHolder {

        private final TextView tvStage;
        private final TextView tvStageTips;
        private final TextView tvProgress;
        private final TextView leftDivider;
        private final TextView rightDivider;
        private final TextView bottomLeftLine;
        private final TextView bottomRightLine;
        private final ProgressBar progressBar;

        public StageViewHolder(View view) {
            super(view);
            tvStage = view.findViewById(R.id.tv_stage);
            tvStageTips = view.findViewById(R.id.tv_stage_tips);
            tvProgress = view.findViewById(R.id.tv_progress);
            leftDivider = view.findViewById(R.id.l_div);
            rightDivider = view.findViewById(R.id.r_div);

            bottomLeftLine = view.findViewById(R.id.bl_line);
            bottomRightLine = view.findViewById(R.id.br_line);

            progressBar = view.findViewById(R.id.progress_bar);
            // Registering rl_content lets the adapter's child-click listener, set by the activity,
            // fire when a row is tapped.
            addOnClickListener(R.id.rl_content);
        }
    }
}
