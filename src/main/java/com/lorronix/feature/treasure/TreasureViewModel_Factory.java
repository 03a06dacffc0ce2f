/*
 * Creates TreasureViewModel objects from one TreasureApi provider. get() fetches the API and
 * delegates to newInstance, and create() wraps a provider in a new factory.
 */
package com.lorronix.feature.treasure;

import com.lorronix.core.network.api.TreasureApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TreasureViewModel_Factory implements Factory<TreasureViewModel> {
  private final Provider<TreasureApi> treasureApiProvider;

  public TreasureViewModel_Factory(Provider<TreasureApi> treasureApiProvider) {
    this.treasureApiProvider = treasureApiProvider;
  }

  @Override
  public TreasureViewModel get() {
    // Builds a new view model on every call, while the provider decides whether the TreasureApi
    // behind it is shared.
    return newInstance(treasureApiProvider.get());
  }

  public static TreasureViewModel_Factory create(Provider<TreasureApi> treasureApiProvider) {
    return new TreasureViewModel_Factory(treasureApiProvider);
  }

  public static TreasureViewModel newInstance(TreasureApi treasureApi) {
    return new TreasureViewModel(treasureApi);
  }
}
