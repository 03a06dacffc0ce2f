/*
 * Builds WithdrawViewModel objects from four API providers: withdraw, app config, user and wallet.
 * get() resolves all four on every call and passes them to newInstance, which calls the
 * constructor. create() packs the providers into a new factory. The factory holds nothing beyond
 * the four providers.
 */
package com.lorronix.feature.wallet;

import com.lorronix.core.network.api.AppConfigApi;
import com.lorronix.core.network.api.UserApi;
import com.lorronix.core.network.api.WalletApi;
import com.lorronix.core.network.api.WithdrawApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WithdrawViewModel_Factory implements Factory<WithdrawViewModel> {
  private final Provider<WithdrawApi> withdrawApiProvider;

  private final Provider<AppConfigApi> appConfigApiProvider;

  private final Provider<UserApi> userApiProvider;

  private final Provider<WalletApi> walletApiProvider;

  public WithdrawViewModel_Factory(Provider<WithdrawApi> withdrawApiProvider,
      Provider<AppConfigApi> appConfigApiProvider, Provider<UserApi> userApiProvider,
      Provider<WalletApi> walletApiProvider) {
    this.withdrawApiProvider = withdrawApiProvider;
    this.appConfigApiProvider = appConfigApiProvider;
    this.userApiProvider = userApiProvider;
    this.walletApiProvider = walletApiProvider;
  }

  @Override
  public WithdrawViewModel get() {
    // Providers are read in the order withdraw, app config, user, wallet, matching newInstance's
    // parameters. Because all four types differ, any swapped argument fails to compile. A new view
    // model is built each call.
    return newInstance(withdrawApiProvider.get(), appConfigApiProvider.get(), userApiProvider.get(), walletApiProvider.get());
  }

  public static WithdrawViewModel_Factory create(Provider<WithdrawApi> withdrawApiProvider,
      Provider<AppConfigApi> appConfigApiProvider, Provider<UserApi> userApiProvider,
      Provider<WalletApi> walletApiProvider) {
    return new WithdrawViewModel_Factory(withdrawApiProvider, appConfigApiProvider, userApiProvider, walletApiProvider);
  }

  /**
   * Builds the view model from already-resolved APIs, skipping provider lookup.
   */
  public static WithdrawViewModel newInstance(WithdrawApi withdrawApi, AppConfigApi appConfigApi,
      UserApi userApi, WalletApi walletApi) {
    return new WithdrawViewModel(withdrawApi, appConfigApi, userApi, walletApi);
  }
}
