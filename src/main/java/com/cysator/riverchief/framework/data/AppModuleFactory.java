/*
 * Dagger Factory that yields the Context held by an AppModule: get() and the static provideContext
 * both call the module's provideContext and pass the result through Preconditions.checkNotNull.
 */
package com.cysator.riverchief.framework.data;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModuleFactory implements Factory<Context> {
  private final AppModule module;

  public AppModuleFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static AppModuleFactory create(AppModule module) {
    return new AppModuleFactory(module);
  }

  public static Context provideContext(AppModule instance) {
    // A null Context makes checkNotNull throw NullPointerException with this message instead of
    // returning null.
    return Preconditions.checkNotNull(instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
