/*
 * Supplies a TreasureApi created by the module's shared INSTANCE from an ApiClient, and fetches
 * the client from its provider on each get call.
 */
package com.lorronix.di;

import com.lorronix.core.network.ApiClient;
import com.lorronix.core.network.api.TreasureApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideTreasureApiFactory implements Factory<TreasureApi> {
  private final Provider<ApiClient> apiClientProvider;

  public NetworkModule_ProvideTreasureApiFactory(Provider<ApiClient> apiClientProvider) {
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public TreasureApi get() {
    return provideTreasureApi(apiClientProvider.get());
  }

  public static NetworkModule_ProvideTreasureApiFactory create(
      Provider<ApiClient> apiClientProvider) {
    return new NetworkModule_ProvideTreasureApiFactory(apiClientProvider);
  }

  public static TreasureApi provideTreasureApi(ApiClient apiClient) {
    // A null TreasureApi from the module produces a NullPointerException here, so any code
    // depending on this factory only ever sees a non-null value.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideTreasureApi(apiClient));
  }
}
