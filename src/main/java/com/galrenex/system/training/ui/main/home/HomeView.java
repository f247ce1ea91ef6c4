/*
 * Callbacks HomePresenter uses to deliver the to-do count or an error message.
 */
package com.galrenex.system.training.ui.main.home;

import com.cysator.riverchief.framework.base.BaseView;

public interface HomeView extends BaseView {
    void showToDoCount(int count);
    void showToDoCountError(String error);
}
