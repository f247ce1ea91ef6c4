package com.cysator.riverchief.framework.util;

import javax.inject.Inject;

/**
 * The helper object the component hands to every presenter beside the API client. Presenters
 * only carry it; none of them calls a member of it.
 */
public class AppUtils {

    @Inject
    public AppUtils() {
    }
}
