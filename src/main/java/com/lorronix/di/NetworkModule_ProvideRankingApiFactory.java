/*
 * Produces a RankingApi by resolving an ApiClient on each get call and passing it to the module's
 * shared INSTANCE.
 */
package com.lorronix.di;

import com.lorronix.core.network.ApiClient;
import com.lorronix.core.network.api.RankingApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideRankingApiFactory implements Factory<RankingApi> {
  private final Provider<ApiClient> apiClientProvider;

  public NetworkModule_ProvideRankingApiFactory(Provider<ApiClient> apiClientProvider) {
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public RankingApi get() {
    return provideRankingApi(apiClientProvider.get());
  }

  public static NetworkModule_ProvideRankingApiFactory create(
      Provider<ApiClient> apiClientProvider) {
    return new NetworkModule_ProvideRankingApiFactory(apiClientProvider);
  }

  public static RankingApi provideRankingApi(ApiClient apiClient) {
    // A null RankingApi from the module method causes a NullPointerException at this line instead
    // of further along in the code that received it.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRankingApi(apiClient));
  }
}
