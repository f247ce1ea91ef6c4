package com.galrenex.system.training.ui.course.coureProblemDetail;

import com.cysator.riverchief.framework.base.BaseView;
import com.cysator.riverchief.framework.bean.CoureseProblemListBean;

import java.util.List;

/**
 * Results of ProblemDetailPresenter.
 */
public interface ProblemDetailView extends BaseView {

    void onProblemDetailLoaded(CoureseProblemListBean.DataBean.RecordsBean detail);

    void onProblemDetailError(String errorMsg);

    /**
     * noMore is true when the page shown is the last one; lecturerOnly echoes the request.
     */
    void onReplyListLoaded(boolean noMore, boolean lecturerOnly,
                           List<CoureseProblemListBean.DataBean.RecordsBean.ReplyVosBean> replies);

    void onReplyListError(String errorMsg);
}
