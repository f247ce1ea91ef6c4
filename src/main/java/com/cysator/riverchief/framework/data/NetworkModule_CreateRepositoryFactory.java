/*
 * Dagger Factory for TrainingApiClient: get() pulls a RiverchiefApiService from serviceProvider,
 * passes it to NetworkModule.createRepository and null-checks the result. The provider types line
 * up with the other NetworkModule factories: an OkHttpClient.Builder feeds Retrofit, Retrofit
 * feeds the API service, and the service feeds this client.
 */
package com.cysator.riverchief.framework.data;

import com.cysator.riverchief.framework.api.RiverchiefApiService;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NetworkModule_CreateRepositoryFactory implements Factory<TrainingApiClient> {
  private final NetworkModule module;

  private final Provider<RiverchiefApiService> serviceProvider;

  public NetworkModule_CreateRepositoryFactory(NetworkModule module,
      Provider<RiverchiefApiService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public TrainingApiClient get() {
    // The service is fetched anew on each get(), so this factory holds no instance of its own.
    return createRepository(module, serviceProvider.get());
  }

  public static NetworkModule_CreateRepositoryFactory create(NetworkModule module,
      Provider<RiverchiefApiService> serviceProvider) {
    return new NetworkModule_CreateRepositoryFactory(module, serviceProvider);
  }

  public static TrainingApiClient createRepository(NetworkModule instance,
      RiverchiefApiService service) {
    return Preconditions.checkNotNull(instance.createRepository(service), "Cannot return null from a non-@Nullable @Provides method");
  }
}
