/*
 * Registers SupportChatViewModel with Hilt's view-model lookup through two Dagger modules.
 * KeyModule adds the class key to the key set, and BindsModule maps the same key to the injected
 * view model, typed as ViewModel.
 */
package com.lorronix.feature.support;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SupportChatViewModel_HiltModules {
  private SupportChatViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The returned true carries no information of its own. What counts is that the class key
     * appears in the set.
     */
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(SupportChatViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Needs no body, because Dagger forwards requests for this map key to the SupportChatViewModel
     * binding.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(SupportChatViewModel.class)
    public abstract ViewModel binds(SupportChatViewModel vm);
  }
}
