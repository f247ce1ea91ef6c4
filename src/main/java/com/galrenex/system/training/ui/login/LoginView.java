/*
 * Callbacks for the login screen: error message display and retry requests.
 */
package com.galrenex.system.training.ui.login;

import com.cysator.riverchief.framework.base.BaseView;

public interface LoginView extends BaseView {
    void showError(String msg);
    void onRetryRequested();
}
