/*
 * Creates FundDetailsViewModel objects from one WalletApi provider. get() resolves the API on each
 * call and passes it to newInstance, and create() wraps the provider in a new factory.
 */
package com.lorronix.feature.wallet;

import com.lorronix.core.network.api.WalletApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FundDetailsViewModel_Factory implements Factory<FundDetailsViewModel> {
  private final Provider<WalletApi> walletApiProvider;

  public FundDetailsViewModel_Factory(Provider<WalletApi> walletApiProvider) {
    this.walletApiProvider = walletApiProvider;
  }

  @Override
  public FundDetailsViewModel get() {
    // A new view model is built per call, and the provider's scope decides whether the WalletApi
    // is shared.
    return newInstance(walletApiProvider.get());
  }

  public static FundDetailsViewModel_Factory create(Provider<WalletApi> walletApiProvider) {
    return new FundDetailsViewModel_Factory(walletApiProvider);
  }

  public static FundDetailsViewModel newInstance(WalletApi walletApi) {
    return new FundDetailsViewModel(walletApi);
  }
}
