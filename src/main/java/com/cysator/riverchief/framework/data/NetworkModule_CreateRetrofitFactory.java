/*
 * Dagger Factory for Retrofit: each get() takes an OkHttpClient.Builder from
 * clientBuilderProvider, passes it to NetworkModule.createRetrofit and rejects a null result with
 * NullPointerException. The Retrofit it yields is the type the API-service factory's provider asks
 * for.
 */
package com.cysator.riverchief.framework.data;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class NetworkModule_CreateRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<OkHttpClient.Builder> clientBuilderProvider;

  public NetworkModule_CreateRetrofitFactory(NetworkModule module,
      Provider<OkHttpClient.Builder> clientBuilderProvider) {
    this.module = module;
    this.clientBuilderProvider = clientBuilderProvider;
  }

  @Override
  public Retrofit get() {
    // The provider is queried at get() time, not in the constructor, so nothing is built until a
    // Retrofit is first requested.
    return createRetrofit(module, clientBuilderProvider.get());
  }

  public static NetworkModule_CreateRetrofitFactory create(NetworkModule module,
      Provider<OkHttpClient.Builder> clientBuilderProvider) {
    return new NetworkModule_CreateRetrofitFactory(module, clientBuilderProvider);
  }

  public static Retrofit createRetrofit(NetworkModule instance, OkHttpClient.Builder clientBuilder) {
    return Preconditions.checkNotNull(instance.createRetrofit(clientBuilder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
