/*
 * Turns an ApiClient, taken from its provider at each get call, into a DepositApi through the
 * module's shared INSTANCE.
 */
package com.lorronix.di;

import com.lorronix.core.network.ApiClient;
import com.lorronix.core.network.api.DepositApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideDepositApiFactory implements Factory<DepositApi> {
  private final Provider<ApiClient> apiClientProvider;

  public NetworkModule_ProvideDepositApiFactory(Provider<ApiClient> apiClientProvider) {
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public DepositApi get() {
    return provideDepositApi(apiClientProvider.get());
  }

  public static NetworkModule_ProvideDepositApiFactory create(Provider<ApiClient> apiClientProvider) {
    return new NetworkModule_ProvideDepositApiFactory(apiClientProvider);
  }

  public static DepositApi provideDepositApi(ApiClient apiClient) {
    // If provideDepositApi returns null, checkNotNullFromProvides throws a NullPointerException at
    // this point instead of passing null on to the code that asked for the DepositApi.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideDepositApi(apiClient));
  }
}
