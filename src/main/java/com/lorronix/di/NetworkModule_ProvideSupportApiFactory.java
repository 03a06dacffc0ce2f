/*
 * Yields a SupportApi that the module's shared INSTANCE builds from an ApiClient, which is
 * resolved from its provider whenever get is called.
 */
package com.lorronix.di;

import com.lorronix.core.network.ApiClient;
import com.lorronix.core.network.api.SupportApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideSupportApiFactory implements Factory<SupportApi> {
  private final Provider<ApiClient> apiClientProvider;

  public NetworkModule_ProvideSupportApiFactory(Provider<ApiClient> apiClientProvider) {
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public SupportApi get() {
    return provideSupportApi(apiClientProvider.get());
  }

  public static NetworkModule_ProvideSupportApiFactory create(
      Provider<ApiClient> apiClientProvider) {
    return new NetworkModule_ProvideSupportApiFactory(apiClientProvider);
  }

  public static SupportApi provideSupportApi(ApiClient apiClient) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so a missing SupportApi fails at creation time.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideSupportApi(apiClient));
  }
}
