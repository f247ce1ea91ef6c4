/*
 * Binds BaseHolder to Object and passes the API client and app utilities straight to the base
 * constructor.
 */
package com.galrenex.system.training.ui.web;

import com.cysator.riverchief.framework.base.BaseHolder;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.util.AppUtils;

public class TrainingObjectHolder extends BaseHolder<Object> {
    public TrainingObjectHolder(TrainingApiClient apiClient, AppUtils appUtils) {
        super(apiClient, appUtils);
    }
}
