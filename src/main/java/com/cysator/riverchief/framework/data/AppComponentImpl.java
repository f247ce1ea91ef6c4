/*
 * Builds a Dagger dependency graph that turns a NetworkModule into a chain of OkHttp client
 * builder, Retrofit instance, API service and TrainingApiClient, plus an AppUtils object. Builder
 * collects the modules, initialize wires each provider to the one before it, and the two getters
 * read from the end of that chain. Every provider is wrapped in DoubleCheck, so each object is
 * created on its first request and then reused for the life of this component.
 */
package com.cysator.riverchief.framework.data;

import com.cysator.riverchief.framework.api.RiverchiefApiService;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.AppUtils_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class AppComponentImpl implements AppComponent {
  private Provider<RiverchiefApiService> apiServiceProvider;

  private Provider<OkHttpClient.Builder> clientBuilderProvider;

  private Provider<TrainingApiClient> repositoryProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<AppUtils> utilProvider;

  private AppComponentImpl(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    DoubleCheck.provider(AppModuleFactory.create(builder.appModule));
    this.clientBuilderProvider = DoubleCheck.provider(NetworkModule_CreateClientBuilderFactory.create(builder.networkModule));
    // Each factory receives the provider assigned on the line above, so these assignments must
    // stay in this order; moving one earlier would give the next factory a null provider.
    this.retrofitProvider = DoubleCheck.provider(NetworkModule_CreateRetrofitFactory.create(builder.networkModule, this.clientBuilderProvider));
    this.apiServiceProvider = DoubleCheck.provider(NetworkModule_CreateApiServiceFactory.create(builder.networkModule, this.retrofitProvider));
    this.repositoryProvider = DoubleCheck.provider(NetworkModule_CreateRepositoryFactory.create(builder.networkModule, this.apiServiceProvider));
    this.utilProvider = DoubleCheck.provider(AppUtils_Factory.create());
  }

  @Override
  public TrainingApiClient getRepository() {
    // The first call builds the whole network chain; later calls return the cached client.
    return repositoryProvider.get();
  }

  @Override
  public AppUtils getUtil() {
    return utilProvider.get();
  }

  public static final class Builder {
    private AppModule appModule;

    private NetworkModule networkModule;

    private Builder() {
    }

    public Builder setAppModule(AppModule appModule) {
      Preconditions.checkNotNull(appModule);
      this.appModule = appModule;
      return this;
    }

    public Builder setNetworkModule(NetworkModule networkModule) {
      Preconditions.checkNotNull(networkModule);
      this.networkModule = networkModule;
      return this;
    }

    public AppComponent build() {
      // An AppModule is required, while a missing NetworkModule is replaced by a default instance
      // below.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      return new AppComponentImpl(this);
    }
  }
}
