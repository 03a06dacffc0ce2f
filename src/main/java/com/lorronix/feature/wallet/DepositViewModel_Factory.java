/*
 * Produces DepositViewModel objects from a DepositApi provider and a Context provider. get()
 * resolves both on every call and passes them to newInstance, and create() wraps the two providers
 * in a new factory.
 */
package com.lorronix.feature.wallet;

import android.content.Context;

import com.lorronix.core.network.api.DepositApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DepositViewModel_Factory implements Factory<DepositViewModel> {
  private final Provider<DepositApi> depositApiProvider;

  private final Provider<Context> contextProvider;

  public DepositViewModel_Factory(Provider<DepositApi> depositApiProvider,
      Provider<Context> contextProvider) {
    this.depositApiProvider = depositApiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public DepositViewModel get() {
    // Asks both providers again each time, so a new view model is built per call. DepositApi goes
    // first, in the constructor's order.
    return newInstance(depositApiProvider.get(), contextProvider.get());
  }

  public static DepositViewModel_Factory create(Provider<DepositApi> depositApiProvider,
      Provider<Context> contextProvider) {
    return new DepositViewModel_Factory(depositApiProvider, contextProvider);
  }

  /**
   * Creates the view model from already-resolved dependencies without going through providers.
   */
  public static DepositViewModel newInstance(DepositApi depositApi, Context context) {
    return new DepositViewModel(depositApi, context);
  }
}
