/*
 * Supplies a RoomApi that the module's shared INSTANCE creates from an ApiClient, resolving that
 * client anew for each get call.
 */
package com.lorronix.di;

import com.lorronix.core.network.ApiClient;
import com.lorronix.core.network.api.RoomApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideRoomApiFactory implements Factory<RoomApi> {
  private final Provider<ApiClient> apiClientProvider;

  public NetworkModule_ProvideRoomApiFactory(Provider<ApiClient> apiClientProvider) {
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public RoomApi get() {
    return provideRoomApi(apiClientProvider.get());
  }

  public static NetworkModule_ProvideRoomApiFactory create(Provider<ApiClient> apiClientProvider) {
    return new NetworkModule_ProvideRoomApiFactory(apiClientProvider);
  }

  public static RoomApi provideRoomApi(ApiClient apiClient) {
    // If the module returns null, a NullPointerException is thrown here, so no consumer receives a
    // null RoomApi.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRoomApi(apiClient));
  }
}
