package com.galrenex.system.training.ui.main.home.plan.studyPlanSonFragment;

import com.cysator.riverchief.framework.bean.ActivityPageListBean;
import com.galrenex.system.training.ui.course.fragment.introduce.CourseIntroduceView;

import java.util.List;

public interface HomePlanCalendarView extends CourseIntroduceView {
    void showError(String mag);
    void showActivityList(List<ActivityPageListBean.DataBean.RecordsBean> records);
    void showPage(boolean refresh, List<ActivityPageListBean.DataBean.RecordsBean> records);
    void showMessage(String msg);
}
