/*
 * Supplies SupportChatViewModel's key-set entry as a stateless Factory<Boolean>. get() boxes the
 * result of KeyModule.provide(), and create() always returns one shared instance.
 */
package com.lorronix.feature.support;

import dagger.internal.Factory;

public final class SupportChatViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SupportChatViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SupportChatViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The holder class delays building the single instance until create() first touches it, and
     * JVM class initialization makes that step thread-safe.
     */
    private static final SupportChatViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SupportChatViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
