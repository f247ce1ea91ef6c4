// Stand-in for FlowLayout (com.zhy:flowlayout-lib, TagFlowLayout): a FlowLayout filled from a
// TagAdapter; each tag is wrapped in a TagView, a tap toggles its selection (no limit) and is
// reported to the OnTagClickListener.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter<?> tagAdapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public void setAdapter(TagAdapter<?> adapter) {
        tagAdapter = adapter;
        tagAdapter.setOnDataChangedListener(this);
        buildTags();
    }

    @Override
    public void onChanged() {
        buildTags();
    }

    private void buildTags() {
        removeAllViews();
        int margin = Math.round(5 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            View tagView = makeTagView(this, tagAdapter, i);
            TagView wrapper = new TagView(getContext());
            tagView.setDuplicateParentStateEnabled(true);
            MarginLayoutParams wrapperParams;
            if (tagView.getLayoutParams() instanceof MarginLayoutParams) {
                wrapperParams = new MarginLayoutParams((MarginLayoutParams) tagView.getLayoutParams());
            } else {
                wrapperParams = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                wrapperParams.setMargins(margin, margin, margin, margin);
            }
            wrapper.addView(tagView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(wrapper, wrapperParams);
            final int position = i;
            wrapper.setOnClickListener(v -> onTagTapped(wrapper, position));
        }
    }

    private static <T> View makeTagView(FlowLayout parent, TagAdapter<T> adapter, int position) {
        return adapter.getView(parent, position, adapter.getItem(position));
    }

    /**
     * Always toggles, with no cap on how many tags are checked; the library's TagFlowLayout limits
     * the selection through its max_select attribute and reports changes to an OnSelectListener,
     * neither of which this stub has.
     */
    private void onTagTapped(TagView wrapper, int position) {
        wrapper.toggle();
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(wrapper, position, this);
        }
    }
}
