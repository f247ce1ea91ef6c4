/*
 * Callbacks through which StudyMapPresenter hands the screen either a map list, a map introduction
 * or an error message.
 */
package com.galrenex.system.training.ui.main.myStudy.map;

import com.cysator.riverchief.framework.base.BaseView;
import com.cysator.riverchief.framework.bean.StudyMapIntroBean;
import com.cysator.riverchief.framework.bean.StudyMapListBean;

import java.util.List;

public interface StudyMapView extends BaseView {

    /**
     * When showSelect is true, the view should open the map picker once the list has been
     * rendered.
     */
    void showMapList(List<StudyMapListBean.DataBean> data, boolean showSelect);

    void showListError(String errorMsg);

    void showMapIntro(StudyMapIntroBean.DataBean mapIntro);

    void showErrorMessage(String message);
}
