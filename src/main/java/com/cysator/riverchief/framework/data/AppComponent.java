/*
 * Exposes the shared API client and utility object supplied by the dependency graph.
 */
package com.cysator.riverchief.framework.data;

import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.util.AppUtils;

public interface AppComponent {

    TrainingApiClient getRepository();

    AppUtils getUtil();

}
