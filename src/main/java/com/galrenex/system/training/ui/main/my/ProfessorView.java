/*
 * Receives the advisor name, which may be empty, or an error message.
 */
package com.galrenex.system.training.ui.main.my;

import com.cysator.riverchief.framework.base.BaseView;

interface ProfessorView extends BaseView {
    void showProfessorName(String name);

    void showError4(String msg);
}
