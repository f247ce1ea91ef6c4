/*
 * Callbacks through which the presenter hands each request's outcome back to the verification
 * screen.
 */
package com.galrenex.system.training.ui.verify;

import com.cysator.riverchief.framework.base.BaseView;

public interface VerifyView extends BaseView {
    void onTokenReceived(String token);

    void onSuccess();

    void showError(String msg);

    void onVerifyFailed(String msg);
}
