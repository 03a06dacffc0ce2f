/*
 * Produces a SkinApi from an ApiClient via the module's shared INSTANCE and pulls the client from
 * its provider on each get call.
 */
package com.lorronix.di;

import com.lorronix.core.network.ApiClient;
import com.lorronix.core.network.api.SkinApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideSkinApiFactory implements Factory<SkinApi> {
  private final Provider<ApiClient> apiClientProvider;

  public NetworkModule_ProvideSkinApiFactory(Provider<ApiClient> apiClientProvider) {
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public SkinApi get() {
    return provideSkinApi(apiClientProvider.get());
  }

  public static NetworkModule_ProvideSkinApiFactory create(Provider<ApiClient> apiClientProvider) {
    return new NetworkModule_ProvideSkinApiFactory(apiClientProvider);
  }

  public static SkinApi provideSkinApi(ApiClient apiClient) {
    // A null SkinApi from provideSkinApi raises a NullPointerException at this point instead of
    // being passed on to callers.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideSkinApi(apiClient));
  }
}
