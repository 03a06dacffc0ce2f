/*
 * Builds RoomViewModel instances for Dagger from four providers: RoomApi, UserApi, RealtimeClient
 * and SavedStateHandle. get() reads each provider once per call and hands the results to
 * newInstance, which calls the constructor with the same argument order. create() only wraps the
 * providers; nothing is fetched until get() runs.
 */
package com.lorronix.feature.room;

import androidx.lifecycle.SavedStateHandle;

import com.lorronix.core.network.api.RoomApi;
import com.lorronix.core.network.api.UserApi;
import com.lorronix.core.realtime.RealtimeClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RoomViewModel_Factory implements Factory<RoomViewModel> {
  private final Provider<RoomApi> roomApiProvider;

  private final Provider<UserApi> userApiProvider;

  private final Provider<RealtimeClient> realtimeClientProvider;

  /**
   * The saved-state handle arrives through a provider like the other dependencies, so each get()
   * receives whatever handle that provider returns at that moment.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public RoomViewModel_Factory(Provider<RoomApi> roomApiProvider, Provider<UserApi> userApiProvider,
      Provider<RealtimeClient> realtimeClientProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.roomApiProvider = roomApiProvider;
    this.userApiProvider = userApiProvider;
    this.realtimeClientProvider = realtimeClientProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public RoomViewModel get() {
    // Providers are read left to right; if one throws, the later ones are not read and no view
    // model is built.
    return newInstance(roomApiProvider.get(), userApiProvider.get(), realtimeClientProvider.get(), savedStateHandleProvider.get());
  }

  public static RoomViewModel_Factory create(Provider<RoomApi> roomApiProvider,
      Provider<UserApi> userApiProvider, Provider<RealtimeClient> realtimeClientProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new RoomViewModel_Factory(roomApiProvider, userApiProvider, realtimeClientProvider, savedStateHandleProvider);
  }

  public static RoomViewModel newInstance(RoomApi roomApi, UserApi userApi,
      RealtimeClient realtimeClient, SavedStateHandle savedStateHandle) {
    return new RoomViewModel(roomApi, userApi, realtimeClient, savedStateHandle);
  }
}
