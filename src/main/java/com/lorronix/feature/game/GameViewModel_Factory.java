/*
 * Builds GameViewModel instances from a GameApi, a RealtimeClient and a SavedStateHandle, each
 * taken from its own provider. create() and the constructor only keep the providers. get()
 * resolves all three in parameter order and hands them to newInstance, which calls the
 * constructor, so every get() gives a new view model.
 */
package com.lorronix.feature.game;

import androidx.lifecycle.SavedStateHandle;

import com.lorronix.core.network.api.GameApi;
import com.lorronix.core.realtime.RealtimeClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GameViewModel_Factory implements Factory<GameViewModel> {
  private final Provider<GameApi> gameApiProvider;

  private final Provider<RealtimeClient> realtimeClientProvider;

  /**
   * Resolved on each get() call, so every view model receives the handle the provider supplies at
   * that moment, not one captured when this factory was created.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public GameViewModel_Factory(Provider<GameApi> gameApiProvider,
      Provider<RealtimeClient> realtimeClientProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.gameApiProvider = gameApiProvider;
    this.realtimeClientProvider = realtimeClientProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public GameViewModel get() {
    return newInstance(gameApiProvider.get(), realtimeClientProvider.get(), savedStateHandleProvider.get());
  }

  public static GameViewModel_Factory create(Provider<GameApi> gameApiProvider,
      Provider<RealtimeClient> realtimeClientProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new GameViewModel_Factory(gameApiProvider, realtimeClientProvider, savedStateHandleProvider);
  }

  public static GameViewModel newInstance(GameApi gameApi, RealtimeClient realtimeClient,
      SavedStateHandle savedStateHandle) {
    return new GameViewModel(gameApi, realtimeClient, savedStateHandle);
  }
}
