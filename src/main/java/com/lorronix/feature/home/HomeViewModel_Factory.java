/*
 * Builds HomeViewModel instances from a RoomApi, a UserApi and a RealtimeClient, each drawn from
 * its own provider. The constructor and create() only store the providers. get() resolves them in
 * parameter order and passes them to newInstance, which invokes the constructor, so each call
 * returns a new HomeViewModel.
 */
package com.lorronix.feature.home;

import com.lorronix.core.network.api.RoomApi;
import com.lorronix.core.network.api.UserApi;
import com.lorronix.core.realtime.RealtimeClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<RoomApi> roomApiProvider;

  private final Provider<UserApi> userApiProvider;

  private final Provider<RealtimeClient> realtimeClientProvider;

  public HomeViewModel_Factory(Provider<RoomApi> roomApiProvider,
      Provider<UserApi> userApiProvider, Provider<RealtimeClient> realtimeClientProvider) {
    this.roomApiProvider = roomApiProvider;
    this.userApiProvider = userApiProvider;
    this.realtimeClientProvider = realtimeClientProvider;
  }

  @Override
  public HomeViewModel get() {
    return newInstance(roomApiProvider.get(), userApiProvider.get(), realtimeClientProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<RoomApi> roomApiProvider,
      Provider<UserApi> userApiProvider, Provider<RealtimeClient> realtimeClientProvider) {
    return new HomeViewModel_Factory(roomApiProvider, userApiProvider, realtimeClientProvider);
  }

  /**
   * Takes dependencies that are already resolved, so it can build a HomeViewModel without any
   * providers.
   */
  public static HomeViewModel newInstance(RoomApi roomApi, UserApi userApi,
      RealtimeClient realtimeClient) {
    return new HomeViewModel(roomApi, userApi, realtimeClient);
  }
}
