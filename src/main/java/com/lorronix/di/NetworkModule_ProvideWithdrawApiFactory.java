/*
 * Supplies a WithdrawApi to the dependency graph by asking its provider for an ApiClient and
 * passing it to NetworkModule.INSTANCE.provideWithdrawApi. Both get() and the static
 * provideWithdrawApi end on that same call.
 */
package com.lorronix.di;

import com.lorronix.core.network.ApiClient;
import com.lorronix.core.network.api.WithdrawApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideWithdrawApiFactory implements Factory<WithdrawApi> {
  private final Provider<ApiClient> apiClientProvider;

  public NetworkModule_ProvideWithdrawApiFactory(Provider<ApiClient> apiClientProvider) {
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public WithdrawApi get() {
    return provideWithdrawApi(apiClientProvider.get());
  }

  /**
   * Wraps the given provider without calling it, so the ApiClient is fetched only when get() runs.
   */
  public static NetworkModule_ProvideWithdrawApiFactory create(
      Provider<ApiClient> apiClientProvider) {
    return new NetworkModule_ProvideWithdrawApiFactory(apiClientProvider);
  }

  public static WithdrawApi provideWithdrawApi(ApiClient apiClient) {
    // A null result from the module raises NullPointerException here.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideWithdrawApi(apiClient));
  }
}
