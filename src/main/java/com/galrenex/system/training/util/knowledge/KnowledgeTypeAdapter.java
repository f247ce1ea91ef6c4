/*
 * Binds a tree of knowledge-type beans into nested RecyclerView rows. Each row that has children
 * builds a fresh KnowledgeTypeAdapter for them inside its own list, so the whole tree is drawn by
 * recursion during binding. Clicks on a group image or name inside a nested adapter climb back up
 * as a list of positions, with each level adding its own row position at the front. They reach the
 * top adapter's OnNodeActionListener as a path from the root to the node. Clicks on top-level rows
 * skip that listener and go to whatever item-child-click listener the owner sets on the top
 * adapter. Row looks come only from each bean's select and open flags.
 */
package com.galrenex.system.training.util.knowledge;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysator.riverchief.framework.bean.KnowledgeTypeListBean;
import com.cysator.riverchief.framework.util.system.UserPrefs;
import com.galrenex.training.R;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeTypeAdapter extends BaseQuickAdapter<KnowledgeTypeListBean.DataBean, KnowledgeTypeAdapter.KnowledgeViewHolder> {
    /**
     * Read once at construction. A value of 1 shows the English name and any other value shows the
     * default name; nested adapters read it again when they are built.
     */
    int language;
    /**
     * The owner sets this on the top adapter, and each parent row sets it on its nested adapter.
     * When it is null, click forwarding at that level does nothing.
     */
    private OnNodeActionListener listener;

    public KnowledgeTypeAdapter() {
        super(R.layout.item_popu_knowledge_type);
        language = UserPrefs.getInstance().getSaveLanguage();
    }

    @Override
    protected void convert(KnowledgeViewHolder helper, KnowledgeTypeListBean.DataBean item) {
        helper.nameText.setText(language == 1 ? item.getEnglishName() : item.getName());
        List<KnowledgeTypeListBean.DataBean> children = item.getChildren();
        // Rows with at least one child get an arrow and a nested list. Null or empty children fall
        // to the leaf branch, which shows a dot instead.
        if (children != null && children.size() > 0) {
            helper.arrowImage.setVisibility(View.VISIBLE);
            helper.pointImage.setVisibility(View.GONE);

            // Picks one of four arrow images: blue when selected and grey otherwise, pointing down
            // when open and right when closed.
            if (item.isSelect()) {
                if (item.isOpen()) {
                    helper.arrowImage.setImageResource(R.mipmap.arrow_down_blue);
                } else {
                    helper.arrowImage.setImageResource(R.mipmap.arrow_right_blue);
                }
                helper.nameText.setTextColor(ContextCompat.getColor(mContext, R.color.blue_3e7));
            } else {
                if (item.isOpen()) {
                    helper.arrowImage.setImageResource(R.mipmap.arrow_down_graybf);
                } else {
                    helper.arrowImage.setImageResource(R.mipmap.arrow_right_graybf);
                }
                helper.nameText.setTextColor(ContextCompat.getColor(mContext, R.color.training_dark_tv));
            }

            // Nested adapter for the children; its events are forwarded with this item's position prepended
            helper.childList.setLayoutManager(new LinearLayoutManager(mContext));
            // A new nested adapter is built on every bind. A rebind after notifyDataSetChanged
            // therefore redraws the whole subtree from the current flags, and no nested state
            // carries over.
            KnowledgeTypeAdapter subAdapter = new KnowledgeTypeAdapter();
            subAdapter.setNewData(children);
            subAdapter.setOnItemChildClickListener((adapter, childView, childPosition) -> {
                onItemChildClick(helper, adapter, childView, childPosition);
            });
            subAdapter.setListener((isGroupClick, positions) -> {
                onNodeChanged(helper, isGroupClick, positions);
            });

            helper.childList.setAdapter(subAdapter);

            if (item.isOpen()) {
                helper.childList.setVisibility(View.VISIBLE);
            } else {
                helper.childList.setVisibility(View.GONE);
            }
        } else {
            helper.arrowImage.setVisibility(View.GONE);
            helper.pointImage.setVisibility(View.VISIBLE);
            helper.pointImage.setImageResource(item.isSelect() ? R.drawable.oval_blue3e7eff_5dp : R.drawable.oval_graybf_5dp);
            helper.nameText.setTextColor(ContextCompat.getColor(mContext, item.isSelect() ? R.color.blue_3e7 : R.color.training_dark_tv));
            helper.childList.setVisibility(View.GONE);
        }

        // Hides the divider under the last row of this list. For example, with 3 items, position 2
        // hides it while positions 0 and 1 show it.
        helper.lineView.setVisibility((helper.getAbsoluteAdapterPosition() == getItemCount() - 1 ? View.GONE : View.VISIBLE));
    }

    /**
     * Handles a click in a direct child adapter by building the two-step path [this row, child
     * row]; tapping the second child of the first row sends [0, 1]. The row position is read at
     * click time rather than at bind time. Only the group image id counts as a group click, and
     * the name counts as a selection.
     */
    private void onItemChildClick(KnowledgeViewHolder topHelper, BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (listener != null) {
            ArrayList<Integer> result = new ArrayList<>();
            result.add(topHelper.getAbsoluteAdapterPosition());
            result.add(position);

            int id = view.getId();
            boolean isGroupClick = (id == R.id.item_popu_knowledge_type_img_group);
            listener.onNodeAction(isGroupClick, result);
        }
    }

    /**
     * Receives a path already built by a deeper level and puts this row's position in front. A
     * grandchild at index 2 under child 1 of top row 0 arrives as [0, 1, 2].
     */
    private void onNodeChanged(KnowledgeViewHolder helper, boolean isGroupClick, List nodePaths) {
        if (listener != null) {
            ArrayList<Integer> result = new ArrayList<>();
            result.add(helper.getAbsoluteAdapterPosition());
            result.addAll(nodePaths);

            listener.onNodeAction(isGroupClick, result);
        }
    }

    public void setListener(OnNodeActionListener listener) {
        this.listener = listener;
    }

    static class KnowledgeViewHolder extends BaseViewHolder {
        private final ImageView arrowImage;
        private final ImageView pointImage;
        private final TextView nameText;
        private final RecyclerView childList;
        private final TextView lineView;

        public KnowledgeViewHolder(View view) {
            super(view);
            arrowImage = view.findViewById(R.id.item_popu_knowledge_type_img);
            pointImage = view.findViewById(R.id.item_popu_knowledge_type_point);
            nameText = view.findViewById(R.id.item_popu_knowledge_type_name);
            childList = view.findViewById(R.id.item_popu_knowledge_type_list);
            lineView = view.findViewById(R.id.item_popu_knowledge_type_line);

            // BaseQuickAdapter turns clicks on these ids into item child clicks, which the
            // parent's setOnItemChildClickListener receives. The adapters tell the two apart by
            // view id.
            addOnClickListener(R.id.item_popu_knowledge_type_img_group);
            addOnClickListener(R.id.item_popu_knowledge_type_name);
        }
    }

    /**
     * nodePaths holds one index per tree level, starting at the top list. A click in a nested
     * adapter always yields at least two entries.
     */
    interface OnNodeActionListener {
        void onNodeAction(boolean isGroupClick, List<Integer> nodePaths);
    }
}
