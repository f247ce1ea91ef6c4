package com.galrenex.system.training.ui.feedback;

import com.cysator.riverchief.framework.base.BaseView;

import java.util.List;

/**
 * Callbacks of the feedback list.
 */
public interface FeedBackListView extends BaseView {

    /**
     * One page of feedback; hasMore tells whether another page can be loaded.
     */
    void onFeedbacksLoaded(boolean isSolve, int pageNumber, List<FeedBackRecord> records, boolean hasMore);

    void onFeedbacksFailed(String msg);
}
