/*
 * Hands out a UserApi made by the module's shared INSTANCE from an ApiClient that is resolved from
 * its provider on every get call.
 */
package com.lorronix.di;

import com.lorronix.core.network.ApiClient;
import com.lorronix.core.network.api.UserApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideUserApiFactory implements Factory<UserApi> {
  private final Provider<ApiClient> apiClientProvider;

  public NetworkModule_ProvideUserApiFactory(Provider<ApiClient> apiClientProvider) {
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public UserApi get() {
    return provideUserApi(apiClientProvider.get());
  }

  public static NetworkModule_ProvideUserApiFactory create(Provider<ApiClient> apiClientProvider) {
    return new NetworkModule_ProvideUserApiFactory(apiClientProvider);
  }

  public static UserApi provideUserApi(ApiClient apiClient) {
    // If provideUserApi returns null, checkNotNullFromProvides throws a NullPointerException
    // instead of injecting null into dependents.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideUserApi(apiClient));
  }
}
