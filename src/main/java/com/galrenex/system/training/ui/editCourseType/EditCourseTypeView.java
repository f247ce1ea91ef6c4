package com.galrenex.system.training.ui.editCourseType;

import com.cysator.riverchief.framework.base.BaseView;
import com.cysator.riverchief.framework.bean.CourseDirectoryBean;
import com.cysator.riverchief.framework.bean.SelectDirectoryListBean;

import java.util.List;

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

  /**
   * All enabled categories, each with its children
   */
  void onDirectoriesLoaded(List<CourseDirectoryBean.DataBean> dataBeans);

  /**
   * The categories the user already follows
   */
  void onSelectedDirectories(List<SelectDirectoryListBean.DataBean> selectDirectories);

  /**
   * Loading the followed categories failed
   */
  void onRequestError(String errorMessage);

  /**
   * Loading the categories failed
   */
  void onLoadError(String errorMessage);
}
