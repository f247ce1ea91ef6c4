/*
 * Dagger Factory for OkHttpClient.Builder: get() calls NetworkModule.createClientBuilder on every
 * call and rejects a null result with NullPointerException. Nothing is cached here, so each get()
 * returns whatever the module produces for that call.
 */
package com.cysator.riverchief.framework.data;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

public final class NetworkModule_CreateClientBuilderFactory implements Factory<OkHttpClient.Builder> {
  private final NetworkModule module;

  public NetworkModule_CreateClientBuilderFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient.Builder get() {
    return createClientBuilder(module);
  }

  public static NetworkModule_CreateClientBuilderFactory create(NetworkModule module) {
    return new NetworkModule_CreateClientBuilderFactory(module);
  }

  public static OkHttpClient.Builder createClientBuilder(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.createClientBuilder(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
