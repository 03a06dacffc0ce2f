/*
 * Supplies an InsuranceApi by fetching an ApiClient from its provider and passing it to the
 * module's shared INSTANCE each time get runs.
 */
package com.lorronix.di;

import com.lorronix.core.network.ApiClient;
import com.lorronix.core.network.api.InsuranceApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideInsuranceApiFactory implements Factory<InsuranceApi> {
  private final Provider<ApiClient> apiClientProvider;

  public NetworkModule_ProvideInsuranceApiFactory(Provider<ApiClient> apiClientProvider) {
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public InsuranceApi get() {
    return provideInsuranceApi(apiClientProvider.get());
  }

  public static NetworkModule_ProvideInsuranceApiFactory create(
      Provider<ApiClient> apiClientProvider) {
    return new NetworkModule_ProvideInsuranceApiFactory(apiClientProvider);
  }

  public static InsuranceApi provideInsuranceApi(ApiClient apiClient) {
    // checkNotNullFromProvides rejects a null InsuranceApi with a NullPointerException, so the
    // failure shows up at creation rather than at the first call on the missing object.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideInsuranceApi(apiClient));
  }
}
