/*
 * Callbacks the release-version presenter uses to hand the fetched version, a success, or error
 * messages back to the screen.
 */
package com.galrenex.system.training.ui.settings.releaseVersion;

import com.cysator.riverchief.framework.base.BaseView;
import com.cysator.riverchief.framework.bean.VersionBean;

interface ReleaseVersionView extends BaseView {

    void showVersionInfo(VersionBean.DataBean versionBean);

    void showUpdateError(String msg);

    void showError(String msg);

    void onUpdateSuccess();
}
