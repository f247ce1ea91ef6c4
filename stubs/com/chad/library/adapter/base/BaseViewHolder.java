// Stand-in for BaseRecyclerViewAdapterHelper 2.x (BaseViewHolder): a RecyclerView holder whose
// registered child views report their clicks to the owning BaseQuickAdapter's child-click listener.
package com.chad.library.adapter.base;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    BaseQuickAdapter<?, ?> adapter;
    boolean itemClickBound;

    public BaseViewHolder(View view) {
        super(view);
    }

    /**
     * Registers the child view with this id: a tap on it calls the adapter's
     * OnItemChildClickListener with the row's position. An id absent from the row is ignored.
     */
    public BaseViewHolder addOnClickListener(@IdRes int viewId) {
        View child = itemView.findViewById(viewId);
        if (child != null) {
            child.setOnClickListener(this::dispatchChildClick);
        }
        return this;
    }

    private void dispatchChildClick(View view) {
        if (adapter == null) {
            return;
        }
        BaseQuickAdapter.OnItemChildClickListener listener = adapter.onItemChildClickListener;
        int position = getBindingAdapterPosition();
        if (listener != null && position != RecyclerView.NO_POSITION) {
            listener.onItemChildClick(adapter, view, position);
        }
    }

    void dispatchItemClick(View view) {
        if (adapter == null) {
            return;
        }
        BaseQuickAdapter.OnItemClickListener listener = adapter.onItemClickListener;
        int position = getBindingAdapterPosition();
        if (listener != null && position != RecyclerView.NO_POSITION) {
            listener.onItemClick(adapter, view, position);
        }
    }
}
