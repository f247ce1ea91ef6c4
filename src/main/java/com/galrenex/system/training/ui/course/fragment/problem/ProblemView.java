package com.galrenex.system.training.ui.course.fragment.problem;

import com.cysator.riverchief.framework.base.BaseView;
import com.cysator.riverchief.framework.bean.CoureseProblemListBean;

import java.util.List;

/**
 * Results of ProblemPresenter. Every callback has an empty default, so each screen overrides only
 * the requests it sends.
 */
public interface ProblemView extends BaseView {

    /**
     * noMore is true when the page shown is the last one; questionsType and byCount echo the
     * request.
     */
    default void onProblemListLoaded(boolean noMore, String questionsType, boolean byCount,
                                     List<CoureseProblemListBean.DataBean.RecordsBean> records) {
    }

    default void onProblemListFailed(String errorMsg) {
    }

    default void onCountLoaded(int count) {
    }

    default void onCountFailed(String errorMsg) {
    }

    /**
     * isAnswer is true when a reply was deleted, false for a question.
     */
    default void onDeleteSuccess(boolean isAnswer) {
    }

    default void onDeleteFailed(String errorMsg) {
    }

    /**
     * cancel is true when the question was unpinned.
     */
    default void onTopSet(boolean cancel) {
    }

    default void onTopFailed(String errorMsg) {
    }

    /**
     * isDiscuss is true for a reply; wasPraised is the state before the toggle.
     */
    default void onZanSet(boolean isDiscuss, boolean wasPraised) {
    }

    default void onZanFailed(String errorMsg) {
    }

    default void onProblemAdded(CoureseProblemListBean.DataBean.RecordsBean problem) {
    }

    default void onSubmitError(String errorMsg) {
    }

    default void onReplyAdded(CoureseProblemListBean.DataBean.RecordsBean.ReplyVosBean reply) {
    }

    default void onReplyFailed(String errorMsg) {
    }

    /**
     * The images given to uploadImages are on the server; the urls are in the same order.
     */
    default void addProblemsPlaceholder(List<String> imageUrls) {
    }
}
