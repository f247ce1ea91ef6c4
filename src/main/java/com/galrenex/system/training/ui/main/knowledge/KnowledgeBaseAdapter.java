/*
 * Binds knowledge-base records into list rows. Each row highlights the current search keyword in
 * its title and description, shows a view count, and shows a pinned marker. The view holder looks
 * up the row's views once and registers the row's parent for child-click callbacks, and convert
 * fills those views on each bind.
 */
package com.galrenex.system.training.ui.main.knowledge;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysator.riverchief.framework.bean.KnowledgeBaseListBean;
import com.galrenex.system.training.common.CommonUtils;
import com.galrenex.training.R;

class KnowledgeBaseAdapter extends BaseQuickAdapter<KnowledgeBaseListBean.DataBean.RecordsBean, KnowledgeBaseAdapter.KnowledgeBaseViewHolder> {

    /**
     * 搜索关键字，用于展示文字高亮
     */
    private String keyword = "";

    public KnowledgeBaseAdapter() {
        super(R.layout.item_fragment_knowledge);
    }

    @Override
    protected void convert(KnowledgeBaseViewHolder helper, KnowledgeBaseListBean.DataBean.RecordsBean item) {
        //标题
        CommonUtils.highlightText(keyword, item.getTitleText(), helper.titleView);
        //描述
        CommonUtils.highlightText(keyword, item.getContentText(), helper.descView);
        //浏览次数
        String viewCountText = item.getPageviews() + mContext.getString(R.string.browse);
        helper.viewCountView.setText(viewCountText);
        //是否置顶(Y/N)
        String isTop = item.getIsTop();
        // TextUtils.equals is null-safe, so a null value or anything other than exactly "Y" hides
        // the marker, and GONE also removes its space from the row.
        helper.topView.setVisibility(TextUtils.equals("Y", isTop) ? View.VISIBLE : View.GONE);
    }

    public void setKeyword(String keyword) {
        // Only stores the keyword, and convert reads it on each bind, so rows already on screen
        // keep their old highlighting until they are bound again.
        this.keyword = keyword;
    }

    static class KnowledgeBaseViewHolder extends BaseViewHolder {
        private final TextView titleView;
        private final TextView descView;
        private final TextView topView;
        private final TextView viewCountView;

        public KnowledgeBaseViewHolder(View view) {
            super(view);
            //标题
            titleView = view.findViewById(R.id.item_fragment_knowledge_title);
            //描述
            descView = view.findViewById(R.id.item_fragment_knowledge_desc);
            //置顶
            topView = view.findViewById(R.id.item_fragment_knowledge_top);
            //浏览次数
            viewCountView = view.findViewById(R.id.item_fragment_knowledge_viewnumber);
            //Item 点击事件
            addOnClickListener(R.id.item_fragment_knowledge_parent);
        }

    }


}
