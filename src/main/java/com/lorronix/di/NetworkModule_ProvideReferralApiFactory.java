/*
 * Hands out a ReferralApi built by the module's shared INSTANCE from an ApiClient that is fetched
 * from its provider every time get runs.
 */
package com.lorronix.di;

import com.lorronix.core.network.ApiClient;
import com.lorronix.core.network.api.ReferralApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideReferralApiFactory implements Factory<ReferralApi> {
  private final Provider<ApiClient> apiClientProvider;

  public NetworkModule_ProvideReferralApiFactory(Provider<ApiClient> apiClientProvider) {
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public ReferralApi get() {
    return provideReferralApi(apiClientProvider.get());
  }

  public static NetworkModule_ProvideReferralApiFactory create(
      Provider<ApiClient> apiClientProvider) {
    return new NetworkModule_ProvideReferralApiFactory(apiClientProvider);
  }

  public static ReferralApi provideReferralApi(ApiClient apiClient) {
    // checkNotNullFromProvides turns a null ReferralApi into an immediate NullPointerException, so
    // callers of get never receive null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideReferralApi(apiClient));
  }
}
