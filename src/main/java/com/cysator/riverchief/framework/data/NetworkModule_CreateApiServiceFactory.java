/*
 * Dagger Factory for RiverchiefApiService: each get() first asks retrofitProvider for a Retrofit,
 * then hands it to NetworkModule.createApiService and null-checks the result. It caches nothing,
 * so whether the service or the Retrofit is shared depends on the provider passed in and on
 * NetworkModule.
 */
package com.cysator.riverchief.framework.data;

import com.cysator.riverchief.framework.api.RiverchiefApiService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class NetworkModule_CreateApiServiceFactory implements Factory<RiverchiefApiService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_CreateApiServiceFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RiverchiefApiService get() {
    return createApiService(module, retrofitProvider.get());
  }

  public static NetworkModule_CreateApiServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_CreateApiServiceFactory(module, retrofitProvider);
  }

  public static RiverchiefApiService createApiService(NetworkModule instance, Retrofit retrofit) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.createApiService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
