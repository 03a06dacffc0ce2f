/*
 * Produces an AuthApi by resolving an ApiClient from its provider and passing it to the module's
 * shared INSTANCE, once per get call.
 */
package com.lorronix.di;

import com.lorronix.core.network.ApiClient;
import com.lorronix.core.network.api.AuthApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideAuthApiFactory implements Factory<AuthApi> {
  private final Provider<ApiClient> apiClientProvider;

  public NetworkModule_ProvideAuthApiFactory(Provider<ApiClient> apiClientProvider) {
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public AuthApi get() {
    return provideAuthApi(apiClientProvider.get());
  }

  public static NetworkModule_ProvideAuthApiFactory create(Provider<ApiClient> apiClientProvider) {
    return new NetworkModule_ProvideAuthApiFactory(apiClientProvider);
  }

  public static AuthApi provideAuthApi(ApiClient apiClient) {
    // A null result from the module method triggers a NullPointerException here, so injected
    // AuthApi values are never null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAuthApi(apiClient));
  }
}
