/*
 * Serves SkinViewModel's key-set marker as a Factory<Boolean>; create() returns one shared
 * instance that the holder class builds the first time it is touched.
 */
package com.lorronix.feature.skin;

import dagger.internal.Factory;

public final class SkinViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the constant true.
    return provide();
  }

  public static SkinViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SkinViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final SkinViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SkinViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
