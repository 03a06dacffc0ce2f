/*
 * Builds GameRulesViewModel instances: get() takes an AppConfigApi from the stored provider and
 * passes it to newInstance, which calls the constructor, so each call returns a new instance.
 */
package com.lorronix.feature.profile;

import com.lorronix.core.network.api.AppConfigApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GameRulesViewModel_Factory implements Factory<GameRulesViewModel> {
  private final Provider<AppConfigApi> appConfigApiProvider;

  public GameRulesViewModel_Factory(Provider<AppConfigApi> appConfigApiProvider) {
    this.appConfigApiProvider = appConfigApiProvider;
  }

  @Override
  public GameRulesViewModel get() {
    return newInstance(appConfigApiProvider.get());
  }

  public static GameRulesViewModel_Factory create(Provider<AppConfigApi> appConfigApiProvider) {
    return new GameRulesViewModel_Factory(appConfigApiProvider);
  }

  /**
   * Needs no provider, so a caller that already has an AppConfigApi can construct the view model
   * directly.
   */
  public static GameRulesViewModel newInstance(AppConfigApi appConfigApi) {
    return new GameRulesViewModel(appConfigApi);
  }
}
