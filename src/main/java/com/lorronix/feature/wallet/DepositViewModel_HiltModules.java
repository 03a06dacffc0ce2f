/*
 * Registers DepositViewModel with Hilt's view-model maps. KeyModule marks its class key as present
 * in the key set, and BindsModule maps that key to the concrete DepositViewModel.
 */
package com.lorronix.feature.wallet;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DepositViewModel_HiltModules {
  private DepositViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is always true and is not read. Only the key's membership in the set matters.
     */
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(DepositViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Has no body, because Dagger supplies the DepositViewModel binding for this key.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(DepositViewModel.class)
    public abstract ViewModel binds(DepositViewModel vm);
  }
}
