package com.galrenex.system.training.ui.course.fragment.problem;

import com.cysator.riverchief.framework.base.BaseView;
import com.cysator.riverchief.framework.bean.CoureseProblemListBean;

import java.util.List;

/**
 * Results of ProblemReplyPresenter; a failed upload arrives in onUploadFailed.
 */
public interface ProblemUploadView extends BaseView {

    void onReplyCreated(CoureseProblemListBean.DataBean.RecordsBean.ReplyVosBean reply);

    void onPostError(String errorMsg);

    void onImagesUploaded(List<String> imageUrls);
}
