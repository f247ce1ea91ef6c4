/*
 * Lets the user pick between one and eight course categories, shown as tag groups, and save them.
 * initData shows a progress dialog and asks the presenter for every enabled category.
 * onDirectoriesLoaded turns those categories into mGroups and calls finishLoading, whose answer
 * arrives in onSelectedDirectories; that method marks the already followed tags, counts them into
 * mSelectCount and closes the dialog. The adapter sends tag taps to onChildClick, which keeps
 * mSelectCount and each child's selected and selectable flags in step. Saving sends the selected
 * ids through the presenter, and on success returns them to the calling screen as one comma-joined
 * string.
 */
package com.galrenex.system.training.ui.editCourseType;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cysator.riverchief.framework.base.BaseActivity;
import com.cysator.riverchief.framework.bean.CourseDirectoryBean;
import com.cysator.riverchief.framework.bean.SelectDirectoryListBean;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.system.StatusBarPadding;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;
import com.galrenex.training.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改课程类型页面
 *
 */
public class EditCourseTypeActivity extends BaseActivity implements EditCourseTypeView {

  /**
   * Result code passed to setResult on a successful save, so the caller can tell this outcome
   * apart.
   */
  private static final int ADD_DIRECTORIES_RESULT_CODE = 11;
  @BindView(R.id.native_title_bar_guider)
  TextView mNativeTitleBarGuider;
  @BindView(R.id.edit_course_type_list)
  RecyclerView mEditCourseTypeList;
  @BindView(R.id.edit_course_type_number)
  TextView mEditCourseTypeNumber;
  @BindView(R.id.edit_course_type_sure)
  TextView mEditCourseTypeSure;
  @BindView(R.id.edit_course_type_commit)
  TextView mEditCourseTypeCommit;
  @BindView(R.id.edit_course_type_tips)
  TextView mEditCourseTypeTips;
  private EditCourseTypePresenter mPresenter;
  private EditCourseTypeAdapter mAdapter;
  /**
   * This same list object is handed to the adapter in initAdapter, so groups added here appear
   * once notifyDataSetChanged runs; replacing it with a new list would leave the adapter showing
   * the old one.
   */
  private List<EditCourseTypeAdapter.Group> mGroups = new ArrayList<>();
  private int mSelectCount = 0;// 选中的个数
  private int mMaxCount = 8;// 最大选择数
  /**
   * Rebuilt by submitSelection and read again in onSaveSuccess; after selecting ids 3 and 7 it
   * holds "3,7".
   */
  private StringBuffer mSelectedIds = new StringBuffer();// 当前已选的类目

  @Override
  protected int getLayoutId() {
    return R.layout.activity_edit_course_type;
  }

  @Override
  protected boolean useEventBus() {
    return false;
  }

  @Override
  protected void initData() {
    // toolbar布局位置设置
    StatusBarPadding.apply(mNativeTitleBarGuider, this);
    // The adapter must exist before loading starts, because addDirectories and
    // onSelectedDirectories refresh it.
    initAdapter();
    mPresenter = new EditCourseTypePresenter(apiClient, appUtils);
    mPresenter.attachView(this);
    // This one dialog stays up across both load requests; it is closed only in
    // onSelectedDirectories or in one of the error callbacks.
    MProgressDialog.showProgress(this, getString(R.string.loading));
    mPresenter.loadDirectories();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (mPresenter != null) {
      mPresenter.onDestroy();
    }
  }

