/*
 * Two RecyclerViews share one inner adapter class, run in group or child mode. State is the
 * caller's group list, a copy of the chosen group's children, the highlighted group index and the
 * id of the last picked directory. Opening through showAsDropDown clamps the group index and
 * reselects it, which refills the children and refreshes both lists. A group tap reselects in
 * place, a child tap records its id, reports it and closes, and a tap on the shade closes without
 * a report.
 */
package com.galrenex.system.training.common.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cysator.riverchief.framework.bean.CourseDirectoryBean;
import com.galrenex.training.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down directory picker: the directory groups on the left, the directories of the chosen
 * group on the right. Picking a directory reports its name and id and closes the popup. The list
 * given is read again each time the popup opens, so it may be filled later.
 */
public class CatalogPopup extends PopupWindow {

    private final Context context;
    /**
     * Kept by reference, not copied, which is why later changes to the caller's list appear on the
     * next open; null becomes an empty list.
     */
    private final List<CourseDirectoryBean.DataBean> groups;
    /**
     * Filled only by selectGroup, which also notifies the adapter, so the child list never reads a
     * half-updated copy.
     */
    private final List<CourseDirectoryBean.DataBean.ChildrenBeanX> children = new ArrayList<>();
    private final TextAdapter groupAdapter;
    private final TextAdapter childAdapter;
    /**
     * Can point past the end if the caller's list shrank; showAsDropDown resets it before use.
     */
    private int groupPosition = 0;
    /**
     * Null until a directory is picked; it survives group switches, so any child with this id is
     * highlighted whichever group shows it.
     */
    private String selectedId;
    private OnDirectorySelectedListener selectedListener;

    public CatalogPopup(Context context, List<CourseDirectoryBean.DataBean> groups) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_catalog, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.context = context;
        this.groups = groups == null ? new ArrayList<>() : groups;
        View root = getContentView();
        RecyclerView groupList = root.findViewById(R.id.catalog_popup_groups);
        RecyclerView childList = root.findViewById(R.id.catalog_popup_children);
        groupAdapter = new TextAdapter(true);
        childAdapter = new TextAdapter(false);
        groupList.setLayoutManager(new LinearLayoutManager(context));
        groupList.setAdapter(groupAdapter);
        childList.setLayoutManager(new LinearLayoutManager(context));
        childList.setAdapter(childAdapter);
        root.findViewById(R.id.catalog_popup_shade).setOnClickListener(v -> dismiss());
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public void setOnDirectorySelectedListener(OnDirectorySelectedListener listener) {
        this.selectedListener = listener;
    }

    /**
     * Both setters fill one field, so the later call replaces the earlier listener.
     */
    public void setOnSelectListener(OnDirectorySelectedListener listener) {
        setOnDirectorySelectedListener(listener);
    }

    public void setOndismissListener(OnDismissListener listener) {
        setOnDismissListener(listener);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // For example, with groupPosition 3 and a list now of 2 groups it falls back to 0; with an
        // empty list 0 stays and selectGroup leaves the children empty.
        if (groupPosition >= groups.size()) {
            groupPosition = 0;
        }
        // Reselecting on every open rebuilds the children from the list's current contents.
        selectGroup(groupPosition);
        super.showAsDropDown(anchor, xoff, yoff);
    }

    private void selectGroup(int position) {
        groupPosition = position;
        children.clear();
        // Guards an empty or shorter group list and a group whose children are null, leaving the
        // right column empty.
        if (position < groups.size() && groups.get(position).getChildren() != null) {
            children.addAll(groups.get(position).getChildren());
        }
        // Both lists refresh: the group highlight moves and the child column is replaced.
        groupAdapter.notifyDataSetChanged();
        childAdapter.notifyDataSetChanged();
    }

    private void selectChild(int position) {
        CourseDirectoryBean.DataBean.ChildrenBeanX child = children.get(position);
        selectedId = child.getId();
        // Refreshed before closing so the new highlight is already bound when the popup next
        // opens.
        childAdapter.notifyDataSetChanged();
        if (selectedListener != null) {
            // Reported before dismiss, so any dismiss listener runs after the selection callback.
            selectedListener.onDirectorySelected(child.getName(), child.getId());
        }
        dismiss();
    }

    public interface OnDirectorySelectedListener {
        void onDirectorySelected(String name, String id);
    }

    /**
     * isGroup picks the data source, the click action and whether the row background is coloured.
     */
    private class TextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final boolean isGroup;

        TextAdapter(boolean isGroup) {
            this.isGroup = isGroup;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The item layout's root must be a TextView, since onBindViewHolder casts itemView to
            // one.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catalog_popup, parent, false);
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
            };
            view.setOnClickListener(v -> {
                // Read at click time, not captured at creation, because the holder is rebound to
                // other rows while scrolling.
                int position = holder.getBindingAdapterPosition();
                // NO_POSITION shows up while the list is being updated; such a click is ignored.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                if (isGroup) {
                    selectGroup(position);
                } else {
                    selectChild(position);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView textView = (TextView) holder.itemView;
            boolean selected;
            if (isGroup) {
                textView.setText(groups.get(position).getName());
                selected = position == groupPosition;
                // Only the group column colours the row background: white for the chosen group,
                // grey for the rest.
                textView.setBackgroundColor(ContextCompat.getColor(context, selected ? R.color.white : R.color.gray_f5f6fa));
            } else {
                CourseDirectoryBean.DataBean.ChildrenBeanX child = children.get(position);
                textView.setText(child.getName());
                // A child with a null id never counts as selected, even while selectedId is still
                // null.
                selected = child.getId() != null && child.getId().equals(selectedId);
            }
            // Both columns use blue text for the selected row and dark text otherwise.
            textView.setTextColor(ContextCompat.getColor(context, selected ? R.color.blue_3e7 : R.color.dark_303133));
        }

        @Override
        public int getItemCount() {
            return isGroup ? groups.size() : children.size();
        }
    }
}
