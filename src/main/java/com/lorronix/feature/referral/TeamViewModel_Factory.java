/*
 * Builds TeamViewModel instances for Dagger from two providers, a ReferralApi and a
 * UserSessionCoordinator. Each get() reads both providers and passes the results in constructor
 * order through newInstance, which callers holding ready instances can also use directly.
 */
package com.lorronix.feature.referral;

import com.lorronix.core.network.api.ReferralApi;
import com.lorronix.core.session.UserSessionCoordinator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TeamViewModel_Factory implements Factory<TeamViewModel> {
  private final Provider<ReferralApi> referralApiProvider;

  private final Provider<UserSessionCoordinator> sessionCoordinatorProvider;

  public TeamViewModel_Factory(Provider<ReferralApi> referralApiProvider,
      Provider<UserSessionCoordinator> sessionCoordinatorProvider) {
    this.referralApiProvider = referralApiProvider;
    this.sessionCoordinatorProvider = sessionCoordinatorProvider;
  }

  @Override
  public TeamViewModel get() {
    // Both providers are read on every call, in parameter order, so which instances are shared
    // depends on their scopes.
    return newInstance(referralApiProvider.get(), sessionCoordinatorProvider.get());
  }

  public static TeamViewModel_Factory create(Provider<ReferralApi> referralApiProvider,
      Provider<UserSessionCoordinator> sessionCoordinatorProvider) {
    return new TeamViewModel_Factory(referralApiProvider, sessionCoordinatorProvider);
  }

  public static TeamViewModel newInstance(ReferralApi referralApi,
      UserSessionCoordinator sessionCoordinator) {
    return new TeamViewModel(referralApi, sessionCoordinator);
  }
}
