/*
 * Shows one list row per Group: a title above a flow of tags built from that group's children. A
 * tag tap becomes a callback carrying the row and tag positions. The Child objects hold the
 * selection state; the adapter only reads selected and selectable to draw each tag, and the
 * listener the activity sets decides what a tap changes before it refreshes the adapter.
 */
package com.galrenex.system.training.ui.editCourseType;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galrenex.training.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

/**
 * 修改课程类型适配器
 *
 */
public class EditCourseTypeAdapter extends
    BaseQuickAdapter<EditCourseTypeAdapter.Group, EditCourseTypeAdapter.ViewHolder> {

  private Context mContext;
  /**
   * Holds the tap listener set through setOnItemClickListener; while it is null, tag taps do
   * nothing.
   */
  private OnItemClickListener mPresenter;

  EditCourseTypeAdapter(Context context) {
    super(R.layout.item_course_type_group);
    mContext = context;
  }

  /**
   * A new TagAdapter is set on every bind, so each redraw rebuilds the row's tags from the current
   * Child flags; adapterPosition is captured at bind time and passed back on each tap.
   */
  private void setupTags(TagFlowLayout flowLayout, List<Group.Child> datas, int adapterPosition) {
    flowLayout.setAdapter(new TagAdapter<Group.Child>(datas) {
      @Override
      public View getView(FlowLayout parent, int position, Group.Child flowTagBean) {
        // Inflating with a null parent leaves the tag detached, so the flow layout can add it
        // itself.
        FrameLayout frameLayout = (FrameLayout) View
            .inflate(mContext, R.layout.item_coure_type_select, null);
        TextView textView = frameLayout.findViewById(R.id.item_course_type_select_tv);
        textView.setText(flowTagBean.getTitle());
        // 设置是否选中
        textView.setSelected(flowTagBean.selected);
        // 达到上限后，未选中的标签置灰
        textView.setAlpha(flowTagBean.selectable ? 1f : 0.4f);
        // The listener is set whether or not the tag is selectable, so greyed tags still report
        // taps and the receiver must check the limit.
        textView.setOnClickListener(view -> notifyItemClick(adapterPosition, position, view));
        return frameLayout;
      }

      private void notifyItemClick(int parentPosition, int childPosition, View view) {
        if (mPresenter != null) {
          mPresenter.onItemClick(view, parentPosition, childPosition);
        }
      }
    });
  }

  @Override
  protected void convert(ViewHolder viewHolder, Group item) {
    String title = item.getName();
    viewHolder.titleView.setText(title);
    List<Group.Child> datas = item.getChildren();
    // The holder's adapter position is the group's index in the data list, which the activity uses
    // to index its own group list.
    setupTags(viewHolder.flowLayout, datas, viewHolder.getAdapterPosition());
  }

  void setOnItemClickListener(OnItemClickListener listener) {
    this.mPresenter = listener;
  }

  public interface OnItemClickListener {

    /**
     * 分类标签点击回调
     *
     * @param view 被点击的标签视图
     */
    void onItemClick(View view, int parentPosition, int childPosition);
  }

  /**
   * ViewHolder绑定item数据
   */
  static class ViewHolder extends BaseViewHolder {

    TextView titleView;
    TagFlowLayout flowLayout;

    public ViewHolder(View view) {
      super(view);
      titleView = view.findViewById(R.id.item_course_group_title);
      flowLayout = view.findViewById(R.id.item_course_group_flowt);
    }
  }

  static class Group {

    private String name;

    private List<Child> children;

    List<Child> getChildren() {
      return this.children;
    }

    String getName() {
      return this.name;
    }

    void setChildren(
        List<Child> children) {
      this.children = children;
    }

    void setName(String name) {
      this.name = name;
    }

    /**
     * One tag: id identifies the category when saving, title is the shown text, and the two flags
     * decide how the tag is drawn.
     */
    public static class Child {

      private String id;
      private String title;
      private boolean selected;
      /**
       * False while the selection is full and this tag is not part of it.
       */
      private boolean selectable = true;

      Child(String id, String title) {
        this.id = id;
        this.title = title;
      }

      public String getId() {
        return id;
      }

      String getTitle() {
        return title;
      }

      boolean isSelected() {
        return selected;
      }

      public void setSelected(boolean selected) {
        this.selected = selected;
      }

      void setSelectable(boolean selectable) {
        this.selectable = selectable;
      }
    }
  }
}
