/*
 * Builds SplashViewModel instances for Dagger from four providers: TokenStore, UserApi,
 * AppConfigApi and AppUpdateCoordinator. The constructor and create() only store the providers;
 * each get() reads all four and passes them through newInstance in the constructor's order.
 * newInstance can also be called directly with ready instances, bypassing the providers.
 */
package com.lorronix.feature.splash;

import com.lorronix.core.datastore.TokenStore;
import com.lorronix.core.network.api.AppConfigApi;
import com.lorronix.core.network.api.UserApi;
import com.lorronix.core.update.AppUpdateCoordinator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  private final Provider<TokenStore> tokenStoreProvider;

  private final Provider<UserApi> userApiProvider;

  private final Provider<AppConfigApi> appConfigApiProvider;

  private final Provider<AppUpdateCoordinator> appUpdateCoordinatorProvider;

  public SplashViewModel_Factory(Provider<TokenStore> tokenStoreProvider,
      Provider<UserApi> userApiProvider, Provider<AppConfigApi> appConfigApiProvider,
      Provider<AppUpdateCoordinator> appUpdateCoordinatorProvider) {
    this.tokenStoreProvider = tokenStoreProvider;
    this.userApiProvider = userApiProvider;
    this.appConfigApiProvider = appConfigApiProvider;
    this.appUpdateCoordinatorProvider = appUpdateCoordinatorProvider;
  }

  @Override
  public SplashViewModel get() {
    // All four providers are read on every call, left to right; an exception from any of them
    // stops construction before the SplashViewModel constructor runs.
    return newInstance(tokenStoreProvider.get(), userApiProvider.get(), appConfigApiProvider.get(), appUpdateCoordinatorProvider.get());
  }

  public static SplashViewModel_Factory create(Provider<TokenStore> tokenStoreProvider,
      Provider<UserApi> userApiProvider, Provider<AppConfigApi> appConfigApiProvider,
      Provider<AppUpdateCoordinator> appUpdateCoordinatorProvider) {
    return new SplashViewModel_Factory(tokenStoreProvider, userApiProvider, appConfigApiProvider, appUpdateCoordinatorProvider);
  }

  public static SplashViewModel newInstance(TokenStore tokenStore, UserApi userApi,
      AppConfigApi appConfigApi, AppUpdateCoordinator appUpdateCoordinator) {
    // Each call builds a new SplashViewModel; nothing is cached here.
    return new SplashViewModel(tokenStore, userApi, appConfigApi, appUpdateCoordinator);
  }
}
