package com.galrenex.system.training.ui.main.myStudy.map.detail;

import com.cysator.riverchief.framework.base.BaseView;
import com.cysator.riverchief.framework.bean.LessonBean;
import com.cysator.riverchief.framework.bean.StudyMapStageDetailBean;

/**
 * * description: 学习地图详情 view
 */
public interface StudyMapDetailView extends BaseView {

    /**
     * 获取 学习地图信息所有数据错误
     */
    void showStageInfoError(String message);


    /**
     * 获取 学习地图信息所有数据成功
     */
    void showStageInfo(StudyMapStageDetailBean.DataBean data);

    /**
     * * description:获取 单个课程的数据
     */
    void showLesson(LessonBean.DataBean data);

    /**
     * * description:获取 单个课程的数据 error
     */
    void showLessonError(String message);

    /**
     * * description: 更新课程 error
     */
    void showUpdateCourseError(String message);

    /**
     * * description: 更新课程 成功
     */
    void onCourseUpdated(int stageIndex, int myTestIndex, int lessonId);
}
