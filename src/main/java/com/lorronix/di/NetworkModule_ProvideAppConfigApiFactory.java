/*
 * Yields the AppConfigApi that the module's shared INSTANCE builds from an ApiClient, resolving
 * that client from its provider on each get call.
 */
package com.lorronix.di;

import com.lorronix.core.network.ApiClient;
import com.lorronix.core.network.api.AppConfigApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideAppConfigApiFactory implements Factory<AppConfigApi> {
  private final Provider<ApiClient> apiClientProvider;

  public NetworkModule_ProvideAppConfigApiFactory(Provider<ApiClient> apiClientProvider) {
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public AppConfigApi get() {
    return provideAppConfigApi(apiClientProvider.get());
  }

  public static NetworkModule_ProvideAppConfigApiFactory create(
      Provider<ApiClient> apiClientProvider) {
    return new NetworkModule_ProvideAppConfigApiFactory(apiClientProvider);
  }

  public static AppConfigApi provideAppConfigApi(ApiClient apiClient) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null. A
    // null AppConfigApi therefore fails here instead of surfacing later in whatever code received
    // it.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAppConfigApi(apiClient));
  }
}
