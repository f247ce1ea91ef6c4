package com.galrenex.system.training.ui.main.home.calenday;

/**
 * Same calendar screen as the company one, in share mode.
 */
public class HomeDepartCalendayFragment extends HomeCompanyCalendayFragment {
    public HomeDepartCalendayFragment() {
        super();
        isShareMode = true;
    }
}
