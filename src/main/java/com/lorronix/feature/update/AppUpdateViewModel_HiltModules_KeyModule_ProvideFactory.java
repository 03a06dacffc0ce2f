/*
 * Serves AppUpdateViewModel's key-set entry as a Factory<Boolean>. get() defers to
 * KeyModule.provide(), and create() hands back one shared instance.
 */
package com.lorronix.feature.update;

import dagger.internal.Factory;

public final class AppUpdateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AppUpdateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AppUpdateViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The holder idiom builds this instance lazily, and class initialization makes that
     * thread-safe.
     */
    private static final AppUpdateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AppUpdateViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
