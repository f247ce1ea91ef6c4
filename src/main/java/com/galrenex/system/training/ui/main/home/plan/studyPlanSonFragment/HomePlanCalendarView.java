package com.galrenex.system.training.ui.main.home.plan.studyPlanSonFragment;

import com.cysator.riverchief.framework.base.BaseView;
import com.cysator.riverchief.framework.bean.ActivityPageListBean;

import java.util.List;

/**
 * View of ActivityListPresenter: the calendars' activity lists and the results of applying,
 * signing in and changing the agenda.
 */
public interface HomePlanCalendarView extends BaseView {
    void showError(String mag);
    void showDayList(List<ActivityPageListBean.DataBean.RecordsBean> records);

    /**
     * noMore is true when the page shown is the last one.
     */
    void showPage(boolean noMore, List<ActivityPageListBean.DataBean.RecordsBean> records);

    void onApplySuccess();

    void onSignInSuccess();

    /**
     * joined is true when the activity was added to the agenda, false when it was removed. Only
     * screens that change the agenda override it.
     */
    default void onAgendaChanged(boolean joined) {
    }

    /**
     * Applying, signing in or changing the agenda failed.
     */
    void showActionError(String msg);
}
