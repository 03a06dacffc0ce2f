/*
 * Supplies a WalletApi to the dependency graph: get() takes an ApiClient from its provider and
 * passes it to NetworkModule.INSTANCE.provideWalletApi.
 */
package com.lorronix.di;

import com.lorronix.core.network.ApiClient;
import com.lorronix.core.network.api.WalletApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideWalletApiFactory implements Factory<WalletApi> {
  private final Provider<ApiClient> apiClientProvider;

  public NetworkModule_ProvideWalletApiFactory(Provider<ApiClient> apiClientProvider) {
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public WalletApi get() {
    // Each call asks the provider again, so whether the ApiClient is shared depends on how that
    // provider is scoped.
    return provideWalletApi(apiClientProvider.get());
  }

  public static NetworkModule_ProvideWalletApiFactory create(Provider<ApiClient> apiClientProvider) {
    return new NetworkModule_ProvideWalletApiFactory(apiClientProvider);
  }

  public static WalletApi provideWalletApi(ApiClient apiClient) {
    // Throws NullPointerException if the module method returns null, so a missing WalletApi fails
    // here rather than in a caller.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideWalletApi(apiClient));
  }
}
