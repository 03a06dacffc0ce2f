/*
 * Exposes TreasureViewModel's key-set entry as a Factory<Boolean>. Every get() call forwards to
 * KeyModule.provide(), and create() returns one lazily built shared instance.
 */
package com.lorronix.feature.treasure;

import dagger.internal.Factory;

public final class TreasureViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TreasureViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TreasureViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Created on first access to the holder, which JVM class initialization guards.
     */
    private static final TreasureViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TreasureViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
