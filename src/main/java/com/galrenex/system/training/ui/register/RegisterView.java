/*
 * Callbacks through which the register presenter reports errors or success.
 */
package com.galrenex.system.training.ui.register;

import com.cysator.riverchief.framework.base.BaseView;

public interface RegisterView extends BaseView {
   void showError(String error);
   void navigateToVerify();

}
