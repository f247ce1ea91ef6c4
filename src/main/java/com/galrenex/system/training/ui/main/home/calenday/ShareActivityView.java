package com.galrenex.system.training.ui.main.home.calenday;

import com.cysator.riverchief.framework.bean.ShareAcitityListBean;
import com.galrenex.system.training.ui.course.fragment.introduce.CourseIntroduceView;

import java.util.List;

/**
 * Extends the course introduce view so the presenter can reuse its calls; the day list and the
 * range list report errors separately.
 */
interface ShareActivityView extends CourseIntroduceView {
    void showActivityList(List<ShareAcitityListBean.DataBean> data);

    void showDayListError(String msg);

    void showActivityListError(String msg);

    void showDayActivityList(List<ShareAcitityListBean.DataBean> data);
}
