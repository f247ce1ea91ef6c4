/*
 * Dagger Factory for AppUtils: create() returns the one shared factory that InstanceHolder builds
 * lazily on first use, while each get() makes a new AppUtils.
 */
package com.cysator.riverchief.framework.util;

import dagger.internal.Factory;

public final class AppUtils_Factory implements Factory<AppUtils> {
  @Override
  public AppUtils get() {
    return newInstance();
  }

  public static AppUtils_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AppUtils newInstance() {
    return new AppUtils();
  }

  private static final class InstanceHolder {
    private static final AppUtils_Factory INSTANCE = new AppUtils_Factory();
  }
}
