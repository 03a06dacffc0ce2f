/*
 * Builds ProfileViewModel instances from four providers: the user, support and insurance APIs and
 * the session coordinator. The constructor and create() only keep the providers. get() resolves
 * all four and passes them to newInstance, which calls the constructor, so every get() returns a
 * new ProfileViewModel.
 */
package com.lorronix.feature.profile;

import com.lorronix.core.network.api.InsuranceApi;
import com.lorronix.core.network.api.SupportApi;
import com.lorronix.core.network.api.UserApi;
import com.lorronix.core.session.UserSessionCoordinator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<UserApi> userApiProvider;

  private final Provider<SupportApi> supportApiProvider;

  private final Provider<InsuranceApi> insuranceApiProvider;

  private final Provider<UserSessionCoordinator> sessionCoordinatorProvider;

  public ProfileViewModel_Factory(Provider<UserApi> userApiProvider,
      Provider<SupportApi> supportApiProvider, Provider<InsuranceApi> insuranceApiProvider,
      Provider<UserSessionCoordinator> sessionCoordinatorProvider) {
    this.userApiProvider = userApiProvider;
    this.supportApiProvider = supportApiProvider;
    this.insuranceApiProvider = insuranceApiProvider;
    this.sessionCoordinatorProvider = sessionCoordinatorProvider;
  }

  @Override
  public ProfileViewModel get() {
    // Providers are queried left to right in the constructor's parameter order. If one throws, the
    // later ones are not asked and no view model is built.
    return newInstance(userApiProvider.get(), supportApiProvider.get(), insuranceApiProvider.get(), sessionCoordinatorProvider.get());
  }

  public static ProfileViewModel_Factory create(Provider<UserApi> userApiProvider,
      Provider<SupportApi> supportApiProvider, Provider<InsuranceApi> insuranceApiProvider,
      Provider<UserSessionCoordinator> sessionCoordinatorProvider) {
    return new ProfileViewModel_Factory(userApiProvider, supportApiProvider, insuranceApiProvider, sessionCoordinatorProvider);
  }

  /**
   * Used when all four dependencies are already resolved, bypassing the providers entirely.
   */
  public static ProfileViewModel newInstance(UserApi userApi, SupportApi supportApi,
      InsuranceApi insuranceApi, UserSessionCoordinator sessionCoordinator) {
    return new ProfileViewModel(userApi, supportApi, insuranceApi, sessionCoordinator);
  }
}
