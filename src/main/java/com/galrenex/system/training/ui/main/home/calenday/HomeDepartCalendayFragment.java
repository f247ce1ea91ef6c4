package com.galrenex.system.training.ui.main.home.calenday;

/**
 * Same calendar screen as the company one, with type 1 for both calendar and query, in share mode.
 */
public class HomeDepartCalendayFragment extends HomeCompanyCalendayFragment {
    public HomeDepartCalendayFragment() {
        super();
        setCalendarType(1);
        setQueryType(1);
        isShareMode = true;
    }
}
