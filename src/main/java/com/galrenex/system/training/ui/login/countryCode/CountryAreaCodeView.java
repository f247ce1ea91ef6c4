/*
 * Results the area-code screen receives: the country groups as loaded, or an error text to show.
 */
package com.galrenex.system.training.ui.login.countryCode;

import com.cysator.riverchief.framework.base.BaseView;
import com.cysator.riverchief.framework.bean.CountryAreaCodeBean;

import java.util.List;

interface CountryAreaCodeView extends BaseView {
    void showCountryAreaList(List<CountryAreaCodeBean.DataBean> data);
    void showError(String error);
}