  @OnClick({R.id.edit_course_type_cancel, R.id.edit_course_type_commit, R.id.edit_course_type_sure})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.edit_course_type_cancel:
        finish();
        break;
      // The confirm and commit buttons both save in the same way.
      case R.id.edit_course_type_sure:
      case R.id.edit_course_type_commit:
        // 保存
        submitSelection();
        break;
      default:
        break;
    }
  }

  public void onDataEmpty() {

  }

  @Override
  public void onUpdateTypes(List<BusEvent.UpdateType> updateTypes) {

  }

  @Override
  public void onSaveTypes(List<BusEvent.SaveType> saveTypes) {

  }

  public void onRefresh() {

  }

  @Override
  public void onDirectoriesLoaded(List<CourseDirectoryBean.DataBean> dataBeans) {
    // Groups are built before the followed list is requested, because finishLoading's answer is
    // matched against these children.
    if (mPresenter != null) {
      addDirectories(dataBeans);
      mPresenter.finishLoading();
    }
  }

  @Override
  public void onSelectedDirectories(List<SelectDirectoryListBean.DataBean> selectDirectories) {
    if (mPresenter != null) {
      MProgressDialog.dismissProgress();
      // Each child whose id appears in the followed list is marked selected and adds one to
      // mSelectCount; the break keeps a repeated id in that list from counting the same child
      // twice.
      for (int i = 0; i < mGroups.size(); i++) {
        List<EditCourseTypeAdapter.Group.Child> children = mGroups.get(i).getChildren();
        for (int j = 0; j < children.size(); j++) {
          EditCourseTypeAdapter.Group.Child child = children.get(j);
          for (int k = 0; k < selectDirectories.size(); k++) {
            String id = selectDirectories.get(k).getId();
            if (TextUtils.equals(child.getId(), id)) {
              child.setSelected(true);
              mSelectCount++;
              break;
            }
          }
        }
      }
      // If eight or more were already followed, every unselected tag is greyed out at once, the
      // same state onChildClick reaches when the limit is hit by tapping.
      updateSelectableState(mSelectCount >= mMaxCount);
      if (mAdapter != null) {
        mAdapter.notifyDataSetChanged();
      }
      mEditCourseTypeNumber.setText(String.valueOf(mSelectCount));
      updateCommitButton(mSelectCount);
    }
  }

  @Override
  public void onRequestError(String errorMessage) {
    if (mPresenter != null) {
      MProgressDialog.dismissProgress();
      Logger.log(errorMessage);
    }
  }

  @Override
  public void onLoadError(String errorMessage) {
    if (mPresenter != null) {
      MProgressDialog.dismissProgress();
      MToast.makeTextShort(this, errorMessage);
    }
  }

  @Override
  public void onSaveError(String errorMessage) {
    if (mPresenter != null) {
      MProgressDialog.dismissProgress();
      MToast.makeTextShort(this, errorMessage);
    }
  }

  @Override
  public void onSaveSuccess() {
    if (mPresenter != null) {
      MProgressDialog.dismissProgress();
      MToast.makeTextShort(this, getString(R.string.save_successfully));
      Intent intent = new Intent();
      // The caller reads the chosen ids from the "ids" extra of this result.
      intent.putExtra("ids", mSelectedIds.toString());
      setResult(ADD_DIRECTORIES_RESULT_CODE, intent);
      finish();
    }
  }

  /**
   * 更新可否选择的状态
   */
  private void updateSelectableState(boolean disable) {
    // Selected children are left alone so they stay available for deselecting; only unselected
    // ones are greyed out or restored.
    for (int i = 0; i < mGroups.size(); i++) {
      List<EditCourseTypeAdapter.Group.Child> children = mGroups.get(i).getChildren();
      for (int j = 0; j < children.size(); j++) {
        EditCourseTypeAdapter.Group.Child child = children.get(j);
        if (!child.isSelected()) {
          child.setSelectable(!disable);
        }
      }
    }
  }

  /**
   * 保存后台
   */
  private void submitSelection() {
    // With nothing selected no request is sent, and a toast states the minimum instead.
    if (mSelectCount > 0) {
      List<String> ids = new ArrayList<>();
      // Cleared first so that a save after an earlier failed one does not append to the previous
      // ids.
      mSelectedIds.setLength(0);
      for (int i = 0; i < mGroups.size(); i++) {
        List<EditCourseTypeAdapter.Group.Child> children = mGroups.get(i).getChildren();
        for (int j = 0; j < children.size(); j++) {
          EditCourseTypeAdapter.Group.Child child = children.get(j);
          if (child.isSelected()) {
            String id = child.getId();
            ids.add(id);
            // A comma goes only between ids, so one id gives "5" and two give "5,9", with no
            // trailing separator.
            if (mSelectedIds.length() > 0) {
              mSelectedIds.append(",");
            }
            mSelectedIds.append(id);
          }
        }
      }
      MProgressDialog.showProgress(this, getString(R.string.loading));
      mPresenter.submitDirectories(ids);
    } else {
      MToast.makeTextShort(this, getString(R.string.save_limit_course));
    }
  }

  /**
   * 添加分类
   *
   * @param dataBeans 分类集合数据
   */
  private void addDirectories(List<CourseDirectoryBean.DataBean> dataBeans) {
    // Each category becomes one group and each of its children one tag, in the order received;
    // every child starts unselected and selectable.
    for (int i = 0; i < dataBeans.size(); i++) {
      EditCourseTypeAdapter.Group group = new EditCourseTypeAdapter.Group();
      CourseDirectoryBean.DataBean dataBean = dataBeans.get(i);
      group.setName(dataBean.getName());
      List<CourseDirectoryBean.DataBean.ChildrenBeanX> childrenBeans = dataBean.getChildren();
      List<EditCourseTypeAdapter.Group.Child> children = new ArrayList<>();
      for (int j = 0; j < childrenBeans.size(); j++) {
        CourseDirectoryBean.DataBean.ChildrenBeanX childrenBeanX = childrenBeans.get(j);
        EditCourseTypeAdapter.Group.Child child = new EditCourseTypeAdapter.Group.Child(
            childrenBeanX.getId(), childrenBeanX.getName());
        children.add(child);
      }
      group.setChildren(children);
      mGroups.add(group);
      if (mAdapter != null) {
        mAdapter.notifyDataSetChanged();
      }
    }
  }

  private void initAdapter() {
    mAdapter = new EditCourseTypeAdapter(this);
    mAdapter.setOnItemClickListener(this::onChildClick);
    // The adapter works on mGroups itself, which is why later changes only need a refresh.
    mAdapter.setNewData(mGroups);
    mEditCourseTypeList.setLayoutManager(new LinearLayoutManager(this));
    mEditCourseTypeList.setAdapter(mAdapter);
  }

  /**
   * groupPosition is the adapter row and childPosition the tag index, so they index mGroups and
   * that group's children directly.
   */
  private void onChildClick(View view, int groupPosition, int childPosition) {
    EditCourseTypeAdapter.Group.Child child = mGroups.get(groupPosition).getChildren()
        .get(childPosition);
    if (child.isSelected()) {
      // 取消选中操作
      mSelectCount--;
      child.setSelected(false);
      // 如果当前已经达到了最大限制个数，取消选中某一个之后，其它的都可以重新选择
      if (mSelectCount == (mMaxCount - 1)) {
        updateSelectableState(false);
      }
    } else {
      // At the limit, a tap on an unselected tag only shows a toast; greyed tags still report
      // taps, so this check is what enforces the limit.
      if (mSelectCount < mMaxCount) {
        // 选中操作
        mSelectCount++;
        child.setSelected(true);
        // 设置当前选择已经达到了最大个数，将其它未被选择的item设置为不可点击状态
        if (mSelectCount == mMaxCount) {
          updateSelectableState(true);
        }
      } else {
        MToast.makeTextShort(this, getString(R.string.categories_max));
      }
    }
    Logger.log("selectCount==" + mSelectCount);
    // A full refresh redraws every row, because reaching or leaving the limit changes the look of
    // tags in all groups.
    mAdapter.notifyDataSetChanged();
    mEditCourseTypeNumber.setText(String.valueOf(mSelectCount));
    updateCommitButton(mSelectCount);
  }

  private void updateCommitButton(int selectCount) {
    String commitText =
        getString(R.string.selected_star) + selectCount + getString(R.string.selected_end);
    mEditCourseTypeCommit.setText(commitText);
    // The commit button is enabled for 1 to 8 selected; at 0 it is disabled, matching the zero
    // check in submitSelection.
    if (selectCount > 0 && selectCount < 9) {
      mEditCourseTypeCommit.setEnabled(true);
    } else {
      mEditCourseTypeCommit.setEnabled(false);
    }
    // From eight selected the hint switches to the maximum message in red; below that it shows the
    // at-least-one message in grey.
    if (selectCount >= 8) {
      mEditCourseTypeTips.setText(R.string.most_eight);
      mEditCourseTypeTips.setTextColor(Color.parseColor("#FE4344"));
    } else {
      mEditCourseTypeTips.setText(R.string.least_one);
      mEditCourseTypeTips.setTextColor(Color.parseColor("#999999"));
    }
  }
}
