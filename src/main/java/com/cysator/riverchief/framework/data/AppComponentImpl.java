package com.cysator.riverchief.framework.data;

import com.cysator.riverchief.framework.api.RiverchiefApiService;
import com.cysator.riverchief.framework.base.TrainingApiClient;
import com.cysator.riverchief.framework.util.AppUtils;
import com.cysator.riverchief.framework.util.AppUtils_Factory;

import okhttp3.x;

import retrofit2.r;

public final class AppComponentImpl implements AppComponent {
  private e.a.a_2<RiverchiefApiService> apiServiceProvider;

  private e.a.a_2<x.b_2> clientBuilderProvider;

  private e.a.a_2<TrainingApiClient> repositoryProvider;

  private e.a.a_2<r> retrofitProvider;

  private e.a.a_2<AppUtils> utilProvider;

  /**
   * Built only through Builder, which is reached via builder().
   */
  private AppComponentImpl(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    d.a.a_2.a(AppModuleFactory.create(builder.appModule));
    // Order matters: each later provider is created from the one before it, client builder to
    // retrofit to API service to repository.
    this.clientBuilderProvider = d.a.a_2.a(NetworkModule_CreateClientBuilderFactory.create(builder.networkModule));
    this.retrofitProvider = d.a.a_2.a(NetworkModule_CreateRetrofitFactory.create(builder.networkModule, this.clientBuilderProvider));
    this.apiServiceProvider = d.a.a_2.a(NetworkModule_CreateApiServiceFactory.create(builder.networkModule, this.retrofitProvider));
    this.repositoryProvider = d.a.a_2.a(NetworkModule_CreateRepositoryFactory.create(builder.networkModule, this.apiServiceProvider));
    // utilProvider does not depend on the network chain, so it may sit anywhere in this method.
    this.utilProvider = d.a.a_2.a(AppUtils_Factory.create());
  }

  @Override
  public TrainingApiClient getRepository() {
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
      d.a.c_2.a(appModule);
      this.appModule = appModule;
      return this;
    }

    public Builder setNetworkModule(NetworkModule networkModule) {
      d.a.c_2.a(networkModule);
      this.networkModule = networkModule;
      return this;
    }

    /**
     * appModule is required and its absence throws IllegalStateException; networkModule falls back
     * to a new NetworkModule.
     */
    public AppComponent build() {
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
