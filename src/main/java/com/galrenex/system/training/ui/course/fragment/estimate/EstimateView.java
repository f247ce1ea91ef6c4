package com.galrenex.system.training.ui.course.fragment.estimate;

import com.cysator.riverchief.framework.base.BaseView;

import java.util.List;

/**
 * Results of EstimatePresenter.
 */
public interface EstimateView extends BaseView {

    /**
     * refresh is true for the first page; noMore when the page shown is the last one.
     */
    void showEvaluations(boolean refresh, boolean noMore, List<EstimatePresenter.Evaluation> evaluations);

    void showEvaluationError(boolean refresh, String errorMsg);

    void onEvaluationAdded();

    void onEvaluationFailed(String errorMsg);
}
