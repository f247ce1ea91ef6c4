/*
 * Binds each stage of a study map to a list row showing a numbered stage label and the stage name,
 * and marks the row selected from the item's select flag. The view holder registers clicks on the
 * row's item id so the adapter's child-click listener receives them.
 */
package com.galrenex.system.training.ui.main.myStudy.map.detail;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysator.riverchief.framework.bean.StudyMapStageDetailBean;
import com.galrenex.training.R;

/**
 * * description: 成才地图 详情 里程碑  adapter
 */
public class StudyMapInfoStageAdapter extends BaseQuickAdapter<StudyMapStageDetailBean.DataBean.StageBean, StudyMapInfoStageAdapter.StageViewHolder> {
    private final Activity activity;

    public StudyMapInfoStageAdapter(Activity activity) {
        super(R.layout.item_study_map_info_stage);
        this.activity = activity;
    }

    @Override
    protected void convert(StageViewHolder holder, StudyMapStageDetailBean.DataBean.StageBean item) {
        // The number comes from indexOf on the data list, which matches by equals and returns the
        // first match. For example, 0-based position 2 is shown as stage 3.
        int index = getData().indexOf(item);
        int stageIndex = index + 1;
        if (activity != null) {
            // Numbers below 10 get a trailing space: stageIndex 3 appends "3 ", while 12 appends
            // "12" with no space.
            String stage = activity.getString(R.string.stage) + stageIndex + (stageIndex < 10 ? " " : "");
            holder.indexView.setText(stage);
        }
        holder.nameView.setText(item.getName());
        holder.itemView.setSelected(item.isSelect());
    }

    static class StageViewHolder extends BaseViewHolder {
        private final TextView indexView;
        private final TextView nameView;

        public StageViewHolder(View view) {
            super(view);
            indexView = view.findViewById(R.id.tv_stage_index);
            nameView = view.findViewById(R.id.tv_stage_name);
            addOnClickListener(R.id.item_study_map_info_stage);
        }
    }
}
