/*
 * Supplies FundDetailsViewModel's key-set entry through a Factory<Boolean>. get() forwards to
 * KeyModule.provide(), and create() always returns the same lazily made instance.
 */
package com.lorronix.feature.wallet;

import dagger.internal.Factory;

public final class FundDetailsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FundDetailsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FundDetailsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The holder class is initialized only when create() first reads it, so the instance is made
     * once in a thread-safe way.
     */
    private static final FundDetailsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FundDetailsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
