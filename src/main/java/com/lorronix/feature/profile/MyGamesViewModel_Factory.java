/*
 * Builds MyGamesViewModel instances from one GameApi provider. get() resolves the provider and
 * passes the result to newInstance, which calls the constructor, so every get() returns a new view
 * model.
 */
package com.lorronix.feature.profile;

import com.lorronix.core.network.api.GameApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyGamesViewModel_Factory implements Factory<MyGamesViewModel> {
  private final Provider<GameApi> gameApiProvider;

  public MyGamesViewModel_Factory(Provider<GameApi> gameApiProvider) {
    this.gameApiProvider = gameApiProvider;
  }

  @Override
  public MyGamesViewModel get() {
    return newInstance(gameApiProvider.get());
  }

  public static MyGamesViewModel_Factory create(Provider<GameApi> gameApiProvider) {
    return new MyGamesViewModel_Factory(gameApiProvider);
  }

  public static MyGamesViewModel newInstance(GameApi gameApi) {
    return new MyGamesViewModel(gameApi);
  }
}
