/*
 * Builds RankingViewModel instances for Dagger: the stored RankingApi provider is read at each
 * get() call, and the result is passed to the view model's constructor through newInstance.
 */
package com.lorronix.feature.ranking;

import com.lorronix.core.network.api.RankingApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RankingViewModel_Factory implements Factory<RankingViewModel> {
  private final Provider<RankingApi> rankingApiProvider;

  public RankingViewModel_Factory(Provider<RankingApi> rankingApiProvider) {
    this.rankingApiProvider = rankingApiProvider;
  }

  @Override
  public RankingViewModel get() {
    // Each call asks the provider again, so whether RankingApi is shared between view models is
    // decided by that provider, not here.
    return newInstance(rankingApiProvider.get());
  }

  public static RankingViewModel_Factory create(Provider<RankingApi> rankingApiProvider) {
    return new RankingViewModel_Factory(rankingApiProvider);
  }

  public static RankingViewModel newInstance(RankingApi rankingApi) {
    return new RankingViewModel(rankingApi);
  }
}
