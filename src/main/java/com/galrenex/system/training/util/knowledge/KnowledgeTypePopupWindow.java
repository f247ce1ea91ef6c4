/*
 * Shows the knowledge-type tree in a bottom popup and turns row clicks into a single selection
 * reported through OnSelectListener. Top-level clicks arrive at onItemChildClick with a plain
 * index. Deeper clicks arrive at onAdapterAction with a position path that applyNodePath walks
 * down the tree. Both routes either toggle a node's open flag, or clear every selection and mark
 * one node, and then redraw the whole tree. showAtBottom dims the activity and dismiss restores
 * full opacity.
 */
package com.galrenex.system.training.util.knowledge;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysator.riverchief.framework.bean.KnowledgeTypeListBean;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.galrenex.training.R;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeTypePopupWindow extends PopupWindow {
    private final Activity activity;
    /**
     * A copy of the caller's list, but the beans inside are the caller's own objects, so select
     * and open changes made here show up in the caller's beans. It stays empty when the caller
     * passes null or an empty list.
     */
    private final List<KnowledgeTypeListBean.DataBean> rootList = new ArrayList<>();
    private OnSelectListener listener;
    /**
     * Id and name of the last chosen node. Only a new selection overwrites them, and
     * resetSelection leaves them as they are.
     */
    private String selectedId = "";
    private String selectedName = "";
    private KnowledgeTypeAdapter adapter;
    /**
     * Cursor into the tree used by applyNodePath. The walk moves it down into child lists, so
     * onAdapterAction resets it to rootList before each walk.
     */
    private List<KnowledgeTypeListBean.DataBean> currentList;

    public KnowledgeTypePopupWindow(Activity activity, List<KnowledgeTypeListBean.DataBean> rootList, OnSelectListener listener) {
        this.activity = activity;
        if (rootList != null && rootList.size() > 0) {
            this.rootList.clear();
            this.rootList.addAll(rootList);
        }

        this.listener = listener;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With no inflater the popup gets no content and adapter stays null, which resetSelection
        // checks for.
        if (inflater != null) {
            View contentView = inflater.inflate(R.layout.popu_knowledge_types, null);
            contentView.setFocusable(true);
            contentView.setFocusableInTouchMode(false);
            setContentView(contentView);
            setOutsideTouchable(false);
            setFocusable(true);
            setTouchable(true);
            setAnimationStyle(R.style.ActionSheetDialogAnimation);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            initViews(contentView);
        }
    }

    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Depth-first reset of the select flag on every node under the given list. Open flags are left
     * untouched, so expanded groups stay expanded.
     */
    private void clearSelection(List<KnowledgeTypeListBean.DataBean> currentList) {
        if (currentList != null && currentList.size() > 0) {
            for (int i = 0; i < currentList.size(); i++) {
                KnowledgeTypeListBean.DataBean rootBean = currentList.get(i);
                rootBean.setSelect(false);
                List<KnowledgeTypeListBean.DataBean> children = rootBean.getChildren();
                if (children != null && children.size() > 0) {
                    clearSelection(children);
                }
            }
        }
    }

    // Walks the position path down the tree and toggles or selects the node at its end
    private void applyNodePath(boolean isGroupClick, List nodePaths) {
        // Example: a selection on path [1, 0, 2] moves currentList to rootList[1]'s children, then
        // to the children of their entry 0, and selects index 2 there. An index beyond the current
        // list's size is skipped.
        for (int i = 0; i < nodePaths.size(); i++) {
            Integer position = (Integer) nodePaths.get(i);
            if (currentList != null && currentList.size() > position) {
                KnowledgeTypeListBean.DataBean dataBean = currentList.get(position);
                if (i == nodePaths.size() - 1) {
                    if (isGroupClick) {
                        dataBean.setOpen(!dataBean.isOpen());
                    } else {
                        dataBean.setSelect(true);
                        selectedId = dataBean.getId();
                        selectedName = dataBean.getName();
                    }
                } else {
                    List<KnowledgeTypeListBean.DataBean> children = dataBean.getChildren();
                    if (children != null && children.size() > 0) {
                        currentList = children;
                    }
                }
            }
        }
    }

    private void initViews(View rootView) {
        ImageView closeImage = rootView.findViewById(R.id.popu_knowledge_type_close);
        closeImage.setOnClickListener(this::onCloseClick);

        RecyclerView typeList = rootView.findViewById(R.id.popu_knowledge_type_list);
        typeList.setLayoutManager(new LinearLayoutManager(activity));

        this.adapter = new KnowledgeTypeAdapter();
        this.adapter.setListener((isGroupClick, nodePaths) -> {
            onAdapterAction(isGroupClick, nodePaths);
        });
        this.adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            onItemChildClick(adapter1, view, position);
        });
        this.adapter.setNewData(rootList);
        typeList.setAdapter(adapter);
    }

    /**
     * The close button dismisses only when ClickUtils.isValidClick returns true.
     */
    private void onCloseClick(View view) {
        if (ClickUtils.isValidClick()) {
            dismiss();
        }
    }

    private void onAdapterAction(boolean isGroupClick, List nodePaths) {
        this.currentList = rootList;
        // A selection first clears every existing select flag, so at most one node stays marked.
        // Group toggles keep the current selection.
        if (!isGroupClick) {
            clearSelection(this.currentList);
        }
        applyNodePath(isGroupClick, nodePaths);
        // Refreshing the top list rebinds every row, which rebuilds all nested adapters from the
        // changed flags.
        this.adapter.notifyDataSetChanged();
        if (!isGroupClick) {
            // The listener receives the new id and name before the popup closes. Without a
            // listener, the popup stays open after a selection.
            if (listener != null) {
                listener.onSelected(selectedId, selectedName);
                dismiss();
            }
        }
    }

    /**
     * Handles top-level rows only. Here position indexes rootList directly, and the same
     * group-versus-selection rule as in the adapter applies.
     */
    private void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        int id = view.getId();
        boolean isGroupClick = (id == R.id.item_popu_knowledge_type_img_group);
        if (isGroupClick) {
            KnowledgeTypeListBean.DataBean dataBean = rootList.get(position);
            dataBean.setOpen(!dataBean.isOpen());
        } else {
            clearSelection(this.rootList);
            KnowledgeTypeListBean.DataBean dataBean = rootList.get(position);
            dataBean.setSelect(true);
            selectedId = dataBean.getId();
            selectedName = dataBean.getName();
        }

        this.adapter.notifyDataSetChanged();
        if (!isGroupClick) {
            if (listener != null) {
                listener.onSelected(selectedId, selectedName);
                dismiss();
            }
        }
    }

    /**
     * Clears the select flags across the whole tree and redraws it, keeping the stored id and
     * name.
     */
    public void resetSelection() {
        clearSelection(this.rootList);
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void dismiss() {
        // Every dismiss, whether from the close button or after a selection, sets the activity
        // window back to full opacity after the dimming from showAtBottom.
        super.dismiss();
        setWindowAlpha(1f);
    }

    public void showAtBottom(View view) {
        // Dims the whole activity window to 40% opacity while the popup is shown.
        setWindowAlpha(0.4f);
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    public interface OnSelectListener {
        void onSelected(String id, String name);
    }
}
