/*
 * Callbacks a screen implements to learn whether the RSA public key loaded.
 */
package com.galrenex.system.training.ui.login;

import com.cysator.riverchief.framework.base.BaseView;

interface PublicKeyView extends BaseView {
    void onPublicKeyLoaded();

    void showPublicKeyError(String error);
}
