/*
 * Callbacks through which the welcome presenter reports a version check: move on, show a failure,
 * or offer an update.
 */
package com.galrenex.system.training.ui.welcome;

import com.cysator.riverchief.framework.base.BaseView;

/**
 * Contract for the welcome screen.
 */
public interface WelcomeView extends BaseView {
    void navigateNext();

    void onVersionCheckFailed(String error);

    void onVersionChecked(boolean compulsoryUpdate, String currentVersion, String downloadUrl, String description);
}
