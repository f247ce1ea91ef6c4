package com.galrenex.system.training.ui.main.home.plan.studyPlanSonFragment;

import com.cysator.riverchief.framework.base.BaseView;

public interface StudyPlanSonView extends BaseView {

    void showOwnStatus(boolean own);
    void showOwnError(String message);
    void showContentCount(int count);
    void showContentCountError(String errorMsg);


}
