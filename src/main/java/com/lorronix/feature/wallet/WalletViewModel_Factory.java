/*
 * Builds WalletViewModel objects from a WalletApi provider. get() resolves the API and delegates
 * to newInstance, and create() wraps the provider in a new factory.
 */
package com.lorronix.feature.wallet;

import com.lorronix.core.network.api.WalletApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WalletViewModel_Factory implements Factory<WalletViewModel> {
  private final Provider<WalletApi> walletApiProvider;

  public WalletViewModel_Factory(Provider<WalletApi> walletApiProvider) {
    this.walletApiProvider = walletApiProvider;
  }

  @Override
  public WalletViewModel get() {
    // Every call yields a new view model, and the provider decides whether the WalletApi behind it
    // is shared.
    return newInstance(walletApiProvider.get());
  }

  public static WalletViewModel_Factory create(Provider<WalletApi> walletApiProvider) {
    return new WalletViewModel_Factory(walletApiProvider);
  }

  public static WalletViewModel newInstance(WalletApi walletApi) {
    return new WalletViewModel(walletApi);
  }
}
