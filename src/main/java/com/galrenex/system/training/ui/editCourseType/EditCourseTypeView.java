package com.galrenex.system.training.ui.editCourseType;

import com.galrenex.system.training.ui.main.studyCenter.courseSonFragment.BaseView;

/**
 * 修改课程类型View
 *
 */
public interface EditCourseTypeView extends BaseView {

  /**
   * 成功保存
   */
  void onSaveSuccess();

  /**
   * 保存失败
   *
   * @param msg 失败消息
   */
  void onSaveError(String msg);
}
