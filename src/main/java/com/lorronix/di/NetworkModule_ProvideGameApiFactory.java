/*
 * Hands out a GameApi made by the module's shared INSTANCE from an ApiClient that is resolved anew
 * on every get call.
 */
package com.lorronix.di;

import com.lorronix.core.network.ApiClient;
import com.lorronix.core.network.api.GameApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideGameApiFactory implements Factory<GameApi> {
  private final Provider<ApiClient> apiClientProvider;

  public NetworkModule_ProvideGameApiFactory(Provider<ApiClient> apiClientProvider) {
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public GameApi get() {
    return provideGameApi(apiClientProvider.get());
  }

  public static NetworkModule_ProvideGameApiFactory create(Provider<ApiClient> apiClientProvider) {
    return new NetworkModule_ProvideGameApiFactory(apiClientProvider);
  }

  public static GameApi provideGameApi(ApiClient apiClient) {
    // A null GameApi from the module raises a NullPointerException here, so it cannot reach any
    // code that depends on it.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideGameApi(apiClient));
  }
}
