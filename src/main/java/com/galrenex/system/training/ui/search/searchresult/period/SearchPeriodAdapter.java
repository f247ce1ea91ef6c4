/*
 * Turns each lesson search hit into a row of item_search_period: the cover image, the lesson name
 * with the keyword highlighted, the course name and a localized lesson-type label.
 * SearchPeriodViewHolder finds the four views once per row and registers the row's parent view for
 * child clicks, which reach the fragment's item-child click listener. setKeyWord changes the
 * highlight only for rows bound afterwards, so callers notify the adapter to redraw.
 */
package com.galrenex.system.training.ui.search.searchresult.period;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysator.riverchief.framework.bean.SelectPagerCenterPeriodListBean;
import com.cysator.riverchief.framework.util.download.GlideImageLoader;
import com.galrenex.system.training.common.CommonUtils;
import com.galrenex.training.R;

public class SearchPeriodAdapter extends BaseQuickAdapter<SelectPagerCenterPeriodListBean.DataBean.RecordsBean, SearchPeriodAdapter.SearchPeriodViewHolder> {

    private Context context;
    private String keyWord;
    SearchPeriodAdapter(Context context, String keyWord){
        super(R.layout.item_search_period);
        this.context = context;
        this.keyWord = keyWord;
    }
    @Override
    protected void convert(SearchPeriodViewHolder helper, SelectPagerCenterPeriodListBean.DataBean.RecordsBean item) {
        // Starts empty, so a lesson type other than "0" to "7" shows a blank label. This also
        // clears text left in a recycled row.
        String type = "";

        // The cover image is loaded only when a context was given.
        if (context != null) {
            GlideImageLoader imageLoader = new GlideImageLoader();
            imageLoader.displayImage(context, item.getCourseCoverUrl(),
                    helper.coverView, R.mipmap.course_detail_cover);
        }

        String lessonName = item.getLessonName();
        // CommonUtils.highlightText receives the current keyWord, so a changed keyword shows only
        // after the row is bound again.
        CommonUtils.highlightText(keyWord, lessonName, helper.nameView);

        helper.descView.setText(item.getCourseName());

        // Maps type codes "0" through "7" to string resources.
        switch (item.getLessonType()) {
            case "0":
                type = context.getString(R.string.video);//视频课件
                break;
            case "1":
                type = context.getString(R.string.document);//文档课件
                break;
            case "2":
                type = context.getString(R.string.exercise);//练习课件
                break;
            case "3":
                type = context.getString(R.string.test);//考试课件
                break;
            case "4":
                type = context.getString(R.string.audio);//语音课件
                break;
            case "5":
                type = context.getString(R.string.image_text);//图文课件
                break;
            case "6":
                type = context.getString(R.string.mooc);//MOOC课件
                break;
            case "7":
                type = context.getString(R.string.questionnaires);//问卷课件
                break;
        }
        helper.typeView.setText(type);
    }
    static class SearchPeriodViewHolder extends BaseViewHolder{

        private TextView typeView;
        private TextView nameView;
        private TextView descView;
        private ImageView coverView;

        public SearchPeriodViewHolder(View view) {
            super(view);
            typeView = view.findViewById(R.id.item_online_courese_type);
            nameView = view.findViewById(R.id.item_online_courese_name);
            descView = view.findViewById(R.id.item_online_courese_desc);
            coverView = view.findViewById(R.id.item_online_courese_cover);
            // Registering the parent id makes taps anywhere on the row arrive as item-child
            // clicks.
            addOnClickListener(R.id.item_online_courese_parent);
        }
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
